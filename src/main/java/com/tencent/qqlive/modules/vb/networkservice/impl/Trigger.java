/*
 * Delivers one event to the state machine for a given generation, skipping it when the machine or
 * manager is missing or the generation is stale.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import strings.LogFormatter;
import request.NetworkLogger;
public class Trigger {
    private static final String LOG_TAG = "NXNetwork_Network_Trigger";

    public StateMachine stateMachine;
    public AddressManager addressManager;
    public int version;
    public String tag;



    public Trigger(int version, StateMachine stateMachine, AddressManager addressManager, String tag) {
        this.addressManager = addressManager;
        this.stateMachine = stateMachine;
        this.version = version;
        this.tag = tag;
    }


    public void send(VBNetworkAddressStateMachineEventType eventType) {

        NetworkLogger.impl.i(LOG_TAG, tag + "send() eventType:" + eventType);

        if (stateMachine == null) {
            NetworkLogger.impl.e(LOG_TAG, LogFormatter.concat(tag, "send() state machine is null"));
            return;
        }
        if (addressManager == null) {
            NetworkLogger.impl.e(LOG_TAG, LogFormatter.concat(tag, "send() address manager is null"));
            return;
        }
        // Stale check: a trigger built at version 3 is dropped once the manager reaches 4; at 3 or
        // below the event goes through.
        if (addressManager.getVersion() > version) {
            NetworkLogger.impl.i(LOG_TAG, LogFormatter.concat(tag, "send() currVersion > request version"));
            return;
        }
        // Runs the target state's handler on this thread before send returns.
        stateMachine.receiveEvent(eventType, tag);
    }

}
