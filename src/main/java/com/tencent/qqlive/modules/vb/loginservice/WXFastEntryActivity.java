/*
 * Acts as a short-lived entry Activity for WeChat fast login. On create or new intent, it clears a
 * shared cache flag, sends a SendAuth request through the WeChat SDK, and tells the channel
 * listener that login started. Each time the window regains focus, it polls that flag every 200
 * ms. If the result handler has set the flag, it finishes quietly. If the retries run out, it
 * cancels the login and finishes. Back presses cancel at once, and focus loss or destruction drops
 * pending polls.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import report.view.ActivityMonitor;
import cache.AppCacheHolder;

public final class WXFastEntryActivity extends Activity {
    // Polls until the WeChat callback sets the flag; cancels the login once the retries run out.
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (!TextUtils.isEmpty(AppCacheHolder.getString("key_wx_fast_login_flag_str", ""))) {
                QQAccountInfoFactory.logInfo("WXFastEntryActivity", "cancelLoginEvent finish");
            } else {
                // arg1 counts the retries left. Starting from 30, checks run with 30 down to 0,
                // which is 31 checks about 200 ms apart, so cancellation comes roughly 6.2 s after
                // focus.
                if (message.arg1 > 0) {
                    // A fresh Message is needed because the one being handled is recycled by the
                    // Looper after dispatch and cannot be sent again.
                    Message nextMessage = Message.obtain();
                    message.arg1 = message.arg1 - 1;
                    nextMessage.arg1 = message.arg1;
                    WXFastEntryActivity.this.handler.sendMessageDelayed(nextMessage, 200L);
                    return;
                }

                QQAccountInfoFactory.logInfo("WXFastEntryActivity", "cancelLoginEvent onWXFastLoginCancel");
                WXSdkHelper.cancelLogin();
            }

            // Reached both when the flag was seen and after cancelling on timeout.
            WXFastEntryActivity.this.finish();
        }
    };

    public final void clearPendingMessages() {
        // A null token removes every pending callback and message on this handler.
        this.handler.removeCallbacksAndMessages((Object)null);
    }

    public final void startFastLogin() {
        // Clears any "1" left by an earlier login so polling waits for this request's result.
        AppCacheHolder.putString("key_wx_fast_login_flag_str", "");
        // Drops polls left from a previous attempt before a new request starts.
        this.clearPendingMessages();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WXSdkHelper.scope;
        req.state = "none";
        req.openId = WXSdkHelper.appId;
        // A false return means the request could not be handed to WeChat. That is reported as
        // error 6, and the activity closes.
        boolean sent = WXSdkHelper.getApi(this).sendReq(req);
        QQAccountInfoFactory.logInfo("WXFastEntryActivity", "sendReq ret:" + sent);
        WXSdkHelper.Listener sdkListener;
        if (sent) {
            sdkListener = WXSdkHelper.currentListener;
            if (sdkListener != null) {
                // The SDK listener is expected to be a WXLoginChannelAdapter; any other type would
                // throw ClassCastException here.
                WXLoginChannelAdapter.Listener channelListener = ((WXLoginChannelAdapter)sdkListener).listener;
                if (channelListener != null) {
                    // Channel type 0 marks this fast-login flow, while the QR-code flow reports 1.
                    channelListener.onWXChannelLoginStart(0);
                }
            }
        } else {
            WXSdkHelper.notifyError(6, "weixin launch failed", null);
            this.finish();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The monitor is told about the touch before dispatch and again afterwards with the
        // handled result.
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, event, false, true);
        boolean handled = super.dispatchTouchEvent(event);
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, event, handled, false);
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ActivityMonitor.Holder.INSTANCE.onConfigurationChanged(this, configuration);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        QQAccountInfoFactory.logInfo("WXFastEntryActivity", "onWindowFocusChanged: hasFocus :" + hasFocus + " " + this);
        // Each focus gain restarts polling from 30 retries, and losing focus stops it, so time
        // spent without focus never counts toward the timeout.
        if (hasFocus) {
            this.clearPendingMessages();
            Message message = Message.obtain();
            message.arg1 = 30;
            this.handler.sendMessageDelayed(message, 200L);
        } else {
            this.clearPendingMessages();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.clearPendingMessages();
        QQAccountInfoFactory.logInfo("WXFastEntryActivity", "onBackPressed onWXFastLoginCancel");
        // Back cancels the login immediately, without waiting for the polling to run out.
        WXSdkHelper.cancelLogin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flag 16 is FLAG_NOT_TOUCHABLE, so touches pass through this window.
        this.getWindow().addFlags(16);
        QQAccountInfoFactory.logInfo("WXFastEntryActivity", "onCreate: " + this);
        this.startFastLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending polls so none of them calls finish or cancelLogin after destruction.
        this.clearPendingMessages();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QQAccountInfoFactory.logInfo("WXFastEntryActivity", "onNewIntent: " + this);
        // A new intent to the existing instance starts a fresh request and resets the flag.
        this.startFastLogin();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (IllegalStateException e) {
            // If the requested orientation throws IllegalStateException, orientation 3
            // (SCREEN_ORIENTATION_BEHIND) is used instead.
            super.setRequestedOrientation(3);
        }

    }
}
