/*
 * Value holder pairing an address string with its VBNetworkAddressType; both fields are public and
 * mutable.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

/**
 * 网络地址信息
 */
public class NetworkAddress {

    /**
     * 网络地址
     */
    public String address;

    /**
     * 网络地址类型
     */
    public VBNetworkAddressType type;

    public NetworkAddress(String address, VBNetworkAddressType type) {
        this.address = address;
        this.type = type;
    }
}
