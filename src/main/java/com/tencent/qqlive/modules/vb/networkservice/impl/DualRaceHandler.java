/*
 * Runs whenever the machine enters DefaultState, either advancing both IP indexes after a failed
 * dual race or falling back to the default domain.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import strings.LogFormatter;
import request.NetworkLogger;
public class DualRaceHandler implements StateHandler {
    private static final String LOG_TAG = "NXNetwork_Network_StateMachineState";
    private static final String NAC_TAG = "NXNetwork_Network_NacManager";

    public final AddressManager addressManager;

    public DualRaceHandler(AddressManager addressManager) {
        this.addressManager = addressManager;
    }

    @Override
    public void handle(VBNetworkAddressStateMachineStateEnum currentState, VBNetworkAddressStateMachineStateEnum targetState, String tag) {
        // DEFAULT to DEFAULT comes only from DUAL_RACE_FAIL; entries from V4, V6, NextV4 or NextV6
        // after an empty or failed IP take the else branch.
        if (currentState == VBNetworkAddressStateMachineStateEnum.DEFAULT && targetState == VBNetworkAddressStateMachineStateEnum.DEFAULT) {
            NacManager nacManager = addressManager.nacManager;
            NetworkLogger.impl.i(NAC_TAG, "increaceDualIpIndex()");
            nacManager.v4Index.incrementAndGet();
            nacManager.v6Index.incrementAndGet();
            NetworkLogger.impl.i(LOG_TAG, "onHandler() dual race fail");
        } else {
            // Replaces any IP host chosen earlier, so requests go back to the domain name.
            addressManager.currentHost = addressManager.defaultDomain;
            NetworkLogger.impl.i(LOG_TAG, LogFormatter.concat(tag, "onHandler() set domain:", addressManager.currentHost));
        }
    }
}
