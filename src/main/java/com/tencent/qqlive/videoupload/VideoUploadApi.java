/*
 * Defines the types and binary codecs that carry video upload requests and task status across a
 * Flutter channel between Dart and this host. UploadInfo is flattened by toMap and rebuilt by
 * fromMap. Both codecs extend StandardMessageCodec: they write a one-byte type tag before a field
 * map and fall back to the standard encoding for any other value. UploadState's index is the
 * number that crosses the channel for a task's state.
 */
package com.tencent.qqlive.videoupload;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoUploadApi {

  /**
   * Turns any throwable into a message/code/details map. message is the exception's toString, code
   * is its simple class name such as IllegalStateException, and details joins the cause (printed
   * as null when there is none) with the full Android stack trace.
   */
  public static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put(
        "details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  public static class UploadRequest {
    public String filePath;

    public Long bizId;

    public String bizToken;

    public String serviceType;

    public String reqId;

    public String taskKey;

    public String groupKey;

    public byte[] authInfo;

    public byte[] businessInfo;

    public Long vuid;

    public String title;

  }

  public static class UploadInfo {
    public UploadState state;

    public String vid;

    public Long uploadedBytes;

    public Long fileSize;

    public Long speed;

    public Long errorCode;

    public byte[] errorResp;

    public byte[] successResp;

    public List<String> cosUrls;

    public String taskKey;

    public String groupKey;

    public String filePath;

    public UploadInfo() {}

    /**
     * Uses the same key names that fromMap reads. state is written as its index rather than the
     * enum, so failed becomes 0 and suc becomes 4; null fields stay in the map as null entries.
     */
    public Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("state", (state == null) ? null : state.index);
      toMapResult.put("vid", vid);
      toMapResult.put("uploadedBytes", uploadedBytes);
      toMapResult.put("fileSize", fileSize);
      toMapResult.put("speed", speed);
      toMapResult.put("errorCode", errorCode);
      toMapResult.put("errorResp", errorResp);
      toMapResult.put("successResp", successResp);
      toMapResult.put("cosUrls", cosUrls);
      toMapResult.put("taskKey", taskKey);
      toMapResult.put("groupKey", groupKey);
      toMapResult.put("filePath", filePath);
      return toMapResult;
    }
    /**
     * A missing key reads as null, so optional fields simply stay null in the result.
     */
    public static UploadInfo fromMap(Map<String, Object> map) {
      UploadInfo pigeonResult = new UploadInfo();
      Object state = map.get("state");
      // The number is used as a position in values(), which works because each index equals the
      // constant's declaration order: 2 gives uploading. A number outside 0..4 throws
      // ArrayIndexOutOfBoundsException.
      pigeonResult.state = (state == null) ? null : UploadState.values()[(int)state];
      Object vid = map.get("vid");
      pigeonResult.vid = (String)vid;
      Object uploadedBytes = map.get("uploadedBytes");
      // The standard codec returns small integers as Integer and large ones as Long, so both are
      // accepted and widened to Long: an Integer 1024 is stored as Long 1024.
      pigeonResult.uploadedBytes = (uploadedBytes == null) ? null : ((uploadedBytes instanceof Integer) ? (Integer)uploadedBytes : (Long)uploadedBytes);
      Object fileSize = map.get("fileSize");
      pigeonResult.fileSize = (fileSize == null) ? null : ((fileSize instanceof Integer) ? (Integer)fileSize : (Long)fileSize);
      Object speed = map.get("speed");
      pigeonResult.speed = (speed == null) ? null : ((speed instanceof Integer) ? (Integer)speed : (Long)speed);
      Object errorCode = map.get("errorCode");
      pigeonResult.errorCode = (errorCode == null) ? null : ((errorCode instanceof Integer) ? (Integer)errorCode : (Long)errorCode);
      Object errorResp = map.get("errorResp");
      pigeonResult.errorResp = (byte[])errorResp;
      Object successResp = map.get("successResp");
      pigeonResult.successResp = (byte[])successResp;
      Object cosUrls = map.get("cosUrls");
      pigeonResult.cosUrls = (List<String>)cosUrls;
      Object taskKey = map.get("taskKey");
      // taskKey, groupKey and filePath are required; the first one found missing aborts the whole
      // decode with IllegalStateException.
      if (taskKey == null) {
        throw new IllegalStateException("Nonnull field \"taskKey\" is null.");
      }
      pigeonResult.taskKey = (String)taskKey;
      Object groupKey = map.get("groupKey");
      if (groupKey == null) {
        throw new IllegalStateException("Nonnull field \"groupKey\" is null.");
      }
      pigeonResult.groupKey = (String)groupKey;
      Object filePath = map.get("filePath");
      if (filePath == null) {
        throw new IllegalStateException("Nonnull field \"filePath\" is null.");
      }
      pigeonResult.filePath = (String)filePath;
      return pigeonResult;
    }
  }

  /**
   * fromMap indexes values() with index, so index must stay equal to each constant's declaration
   * position.
   */
  public enum UploadState {
    failed(0),
    waiting(1),
    uploading(2),
    stopped(3),
    suc(4);

    public int index;

    private UploadState(final int index) {
      this.index = index;
    }
  }

  /**
   * Here tag 128 carries an UploadRequest and tag 129 an UploadInfo, each followed by its field
   * map; INSTANCE is the shared instance.
   */
  public static class UploadRequestCodec extends StandardMessageCodec {
    public static final UploadRequestCodec INSTANCE = new UploadRequestCodec();

    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        // Fields are checked in declaration order, so the first missing one is the one named in
        // the IllegalStateException. A value of the wrong type fails earlier with
        // ClassCastException. bizId and vuid may arrive as Integer or Long and are widened before
        // their null checks.
        case (byte)128: {
          Map map = (Map) readValue(buffer);
          UploadRequest request = new UploadRequest();
          String filePath = (String) map.get("filePath");
          if (filePath == null) {
            throw new IllegalStateException("Nonnull field \"filePath\" is null.");
          }
          request.filePath = filePath;
          Object bizId = map.get("bizId");
          Long bizIdValue = (bizId == null) ? null : ((bizId instanceof Integer) ? (Integer) bizId : (Long) bizId);
          if (bizIdValue == null) {
            throw new IllegalStateException("Nonnull field \"bizId\" is null.");
          }
          request.bizId = bizIdValue;
          String bizToken = (String) map.get("bizToken");
          if (bizToken == null) {
            throw new IllegalStateException("Nonnull field \"bizToken\" is null.");
          }
          request.bizToken = bizToken;
          String serviceType = (String) map.get("serviceType");
          if (serviceType == null) {
            throw new IllegalStateException("Nonnull field \"serviceType\" is null.");
          }
          request.serviceType = serviceType;
          String reqId = (String) map.get("reqId");
          if (reqId == null) {
            throw new IllegalStateException("Nonnull field \"reqId\" is null.");
          }
          request.reqId = reqId;
          String taskKey = (String) map.get("taskKey");
          if (taskKey == null) {
            throw new IllegalStateException("Nonnull field \"taskKey\" is null.");
          }
          request.taskKey = taskKey;
          String groupKey = (String) map.get("groupKey");
          if (groupKey == null) {
            throw new IllegalStateException("Nonnull field \"groupKey\" is null.");
          }
          request.groupKey = groupKey;
          byte[] authInfo = (byte[]) map.get("authInfo");
          if (authInfo == null) {
            throw new IllegalStateException("Nonnull field \"authInfo\" is null.");
          }
          request.authInfo = authInfo;
          byte[] businessInfo = (byte[]) map.get("businessInfo");
          if (businessInfo == null) {
            throw new IllegalStateException("Nonnull field \"businessInfo\" is null.");
          }
          request.businessInfo = businessInfo;
          Object vuid = map.get("vuid");
          Long vuidValue = (vuid == null) ? null : ((vuid instanceof Integer) ? (Integer) vuid : (Long) vuid);
          if (vuidValue == null) {
            throw new IllegalStateException("Nonnull field \"vuid\" is null.");
          }
          request.vuid = vuidValue;
          // title is the only optional field and may be null.
          request.title = (String) map.get("title");
          return request;
        }
        
        // Tags 129 and 130 are both read as an UploadInfo, with fromMap's three required keys
        // enforced.
        case (byte)129:         
          return UploadInfo.fromMap((Map) readValue(buffer));
        
        case (byte)130:         
          return UploadInfo.fromMap((Map) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value)     {
      // The order of the instanceof checks decides the tag, so an UploadInfo is written with 129.
      if (value instanceof UploadRequest) {
        stream.write(128);
        UploadRequest request = (UploadRequest) value;
        Map<String, Object> toMapResult = new HashMap<>();
        toMapResult.put("filePath", request.filePath);
        toMapResult.put("bizId", request.bizId);
        toMapResult.put("bizToken", request.bizToken);
        toMapResult.put("serviceType", request.serviceType);
        toMapResult.put("reqId", request.reqId);
        toMapResult.put("taskKey", request.taskKey);
        toMapResult.put("groupKey", request.groupKey);
        toMapResult.put("authInfo", request.authInfo);
        toMapResult.put("businessInfo", request.businessInfo);
        toMapResult.put("vuid", request.vuid);
        toMapResult.put("title", request.title);
        // This recursive call sees a HashMap and falls to the standard encoding. That encoding
        // calls back into this method for each key and value, so nested UploadRequest or
        // UploadInfo values get their tags too.
        writeValue(stream, toMapResult);
      } else         if (value instanceof UploadInfo) {
          stream.write(129);
          writeValue(stream, ((UploadInfo) value).toMap());
        } else         if (value instanceof UploadInfo) {
            stream.write(130);
            writeValue(stream, ((UploadInfo) value).toMap());
          } else {
        super.writeValue(stream, value);
      }
    }
  }

  /**
   * On this codec tag 128 means UploadInfo, while under UploadRequestCodec the same byte means
   * UploadRequest, so the two codecs cannot be swapped on a channel.
   */
  public static class UploadInfoCodec extends StandardMessageCodec {
    public static final UploadInfoCodec INSTANCE = new UploadInfoCodec();

    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        case (byte)128:         
          return UploadInfo.fromMap((Map) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value)     {
      if (value instanceof UploadInfo) {
        stream.write(128);
        writeValue(stream, ((UploadInfo) value).toMap());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** Host calls of the "dev.flutter.pigeon.VideoUploadServiceApi.*" channels. */
  public interface UploadListener2 {
    /**
     * VideoUploadManager implements these methods. Its init loads the task store and starts the
     * shared upload SDK; the task operations are keyed by taskKey, and listByGroup by groupKey.
     */
    void init(Boolean isDebug);

    void setProgressTimeout(Long timeout);

    UploadInfo startTask(UploadRequest request);

    UploadInfo stopTask(String taskKey);

    void uploadFile(UploadRequest request);

    UploadInfo deleteTask(String taskKey);

    UploadInfo query(String taskKey);

    List<UploadInfo> listByGroup(String groupKey);
  }

  /**
   * Keeps the BinaryMessenger given at construction in a final field; VideoUploadManager holds one
   * of these as messengerHolder.
   */
  public static class MessengerHolder {

    public final BinaryMessenger messenger;

    public MessengerHolder(BinaryMessenger argBinaryMessenger) {
      messenger = argBinaryMessenger;
    }

    public interface Reply<T> {}
  }
}
