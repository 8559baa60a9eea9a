/*
 * State tagged V4, in which getAddress returns the current IPv4 address.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

public class V4State extends State {
    public V4State() {
        super(VBNetworkAddressStateMachineStateEnum.V4);
    }
}
