// Stand-in for the upgrade SDK's com.tencent.upgrade.network.NetworkChangeReceiver: the receiver the
// SDK registers for connectivity changes (a). It only logs them.
package com.tencent.upgrade.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static final NetworkChangeReceiver a = new NetworkChangeReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NetworkChangeReceiver", "network changed: " + intent.getAction());
    }
}
