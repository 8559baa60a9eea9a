/*
 * Builds a string map from the login service's accounts and stores it in the login KV store under
 * KEY_ATOMIC_INFO. The current login type adds five keys, and the first logged-in type among
 * otherTypes adds three assist keys. Every value is fetched from the login service at call time.
 */
package app.login.wrapper;

import app.upload2.LoggerHolder;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Publishes the logged-in accounts for the PB request head: the current account's video user id,
 * session and channel token, and the first added account's channel token, under
 * "vb_wrapperloginservice_atomicinfo" in the login KV store.
 */
public final class LoginEventDispatcher {
    public static final String KEY_ATOMIC_INFO = "vb_wrapperloginservice_atomicinfo";

    public static void dispatch(boolean active, AccountInfo accountInfo, int currentType, List<Integer> otherTypes) {
        // Without the login service or the KV store nothing is written, so the store keeps
        // whatever it held before.
        if (LoggerHolder.loginService == null || LoginRegistry.keyValueStore == null) {
            return;
        }
        HashMap<String, String> info = new HashMap<>();
        AccountInfo current = LoggerHolder.loginService.getLoginAccountInfo(currentType);
        // An absent or logged-out current account leaves these five keys out, so the map may hold
        // only assist keys, or be empty.
        if (current != null && current.isLogin()) {
            info.put("vb_wrapperloginservice_videouserid", String.valueOf(current.getVideoUserId()));
            info.put("vb_wrapperloginservice_videosession", current.getVideoSessionKey());
            info.put("vb_wrapperloginservice_loggedchannelappid", current.getAppId());
            info.put("vb_wrapperloginservice_channeluserid", current.getOpenId());
            info.put("vb_wrapperloginservice_channelaccesstoken", current.getAccessToken());
        }
        if (otherTypes != null) {
            // Types are checked in list order, and break stops at the first logged-in one.
            // Example: otherTypes [2, 3] with both logged in stores type 2's values.
            for (int type : otherTypes) {
                AccountInfo other = LoggerHolder.loginService.getLoginAccountInfo(type);
                if (other != null && other.isLogin()) {
                    info.put("vb_wrapperloginservice_assist_loggedchannelappid", other.getAppId());
                    info.put("vb_wrapperloginservice_assist_channeluserid", other.getOpenId());
                    info.put("vb_wrapperloginservice_assist_channelaccesstoken", other.getAccessToken());
                    break;
                }
            }
        }
        // The map is stored as one value, so a later dispatch that omits a key, say after a
        // logout, leaves that key out of what is stored.
        LoginRegistry.keyValueStore.put(KEY_ATOMIC_INFO, info);
    }
}
