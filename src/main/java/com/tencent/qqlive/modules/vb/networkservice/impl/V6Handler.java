/*
 * Runs on entering V6State and points currentHost at the current NAC IPv6 address, or leaves
 * V6State when there is none.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.text.TextUtils;
import request.NetworkLogger;
import strings.LogFormatter;

public class V6Handler implements StateHandler {
    private static final String LOG_TAG = "NXNetwork_Network_StateMachineState";

    public final AddressManager addressManager;

    public V6Handler(AddressManager addressManager) {
        this.addressManager = addressManager;
    }

    @Override
    public void handle(VBNetworkAddressStateMachineStateEnum currentState, VBNetworkAddressStateMachineStateEnum targetState,  String tag) {
        String v6ip = addressManager.nacManager.getCurrentV6Ip();
        if (!TextUtils.isEmpty(v6ip)) {
            addressManager.currentHost = v6ip;
            NetworkLogger.impl.i(LOG_TAG, LogFormatter.concat(tag, "onHandler() set v6 ip: ", v6ip));
        } else {
            NetworkLogger.impl.i(LOG_TAG, "onHandler() set v6 fail");
            // The record already shows V6State, so V6IP_EMPTY moves to DefaultState, where
            // DualRaceHandler sees V6 to DEFAULT and sets currentHost to the default domain.
            new Trigger(addressManager.version.get(), addressManager.stateMachine, addressManager, tag).send(VBNetworkAddressStateMachineEventType.V6IP_EMPTY);
        }
    }
}
