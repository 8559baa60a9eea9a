/*
 * Activity that hands each intent it receives first to a login wrapper and then to a share
 * dispatcher, logging its creation along the way. It also reports every touch dispatch and
 * configuration change to an activity monitor. A handler failure in onCreate finishes the
 * activity, while the same failure in onNewIntent only prints the stack trace and leaves it open.
 */
package com.tencent.storyverse.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.qqlive.modules.vb.log.LogConfig;

import app.share.ShareDispatcher;

import report.view.ActivityMonitor;

import app.login.wrapper.LoginWrapperProxy;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getInstance().log(null, "WXEntryActivity", "WXEntryActivity onCreate", 2);
        String debugMessage = "WXEntryActivity onCreate";
        LogConfig logConfig = VbLogger.config;
        // Log listeners get the message only when a config exists and both logcat writing and
        // listener dispatch are enabled.
        if (logConfig != null && logConfig.writeToLogcat && logConfig.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{"WXEntryActivity"}, debugMessage);
        }

        // An exception from the login handler also skips the share handler, because both sit in
        // one try block.
        try {
            LoginWrapperProxy.INSTANCE.handleWXIntent(this, this.getIntent());
            ShareDispatcher.ShareDispatcherHolder.instance.handleWeChatIntent(this, this.getIntent());
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            // setIntent must come before the handlers because they read getIntent(); without it
            // they would see the intent that first started the activity.
            setIntent(intent);
            LoginWrapperProxy.INSTANCE.handleWXIntent(this, this.getIntent());
            ShareDispatcher.ShareDispatcherHolder.instance.handleWeChatIntent(this, this.getIntent());
        } catch (Exception e) {
          e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // The monitor is called twice: before dispatch with false and true, then after dispatch
        // with the real result and false.
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityMonitor.Holder.INSTANCE.onConfigurationChanged(this, newConfig);
    }
}
