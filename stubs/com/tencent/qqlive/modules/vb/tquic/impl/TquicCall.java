// Stand-in for the vb.tquic QUIC library's call (native tquic), which sends a request of an OkHttp
// chain over QUIC. No QUIC stack runs here, so a call fails with the library's I/O error.
package com.tencent.qqlive.modules.vb.tquic.impl;

import com.tencent.qqlive.modules.vb.tquic.export.VBQUICIOException;

import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class TquicCall {
    public final RealInterceptorChain chain;

    private TquicCall(RealInterceptorChain chain) {
        this.chain = chain;
    }

    public static TquicCall create(RealInterceptorChain chain) {
        return new TquicCall(chain);
    }

    public Response call() throws VBQUICIOException {
        throw new VBQUICIOException(-1, "QUIC is not available: " + chain.request().url());
    }

    public void release() {
    }
}
