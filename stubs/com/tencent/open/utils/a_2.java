package com.tencent.open.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.auth.Session;

/**
 * Stands in for the QQ Connect SDK's asynchronous request (run on its thread pool). The URLs the app
 * hands it are the SDK's fixed hosts, so the stand-in sends nothing: it logs the request.
 */
public class a_2 implements Runnable {
    private final String url;
    private final String method;

    public a_2(Session session, Activity activity, String url, Bundle params, String method, Object listener) {
        this.url = url;
        this.method = method;
    }

    @Override
    public void run() {
        Log.i("openSDK_LOG.HttpUtils", method + " " + url + " not sent");
    }
}
