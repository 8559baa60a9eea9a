/*
 * Handles the add-app button on the logged-in dialog. It builds a POST parameter bundle from the
 * owner's auth params and, if the activity is still alive, hands an asynchronous request to the
 * shared thread pool. It then dismisses the dialog and notifies the listener whether or not the
 * request was submitted. The whole click runs between the monitor's start and end tracking.
 */
package app.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import callback.ReshubListener;
import j8.AppContext;
import openlog.OpenLog;
import app.common.ThreadManager;
import report.view.ActivityMonitor;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 已登录 弹窗 添加应用 按钮
 **/
public class AddAppClickListener extends AuthHelper.BaseDialog.ClickListener {
    public final AuthHelper.BaseDialog owner;
    public final ReshubListener listener;
    public final Object callbackArg;

    /**
     * owner.super(dialog) runs the inner ClickListener constructor bound to this owner, which
     * supplies the inherited dialog field used in onClick.
     */
    public AddAppClickListener(AuthHelper.BaseDialog owner, Dialog dialog, ReshubListener listener, Object callbackArg) {
        owner.super(dialog);
        this.owner = owner;
        this.listener = listener;
        this.callbackArg = callbackArg;
    }

    @Override
    public void onClick(View v) {
        ActivityMonitor.Holder.INSTANCE.trackStart(v);
        AuthHelper.BaseDialog owner = this.owner;

        AuthParams params = owner.params;
        // Throws NullPointerException when the owner has no params, before any request, dismissal
        // or callback happens.
        Objects.requireNonNull(params);
        String url = "https://appsupport.qq.com/cgi-bin/qzapps/mapp_addapp.cgi";
        Bundle bundle = new Bundle();
        bundle.putString("appid", params.appInfo.appId);
        // The key string and key type are added together, and only when the app info reports a
        // key.
        if (params.appInfo.hasKey()) {
            bundle.putString("keystr", params.appInfo.token);
            bundle.putString("keytype", "0x80");
        }
        String hopenId = params.appInfo.openId;
        if (hopenId != null) {
            bundle.putString("hopenid", hopenId);
        }
        bundle.putString("platform", "androidqz");
        SharedPreferences sp = AppContext.getAppContext()
                .getSharedPreferences("pfStore", Context.MODE_PRIVATE);
        String pf = null;
        // In desktop mode pf is joined from the static parts; for example head A, mid B and tail C
        // give the fixed prefix followed by -A-android-B-C.
        if (AuthParams.isDesktop) {
            StringBuilder sb = new StringBuilder();
            sb.append("desktop_m_qq-");
            sb.append(AuthParams.pfHead);
            sb.append("-");
            sb.append("android");
            sb.append("-");
            sb.append(AuthParams.pfMid);
            sb.append("-");
            sb.append(AuthParams.pfTail);
            pf = sb.toString();
            bundle.putString("pf", pf);
        } else {
            pf = sp.getString("pf", "openmobile_android");
            bundle.putString("pf", pf);
            bundle.putString("pf", "openmobile_android");
        }
        bundle.putString("sdkv", "3.5.10.lite");
        bundle.putString("sdkp", "a");
        AuthHelper.BaseDialog owner2 = owner;
        WeakReference<Activity> weakReference = owner2.params.activityRef;
        // The activity is held weakly, so the request is skipped when the reference or the
        // activity is gone, while dismissal and the callback still run.
        if (weakReference != null) {
            Activity activity = weakReference.get();
            if (activity != null) {
                OpenLog.info("openSDK_LOG.HttpUtils", "OpenApi requestAsync");
                com.tencent.open.utils.a_2 request = new com.tencent.open.utils.a_2(owner2.params.appInfo, activity,
                        url, bundle, "POST", null);
                try {
                    ((ThreadPoolExecutor) ThreadManager.executor).execute(request);
                } catch (RejectedExecutionException e) {
                }
            }
        }
        // Dismissal happens only while the dialog is showing; the stored argument goes to the
        // listener only when one was given.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onResult(callbackArg);
        }
        ActivityMonitor.Holder.INSTANCE.trackEnd(v);
    }
}
