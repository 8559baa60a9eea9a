/*
 * Supplies the session id from commonConfig, turning null or empty into "", and converts strings
 * to ByteString; it also holds static network type and extras.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import android.text.TextUtils;

import java.util.Map;

import okio.ByteString;

public class PacketHeader {


    public static int networkType = 0;

    public static Map<String, String> extras;

    public String getSessionId() {

        String session = PbConfigHolder.commonConfig.getSessionId();
        if (TextUtils.isEmpty(session)) {
            return "";
        } else {
            return session;
        }
    }

    public final ByteString toByteString(String str) {
        if (TextUtils.isEmpty(str)) {
            return ByteString.EMPTY;
        } else {
            // Encodes with the platform default charset.
            return ByteString.of(str.getBytes());
        }
    }
}
