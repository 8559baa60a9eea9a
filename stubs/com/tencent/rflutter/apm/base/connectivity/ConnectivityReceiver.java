// Stand-in for the rflutter APM Flutter plug-in's
// com.tencent.rflutter.apm.base.connectivity.ConnectivityReceiver: the stream handler of
// "com.tencent.rflutter.apm/connectivity". While Dart listens it hears the system's connectivity
// broadcasts and sends the network type ("wifi", "mobile" or "none") to Dart on the main thread
// through the app's ConnectivityNotifier.
package com.tencent.rflutter.apm.base.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.connectivity.ConnectivityNotifier;
import io.flutter.plugin.common.EventChannel;

public class ConnectivityReceiver extends BroadcastReceiver implements EventChannel.StreamHandler {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public EventChannel.EventSink eventSink;

    public ConnectivityReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onCancel(Object arguments) {
        if (eventSink != null) {
            context.unregisterReceiver(this);
            eventSink = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String type = info == null || !info.isConnected() ? "none"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        mainHandler.post(new ConnectivityNotifier(this, type));
    }
}
