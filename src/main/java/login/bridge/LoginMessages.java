/*
 * Defines the login message layer between Android and Dart. LoginApi is the contract that incoming
 * calls are dispatched to, and Messenger pushes login, logout, refresh and account events back to
 * Dart. LoginAccount is the record both sides share, with a string-keyed map form. Two codecs
 * carry it over StandardMessageCodec as a tagged map, and outgoing events always use LoginCodec.
 * toErrorMap supplies the error entry that each handler replies with.
 */
package login.bridge;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "CodeBlock2Expr", "RedundantSuppression"})
public class LoginMessages {

  // Builds the map stored under "error" in handler replies. The same result map is handed to both
  // helper calls together with the key names "message", "code" and "details", and it is returned
  // in whatever state they leave it.
  public static Map toErrorMap(Throwable error) {
    HashMap result = new HashMap<>();
    android.support.v4.media.PlayerChannelHelpers.o(error, android.support.v4.media.UpgradeChannelHelpers.q(error, result, "message", "code", "Cause: "),
        ", Stacktrace: ", error, result, "details");
    return result;
  }

  // Sends events to Dart over the binary messenger it wraps. Each method packs its arguments in a
  // fixed order and passes a reply adapter: the adapter's class groups related events and its
  // index marks the event.
  public static class Messenger {
    public final BinaryMessenger binaryMessenger;

    public Messenger(BinaryMessenger binaryMessenger) {
      this.binaryMessenger = binaryMessenger;
    }

    /**
     * Marker type for completion callbacks; the reply adapters cast whatever is passed here to
     * ResultCallback.
     */
    public interface Reply<T> {}

    // The Dart side's LoginServiceFlutterApi: results and account events, each on its own channel.
    private void send(String name, Object[] args, BasicMessageChannel.Reply<Object> reply) {
      // A new channel object is made for each send, always with LoginCodec so LoginAccount
      // arguments can be encoded. The arguments are copied into an ArrayList because the codec
      // writes lists.
      new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LoginServiceFlutterApi." + name, LoginCodec.INSTANCE)
          .send(new ArrayList<>(Arrays.asList(args)), reply);
    }

    public void onLoginStart(Long sessionId, Long type, Reply<Void> callback) {
      // Argument order fixes what each list position carries for the receiver; for example,
      // onLoginStart sends [sessionId, type].
      send("onLoginStart", new Object[]{sessionId, type}, new VoidReplyOne(callback, 0));
    }

    public void onLoginSuccess(Long sessionId, Long type, LoginAccount account, Reply<Void> callback) {
      send("onLoginSuccess", new Object[]{sessionId, type, account}, new VoidReplyOne(callback, 1));
    }

    public void onLoginFailure(Long sessionId, Long type, Long errCode, String errMsg, Reply<Void> callback) {
      send("onLoginFailure", new Object[]{sessionId, type, errCode, errMsg}, new VoidReplyOne(callback, 2));
    }

    public void onLoginCancel(Long sessionId, Long type, Reply<Void> callback) {
      send("onLoginCancel", new Object[]{sessionId, type}, new VoidReplyTwo(callback, 0));
    }

    public void onLoginError(Long sessionId, Long type, Long errCode, String errMsg, Reply<Void> callback) {
      send("onLoginError", new Object[]{sessionId, type, errCode, errMsg}, new VoidReplyTwo(callback, 1));
    }

    public void onQrCodeExpired(Long sessionId, Long type, Reply<Void> callback) {
      send("onQrCodeExpired", new Object[]{sessionId, type}, new VoidReplyTwo(callback, 2));
    }

    public void onLogoutStart(Long sessionId, Long type, Boolean active, Reply<Void> callback) {
      send("onLogoutStart", new Object[]{sessionId, type, active}, new VoidReplyThree(callback, 0));
    }

    public void onLogoutSuccess(Long sessionId, Long type, Boolean active, Reply<Void> callback) {
      send("onLogoutSuccess", new Object[]{sessionId, type, active}, new VoidReplyThree(callback, 1));
    }

    public void onLogoutFailure(Long sessionId, Long type, Boolean active, Long errCode, String errMsg, Reply<Void> callback) {
      send("onLogoutFailure", new Object[]{sessionId, type, active, errCode, errMsg}, new VoidReplyThree(callback, 2));
    }

    public void onRefreshStart(Long sessionId, Long type, Boolean active, Reply<Void> callback) {
      send("onRefreshStart", new Object[]{sessionId, type, active}, new VoidReplyFour(callback, 0));
    }

    public void onRefreshSuccess(Long sessionId, Long type, Boolean active, LoginAccount account, Reply<Void> callback) {
      send("onRefreshSuccess", new Object[]{sessionId, type, active, account}, new VoidReplyFour(callback, 1));
    }

