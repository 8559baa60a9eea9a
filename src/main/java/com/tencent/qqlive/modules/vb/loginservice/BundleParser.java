/*
 * Abstract base for handling invoke calls carried in Bundles, plus helpers that read known fields
 * from such Bundles. Every reader accepts a null Bundle, returning -1 for ints and null for
 * objects, and -1 also stands for a missing int key.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleParser {

    public abstract Bundle invoke(Bundle invokeParam);

    public int getInvokeId(Bundle invokeData) {
        if (invokeData == null) {
            return -1;
        }
        return invokeData.getInt("invoke_id", -1);
    }

    public int getLoginType(Bundle invokeData) {
        if (invokeData == null) {
            return -1;
        }
        return invokeData.getInt("login_type", -1);
    }

    public int getLoginMode(Bundle invokeData) {
        if (invokeData == null) {
            return -1;
        }
        return invokeData.getInt("login_mode", -1);
    }

    /**
     * Rebuilds a Parcel from the raw bytes stored under "account", or returns null when the Bundle
     * or the bytes are missing; the Parcel comes from Parcel.obtain(), so the caller owns it.
     */
    public static Parcel parseAccountParcel(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        byte[] buffer = bundle.getByteArray("account");
        if (buffer == null) {
            return null;
        }

        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(buffer, 0, buffer.length);
        // unmarshall leaves the position at the end of the data; without this rewind, reads would
        // start past the data.
        parcel.setDataPosition(0);
        return parcel;
    }

    public static int getErrorCode(Bundle bundle) {
        if (bundle == null) {
            return -1;
        }

        return bundle.getInt("error_code", -1);
    }

    public static String getErrorMessage(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        return bundle.getString("error_message");
    }
}
