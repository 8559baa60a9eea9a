package com.tencent.qqlive.modules.vb.loginservice;

/**
 * Notes that the session's QR code was scanned; the login callback has no call for it (the code's
 * expiry timer was already cancelled), so it is only logged.
 */
public final class QRCodeScannedTask implements Runnable {
    public final ListenerManager owner;
    public final int loginType;
    public final int invokeId;

    public QRCodeScannedTask(ListenerManager owner, int loginType, int invokeId) {
        this.owner = owner;
        this.loginType = loginType;
        this.invokeId = invokeId;
    }

    @Override
    public void run() {
        // Passing false leaves the registration in place, so the login goes on. -1 is logged when
        // no registration exists.
        ListenerManager.TimedListener<LoginCallback> timed = owner.getListener(loginType, invokeId, false);
        QQAccountInfoFactory.logInfo("VBLoginCenter", "QR code scanned, type:" + loginType + " session:" + (timed == null ? -1 : timed.freeTimeMS));
    }
}
