/*
 * Binds the player and wakelock APIs to named Flutter message channels, and provides small
 * stateless static helpers for other code. The helpers hash values, join strings, Base64-encode
 * text, log, and fill maps and sets. Each setUp method builds one BasicMessageChannel per method
 * name on the given messenger. When the api is present it installs a handler object built from the
 * api and a small number; when the api is null it removes the handler. Several helpers write into
 * a StringBuilder, StringBuffer, HashMap or HashSet that the caller passes in, so those arguments
 * change in place.
 */
package android.support.v4.media;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.Util;
import com.tencent.qqlive.modules.vb.pb.impl.e0_2;

import plugin.bridge.EventAdapter;
import plugin.bridge.ReplyAdapter;

import common.CommonUtils;

import config.ConfigManager;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import player.messages.ControlMessageHandler;
import player.messages.InfoMessageHandler;
import player.messages.MediaMessageHandler;
import player.messages.PlaybackMessageHandler;
import player.messages.Messages2;
import player.messages.SourceMessageHandler;

import wakelock.WakelockMessages;

/** Channel setup for the player and wakelock APIs, plus shared string and hash helpers. */
public final class PlayerChannelHelpers {

    /**
     * One handler is registered per player method, each on its own channel. A null api clears
     * every handler, so the same call both attaches and detaches. Each name must equal the channel
     * name used on the Dart side, and every channel uses the same codec so arguments and replies
     * are encoded alike on both ends. The handler classes are reused with different numbers, and
     * no class is given the same number twice here. When copying a block for a new method, change
     * both the channel name and the number, or two channels will share a class and number pair.
     * Register and clear with the same messenger, since handlers are bound per messenger and
     * channel name.
     */
    public static final void setUpPlayerApi(BinaryMessenger messenger, Messages2.PlayerApi api) {
        // A new BasicMessageChannel object is built on every call, even when clearing. This works
        // because setMessageHandler registers the handler with the messenger under the channel
        // name, so the local channel object can be dropped when the method returns.
        BasicMessageChannel initializeChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.initialize", Messages2.MessageCodec.INSTANCE);
        // The api test is repeated in every block, but api never changes within one call. A call
        // that completes therefore leaves all thirty-seven channel names either bound or cleared,
        // never a mix.
        if(api != null) {
            // InfoMessageHandler is used with every number from 0 to 7 in this method, eight
            // channels in all. The number is the only constructor argument that differs between
            // those eight handlers.
            initializeChannel.setMessageHandler(new InfoMessageHandler(api, 0));
        }
        else {
            // Clearing needs only the messenger and the name, so teardown works even if the
            // earlier registration was made with a different api object.
            initializeChannel.setMessageHandler(null);
        }

        BasicMessageChannel createChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.create", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            // ControlMessageHandler with 2 appears only here. The later run of 2s, from
            // setVideoInfo to pause, leaves Control out, so this pair is not repeated.
            createChannel.setMessageHandler(new ControlMessageHandler(api, 2));
        }
        else {
            createChannel.setMessageHandler(null);
        }

