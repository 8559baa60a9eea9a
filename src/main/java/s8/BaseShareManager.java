/*
 * Passes share outcomes to a caller callback held through a WeakReference and logs each outcome
 * remotely under tag. Each report method logs first and then looks up the callback. If the
 * callback was never set or has been collected, the outcome is only logged.
 */
package s8;

import com.tencent.qqlive.modules.vb.share.export.VBShareType;

import java.lang.ref.WeakReference;

import app.share2.ShareCallback;
import app.share2.ShareContent;
import share.ShareResult;
import view.Logger2;

/**
 * Base of the share managers: holds the caller's callback (weakly) and hands each outcome to it.
 */
public class BaseShareManager {
    public String tag;
    public WeakReference<ShareCallback> callbackRef;

    /**
     * This returns null both when callbackRef is unset and when its referent has been collected,
     * and it logs the release in either case. Callers therefore need only a null check.
     */
    private ShareCallback callback() {
        ShareCallback callback = callbackRef != null ? callbackRef.get() : null;
        if (callback == null) {
            Logger2.logRemote(tag, "share callback is released");
        }
        return callback;
    }

    /**
     * Every result handed here is reported as a failure. Its code and message are logged before
     * the callback runs.
     */
    public void reportResult(VBShareType shareType, ShareContent shareData, ShareResult shareResult) {
        Logger2.logRemote(tag, "onShareFailure, code:" + shareResult.errCode + ", msg:" + shareResult.errMsg);
        ShareCallback callback = callback();
        if (callback != null) {
            callback.onShareFailure(shareType, shareData, shareResult);
        }
    }

    public void reportSuccess(VBShareType shareType, ShareContent shareData) {
        Logger2.logRemote(tag, "onShareSuccess");
        ShareCallback callback = callback();
        if (callback != null) {
            callback.onShareSuccess(shareType, shareData);
        }
    }

    public void reportCancel(VBShareType shareType, ShareContent shareData) {
        Logger2.logRemote(tag, "onShareCancel");
        ShareCallback callback = callback();
        if (callback != null) {
            callback.onShareCancel(shareType, shareData);
        }
    }
}
