/*
 * Holds the registered states and the current/previous record, and moves between states on events.
 * receiveEvent looks up the current state's transition for the event, resolves the target class
 * through stateMap, records the move and runs the target's handler, all while holding the monitor.
 * Handlers may send further events from inside that call. Java monitors are reentrant, so the
 * nested receiveEvent runs on the same thread before the outer one returns.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import java.util.HashMap;
import java.util.Map;
import request.NetworkLogger;
import share.BaseShareManager;

public class StateMachine {
    private static final String LOG_TAG = "NXNetwork_Network_StateMachine";
    private static final String STATE_LOG_TAG = "NXNetwork_Network_StateMachineState";

    public BaseShareManager stateRecord;
    public Map<Class<? extends State>, State> stateMap;


    public StateMachine() {
        this.stateRecord = new BaseShareManager();
        this.stateMap = new HashMap<>();
    }

    public final State currentState() {
        // An empty record means the default state; before AddressManager registers the states this
        // returns null.
        State appState = (State)stateRecord.current;
        return appState != null ? appState : stateMap.get(DefaultState.class);
    }

    public synchronized VBNetworkAddressStateMachineStateEnum getStateEnum() {
        return currentState().stateEnum;
    }

    public synchronized void reset() {
        NetworkLogger.impl.i(LOG_TAG, "resetState()");
        State defaultState = stateMap.get(DefaultState.class);
        // Resets both record slots without running DualRaceHandler, so currentHost keeps its last
        // value.
        stateRecord.previous = defaultState;
        stateRecord.current = defaultState;
    }

    // Moves to the state registered for the event and runs that state's handler.
    synchronized void receiveEvent(VBNetworkAddressStateMachineEventType eventType, String tag) {
        State current = currentState();
        if (current == null) {
            NetworkLogger.impl.i(LOG_TAG, tag + "receiveEvent() currentState is null");
            return;
        }
        NetworkLogger.impl.i(LOG_TAG, tag + "receiveEvent() eventType:" + eventType + " current state:" + currentState().stateEnum);
        Class<? extends State> targetClass = current.transitions.get(eventType);
        if (targetClass == null) {
            NetworkLogger.impl.i(LOG_TAG, tag + "receiveEvent() currentState does't regist :" + eventType);
            return;
        }
        State target = stateMap.get(targetClass);
        if (target == null) {
            NetworkLogger.impl.i(LOG_TAG, tag + "receiveEvent() get target stateObject null , eventType:" + eventType);
            return;
        }
        // The record is updated before the handler runs, so an event sent from the handler is
        // matched against the target's transitions; for example, V4Handler's V4IP_EMPTY is looked
        // up in V4State.
        stateRecord.previous = current;
        stateRecord.current = target;
        VBNetworkAddressStateMachineStateEnum previousEnum = current.stateEnum;
        StateHandler handler = target.handler;
        if (handler == null) {
            NetworkLogger.impl.e(STATE_LOG_TAG, "handleSelf() handler is null, state:" + target.stateEnum.toString());
        } else {
            handler.handle(previousEnum, target.stateEnum, tag);
        }
    }

}
