package com.tencent.mobileqq.pb;

import java.io.IOException;

/**
 * Stand-in for the PB-micro runtime's parse error (com.tencent.mobileqq.pb).
 */
public class InvalidProtocolBufferMicroException extends IOException {
    public InvalidProtocolBufferMicroException(String message) {
        super(message);
    }
}
