/*
 * Creates QQ account info objects for the account store, either new, read from a parcel or copied
 * from another account. It also holds a static logger; its helper methods do nothing while the
 * logger is unset.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Parcel;

/**
 * <p>QQ账号信息工厂</p>
 */
public class QQAccountInfoFactory implements AccountFactory {
    /**
     * Stays null until assigned from outside, and every log call is dropped while it is null.
     */
    public static Logger2 logger;

    public static void logDebug(String tag, String msg) {
        if (logger == null) {
            return;
        }
        logger.logDebug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (logger == null) {
            return;
        }
        logger.logError(tag, msg);
    }

    public static void logException(String tag, Throwable throwable) {
        if (logger == null) {
            return;
        }
        // Exceptions are written at info level as toString text only, so no stack trace is logged.
        logger.logInfo(tag, throwable.toString());
    }

    public static void logInfo(String tag, String msg) {
        if (logger == null) {
            return;
        }
        logger.logInfo(tag, msg);
    }

    @Override
    public VBLoginAccountInfo createAccountInfo() {
        return new VBLoginQQAccountInfo();
    }

    @Override
    public VBLoginAccountInfo readAccountInfo(Parcel parcel) {
        return new VBLoginQQAccountInfo(parcel);
    }

    @Override
    public VBLoginAccountInfo copyAccountInfo(VBLoginAccountInfo accountInfo) {
        return new VBLoginQQAccountInfo(accountInfo);
    }
}
