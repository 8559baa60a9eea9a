/*
 * Network task that, on a connection error, asks the address machine to move from the current IPv6
 * address to the next one.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import java.util.Map;
import network.NetworkRequest2;
import network.RequestCallback;

/**
 * event: [NEXT_V6IP]
 * next: [NextV6State]
 */
public class NextV6Machine extends NetworkTask {

    public Trigger trigger;

    public NextV6Machine(StateMachine addressStateMachine,
                         NetworkRequest2 networkRequest, Map<String, String> requestHeaders,
                         TaskRegistry taskRegistry,
                         RequestCallback requestCallback,
                         RequestSender requestSender,
                         AddressManager addressStateMachineInfo)
    { super(addressStateMachine, networkRequest, requestHeaders, taskRegistry, requestCallback, requestSender, addressStateMachineInfo);
        trigger = new Trigger(retryCount, addressStateMachine, taskFactory, requestTag);
    }

    @Override
    public void onConnectError() {
        // Only V6State registers NEXT_V6IP; in any other state receiveEvent logs the event and
        // ignores it, and Trigger drops it when the manager's version exceeds the value captured
        // at construction.
        trigger.send(VBNetworkAddressStateMachineEventType.NEXT_V6IP);
    }
}