        BasicMessageChannel setDataSourceChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setDataSource", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            // SourceMessageHandler with 4 appears only here. The later run of 4s, from setLoopback
            // to getPropertyString, skips Source, so this pair stays unique.
            setDataSourceChannel.setMessageHandler(new SourceMessageHandler(api, 4));
        }
        else {
            setDataSourceChannel.setMessageHandler(null);
        }

        // Clearing with a null api also removes this handler. Later dispose calls from Dart then
        // get no handler on this side.
        BasicMessageChannel disposeChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.dispose", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            // This handler and the one on setVolume share the number 6 but not the class, so the
            // two pairs stay distinct.
            disposeChannel.setMessageHandler(new InfoMessageHandler(api, 6));
        }
        else {
            disposeChannel.setMessageHandler(null);
        }

        BasicMessageChannel setVolumeChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setVolume", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            // The five channels from dispose to setOutputMute all use 6, one per handler class, in
            // the order Info, Control, Source, Playback, Media. The runs of 0 to 5 further down
            // follow the same class order.
            setVolumeChannel.setMessageHandler(new ControlMessageHandler(api, 6));
        }
        else {
            setVolumeChannel.setMessageHandler(null);
        }

        // The name is matched exactly as written, so the Dart side must send to this same string,
        // spelling included.
        BasicMessageChannel setVolumeUiVisibleChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setVolumeUIVisbible", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            setVolumeUiVisibleChannel.setMessageHandler(new SourceMessageHandler(api, 6));
        }
        else {
            setVolumeUiVisibleChannel.setMessageHandler(null);
        }

        BasicMessageChannel volumeChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.volume", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            // volume and setVolume are separate names with separate handlers,
            // PlaybackMessageHandler 6 and ControlMessageHandler 6. Binding or clearing one has no
            // effect on the other.
            volumeChannel.setMessageHandler(new PlaybackMessageHandler(api, 6));
        }
        else {
            volumeChannel.setMessageHandler(null);
        }

        BasicMessageChannel setOutputMuteChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setOutputMute", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            setOutputMuteChannel.setMessageHandler(new MediaMessageHandler(api, 6));
        }
        else {
            setOutputMuteChannel.setMessageHandler(null);
        }

        BasicMessageChannel setAudioGainRatioChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setAudioGainRatio", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            setAudioGainRatioChannel.setMessageHandler(new InfoMessageHandler(api, 7));
        }
        else {
            setAudioGainRatioChannel.setMessageHandler(null);
        }

        BasicMessageChannel setAudioNormalizeVolumeParamsChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setAudioNormalizeVolumeParams", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            // This channel and setAudioGainRatio are the only ones using 7. SourceMessageHandler,
            // PlaybackMessageHandler and MediaMessageHandler stop at 6 in this method.
            setAudioNormalizeVolumeParamsChannel.setMessageHandler(new ControlMessageHandler(api, 7));
        }
        else {
            setAudioNormalizeVolumeParamsChannel.setMessageHandler(null);
        }

        BasicMessageChannel setPlaySpeedRatioChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setPlaySpeedRatio", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            // The run of 0s starts here with ControlMessageHandler, because InfoMessageHandler 0
            // is already bound to initialize. The run continues through getCurrentPositionMs.
            setPlaySpeedRatioChannel.setMessageHandler(new ControlMessageHandler(api, 0));
        }
        else {
            setPlaySpeedRatioChannel.setMessageHandler(null);
        }

        // The query channels below follow the same pattern. Their replies are whatever the handler
        // sends back through the shared codec.
        BasicMessageChannel getMaxPlaySpeedRatioChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.getMaxPlaySpeedRatio", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            getMaxPlaySpeedRatioChannel.setMessageHandler(new SourceMessageHandler(api, 0));
        }
        else {
            getMaxPlaySpeedRatioChannel.setMessageHandler(null);
        }

        BasicMessageChannel getDurationMsChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.getDurationMs", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            getDurationMsChannel.setMessageHandler(new PlaybackMessageHandler(api, 0));
        }
        else {
            getDurationMsChannel.setMessageHandler(null);
        }

        BasicMessageChannel getCurrentPositionMsChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.getCurrentPositionMs", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            getCurrentPositionMsChannel.setMessageHandler(new MediaMessageHandler(api, 0));
        }
        else {
            getCurrentPositionMsChannel.setMessageHandler(null);
        }

        BasicMessageChannel getCurrentStateChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.getCurrentState", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            // The run of 1s, from getCurrentState to setPlayerOptionalParam, uses all five classes
            // once each.
            getCurrentStateChannel.setMessageHandler(new InfoMessageHandler(api, 1));
        }
        else {
            getCurrentStateChannel.setMessageHandler(null);
        }

        BasicMessageChannel getPlayableDurationMsChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.getPlayableDurationMs", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            getPlayableDurationMsChannel.setMessageHandler(new ControlMessageHandler(api, 1));
        }
        else {
            getPlayableDurationMsChannel.setMessageHandler(null);
        }

        BasicMessageChannel getVideoWidthChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.getVideoWidth", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            getVideoWidthChannel.setMessageHandler(new SourceMessageHandler(api, 1));
        }
        else {
            getVideoWidthChannel.setMessageHandler(null);
        }

        BasicMessageChannel getVideoHeightChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.getVideoHeight", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            getVideoHeightChannel.setMessageHandler(new PlaybackMessageHandler(api, 1));
        }
        else {
            getVideoHeightChannel.setMessageHandler(null);
        }

        BasicMessageChannel setPlayerOptionalParamChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setPlayerOptionalParam", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            setPlayerOptionalParamChannel.setMessageHandler(new MediaMessageHandler(api, 1));
        }
        else {
            setPlayerOptionalParamChannel.setMessageHandler(null);
        }

        BasicMessageChannel setVideoInfoChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setVideoInfo", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            setVideoInfoChannel.setMessageHandler(new InfoMessageHandler(api, 2));
        }
        else {
            setVideoInfoChannel.setMessageHandler(null);
        }

        BasicMessageChannel prepareAsyncChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.prepareAsync", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            prepareAsyncChannel.setMessageHandler(new SourceMessageHandler(api, 2));
        }
        else {
            prepareAsyncChannel.setMessageHandler(null);
        }

        BasicMessageChannel playChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.play", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            playChannel.setMessageHandler(new PlaybackMessageHandler(api, 2));
        }
        else {
            playChannel.setMessageHandler(null);
        }

        BasicMessageChannel pauseChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.pause", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            pauseChannel.setMessageHandler(new MediaMessageHandler(api, 2));
        }
        else {
            pauseChannel.setMessageHandler(null);
        }

        BasicMessageChannel stopChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.stop", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            // stop and stopAsync are separate names bound to InfoMessageHandler 3 and
            // ControlMessageHandler 3. Like the runs of 1s and 5s, the run of 3s uses all five
            // classes.
            stopChannel.setMessageHandler(new InfoMessageHandler(api, 3));
        }
        else {
            stopChannel.setMessageHandler(null);
        }

        BasicMessageChannel stopAsyncChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.stopAsync", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            stopAsyncChannel.setMessageHandler(new ControlMessageHandler(api, 3));
        }
        else {
            stopAsyncChannel.setMessageHandler(null);
        }

        BasicMessageChannel resetChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.reset", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            resetChannel.setMessageHandler(new SourceMessageHandler(api, 3));
        }
        else {
            resetChannel.setMessageHandler(null);
        }

        BasicMessageChannel seekToChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.seekTo", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            seekToChannel.setMessageHandler(new PlaybackMessageHandler(api, 3));
        }
        else {
            seekToChannel.setMessageHandler(null);
        }

        BasicMessageChannel seekToWithModeChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.seekToWithMode", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            seekToWithModeChannel.setMessageHandler(new MediaMessageHandler(api, 3));
        }
        else {
            seekToWithModeChannel.setMessageHandler(null);
        }

        BasicMessageChannel setLoopbackChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setLoopback", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            setLoopbackChannel.setMessageHandler(new InfoMessageHandler(api, 4));
        }
        else {
            setLoopbackChannel.setMessageHandler(null);
        }

        BasicMessageChannel setLoopbackWithStartAndEndChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.setLoopbackWithStartAndEnd", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            setLoopbackWithStartAndEndChannel.setMessageHandler(new ControlMessageHandler(api, 4));
        }
        else {
            setLoopbackWithStartAndEndChannel.setMessageHandler(null);
        }

        BasicMessageChannel getPropertyLongChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.getPropertyLong", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            getPropertyLongChannel.setMessageHandler(new PlaybackMessageHandler(api, 4));
        }
        else {
            getPropertyLongChannel.setMessageHandler(null);
        }

        BasicMessageChannel getPropertyStringChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.getPropertyString", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            getPropertyStringChannel.setMessageHandler(new MediaMessageHandler(api, 4));
        }
        else {
            getPropertyStringChannel.setMessageHandler(null);
        }

        BasicMessageChannel requestAudioFocusChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.requestAudioFocus", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            // The run of 5s, from requestAudioFocus to removeStorageCache, uses each of the five
            // classes once, so every class ends with a 5 here.
            requestAudioFocusChannel.setMessageHandler(new InfoMessageHandler(api, 5));
        }
        else {
            requestAudioFocusChannel.setMessageHandler(null);
        }

        BasicMessageChannel abandonAudioFocusChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.abandonAudioFocus", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            abandonAudioFocusChannel.setMessageHandler(new ControlMessageHandler(api, 5));
        }
        else {
            abandonAudioFocusChannel.setMessageHandler(null);
        }

        // This name sits under a different prefix from the upgrade channel with the same method
        // name, so the two never collide.
        BasicMessageChannel startDownloadChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.startDownload", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            startDownloadChannel.setMessageHandler(new SourceMessageHandler(api, 5));
        }
        else {
            startDownloadChannel.setMessageHandler(null);
        }

        BasicMessageChannel stopDownloadChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.stopDownload", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            stopDownloadChannel.setMessageHandler(new PlaybackMessageHandler(api, 5));
        }
        else {
            stopDownloadChannel.setMessageHandler(null);
        }

        BasicMessageChannel removeStorageCacheChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterThumbPlayerAPI.removeStorageCache", Messages2.MessageCodec.INSTANCE);
        if(api != null) {
            removeStorageCacheChannel.setMessageHandler(new MediaMessageHandler(api, 5));
        }
        else {
            removeStorageCacheChannel.setMessageHandler(null);
        }
    }

    /**
     * This follows the same attach-or-clear rule with its own codec. Toggle and isEnabled must use
     * the same messenger so that both get cleared together.
     */
    public static void setUpWakelockApi(BinaryMessenger messenger, WakelockMessages.WakelockApi api) {
        // These two names use WakelockMessages.WakelockCodec rather than the player codec.
        // Messages on them must therefore be encoded with the matching wakelock codec on the Dart
        // side.
        BasicMessageChannel toggleChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.WakelockApi.toggle", WakelockMessages.WakelockCodec.INSTANCE);
        if(api != null) {
            // toggle and isEnabled get different adapter classes, ReplyAdapter with 7 and
            // EventAdapter with 9, each built from the same api.
            toggleChannel.setMessageHandler(new ReplyAdapter(api, 7));
        }
        else {
            toggleChannel.setMessageHandler(null);
        }

        BasicMessageChannel isEnabledChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.WakelockApi.isEnabled", WakelockMessages.WakelockCodec.INSTANCE);
        if(api != null) {
            isEnabledChannel.setMessageHandler(new EventAdapter(api, 9));
        }
        else {
            isEnabledChannel.setMessageHandler(null);
        }
    }

    /**
     * List.hashCode depends on every element, so this result changes when the list contents
     * change. For example, an empty list hashes to 1, so a(emptyList, 0, 31) is 31. The
     * multiplication wraps on overflow.
     */
    public static final int a(List list, int offset, int factor) {
        // A null list throws NullPointerException before any arithmetic. For a one-element list
        // [x], List.hashCode is 31 + x.hashCode(), so the result is (31 + x.hashCode() + offset) *
        // factor.
        return ((list.hashCode() + offset) * factor);
    }

    /**
     * The parts are joined as given. For example, "read ", 12 and " bytes" give "read 12 bytes".
     */
    public static final ParserException b(String prefix, long value, String suffix, Throwable cause) {
        // value is written in decimal, so a negative long keeps its sign: "at ", -1 and " bytes"
        // give "at -1 bytes". The cause is handed to the factory as given.
        return ParserException.createForMalformedContainer(prefix + value + suffix, cause);
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, so the result is never null.
     */
    public static final Integer c(int field, Bundle bundle) {
        // The key is field written in base 36, so field 35 reads key "z" and field 36 reads key
        // "10". A null bundle throws NullPointerException.
        return Integer.valueOf(bundle.getInt(Util.intToStringMaxRadix(field)));
    }

    /**
     * Stores the boxed value under key and returns result unchanged, ignoring what put returns.
     */
    public static Long d(long value, HashMap<Long, Long> map, Long key, long result) {
        // With map holding {1=5}, d(9, map, 1L, 2) leaves {1=9} and returns 2, because put
        // replaces the earlier value. HashMap also accepts a null key.
        map.put(key, value);
        return result;
    }

    /**
     * The caller's builder is changed in place, and its full content, including earlier text, is
     * returned.
     */
    public static String e(Context context, StringBuilder builder, String suffix) {
        // With a builder already holding "dir:" and suffix "/cache", the result is "dir:" followed
        // by the package name and then "/cache".
        return builder.append(context.getPackageName()).append(suffix).toString();
    }

    /**
     * The caller's builder is changed in place, and its full content is returned.
     */
    public static String f(e0_2 source, StringBuilder builder, String suffix) {
        // The value from source.d() goes through the matching StringBuilder.append overload, so a
        // null reference appends the text "null".
        return builder.append(source.d()).append(suffix).toString();
    }

    public static String g(String first, String second) {
        // String concatenation turns a null argument into the text "null", so g(null, "x") gives
        // "nullx" rather than an exception.
        return first + second;
    }

    /**
     * For example, "size " with 1920, "x" and 1080 gives "size 1920x1080".
     */
    public static String h(StringBuilder builder, int first, String separator, int second) {
        return builder.append(first).append(separator).append(second).toString();
    }

    public static StringBuilder i(String text) {
        // A null text is appended as "null", so i(null) gives a builder holding "null".
        return new StringBuilder().append(text);
    }

    /**
     * For example, "(", 3, ",", 4 and ")" give "(3,4)".
     */
    public static StringBuilder j(String prefix, int first, String separator, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(separator).append(second).append(suffix);
    }

    /**
     * The encoded bytes are appended to builder, and then the builder's whole content is copied
     * into buffer. Any text already in builder is copied too. Use flags from android.util.Base64,
     * such as NO_WRAP, to avoid line breaks in the output.
     */
    public static void k(String text, int flags, StringBuilder builder, StringBuffer buffer) {
        // Repeated calls with the same objects copy earlier builder text again. With builder "A",
        // appending X and then Y leaves builder "AXY" and buffer "AXAXY". Nothing is returned, so
        // the caller reads the result from buffer.
        builder.append(Base64.encodeToString(CommonUtils.toBytes(text), flags));
        buffer.append(builder.toString());
    }

    /**
     * The tag is passed first. The message is first and second joined with no separator.
     */
    public static void l(String first, String second, String tag) {
        ConfigManager.log(tag, first + second);
    }

    public static void m(StringBuilder builder, String first, String second, int value, String suffix) {
        // m(b, "a", "b", 3, ";") appends "ab3;". Nothing is returned, so the caller reads the
        // result from the builder.
        builder.append(first).append(second).append(value).append(suffix);
    }

    public static void n(StringBuilder builder, String first, String second, String third) {
        // n(b, "a", "b", "c") appends "abc" to the caller's builder in place.
        builder.append(first).append(second).append(third);
    }

    /**
     * A missing cause appends the text "null". The stack trace comes from stackSource, which need
     * not be the same throwable as error. The map entry under key replaces any earlier value.
     */
    public static void o(Throwable error, StringBuilder builder, String separator, Throwable stackSource, HashMap map, String key) {
        builder.append(error.getCause()).append(separator).append(Log.getStackTraceString(stackSource));
        // The stored value is the builder's whole content, so any text the builder held before
        // this call is stored as well.
        map.put(key, builder.toString());
    }

    /**
     * HashSet drops duplicates, so the set grows by anywhere from zero to four entries.
     */
    public static void p(HashSet set, String first, String second, String third, String fourth) {
        // HashSet accepts null, so a null string is added as one null element.
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }
}
