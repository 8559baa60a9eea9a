/*
 * Static entry points that read identifiers from the OpenIdManager singleton and report whether
 * reading them is supported. Both getters pass the application context with the manager's
 * openIdKey or altOpenIdKey field. isSupported takes no context, so it finds the running
 * Application through reflection.
 */
package com.tencent.qmsp.sdk.openid;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class OpenIdHelper {

    /**
     * 获取openid
     */
    public static String getOpenId(Context context) {
        OpenIdManager manager = OpenIdManager.getInstance();
        return manager.getId(context.getApplicationContext(), manager.openIdKey);
    }

    /**
     * 获取备份openid
     */
    public static String getAltOpenId(Context context) {
        OpenIdManager manager = OpenIdManager.getInstance();
        return manager.getId(context.getApplicationContext(), manager.altOpenIdKey);
    }

    /**
     * 当前是否支持
     */
    public static final boolean isSupported() {
        Context context = null;
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            method.setAccessible(true);
            context = (Context) method.invoke(null);
        } catch (Exception e) {
            Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString());
        }
        // A failed reflective lookup leaves context null, so the result is false without
        // consulting the manager.
        return null != context ? OpenIdManager.getInstance().checkSupported(context, false) : false;
    }
}
