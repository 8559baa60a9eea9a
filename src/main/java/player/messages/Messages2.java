/*
 * Defines the messages exchanged with the Flutter side of the player, the codec that carries them
 * over the platform channel, and the PlayerApi interface whose methods receive and return them.
 * Each message class is a plain holder of boxed fields. MessageCodec gives each class a one-byte
 * tag from 128 to 139 and sends its fields as a string-keyed map, so reading and writing must
 * agree on both the tag and the key names. wrapError turns a Throwable into a map for error
 * replies. Any change to a tag, a key or a field type must be matched by the encoder on the other
 * end of the channel.
 */
package player.messages;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression"})
public class Messages2 {
  // Creates an empty HashMap and passes it to two helper calls, together with the exception, the
  // keys message, code and details, and the Cause and Stacktrace text prefixes. The inner call's
  // result is the outer call's second argument, so the inner call runs first. The same map object
  // is returned, holding whatever those helpers put in it.
  public static Map wrapError(Throwable exception) {
    HashMap errorMap = new HashMap<>();
    android.support.v4.media.PlayerChannelHelpers.o(exception,
        android.support.v4.media.UpgradeChannelHelpers.q(exception, errorMap, "message", "code", "Cause: "),
        ", Stacktrace: ", exception, errorMap, "details");
    return errorMap;
  }

  // Uses tag 138 and carries only textureId, the key that selects one player in PlayerApiImpl's
  // sessions. createPlayer returns it filled with the new surface texture id, and most PlayerApi
  // calls take it to name their target player.
  public static class PlayerIdMessage {
    public Long textureId;
  }

  // Uses tag 132 and holds a player id plus one integer. seekTo reads value as the position given
  // to the player, and stopDownloadTask reads it as the download task number to stop. Both narrow
  // it with intValue, so only the low 32 bits are kept.
  public static class PropertyMessage {
    public Long textureId;

    public Long value;
  }

  // Uses tag 130 and holds a player id plus a Double. setVolume reads value as a fraction clamped
  // to 0..1, and setPlaybackSpeed reads it as a speed factor; both narrow it to float.
  public static class RatioMessage {
    public Long textureId;

    public Double value;
  }

  // Uses tag 137. value holds a url or vid for setDataSource and prepareSource, and a cache key
  // for removeCache. isVid is read only by prepareSource, which unboxes it, so it must be present
  // there.
  public static class DataSourceMessage {
    public Long textureId;

    public String value;

    public Boolean isVid;
  }

  // Uses tag 128 and holds a player id and a Boolean. setVolumeUiVisible, setLoopback and
  // setOutputMute use the Boolean as a switch.
  public static class FlagMessage {
    public Long textureId;

    public Boolean value;
  }

  // Uses tag 131 and is the common reply type. It carries a status code (mostly 0 or
  // ResultCodes.defaultCode), the download task number from setDataSource, or a position,
  // duration, state or size from the getters.
  public static class IntValueMessage {
    public Long value;
  }

  // Uses tag 129 and is the reply type of getVolume.
  public static class DoubleValueMessage {
    public Double value;
  }

  // Uses tag 136 and carries a single string under the key value.
  public static class StringValueMessage {
    public String value;
  }

  // Uses tag 135. seekToMode takes it, using positionMs as the seek target and mode as the seek
  // mode, each narrowed with intValue.
  public static class PlayerCreateMessage {
    public Long textureId;

    public Long positionMs;

    public Long mode;
  }

  // Uses tag 133 and is read by setLoopbackRange. That method unboxes all three loop fields, so
  // isLoopback, startPositionMs and endPositionMs must all be set.
  public static class TrackMessage {
    public Long textureId;

    public Boolean isLoopback;

    public Long startPositionMs;

    public Long endPositionMs;
  }

  // Uses tag 134 and holds two integer selectors, type and key, plus a map of strings.
  // getTrackInfo receives it and answers with ResultCodes.defaultCode.
  public static class OptionalParamMessage {
    public Long textureId;

    public Long type;

    public Long key;

    public Map<String, String> valueMap;
  }

  // Uses tag 139. fileId and paramList travel under the keys downloadFileID and downloadParamList
  // rather than their field names. getDeviceInfo receives it and answers with
  // ResultCodes.defaultCode.
  public static class VideoInfoBuilderMessage {
    public Long textureId;

    public Long width;

