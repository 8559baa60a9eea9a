/*
 * Holds a fetched string with a result code and an absolute expiry time in epoch milliseconds,
 * fixed at construction.
 */
package com.tencent.qmsp.sdk.openid;

public class ValueData {
    public String  value;
    public int     code;
    public long    expireTime;

    public ValueData(String value, int code) {
        this.value = value;
        this.code = code;
        // expires one day after creation
        expireTime = System.currentTimeMillis() + 86400000L;
    }

    @Override
    public String toString() {
        // The expired label prints the expiry timestamp itself, not a flag.
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expireTime +
                '}';
    }
}
