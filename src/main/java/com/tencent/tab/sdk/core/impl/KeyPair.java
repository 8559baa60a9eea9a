/*
 * Immutable pair of two strings that can serve as a map or set key. The constructor replaces null
 * or empty builder values with "", so neither field is ever null. equals and hashCode both use the
 * two fields in order.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import java.util.Arrays;

public final class KeyPair {

    public final String first;

    public final String second;

    public KeyPair(KeyPairBuilder builder) {
        // Null and "" both become "", so a pair built from a null first value equals one built
        // from an empty first value.
        first = TextUtils.isEmpty(builder.first) ? "" : builder.first;
        second = TextUtils.isEmpty(builder.second) ? "" : builder.second;
    }

    public static final class KeyPairBuilder {

        public String first = "";

        public String second = "";
    }

    @Override
    public int hashCode() {
        // Field order matters, so the pair ("a","b") generally hashes differently from ("b","a").
        return Arrays.hashCode(new Object[]{first, second});
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (this == obj) {
            return true;
        }
        // The exact class check means an instance of any other class, subclass included, is never
        // equal.
        if (obj == null || KeyPair.class != obj.getClass()) {
            return false;
        }
        KeyPair keyPair = (KeyPair)obj;
        if (!ConfigUtils.isEqual(this.first, keyPair.first) || !ConfigUtils.isEqual(this.second, keyPair.second)) {
            isEqual = false;
        }
        return isEqual;
    }
}