    public Long height;

    public String fileId;

    public List<Map<Object, Object>> paramList;
  }

  // Extends the standard codec with the twelve message classes. Their tags, 128 to 139, lie above
  // the standard codec's own type bytes, and any other tag or value falls through to the
  // superclass. INSTANCE can be shared because the codec has no fields.
  public static class MessageCodec extends StandardMessageCodec {
    public static final MessageCodec INSTANCE = new MessageCodec();

    // integer values may arrive as Integer or Long and are widened to Long
    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
      // Each case reads the body with readValue, which returns the map written by writeValue, and
      // copies the known keys into a new message. A missing key leaves its field null. For
      // example, tag 132 with the map {textureId: 7, value: 3000}, both sent as Integers, yields
      // textureId 7L and value 3000L.
      switch (type) {
        case (byte)128: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          FlagMessage result = new FlagMessage();
          Object textureId = map.get("textureId");
          // The conditional mixes Integer and Long, so Java unboxes the chosen branch to long and
          // the assignment boxes it back to Long. The null check comes first so that this unboxing
          // cannot throw on a missing key. Any type other than Integer or Long throws
          // ClassCastException.
          result.textureId = (textureId == null)
                  ? null
                  : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
          result.value = (Boolean)map.get("value");
          return result;
        }

        case (byte)129: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          DoubleValueMessage result = new DoubleValueMessage();
          // Doubles are not widened: the map value must already be a Double, or the cast throws
          // ClassCastException.
          result.value = (Double)map.get("value");
          return result;
        }

