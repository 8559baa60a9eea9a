/*
 * Node of the address machine, holding its enum, the event-to-class transitions that receiveEvent
 * looks up, and the handler run on entry.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import java.util.HashMap;
import java.util.Map;

public class State {
    public StateHandler handler;
    public Map<VBNetworkAddressStateMachineEventType, Class<? extends State>> transitions;
    public VBNetworkAddressStateMachineStateEnum stateEnum;

    public State(VBNetworkAddressStateMachineStateEnum stateEnum) {
        this.transitions = new HashMap<>();
        this.stateEnum = stateEnum;
    }

}
