/*
 * Picks the next IPv6 address after NEXT_V6IP arrives in V6State and reports the outcome back to
 * the machine. It advances the NAC v6 index under the NAC read lock. A non-empty result becomes
 * currentHost and is followed by NEXT_V6IP_SUCC, which returns to V6State and runs V6Handler. An
 * empty or null result sends NEXT_V6IP_FAIL, which drops to DefaultState and the default domain.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.text.TextUtils;
import request.NetworkLogger;
import strings.LogFormatter;

public class NextV6Handler implements StateHandler {
    private static final String LOG_TAG = "NXNetwork_Network_StateMachineState";
    private static final String NAC_TAG = "NXNetwork_Network_NacManager";

    public final AddressManager addressManager;

    public NextV6Handler(AddressManager addressManager) {
        this.addressManager = addressManager;
    }

    @Override
    public void handle(VBNetworkAddressStateMachineStateEnum currentState, VBNetworkAddressStateMachineStateEnum targetState,  String tag) {
        NacManager nacManager = addressManager.nacManager;
        nacManager.lock.readLock().lock();
        String nextV6Ip = null;
        try {
            // Pre-increment: with v6Index at 2 the lookup uses index 3, and the counter stays
            // advanced even when the result is empty.
            nextV6Ip = nacManager.getV6Ip(nacManager.v6Index.incrementAndGet());
            NetworkLogger.impl.i(NAC_TAG, "getNextV6Ip() :" + nextV6Ip);
        } finally {
            nacManager.lock.readLock().unlock();
        }
        // The trigger is created after the lock is released, because send runs another handler
        // synchronously.
        Trigger trigger = new Trigger(addressManager.version.get(), addressManager.stateMachine, addressManager, tag);
        if (!TextUtils.isEmpty(nextV6Ip)) {
            addressManager.currentHost = nextV6Ip;
            NetworkLogger.impl.i(LOG_TAG, LogFormatter.concat(tag, "onHandler() set next v6 ip :", nextV6Ip));
            trigger.send(VBNetworkAddressStateMachineEventType.NEXT_V6IP_SUCC);
        } else {
            NetworkLogger.impl.i(LOG_TAG, LogFormatter.concat(tag, "onHandler() set next v6ip fail"));
            trigger.send(VBNetworkAddressStateMachineEventType.NEXT_V6IP_FAIL);
        }

    }



}
