/*
 * State tagged V6, in which getAddress returns the current IPv6 address.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

public class V6State extends State {
    public V6State() {
        super(VBNetworkAddressStateMachineStateEnum.V6);
    }
}
