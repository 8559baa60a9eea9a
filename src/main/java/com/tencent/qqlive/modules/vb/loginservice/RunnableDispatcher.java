package com.tencent.qqlive.modules.vb.loginservice;

public final class RunnableDispatcher implements Runnable {
    // selects which call run() makes: 0 QR code ready, 1 token cancel, 2 QR code scanned, 3 refresh start
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final long time;

    @Override
    public final void run() {
        // Each kind hands one login handler event to the handler's notify method. The Flutter key responder's kind
        // (an embedding internal) is left out.
        switch (this.kind) {
            case 0: {
                LoginRequestHandler.notifyQRCodeReady((LoginRequestHandler) this.target, (String) this.first, (byte[]) this.second, this.time);
                return;
            }
            case 1:
                LoginRequestHandler.notifyRequestTokenCancel((LoginRequestHandler) this.target, (Integer) this.first, (Integer) this.second);
                return;
            case 2:
                LoginRequestHandler.notifyQRCodeScanned((LoginRequestHandler) this.target);
                return;
            case 3:
                LoginRequestHandler.notifyRefreshStart((LoginRequestHandler) this.target, (Integer) this.first);
                return;
        }
    }
    public RunnableDispatcher(final LoginRequestHandler target, final String first, final byte[] second, final long time) {
        this.kind = 0;
        this.target = target;
        this.first = first;
        this.second = second;
        this.time = time;
    }

    public RunnableDispatcher(final LoginRequestHandler target, final int kind, final int first, final int second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.time = 0;
    }
}