    public void onRefreshFailure(Long sessionId, Long type, Boolean active, Long errCode, String errMsg, Reply<Void> callback) {
      send("onRefreshFailure", new Object[]{sessionId, type, active, errCode, errMsg}, new VoidReplyFour(callback, 2));
    }

    /**
     * Account events lead with a listener id rather than a session id.
     */
    public void onAccountLogin(Long listenerId, Long type, Boolean active, LoginAccount account, Reply<Void> callback) {
      send("onAccountLogin", new Object[]{listenerId, type, active, account}, new VoidReplyFive(callback, 0));
    }

    public void onAccountLogout(Long listenerId, Long type, Boolean active, Reply<Void> callback) {
      send("onAccountLogout", new Object[]{listenerId, type, active}, new VoidReplyFive(callback, 1));
    }

    public void onAccountRefresh(Long listenerId, Long type, Boolean active, LoginAccount account, Reply<Void> callback) {
      send("onAccountRefresh", new Object[]{listenerId, type, active, account}, new VoidReplyFive(callback, 2));
    }

    public void onAccountOverdue(Long listenerId, Long type, Boolean active, LoginAccount account, Reply<Void> callback) {
      send("onAccountOverdue", new Object[]{listenerId, type, active, account}, new VoidReplyFive(callback, 3));
    }
  }

  /**
   * 登录账号信息
   */
  public static class LoginAccount {
    /** 登录类型 */
    public Long loginType;

    /** 是否已过期 */
    public Boolean expired;

    /** 是否已登录 */
    public Boolean loggedIn;

    /** 昵称 */
    public String nickName;

    /** 头像 */
    public String headImageUrl;

    /** 视频SessionKey */
    public String videoSessionKey;

    /** OpenId */
    public String openId;

    /** AccessToken */
    public String accessToken;

    /** RefreshToken */
    public String refreshToken;

    /** AccessToken过期时间 */
    public Long accessTokenExpireTime;

    /** 视频平台用户ID */
    public Long videoUserId;

    /** 视频SessionKey过期时间 */
    public Long videoExpireTime;

    /** 视频SessionKey创建时间 */
    public Long videoCreateTime;

    /**
     * Copied from the account info unchanged and sent under the key "appId" with no renaming.
     */
    public String appId;

    /** overdue */
    public Boolean overdue;

    /** imToken */
    public String imToken;

    /** platformOverdue */
    public Boolean platformOverdue;

    /** VUServer用户ID */
    public Long vuServerUserId;

    /** VUServer token */
    public String vuServerToken;

    /**
     * Rebuilds an account from a decoded map; absent keys leave fields null. Flags are read from
     * keys with an "is" prefix, so "isExpired" fills expired and "isLogin" fills loggedIn. A value
     * of the wrong type throws ClassCastException.
     */
    public static LoginAccount fromMap(Map<String, Object> map) {
      LoginAccount pigeonResult = new LoginAccount();
      Object loginType = map.get("loginType");
      // StandardMessageCodec decodes an integer that fits in 32 bits as Integer and a larger one
      // as Long. Both branches unbox to long, so a loginType arriving as Integer 2 is stored as
      // Long 2L.
      pigeonResult.loginType = loginType == null ? null : ((loginType instanceof Integer) ? (Integer)loginType : (Long)loginType);
      pigeonResult.expired = (Boolean)map.get("isExpired");
      pigeonResult.loggedIn = (Boolean)map.get("isLogin");
      pigeonResult.nickName = (String)map.get("nickName");
      pigeonResult.headImageUrl = (String)map.get("headImageUrl");
      pigeonResult.videoSessionKey = (String)map.get("videoSessionKey");
      pigeonResult.openId = (String)map.get("openId");
      pigeonResult.accessToken = (String)map.get("accessToken");
      pigeonResult.refreshToken = (String)map.get("refreshToken");
      Object accessTokenExpireTime = map.get("accessTokenExpireTime");
      pigeonResult.accessTokenExpireTime = accessTokenExpireTime == null ? null : ((accessTokenExpireTime instanceof Integer) ? (Integer)accessTokenExpireTime : (Long)accessTokenExpireTime);
      Object videoUserId = map.get("videoUserId");
      pigeonResult.videoUserId = videoUserId == null ? null : ((videoUserId instanceof Integer) ? (Integer)videoUserId : (Long)videoUserId);
      Object videoExpireTime = map.get("videoExpireTime");
      pigeonResult.videoExpireTime = videoExpireTime == null ? null : ((videoExpireTime instanceof Integer) ? (Integer)videoExpireTime : (Long)videoExpireTime);
      Object videoCreateTime = map.get("videoCreateTime");
      pigeonResult.videoCreateTime = videoCreateTime == null ? null : ((videoCreateTime instanceof Integer) ? (Integer)videoCreateTime : (Long)videoCreateTime);
      pigeonResult.appId = (String)map.get("appId");
      pigeonResult.overdue = (Boolean)map.get("isOverdue");
      pigeonResult.imToken = (String)map.get("imToken");
      pigeonResult.platformOverdue = (Boolean)map.get("isPlatformOverdue");
      Object vuServerUserId = map.get("vuServerUserId");
      pigeonResult.vuServerUserId = vuServerUserId == null ? null : ((vuServerUserId instanceof Integer) ? (Integer)vuServerUserId : (Long)vuServerUserId);
      pigeonResult.vuServerToken = (String)map.get("vuServerToken");
      return pigeonResult;
    }

