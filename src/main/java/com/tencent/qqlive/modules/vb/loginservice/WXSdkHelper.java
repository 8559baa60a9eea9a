/*
 * Keeps WeChat app-login state in statics shared by every instance. The constructor overwrites
 * appId and scope, and getApi creates and registers the IWXAPI lazily, only once. currentListener
 * names the adapter whose listener receives the outcome, found through channelListener. onResp
 * maps an SDK auth response to finish, cancel or error on channel 0, and notifyError and
 * cancelLogin are also callable directly.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat app login through the OpenSDK: holds the app id and scope, the SDK API, and the channel
 * adapter that gets the result (channel type 0).
 */
public class WXSdkHelper implements IWXAPIEventHandler {
    public static String appId;
    public static String scope;
    public static Listener currentListener;
    public static IWXAPI api;

    public interface Listener {
    }

    public WXSdkHelper(String appId, String scope) {
        // These are statics, so a later helper replaces what getApi uses. That only takes effect
        // while api has not yet been created.
        WXSdkHelper.appId = appId;
        WXSdkHelper.scope = scope;
    }

    public static synchronized IWXAPI getApi(Context context) {
        // Synchronized so that concurrent first calls create only one API. A null context returns
        // the current api, which may still be null.
        if (api == null && context != null) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            // The app id is registered with WeChat as soon as the API is created.
            api.registerApp(appId);
        }
        return api;
    }

    public static WXLoginChannelAdapter.Listener channelListener() {
        Listener listener = currentListener;
        // The cast requires currentListener to be a WXLoginChannelAdapter. Returns null when
        // nothing is set.
        return listener == null ? null : ((WXLoginChannelAdapter) listener).listener;
    }

    public static void notifyError(int errorCode, String errorMsg, String wxCode) {
        QQAccountInfoFactory.logError("WXFastLogin", "login error:" + errorCode + " " + errorMsg);
        WXLoginChannelAdapter.Listener listener = channelListener();
        if (listener != null) {
            listener.onWXChannelLoginFinish(0, errorCode, errorMsg, wxCode);
        }
    }

    public static void cancelLogin() {
        WXLoginChannelAdapter.Listener listener = channelListener();
        if (listener != null) {
            listener.onWXChannelLoginCancel(0);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * The sign-in answer: a code finishes the login, a user cancel cancels it, anything else fails with 6.
     */
    @Override
    public void onResp(BaseResp resp) {
        QQAccountInfoFactory.logInfo("WXFastLogin", "onResp errCode:" + resp.errCode);
        // Responses other than auth responses are logged and then ignored.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WXLoginChannelAdapter.Listener listener = channelListener();
            if (listener != null) {
                listener.onWXChannelLoginFinish(0, 0, "", ((SendAuth.Resp) resp).code);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            cancelLogin();
        } else {
            // The message joins errStr and the code, so errStr "x" with errCode -3 gives "x[-3]".
            // A null errStr appears as "null".
            notifyError(6, resp.errStr + "[" + resp.errCode + "]", null);
        }
    }
}
