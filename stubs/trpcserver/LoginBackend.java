package trpcserver;

import com.tencent.spp_rpc.bazel.CurLoginToken;
import com.tencent.spp_rpc.bazel.GetTicketRequest;
import com.tencent.spp_rpc.bazel.GetTicketResponse;
import com.tencent.spp_rpc.bazel.LoginRequest;
import com.tencent.spp_rpc.bazel.LoginResponse;
import com.tencent.spp_rpc.bazel.LogoutRequest;
import com.tencent.spp_rpc.bazel.LogoutResponse;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;
import com.tencent.spp_rpc.bazel.TokenInfo;
import com.tencent.spp_rpc.bazel.TokenKeyType;
import com.tencent.spp_rpc.bazel.UserInfo;
import com.tencent.spp_rpc.bazel.VideoToken;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the login back end (com.tencent.spp_rpc.bazel.RpcLogin: Login, RefreshToken, Logout,
 * GetTicket), answering from the request: a WeChat or QQ code (or QQ token) logs in the account
 * "<channel>-<code>" with a video session, channel tokens and a profile derived from it; a refresh
 * hands out new tokens for the account its tokens name; a ticket is derived from the app id. Every
 * answer carries a new serial number in its tokens. A code or token "err:N" answers with error code N,
 * as does {@link #forcedErrCode} when set; a refresh token starting with "expired" answers 1112
 * (the login has expired).
 */
public final class LoginBackend {
    public static final String CALLEE = "com.tencent.spp_rpc.bazel.RpcLogin";
    public static volatile int forcedErrCode;
    public static volatile int tokenSeconds = 7200;
    private static final AtomicInteger serial = new AtomicInteger();

    static void register(TrpcServer server) {
        server.addHandler(CALLEE, "/" + CALLEE + "/Login", call -> login(call.body));
        server.addHandler(CALLEE, "/" + CALLEE + "/RefreshToken", call -> refresh(call.body));
        server.addHandler(CALLEE, "/" + CALLEE + "/Logout", call -> logout(call.body));
        server.addHandler(CALLEE, "/" + CALLEE + "/GetTicket", call -> ticket(call.body));
    }

    public static void reset() {
        forcedErrCode = 0;
        tokenSeconds = 7200;
        serial.set(0);
    }

    private static byte[] login(byte[] body) throws IOException {
        LoginRequest request = LoginRequest.ADAPTER.decode(body);
        String account = null;
        String secret = null;
        for (CurLoginToken token : request.login_token) {
            if (token.token_key_type == TokenKeyType.TOKEN_KEY_TYPE_WX_CODE) {
                account = "wx-" + token.token_code;
                secret = token.token_code;
            } else if (token.token_key_type == TokenKeyType.TOKEN_KEY_TYPE_QQ_HULIAN) {
                account = "qq-" + token.tokenid;
                secret = token.token_value;
            } else if (token.token_key_type == TokenKeyType.TOKEN_KEY_TYPE_QQ_CODE && account == null) {
                account = "qq-" + token.tokenid;
                secret = token.token_code;
            }
        }
        int err = errCode(secret);
        LoginResponse.Builder response = new LoginResponse.Builder().err_code(err).err_msg(err == 0 ? "" : "login error");
        if (account == null) {
            response.err_code(1006).err_msg("no login token");
        } else if (err == 0) {
            int n = serial.incrementAndGet();
            response.video_token(videoToken(account, n)).token_info(tokenInfo(account, n)).user_info(userInfo(account))
                    .extend_data(Collections.singletonMap("im_token", "im-" + account + "-" + n));
        }
        return response.build().encode();
    }

    private static byte[] refresh(byte[] body) throws IOException {
        RefreshTokenRequest request = RefreshTokenRequest.ADAPTER.decode(body);
        String account = accountOf(request.login_token);
        String refreshToken = null;
        for (CurLoginToken token : request.login_token) {
            if (token.refresh_value != null) {
                refreshToken = token.refresh_value;
            }
        }
        int err = errCode(refreshToken);
        if (err == 0 && refreshToken != null && refreshToken.startsWith("expired")) {
            err = 1112;
        }
        RefreshTokenResponse.Builder response = new RefreshTokenResponse.Builder().err_code(err).err_msg(err == 0 ? "" : "refresh error")
                .is_platform_overdue(false);
        if (account == null) {
            response.err_code(1006).err_msg("no login token");
        } else if (err == 0) {
            int n = serial.incrementAndGet();
            response.video_token(videoToken(account, n)).token_info(tokenInfo(account, n)).user_info(userInfo(account));
        }
        return response.build().encode();
    }

    private static byte[] logout(byte[] body) throws IOException {
        LogoutRequest request = LogoutRequest.ADAPTER.decode(body);
        int err = forcedErrCode;
        return new LogoutResponse.Builder().err_code(accountOf(request.login_token) == null ? 1006 : err).err_msg("").build().encode();
    }

    private static byte[] ticket(byte[] body) throws IOException {
        GetTicketRequest request = GetTicketRequest.ADAPTER.decode(body);
        int err = errCode(request.appId);
        return new GetTicketResponse.Builder().err_code(err).err_msg("")
                .ticket(err == 0 ? "ticket-" + request.appId + "-" + serial.incrementAndGet() : null)
                .ticket_expire_time(tokenSeconds).build().encode();
    }

    private static int errCode(String secret) {
        if (forcedErrCode != 0) {
            return forcedErrCode;
        }
        return secret != null && secret.startsWith("err:") ? Integer.parseInt(secret.substring(4)) : 0;
    }

    /** The account of a refresh or logout: the open id its channel token names ("wx-"/"qq-" kept). */
    private static String accountOf(List<CurLoginToken> tokens) {
        for (CurLoginToken token : tokens) {
            if ((token.token_key_type == TokenKeyType.TOKEN_KEY_TYPE_WX_TOKEN || token.token_key_type == TokenKeyType.TOKEN_KEY_TYPE_QQ_HULIAN)
                    && token.tokenid != null) {
                return token.tokenid;
            }
        }
        return null;
    }

    private static VideoToken videoToken(String account, int n) {
        return new VideoToken.Builder().video_userid((long) (account.hashCode() & 0x7fffffff))
                .video_sessionkey("vs-" + account + "-" + n).expire_time(tokenSeconds).build();
    }

    private static TokenInfo tokenInfo(String account, int n) {
        return new TokenInfo.Builder().openid(account).access_token("at-" + account + "-" + n)
                .refresh_token("rt-" + account + "-" + n).access_token_expire_time((long) tokenSeconds).build();
    }

    private static UserInfo userInfo(String account) {
        return new UserInfo.Builder().nick_name("user " + account).face_image_url("https://127.0.0.1/face/" + account).build();
    }
}
