/*
 * Top-level retry configuration that Gson maps from the "biz", "common" and "whitelist" keys.
 * These hold a list of per-business entries, a shared default entry and a list of strings. All
 * three fields start as null and are filled only by Gson. Equality, hashing and toString cover all
 * of them.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UniCmdRetryConfig {

    @SerializedName("biz")
    private List<UniCmdRetryBizConfig> bizConfig = null;

    @SerializedName("common")
    private UniCmdRetryCommonConfig commonConfig = null;

    @SerializedName("whitelist")
    private List<String> whiteList = null;

    public UniCmdRetryConfig(List bizConfigList, UniCmdRetryCommonConfig uniCmdRetryCommonConfig, List whiteListList, int mask) {
    }

    /**
     * Gson can create instances through this no-argument constructor, so any key missing from the
     * JSON leaves its field null.
     */
    public UniCmdRetryConfig() {
        this(null, null, null, 7);
    }

    public final List<UniCmdRetryBizConfig> getBizConfig() {
        return this.bizConfig;
    }

    /**
     * Returns the stored list itself; a null means the key was absent from the JSON.
     */
    public final List<String> getWhiteList() {
        return this.whiteList;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UniCmdRetryConfig) {
                UniCmdRetryConfig uniCmdRetryConfig = (UniCmdRetryConfig) other;
                // Lists compare element by element through their equals, so order matters, and
                // nulls match only nulls.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.bizConfig, uniCmdRetryConfig.bizConfig) || !kotlin.jvm.internal.Intrinsics.areEqual(this.commonConfig, uniCmdRetryConfig.commonConfig) || !kotlin.jvm.internal.Intrinsics.areEqual(this.whiteList, uniCmdRetryConfig.whiteList)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<UniCmdRetryBizConfig> list = this.bizConfig;
        int i = 0;
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        UniCmdRetryCommonConfig uniCmdRetryCommonConfig = this.commonConfig;
        int hashCode2 = (hashCode + (uniCmdRetryCommonConfig != null ? uniCmdRetryCommonConfig.hashCode() : 0)) * 31;
        List<String> list2 = this.whiteList;
        if (list2 != null) {
            i = list2.hashCode();
        }
        // Example: with only whiteList set, hashing to h, the result is (0 * 31 + 0) * 31 + h = h.
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = android.support.v4.media.PlayerChannelHelpers.i("UniCmdRetryConfig(bizConfig=");
        builder.append(this.bizConfig);
        builder.append(", commonConfig=");
        builder.append(this.commonConfig);
        builder.append(", whiteList=");
        builder.append(this.whiteList);
        builder.append(')');
        return builder.toString();
    }
}
