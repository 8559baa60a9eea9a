/*
 * Default retry settings: a list of code values plus a back-off strategy whose up and down bases,
 * up and down points and delay time Gson reads from the "rule" object. Instances come either from
 * Gson or from the two-argument constructor. Each class compares and hashes all of its fields, and
 * the nested strategy's own equality and hash feed into the outer class's.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl;

import strings.LogFormatter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UniCmdRetryCommonConfig {

    @SerializedName("rule")
    private UniCmdBackOffStrategy backOffStrategy;

    @SerializedName("code")
    private List<Object> codeConfig;

    /**
     * The boxed Float and Long fields stay null when their JSON key is absent, while delayTime is
     * a primitive int and falls back to 0.
     */
    public static final class UniCmdBackOffStrategy {

        @SerializedName("down_base")
        private Float downBase;

        @SerializedName("down_point")
        private Long downPoint;

        @SerializedName("up_base")
        private Float upBase;

        @SerializedName("up_point")
        private Long upPoint;

        @SerializedName("delay_time")
        private int delayTime;

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof UniCmdBackOffStrategy) {
                    UniCmdBackOffStrategy uniCmdBackOffStrategy = (UniCmdBackOffStrategy) other;
                    // Bases compare through Float.equals, so NaN matches NaN but 0.0f differs from
                    // -0.0f. delayTime compares as a plain int.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.upPoint, uniCmdBackOffStrategy.upPoint) || !kotlin.jvm.internal.Intrinsics.areEqual(this.downPoint, uniCmdBackOffStrategy.downPoint) || !kotlin.jvm.internal.Intrinsics.areEqual(this.upBase, uniCmdBackOffStrategy.upBase) || !kotlin.jvm.internal.Intrinsics.areEqual(this.downBase, uniCmdBackOffStrategy.downBase) || this.delayTime != uniCmdBackOffStrategy.delayTime) {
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
            Long l = this.upPoint;
            int i = 0;
            int hashCode = (l != null ? l.hashCode() : 0) * 31;
            Long l2 = this.downPoint;
            int hashCode2 = (hashCode + (l2 != null ? l2.hashCode() : 0)) * 31;
            Float f = this.upBase;
            int hashCode3 = (hashCode2 + (f != null ? f.hashCode() : 0)) * 31;
            Float f2 = this.downBase;
            if (f2 != null) {
                i = f2.hashCode();
            }
            // Example: with every boxed field null and delayTime 5, each step stays 0, and the
            // result is 0 * 31 + 5 = 5.
            return ((hashCode3 + i) * 31) + this.delayTime;
        }

        @Override
        public String toString() {
            // The text lists only upBase, downBase and delayTime. The two point values are left
            // out, so strategies that differ only in their points print alike.
            StringBuilder builder = android.support.v4.media.PlayerChannelHelpers.i("UniCmdRetryBackOffStrategy(upBase=");
            builder.append(this.upBase);
            builder.append(", downBase=");
            builder.append(this.downBase);
            builder.append(", delayTime=");
            return LogFormatter.appendAndBuild(builder, this.delayTime, ')');
        }
    }

    /**
     * Both arguments are stored as given, null included.
     */
    public UniCmdRetryCommonConfig(List<Object> list, UniCmdBackOffStrategy uniCmdBackOffStrategy) {
        this.codeConfig = list;
        this.backOffStrategy = uniCmdBackOffStrategy;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UniCmdRetryCommonConfig) {
                UniCmdRetryCommonConfig uniCmdRetryCommonConfig = (UniCmdRetryCommonConfig) other;
                // Two configs are equal only when both code lists match and both strategies match,
                // with nulls matching only nulls.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.codeConfig, uniCmdRetryCommonConfig.codeConfig) || !kotlin.jvm.internal.Intrinsics.areEqual(this.backOffStrategy, uniCmdRetryCommonConfig.backOffStrategy)) {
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
        List<Object> list = this.codeConfig;
        int i = 0;
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        UniCmdBackOffStrategy uniCmdBackOffStrategy = this.backOffStrategy;
        if (uniCmdBackOffStrategy != null) {
            i = uniCmdBackOffStrategy.hashCode();
        }
        // The hash is the code list's hash times 31 plus the strategy's hash, each null counted as
        // 0.
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = android.support.v4.media.PlayerChannelHelpers.i("UniCmdRetryCommonConfig(codeConfig=");
        builder.append(this.codeConfig);
        builder.append(", backOffStrategy=");
        builder.append(this.backOffStrategy);
        builder.append(')');
        return builder.toString();
    }
}
