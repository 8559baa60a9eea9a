package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.net.UnknownHostException;

/**
 * A DNS lookup that ran past its timeout (code -829).
 */
public class TransportDnsTimeoutException extends UnknownHostException {
}
