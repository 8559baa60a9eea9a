/*
 * Lists cipher kinds, each holding a label that toString returns in place of the constant name.
 */
package com.tencent.startrail.report.net;

public enum CipherType {
    UNKNOWN((short) 0,""),
    AES((short) 1,""),
    NONE((short) 2,""),;

    public String label;

    CipherType(short x, String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
