/*
 * State tagged NextV4, entered while the next IPv4 address is picked.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

public class NextV4State extends State {
    public NextV4State() {
        super(VBNetworkAddressStateMachineStateEnum.NextV4);
    }
}