        case (byte)130: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          RatioMessage result = new RatioMessage();
          Object textureId = map.get("textureId");
          result.textureId = (textureId == null)
                  ? null
                  : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
          result.value = (Double)map.get("value");
          return result;
        }

        case (byte)131: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          IntValueMessage result = new IntValueMessage();
          Object value = map.get("value");
          result.value = (value == null)
                  ? null
                  : ((value instanceof Integer) ? (Integer)value : (Long)value);
          return result;
        }

        case (byte)132: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          PropertyMessage result = new PropertyMessage();
          Object textureId = map.get("textureId");
          result.textureId = (textureId == null)
                  ? null
                  : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
          Object value = map.get("value");
          result.value = (value == null)
                  ? null
                  : ((value instanceof Integer) ? (Integer)value : (Long)value);
          return result;
        }

        case (byte)133: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          TrackMessage result = new TrackMessage();
          Object textureId = map.get("textureId");
          result.textureId = (textureId == null)
                  ? null
                  : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
          result.isLoopback = (Boolean)map.get("isLoopback");
          Object startPositionMs = map.get("startPositionMs");
          result.startPositionMs = (startPositionMs == null)
                  ? null
                  : ((startPositionMs instanceof Integer) ? (Integer)startPositionMs : (Long)startPositionMs);
          // The key is endPositionMS with a capital S, the same key writeValue puts for a
          // TrackMessage. Both sides must change together.
          Object endPositionMs = map.get("endPositionMS");
          result.endPositionMs = (endPositionMs == null)
                  ? null
                  : ((endPositionMs instanceof Integer) ? (Integer)endPositionMs : (Long)endPositionMs);
          return result;
        }

        case (byte)134: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          OptionalParamMessage result = new OptionalParamMessage();
          Object textureId = map.get("textureId");
          result.textureId = (textureId == null)
                  ? null
                  : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
          Object typeValue = map.get("type");
          result.type = (typeValue == null)
                  ? null
                  : ((typeValue instanceof Integer) ? (Integer)typeValue : (Long)typeValue);
          Object key = map.get("key");
          result.key = (key == null)
                  ? null
                  : ((key instanceof Integer) ? (Integer)key : (Long)key);
          // The generic cast does not check element types because of erasure. A wrong element type
          // only fails later, where the elements are read.
          result.valueMap = (Map<String, String>)map.get("valueMap");
          return result;
        }

        case (byte)135: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          PlayerCreateMessage result = new PlayerCreateMessage();
          Object textureId = map.get("textureId");
          result.textureId = (textureId == null)
                  ? null
                  : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
          Object positionMs = map.get("positionMs");
          result.positionMs = (positionMs == null)
                  ? null
                  : ((positionMs instanceof Integer) ? (Integer)positionMs : (Long)positionMs);
          Object mode = map.get("mode");
          result.mode = (mode == null)
                  ? null
                  : ((mode instanceof Integer) ? (Integer)mode : (Long)mode);
          return result;
        }

        case (byte)136: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          StringValueMessage result = new StringValueMessage();
          result.value = (String)map.get("value");
          return result;
        }

        case (byte)137: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          DataSourceMessage result = new DataSourceMessage();
          Object textureId = map.get("textureId");
          result.textureId = (textureId == null)
                  ? null
                  : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
          result.value = (String)map.get("value");
          result.isVid = (Boolean)map.get("isVid");
          return result;
        }

        case (byte)138: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          PlayerIdMessage result = new PlayerIdMessage();
          Object textureId = map.get("textureId");
          result.textureId = (textureId == null)
                  ? null
                  : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
          return result;
        }

        case (byte)139: {
          Map<String, Object> map = (Map<String, Object>) readValue(buffer);
          VideoInfoBuilderMessage result = new VideoInfoBuilderMessage();
          Object textureId = map.get("textureId");
          result.textureId = (textureId == null)
                  ? null
                  : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
          Object width = map.get("width");
          result.width = (width == null)
                  ? null
                  : ((width instanceof Integer) ? (Integer)width : (Long)width);
          Object height = map.get("height");
          result.height = (height == null)
                  ? null
                  : ((height instanceof Integer) ? (Integer)height : (Long)height);
          // Here the wire keys differ from the field names. writeValue uses the same two keys for
          // the reverse direction.
          result.fileId = (String)map.get("downloadFileID");
          result.paramList = (List<Map<Object, Object>>)map.get("downloadParamList");
          return result;
        }

        default:        
          // Tags outside 128..139 are the standard types, including the Map that each case above
          // reads first.
          return super.readValueOfType(type, buffer);
        
      }
    }
    /**
     * Mirrors readValueOfType. Each branch writes the class's tag byte, then writes the fields as
     * a HashMap through writeValue. No branch matches a HashMap, so it reaches the superclass,
     * which writes nested maps and lists element by element through this same method. Null fields
     * are written as null entries, and the reader turns them back into null fields. The order of
     * the instanceof checks has no effect, because no message class extends another.
     */
    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value)     {
      if (value instanceof FlagMessage) {
        stream.write(128);
        FlagMessage message = (FlagMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("textureId", message.textureId);
        map.put("value", message.value);
        writeValue(stream, map);
      } else 
      if (value instanceof DoubleValueMessage) {
        stream.write(129);
        DoubleValueMessage message = (DoubleValueMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("value", message.value);
        writeValue(stream, map);
      } else 
      if (value instanceof RatioMessage) {
        stream.write(130);
        RatioMessage message = (RatioMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("textureId", message.textureId);
        map.put("value", message.value);
        writeValue(stream, map);
      } else 
      if (value instanceof IntValueMessage) {
        stream.write(131);
        IntValueMessage message = (IntValueMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("value", message.value);
        writeValue(stream, map);
      } else 
      if (value instanceof PropertyMessage) {
        stream.write(132);
        PropertyMessage message = (PropertyMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("textureId", message.textureId);
        map.put("value", message.value);
        writeValue(stream, map);
      } else 
      if (value instanceof TrackMessage) {
        stream.write(133);
        TrackMessage message = (TrackMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("textureId", message.textureId);
        map.put("isLoopback", message.isLoopback);
        map.put("startPositionMs", message.startPositionMs);
        map.put("endPositionMS", message.endPositionMs);
        writeValue(stream, map);
      } else 
      if (value instanceof OptionalParamMessage) {
        stream.write(134);
        OptionalParamMessage message = (OptionalParamMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("textureId", message.textureId);
        map.put("type", message.type);
        map.put("key", message.key);
        map.put("valueMap", message.valueMap);
        writeValue(stream, map);
      } else 
      if (value instanceof PlayerCreateMessage) {
        stream.write(135);
        PlayerCreateMessage message = (PlayerCreateMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("textureId", message.textureId);
        map.put("positionMs", message.positionMs);
        map.put("mode", message.mode);
        writeValue(stream, map);
      } else 
      if (value instanceof StringValueMessage) {
        stream.write(136);
        StringValueMessage message = (StringValueMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("value", message.value);
        writeValue(stream, map);
      } else 
      if (value instanceof DataSourceMessage) {
        stream.write(137);
        DataSourceMessage message = (DataSourceMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("textureId", message.textureId);
        map.put("value", message.value);
        map.put("isVid", message.isVid);
        writeValue(stream, map);
      } else 
      if (value instanceof PlayerIdMessage) {
        stream.write(138);
        PlayerIdMessage message = (PlayerIdMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("textureId", message.textureId);
        writeValue(stream, map);
      } else 
      if (value instanceof VideoInfoBuilderMessage) {
        stream.write(139);
        VideoInfoBuilderMessage message = (VideoInfoBuilderMessage) value;
        Map<String, Object> map = new HashMap<>();
        map.put("textureId", message.textureId);
        map.put("width", message.width);
        map.put("height", message.height);
        map.put("downloadFileID", message.fileId);
        map.put("downloadParamList", message.paramList);
        writeValue(stream, map);
      } else 
{
        // Any value that is not a message object, including the maps built above, goes through the
        // standard encoding.
        super.writeValue(stream, value);
      }
    }
  }

  // Lists the host-side operations the Flutter side can call. PlayerApiImpl implements them and
  // passes itself to PlayerChannelHelpers.setUpPlayerApi when attached. Every per-player method
  // finds its player through the textureId of its argument; createPlayer and disposeAll take no
  // argument. Except for the getters and setDataSource, methods returning IntValueMessage report a
  // status code rather than data.
  public interface PlayerApi {
    void setVolume(@NonNull RatioMessage msg);

    void setVolumeUiVisible(@NonNull FlagMessage msg);

    @NonNull
    IntValueMessage setDataSource(@NonNull DataSourceMessage msg);

    @NonNull
    IntValueMessage stop(@NonNull PlayerIdMessage msg);

    void stopDownloadTask(@NonNull PropertyMessage msg);

    /**
     * Unlike the other getters, this one answers with a DoubleValueMessage, carrying the value
     * read from the instance's AudioFocusManager.
     */
    DoubleValueMessage getVolume(@NonNull PlayerIdMessage msg);

    /**
     * Undoes requestAudioFocus for the same player.
     */
    void releaseAudioFocus2(@NonNull PlayerIdMessage msg);

    @NonNull
    PlayerIdMessage createPlayer();

    void dispose(@NonNull PlayerIdMessage msg);

    IntValueMessage getCurrentPosition(@NonNull PlayerIdMessage msg);

    IntValueMessage getPlayerState(@NonNull PlayerIdMessage msg);

    IntValueMessage getDuration(@NonNull PlayerIdMessage msg);

    IntValueMessage getBufferedPosition(@NonNull PlayerIdMessage msg);

    IntValueMessage getVideoHeight(@NonNull PlayerIdMessage msg);

    IntValueMessage getVideoWidth(@NonNull PlayerIdMessage msg);

    @NonNull
    IntValueMessage pause(@NonNull PlayerIdMessage msg);

    @NonNull
    IntValueMessage play(@NonNull PlayerIdMessage msg);

    @NonNull
    IntValueMessage getPlaybackInfo(@NonNull PlayerIdMessage msg);

    void removeCache(@NonNull DataSourceMessage msg);

    void requestAudioFocus(@NonNull PlayerIdMessage msg);

    @NonNull
    IntValueMessage prepareSurface(@NonNull PlayerIdMessage msg);

    @NonNull
    IntValueMessage seekTo(@NonNull PropertyMessage msg);

    @NonNull
    IntValueMessage seekToMode(@NonNull PlayerCreateMessage msg);

    @NonNull
    IntValueMessage prepareSource(@NonNull DataSourceMessage msg);

    @NonNull
    IntValueMessage setLoopback(@NonNull FlagMessage msg);

    @NonNull
    IntValueMessage setLoopbackRange(@NonNull TrackMessage msg);

    void setOutputMute(@NonNull FlagMessage msg);

    void setPlaybackSpeed(@NonNull RatioMessage msg);

    @NonNull
    IntValueMessage getTrackInfo(@NonNull OptionalParamMessage msg);

    @NonNull
    IntValueMessage getDeviceInfo(@NonNull VideoInfoBuilderMessage msg);

    void disposeAll();

    void stopAsync(@NonNull PlayerIdMessage msg);

    void setAudioGainRatio(@NonNull RatioMessage msg);

    void setAudioNormalizeVolumeParams(@NonNull DataSourceMessage msg);
  }
}
