/*
 * State tagged NextV6, entered while the next IPv6 address is picked.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

public class NextV6State extends State {
    public NextV6State() {
        super(VBNetworkAddressStateMachineStateEnum.NextV6);
    }
}
