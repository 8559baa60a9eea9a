/*
 * Starting and fallback state of the address machine, tagged DEFAULT.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

public class DefaultState extends State {
    public DefaultState() {
        super(VBNetworkAddressStateMachineStateEnum.DEFAULT);
    }
}
