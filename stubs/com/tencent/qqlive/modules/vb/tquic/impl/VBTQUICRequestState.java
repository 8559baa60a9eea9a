// Stand-in for the vb.tquic QUIC library (native tquic): the state of a QUIC request.
package com.tencent.qqlive.modules.vb.tquic.impl;

public enum VBTQUICRequestState {
    Running,
    Canceled,
    Done
}
