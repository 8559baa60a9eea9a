/*
 * Per-business retry entry that Gson fills from JSON, mapping "rule" to a back-off strategy,
 * "code" to a list of values and "api" to a request API string. There is no constructor or setter,
 * so the fields are set only by Gson reflection and stay null when a key is absent. Equality and
 * hashing cover all three fields.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UniCmdRetryBizConfig {

    @SerializedName("rule")
    private UniCmdRetryCommonConfig.UniCmdBackOffStrategy backOffStrategy;

    @SerializedName("code")
    private List<Object> codeConfig;

    @SerializedName("api")
    private String requestApi;

    public final UniCmdRetryCommonConfig.UniCmdBackOffStrategy getBackOffStrategy() {
        return this.backOffStrategy;
    }

    public final List<Object> getCodeConfig() {
        return this.codeConfig;
    }

    public final String getRequestApi() {
        return this.requestApi;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UniCmdRetryBizConfig) {
                UniCmdRetryBizConfig uniCmdRetryBizConfig = (UniCmdRetryBizConfig) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so a
                // missing field matches only another missing field.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.requestApi, uniCmdRetryBizConfig.requestApi) || !kotlin.jvm.internal.Intrinsics.areEqual(this.codeConfig, uniCmdRetryBizConfig.codeConfig) || !kotlin.jvm.internal.Intrinsics.areEqual(this.backOffStrategy, uniCmdRetryBizConfig.backOffStrategy)) {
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
        String str = this.requestApi;
        int i = 0;
        // This is a 31-multiplier hash over requestApi, codeConfig and backOffStrategy in that
        // order, with null counted as 0, so all-null fields give (0 * 31 + 0) * 31 + 0 = 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        List<Object> list = this.codeConfig;
        int hashCode2 = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        UniCmdRetryCommonConfig.UniCmdBackOffStrategy uniCmdBackOffStrategy = this.backOffStrategy;
        if (uniCmdBackOffStrategy != null) {
            i = uniCmdBackOffStrategy.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = android.support.v4.media.PlayerChannelHelpers.i("UniCmdRetryBizConfig(requestApi='");
        // requestApi is printed between single quotes, and a null prints as 'null'.
        builder.append(this.requestApi);
        builder.append("', codeConfig=");
        builder.append(this.codeConfig);
        builder.append(", backOffStrategy=");
        builder.append(this.backOffStrategy);
        builder.append(')');
        return builder.toString();
    }
}
