package com.tencent.qqlive.modules.vb.networkservice.impl;

/**
 * Runs when the address state machine enters a state.
 */
public interface StateHandler {
    /**
     * Gets both the state being left and the state being entered, so a handler can act on the
     * transition itself.
     */
    void handle(VBNetworkAddressStateMachineStateEnum previousState, VBNetworkAddressStateMachineStateEnum targetState, String tag);
}
