package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the WeChat app behind the OpenSDK. A run says what it answers: whether WeChat is
 * installed, and for a sign-in request either a code ({@link #authCode}) or, when that is null, a
 * cancel. The answer goes back as WeChat does it: an intent to the app's "<package>.wxapi.WXEntryActivity",
 * which the app hands to {@link #handleIntent} to get the response.
 */
public class WXApiStandIn implements IWXAPI {
    public static volatile boolean installed = true;
    public static volatile String authCode = "wx-code";
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    static final String EXTRA_TYPE = "_wxapi_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";

    public final Context context;
    public final String appId;

    public WXApiStandIn(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /** Back to the defaults: installed, answering "wx-code". */
    public static void reset() {
        installed = true;
        authCode = "wx-code";
        sentRequests.clear();
    }

    @Override
    public boolean registerApp(String appId) {
        return installed;
    }

    @Override
    public boolean isWXAppInstalled() {
        return installed;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!installed || req == null) {
            return false;
        }
        sentRequests.add(req);
        if (req instanceof SendAuth.Req) {
            String code = authCode;
            Intent intent = new Intent()
                    .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_TYPE, req.getType())
                    .putExtra(EXTRA_ERR_CODE, code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK)
                    .putExtra(EXTRA_CODE, code)
                    .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != SendAuth.COMMAND_SENDAUTH) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }
}
