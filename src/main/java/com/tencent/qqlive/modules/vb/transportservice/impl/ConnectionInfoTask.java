/*
 * Looks up the remote address of an OkHttp connection through the event listener and stores its IP
 * and host name for the request, keyed by the listener's requestId. A missing address or empty
 * text becomes an empty string, and a null connection only logs.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import java.net.InetAddress;

import okhttp3.Connection;
import request.RequestRecord;

public class ConnectionInfoTask implements Runnable {

    public final TransportEventListener listener;

    public final Connection connection;

    public final String tag;

    public ConnectionInfoTask(TransportEventListener listener, Connection connection, String tag) {
        this.listener = listener;
        this.connection = connection;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (connection == null) {
            DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", tag + " connection is null");
            return;
        }
        // 获取ip
        InetAddress address = listener.getConnectionAddress(connection);
        String hostAddress;
        if (address == null || TextUtils.isEmpty((hostAddress = address.getHostAddress()))) {
            hostAddress = "";
        }
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", tag + " getIp info:" + hostAddress);
        RequestRecordManager requestRecordManager = RequestRecordManager.SingletonHolder.INSTANCE;
        // With no record for this request the IP is dropped, but the host below is still passed to
        // setRequestHost.
        RequestRecord requestRecord = requestRecordManager.requests.get(listener.requestId);
        if (requestRecord != null) {
            requestRecord.ip = hostAddress;
        }

        String host = "";
        InetAddress _address = listener.getConnectionAddress(connection);
        if (_address != null) {
            // getHostName can trigger a reverse DNS lookup when the address was created without a
            // name, so this step may block.
            String hostName = _address.getHostName();
            if (!TextUtils.isEmpty(hostName)) {
                host = hostName;
            }
        }
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", tag + " getHost info:" + host);
        RequestRecordManager.SingletonHolder.INSTANCE.setRequestHost(listener.requestId, host);

    }
}
