package com.tencent.qqlive.modules.vb.loginservice;

import android.view.KeyEvent;

import io.flutter.embedding.android.KeyEmbedderResponder;
import io.flutter.embedding.android.KeyboardMap;

public final class RunnableDispatcher implements Runnable {
    // selects which call run() makes; set by the constructor used
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final long time;

    @Override
    public final void run() {
        // Kind 0 delivers a ready QR code to the login handler; every other kind goes to the key
        // responder.
        switch (this.kind) {
            case 0: {
                LoginRequestHandler.notifyQRCodeReady((LoginRequestHandler) this.target, (String) this.first, (byte[]) this.second, this.time);
                return;
            }
            default: {
                KeyEmbedderResponder.c((KeyEmbedderResponder) this.target, (KeyboardMap.KeyPair) this.first, this.time, (KeyEvent) this.second);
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
    /**
     * Argument order differs from the first constructor because time comes before the key event
     * here.
     */
    public RunnableDispatcher(final KeyEmbedderResponder target, final KeyboardMap.KeyPair first, final long time, final KeyEvent second) {
        this.kind = 1;
        this.target = target;
        this.first = first;
        this.time = time;
        this.second = second;
    }
}
