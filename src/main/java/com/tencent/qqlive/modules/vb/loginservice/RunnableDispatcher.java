package com.tencent.qqlive.modules.vb.loginservice;

public final class RunnableDispatcher implements Runnable {
    // selects which call run() makes; set by the constructor used
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final long time;

    @Override
    public final void run() {
        // Kind 0 delivers a ready QR code to the login handler. The Flutter key responder's kind
        // (an embedding internal) is left out.
        switch (this.kind) {
            case 0: {
                LoginRequestHandler.notifyQRCodeReady((LoginRequestHandler) this.target, (String) this.first, (byte[]) this.second, this.time);
                return;
            }
        }
    }
    public RunnableDispatcher(final LoginRequestHandler target, final String first, final byte[] second, final long time) {
        this.kind = 0;
        this.target = target;
        this.first = first;
        this.second = second;
        this.time = time;
    }
}
