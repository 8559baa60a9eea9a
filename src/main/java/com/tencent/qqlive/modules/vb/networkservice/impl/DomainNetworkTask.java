/*
 * Task created when the current address type is neither V4 nor V6. It adds nothing to the base
 * task and only passes its constructor arguments through.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import network.NetworkRequest2;
import network.RequestCallback;

import java.util.Map;

public class DomainNetworkTask extends NetworkTask {

    public DomainNetworkTask(StateMachine dispatcher, NetworkRequest2 request, Map<String, String> headers, TaskRegistry taskMap, RequestCallback responseListener, RequestSender transport, AddressManager addressManager) {
        super(dispatcher, request, headers, taskMap, responseListener, transport, addressManager);
    }
}
