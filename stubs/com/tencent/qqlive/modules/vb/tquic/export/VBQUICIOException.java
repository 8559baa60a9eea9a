// Stand-in for the vb.tquic QUIC library (native tquic): the I/O error it throws, with its code.
package com.tencent.qqlive.modules.vb.tquic.export;

import java.io.IOException;

public class VBQUICIOException extends IOException {
    public int errorCode;

    public VBQUICIOException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
