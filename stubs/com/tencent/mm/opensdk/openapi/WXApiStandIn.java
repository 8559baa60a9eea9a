package com.tencent.mm.opensdk.openapi;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the WeChat app behind the OpenSDK. A run says what it answers: whether WeChat is
 * installed, the API level it reports ({@link #supportApi}), for a sign-in request either a code
 * ({@link #authCode}) or, when that is null, a cancel, and for a share (message or business view)
 * the result code {@link #shareErrCode} (0 done, -2 cancel, -3 failed). The answer goes back as WeChat does it: an intent to the app's "<package>.wxapi.WXEntryActivity",
 * which the app hands to {@link #handleIntent} to get the response.
 */
public class WXApiStandIn implements IWXAPI {
    public static volatile boolean installed = true;
    public static volatile String authCode = "wx-code";
    public static volatile int supportApi = 0x28000000;
    public static volatile int shareErrCode = BaseResp.ErrCode.ERR_OK;
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    static final String EXTRA_TYPE = "_wxapi_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    static final String EXTRA_BUSINESS_TYPE = "_wxapi_open_business_view_businessType";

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
        supportApi = 0x28000000;
        shareErrCode = BaseResp.ErrCode.ERR_OK;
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
    public int getWXAppSupportAPI() {
        return installed ? supportApi : 0;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Only null is refused here, while the SDK's sendReq also returns false when the request's
        // checkArgs fails.
        if (!installed || req == null) {
            return false;
        }
        sentRequests.add(req);
        Intent intent = new Intent()
                .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_TYPE, req.getType())
                .putExtra(EXTRA_TRANSACTION, req.transaction);
        if (req instanceof SendAuth.Req) {
            String code = authCode;
            intent.putExtra(EXTRA_ERR_CODE, code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK)
                    .putExtra(EXTRA_CODE, code)
                    .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        } else {
            intent.putExtra(EXTRA_ERR_CODE, shareErrCode);
            if (req instanceof WXOpenBusinessView.Req) {
                intent.putExtra(EXTRA_BUSINESS_TYPE, ((WXOpenBusinessView.Req) req).businessType);
            }
        }
        // WeChat answers through the system, so the answer reaches the running application.
        Context app = ActivityThread.currentApplication();
        (app != null ? app : context).startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        BaseResp resp;
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (type == SendAuth.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            auth.state = intent.getStringExtra(EXTRA_STATE);
            resp = auth;
        } else if (type == SendMessageToWX.COMMAND_SENDMESSAGE_TO_WX) {
            resp = new SendMessageToWX.Resp();
        } else if (type == WXOpenBusinessView.COMMAND_OPEN_BUSINESS_VIEW) {
            WXOpenBusinessView.Resp view = new WXOpenBusinessView.Resp();
            view.businessType = intent.getStringExtra(EXTRA_BUSINESS_TYPE);
            resp = view;
        } else {
            return false;
        }
        // errStr and openId stay null here, while the SDK's response also reads them from the
        // intent.
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
