/*
 * States of the address state machine: default domain, IPv4, IPv6, or moving to the next address.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

enum VBNetworkAddressStateMachineStateEnum {
    DEFAULT,
    V4,
    V6,
    NextV4,
    NextV6
}
