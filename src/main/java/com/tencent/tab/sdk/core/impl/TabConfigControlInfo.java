/*
 * Holds the control values that a config response carries: the raw control data, a report switch
 * and two intervals. All writes go through the synchronized update, which the constructor and
 * reset reach with fixed defaults. Equality and hashing cover all four fields.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.pbdata.ControlData;

import java.util.Arrays;

/**
 * 配置静态控制的数据模型类
 *
 */
public final class TabConfigControlInfo {

    // 服务端返回的控制数据
    public ControlData controlData;

    // 是否允许上报，true-允许上报，false-禁止上报
    public boolean enableReport;

    // 从服务端拉取数据的间隔
    public int rollInterval;

    // 上报间隔
    public int reportInterval;

    public TabConfigControlInfo() {
        // Starts each new instance from the reset defaults rather than from the zero values Java
        // gives the fields.
        reset();
    }

    public void reset() {
        // The defaults are no control data, reporting off, a roll interval of 600 and a report
        // interval of 60.
        update(null, false, 600, 60);
    }

    // 更新本地静态控制信息
    public synchronized void update(ControlData controlData, boolean enableReport,
                                    int rollInterval, int reportInterval) {
        // All four fields change under this object's lock, so two synchronized updates cannot
        // interleave their writes.
        this.controlData = controlData;
        this.enableReport = enableReport;
        this.rollInterval = rollInterval;
        this.reportInterval = reportInterval;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.controlData,
                this.enableReport, this.rollInterval, this.reportInterval});
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || TabConfigControlInfo.class != obj.getClass()) {
            return false;
        } else {
            TabConfigControlInfo that = (TabConfigControlInfo) obj;

            if (this.enableReport != that.enableReport
                    || this.rollInterval != that.rollInterval
                    || this.reportInterval != that.reportInterval) {
                return false;
            }
            // The three primitives are compared first, and controlData last through
            // ConfigUtils.isEqual, which also receives the cases where either side is null.
            return ConfigUtils.isEqual(this.controlData, that.controlData);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TabConfigControlInfo {");
        // Only whether controlData is present is printed, as null or value, never its contents.
        sb.append("  mData = ").append(this.controlData == null ? "null" : "value");
        sb.append(", mEnableReport = ").append(this.enableReport);
        sb.append(", mRollInterval = ").append(this.rollInterval);
        sb.append(", mReportInterval = ").append(this.reportInterval);
        sb.append("  }");
        return sb.toString();
    }
}
