/*
 * Picks the next IPv4 address after NEXT_V4IP arrives in V4State and reports the outcome back to
 * the machine. It advances the NAC v4 index under the NAC read lock. A non-empty result becomes
 * currentHost and is followed by NEXT_V4IP_SUCC, which returns to V4State and runs V4Handler. An
 * empty or null result sends NEXT_V4IP_FAIL, which drops to DefaultState and the default domain.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.text.TextUtils;
import request.NetworkLogger;
import strings.LogFormatter;

public class NextV4Handler implements StateHandler {
    private static final String LOG_TAG = "NXNetwork_Network_StateMachineState";
    private static final String NAC_TAG = "NXNetwork_Network_NacManager";

    public final AddressManager addressManager;

    public NextV4Handler(AddressManager addressManager) {
        this.addressManager = addressManager;
    }

    @Override
    public void handle(VBNetworkAddressStateMachineStateEnum currentState, VBNetworkAddressStateMachineStateEnum targetState,  String tag) {
        NacManager nacManager = addressManager.nacManager;
        nacManager.lock.readLock().lock();
        String nextV4Ip = null;
        try {
            // Pre-increment: with v4Index at 2 the lookup uses index 3, and the counter stays
            // advanced even when the result is empty.
            nextV4Ip = nacManager.getV4Ip(nacManager.v4Index.incrementAndGet());
            NetworkLogger.impl.i(NAC_TAG, "getNextV4Ip() :" + nextV4Ip);
        } finally {
            nacManager.lock.readLock().unlock();
        }
        // The trigger is created after the lock is released, because send runs another handler
        // synchronously.
        Trigger trigger = new Trigger(addressManager.version.get(), addressManager.stateMachine, addressManager, tag);
        if (!TextUtils.isEmpty(nextV4Ip)) {
            addressManager.currentHost = nextV4Ip;
            NetworkLogger.impl.i(LOG_TAG, LogFormatter.concat(tag, "onHandler() set next v4 ip :", nextV4Ip));
            trigger.send(VBNetworkAddressStateMachineEventType.NEXT_V4IP_SUCC);
        } else {
            NetworkLogger.impl.i(LOG_TAG, LogFormatter.concat(tag, "onHandler() set next v4ip fail"));
            trigger.send(VBNetworkAddressStateMachineEventType.NEXT_V4IP_FAIL);
        }

    }



}
