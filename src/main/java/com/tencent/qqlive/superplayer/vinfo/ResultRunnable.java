/*
 * Wraps a finished request's outcome as a Runnable, so it can be posted to a Handler and run on
 * that Handler's thread. run passes the five stored values, unchanged, to the listener's onResult.
 */
package com.tencent.qqlive.superplayer.vinfo;

/** Hands the end of a video-info request to its listener on the requester's thread. */
public class ResultRunnable implements Runnable {
    public final VInfoRequester.ListenerAdapter listener;
    public final int errType;
    public final int errCode;
    public final String errMsg;
    public final int id;
    public final String uniqueId;

    public ResultRunnable(VInfoRequester.ListenerAdapter listener, int errType, int errCode, String errMsg, int id,
            String uniqueId) {
        this.listener = listener;
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.id = id;
        this.uniqueId = uniqueId;
    }

    @Override
    public void run() {
        // A null listener fails only here, when the runnable runs, not when it is constructed.
        listener.onResult(errType, errCode, errMsg, id, uniqueId);
    }
}
