/*
 * Runs on entering V4State and points currentHost at the current NAC IPv4 address, or leaves
 * V4State when there is none.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.text.TextUtils;
import request.NetworkLogger;
import strings.LogFormatter;

public class V4Handler implements StateHandler {
    private static final String LOG_TAG = "NXNetwork_Network_StateMachineState";

    public final AddressManager addressManager;

    public V4Handler(AddressManager addressManager) {
        this.addressManager = addressManager;
    }

    @Override
    public void handle(VBNetworkAddressStateMachineStateEnum currentState, VBNetworkAddressStateMachineStateEnum targetState,  String tag) {
        String v4ip = addressManager.nacManager.getCurrentV4Ip();
        if (!TextUtils.isEmpty(v4ip)) {
            addressManager.currentHost = v4ip;
            NetworkLogger.impl.i(LOG_TAG, LogFormatter.concat(tag, "onHandler() set v4 ip: ", v4ip));
        } else {
            NetworkLogger.impl.i(LOG_TAG, "onHandler() set v4 fail");
            // The record already shows V4State, so V4IP_EMPTY moves to DefaultState, where
            // DualRaceHandler sees V4 to DEFAULT and sets currentHost to the default domain.
            new Trigger(addressManager.version.get(), addressManager.stateMachine, addressManager, tag).send(VBNetworkAddressStateMachineEventType.V4IP_EMPTY);
        }
    }
}
