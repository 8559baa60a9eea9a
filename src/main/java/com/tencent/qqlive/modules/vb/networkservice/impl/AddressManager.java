/*
 * Builds the five-state address machine and decides which host requests use. The constructor fills
 * the shared StateMachine's stateMap with one State per class, each holding its event-to-class
 * transitions and a handler bound back to this manager. As the machine moves, handlers write
 * currentHost, and getAddress reads the state enum and asks the NAC manager for the matching IP.
 * Events sent through Trigger are dropped once version exceeds the value the trigger captured, so
 * version works as a shared generation counter.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import java.util.concurrent.atomic.AtomicInteger;

public class AddressManager  {

    public String currentHost;
    public final String defaultDomain;
    public StateMachine stateMachine;

    public AtomicInteger version;


    public NacManager nacManager;



    public AddressManager(String defaultDomain, StateMachine stateMachine, NacManager nacManager) {

        this.defaultDomain = defaultDomain;
        this.stateMachine = stateMachine;
        this.nacManager = nacManager;

        this.version = new AtomicInteger(0);

        State defaultState = new DefaultState();
        // A failed race loops back into DefaultState; this self-transition is the only one whose
        // handler sees DEFAULT to DEFAULT, which makes DualRaceHandler advance both IP indexes.
        defaultState.transitions.put(VBNetworkAddressStateMachineEventType.DUAL_RACE_FAIL, DefaultState.class);
        defaultState.transitions.put(VBNetworkAddressStateMachineEventType.DUAL_RACE_V4_SUCC, V4State.class);
        defaultState.transitions.put(VBNetworkAddressStateMachineEventType.DUAL_RACE_V6_SUCC, V6State.class);
        defaultState.handler = new DualRaceHandler(this);


        State v4State = new V4State();
        v4State.transitions.put(VBNetworkAddressStateMachineEventType.NEXT_V4IP, NextV4State.class);
        v4State.transitions.put(VBNetworkAddressStateMachineEventType.V4IP_EMPTY, DefaultState.class);
        v4State.handler = new V4Handler(this);

        State v6State = new V6State();
        v6State.transitions.put(VBNetworkAddressStateMachineEventType.NEXT_V6IP, NextV6State.class);
        v6State.transitions.put(VBNetworkAddressStateMachineEventType.V6IP_EMPTY, DefaultState.class);
        v6State.handler = new V6Handler(this);

        State nextV4State = new NextV4State();
        nextV4State.transitions.put(VBNetworkAddressStateMachineEventType.NEXT_V4IP_SUCC, V4State.class);
        nextV4State.transitions.put(VBNetworkAddressStateMachineEventType.NEXT_V4IP_FAIL, DefaultState.class);
        nextV4State.handler = new NextV4Handler(this);

        State nextV6State = new NextV6State();
        nextV6State.transitions.put(VBNetworkAddressStateMachineEventType.NEXT_V6IP_SUCC, V6State.class);
        nextV6State.transitions.put(VBNetworkAddressStateMachineEventType.NEXT_V6IP_FAIL, DefaultState.class);
        nextV6State.handler = new NextV6Handler(this);

        // States must be registered before any event arrives: until then currentState's
        // DefaultState lookup returns null and receiveEvent ignores the event. put replaces
        // existing entries, so a second manager on the same machine takes over all five classes.
        this.stateMachine.stateMap.put(DefaultState.class, defaultState);
        this.stateMachine.stateMap.put(V4State.class, v4State);
        this.stateMachine.stateMap.put(V6State.class, v6State);
        this.stateMachine.stateMap.put(NextV4State.class, nextV4State);
        this.stateMachine.stateMap.put(NextV6State.class, nextV6State);
    }


    public NetworkAddress getAddress() {
        VBNetworkAddressStateMachineStateEnum stateEnum = stateMachine.getStateEnum();
        String host;
        VBNetworkAddressType addressType;
        if (stateEnum == VBNetworkAddressStateMachineStateEnum.V4) {
            addressType = VBNetworkAddressType.V4;
            host = nacManager.getCurrentV4Ip();
        } else if (stateEnum == VBNetworkAddressStateMachineStateEnum.V6) {
            addressType = VBNetworkAddressType.V6;
            host = nacManager.getCurrentV6Ip();
        } else {
            addressType = VBNetworkAddressType.DOMAIN;
            host = "";
        }
        return  new NetworkAddress(host, addressType);
    }

    public int getVersion() {
        return version.get();
    }

}