    /**
     * Inverse of fromMap with the same keys, including the "is" prefixes. Null fields are written
     * as null entries, so every key is always present.
     */
    public Map<String, Object> toMap() {
      HashMap<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("loginType", loginType);
      toMapResult.put("isExpired", expired);
      toMapResult.put("isLogin", loggedIn);
      toMapResult.put("nickName", nickName);
      toMapResult.put("headImageUrl", headImageUrl);
      toMapResult.put("videoSessionKey", videoSessionKey);
      toMapResult.put("openId", openId);
      toMapResult.put("accessToken", accessToken);
      toMapResult.put("refreshToken", refreshToken);
      toMapResult.put("accessTokenExpireTime", accessTokenExpireTime);
      toMapResult.put("videoUserId", videoUserId);
      toMapResult.put("videoExpireTime", videoExpireTime);
      toMapResult.put("videoCreateTime", videoCreateTime);
      toMapResult.put("appId", appId);
      toMapResult.put("isOverdue", overdue);
      toMapResult.put("imToken", imToken);
      toMapResult.put("isPlatformOverdue", platformOverdue);
      toMapResult.put("vuServerUserId", vuServerUserId);
      toMapResult.put("vuServerToken", vuServerToken);
      return toMapResult;
    }
  }
  // Marks a LoginAccount with type byte 128 followed by its map form, and turns that byte back
  // into a LoginAccount on reading. Every other value uses the standard encoding.
  public static class AccountCodec extends StandardMessageCodec {
    public static final AccountCodec INSTANCE = new AccountCodec();

    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        // The type byte arrives signed, so 128 is matched as (byte)128, which is -128. The cast
        // keeps this case equal to what writeValue emits.
        case (byte)128:
          return LoginAccount.fromMap((Map<String, Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }
    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof LoginAccount) {
        // write keeps only the low eight bits of its int, so 128 goes out as the single byte 0x80.
        // The nested map is then written through this same method, which hands it to the standard
        // codec.
        stream.write(128);
        writeValue(stream, ((LoginAccount) value).toMap());
      } else {
        super.writeValue(stream, value);
      }
    }
  }
  // Codec that Messenger uses for outgoing events. It reads both type 128 and type 129 as
  // LoginAccount, so data tagged with either byte decodes to the same class.
  public static class LoginCodec extends StandardMessageCodec {
    public static final LoginCodec INSTANCE = new LoginCodec();

    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        case (byte)128:
          return LoginAccount.fromMap((Map<String, Object>) readValue(buffer));
        case (byte)129:
          return LoginAccount.fromMap((Map<String, Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }
    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof LoginAccount) {
        stream.write(128);
        writeValue(stream, ((LoginAccount) value).toMap());
      } 
      else if (value instanceof LoginAccount) {
        stream.write(129);
        writeValue(stream, ((LoginAccount) value).toMap());
      } 
      else {
        super.writeValue(stream, value);
      }
    }
  }

  // Operations Dart can call on Android, implemented by NativeLoginService and reached through the
  // handler classes. login2, logout2 and refresh2 return the session id under which the
  // implementation stores its callback, and addListener returns the id that removeListener
  // expects.
  public interface LoginApi {

    /** 查询是否已登录指定平台帐号 */
    Boolean isAlternateLoggedIn();
    /** 查询是否已登录 */
    Boolean isDefaultLoggedIn();
    /** 查询所有可用账号 */
    List<LoginAccount> getAllLoginAccounts2();
    /** 获取上次登录的类型 */
    Long getLocalLastLoginType();
    /** 移除监听 */
    void removeListener(Long listenerId);
    /** 登录接口 */
    Long login2(Long type, Long mode, Boolean isManual);
    /** 退出登录，返回操作的唯一id */
    Long logout2(Long type);
    /** 获取当前账号的登录类型 */
    Long getLoginType();
    /** 获取账号信息 */
    LoginAccount getLoginAccount2();
    /** 刷新，返回操作的唯一id */
    Long refresh2(Long type, Long priority);
    /** 查询是否已登录 */
    Boolean isLogin();
    /** 设置监听 */
    Long addListener();
  }
}
