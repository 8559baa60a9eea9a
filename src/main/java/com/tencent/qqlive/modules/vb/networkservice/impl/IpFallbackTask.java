/*
 * Network task that, on a connect error, sends the NEXT_V4IP event to a Trigger. The Trigger is
 * built from the task's retry count, address state machine, address manager and tag. Every other
 * step of the request lifecycle is inherited.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import java.util.Map;

import network.NetworkRequest2;
import network.RequestCallback;

/**
 * 连接出错时驱动地址状态机切换到下一个IPv4地址
 */
public class IpFallbackTask extends NetworkTask {

    public Trigger fallbackStateMachine;

    public IpFallbackTask(StateMachine stateMachine, NetworkRequest2 request, Map<String, String> headers, TaskRegistry taskRegistry,
                          RequestCallback cb, RequestSender requestSender, AddressManager taskFactory) {

        super(stateMachine, request, headers, taskRegistry, cb, requestSender, taskFactory);

        // Built after super returns, so the inherited fields it reads are already filled.
        fallbackStateMachine = new Trigger(retryCount, addressStateMachine, taskFactory, requestTag);
    }

    @Override
    public void onConnectError() {
        fallbackStateMachine.send(VBNetworkAddressStateMachineEventType.NEXT_V4IP);
    }

}
