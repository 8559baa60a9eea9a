package com.tencent.qqlive.modules.vb.networkservice.impl;

/**
 * The kind of address in use, which decides which task class sendRequest creates.
 */
enum VBNetworkAddressType {
    DOMAIN,
    V4,
    V6,
}
