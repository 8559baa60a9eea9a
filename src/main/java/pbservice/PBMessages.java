/*
 * Request and Response cross the channel as maps through PBCodec, which marks each with its own
 * type byte so the reading side rebuilds the right class. HostApi is the native end of Dart's
 * calls, and FlutterApi sends each finished Response back over the engine's messenger, where
 * requestId ties it to the id that request returned.
 */
package pbservice;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The PB channel between Dart and the native PB service: Dart sends a PB request as bytes
 * (PBServiceNaviveApi.sendRequest, answered with the request id) or cancels one
 * (PBServiceNaviveApi.cancelRequest); the response goes back to Dart on
 * PBServiceFlutterApi.onResponse.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PBMessages {

  // Hands the exception, a fresh map and the key names message, code and details to the two
  // channel helpers, then returns that map.
  public static Map wrapError(Throwable exception) {
    HashMap errorMap = new HashMap<>();
    android.support.v4.media.PlayerChannelHelpers.o(exception,
        android.support.v4.media.UpgradeChannelHelpers.q(exception, errorMap, "message", "code", "Cause: "),
        ", Stacktrace: ", exception, errorMap, "details");
    return errorMap;
  }

  /** A PB request as bytes: the callee, the function and the encoded request body. */
  public static class Request {
    public String callee;
    public String func;
    public byte[] busiData;

    /**
     * Keys must match the ones fromMap reads, since the codec rebuilds a Request only through this
     * pair.
     */
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("callee", callee);
      map.put("func", func);
      map.put("busiData", busiData);
      return map;
    }

    static Request fromMap(Map<String, Object> map) {
      Request request = new Request();
      // A missing key leaves the field null; a value of another type throws ClassCastException.
      request.callee = (String) map.get("callee");
      request.func = (String) map.get("func");
      request.busiData = (byte[]) map.get("busiData");
      return request;
    }
  }

  /** The answer to a request: its id, the result code (0 success), the response body and head, the error texts. */
  public static class Response {
    public Long requestId;
    public Long errorCode;
    public String errorCodeType;
    public byte[] busiData;
    public byte[] headData;
    public String localErrorMsg;
    public String serverErrorMsg;
    public String traceId;

    /**
     * All eight keys are written, nulls included, so fromMap finds each one.
     */
    Map<String, Object> toMap() {
      Map<String, Object> map = new HashMap<>();
      map.put("requestId", requestId);
      map.put("errorCode", errorCode);
      map.put("errorCodeType", errorCodeType);
      map.put("busiData", busiData);
      map.put("headData", headData);
      map.put("localErrorMsg", localErrorMsg);
      map.put("serverErrorMsg", serverErrorMsg);
      map.put("traceId", traceId);
      return map;
    }

    static Response fromMap(Map<String, Object> map) {
      Response response = new Response();
      Object requestId = map.get("requestId");
      // The codec returns small integers as Integer and larger ones as Long, so both are read
      // through Number; an id of 7 arrives as Integer 7 and becomes 7L.
      response.requestId = requestId == null ? null : ((Number) requestId).longValue();
      Object errorCode = map.get("errorCode");
      response.errorCode = errorCode == null ? null : ((Number) errorCode).longValue();
      response.errorCodeType = (String) map.get("errorCodeType");
      response.busiData = (byte[]) map.get("busiData");
      response.headData = (byte[]) map.get("headData");
      response.localErrorMsg = (String) map.get("localErrorMsg");
      response.serverErrorMsg = (String) map.get("serverErrorMsg");
      response.traceId = (String) map.get("traceId");
      return response;
    }
  }

  // Tag 128 marks a Request, 129 a Response, each sent as its map form.
  public static class PBCodec extends StandardMessageCodec {
    public static final PBCodec instance = new PBCodec();

    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        // Java bytes are signed, hence the casts: write(128) puts 0x80 on the wire, and it comes
        // back as (byte) -128, which equals (byte) 128.
        case (byte) 128:
          // readValue reads the nested map along with its own type byte; fromMap then builds the
          // class.
          return Request.fromMap((Map<String, Object>) readValue(buffer));
        case (byte) 129:
          return Response.fromMap((Map<String, Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof Request) {
        stream.write(128);
        // This class's writeValue, not super's, writes the map, so any message nested in it goes
        // through the same dispatch.
        writeValue(stream, ((Request) value).toMap());
      } else if (value instanceof Response) {
        stream.write(129);
        writeValue(stream, ((Response) value).toMap());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  // request answers with a boxed Long, while cancel takes a primitive long id.
  public interface HostApi {
    /** Sends the request; returns its id, which the response carries. */
    Long request(Request request);

    void cancel(long requestId);
  }

  /** The Dart side's API, reached over the engine's messenger. */
  public static class FlutterApi {
    public final BinaryMessenger binaryMessenger;

    public FlutterApi(BinaryMessenger binaryMessenger) {
      this.binaryMessenger = binaryMessenger;
    }

    public interface Reply<T> {}

    public void onResponse(Response response, BasicMessageChannel.Reply<Object> callback) {
      // A channel is built per call, the response goes as the only element of a list, and callback
      // gets Dart's reply.
      new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.PBServiceFlutterApi.onResponse", PBCodec.instance)
          .send(new ArrayList<Object>(Arrays.asList(response)), callback);
    }
  }
}
