/*
 * A mutable holder for toggle control settings from the server, starting with no data, reporting
 * off, a 600 second roll and a 60 second report interval. set writes all four fields under the
 * object's lock. Equality compares all four fields, using ConfigUtils.isEqual for the message.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.pbdata.ControlData;

import java.util.Arrays;

public final class ToggleControlInfo {

    public ControlData data;
    public boolean enableReport;
    public int rollInterval;
    public int reportInterval;

    public ToggleControlInfo() {
        // The constructor goes through reset, so a new instance already holds the defaults.
        reset();
    }

    public void reset() {
        set(null, false, 600, 60);
    }

    public synchronized void set(ControlData controlData, boolean enableReport, int rollInterval,
            int reportInterval) {
        this.data = controlData;
        this.enableReport = enableReport;
        this.rollInterval = rollInterval;
        this.reportInterval = reportInterval;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        ToggleControlInfo that = (ToggleControlInfo) obj;
        return this.enableReport == that.enableReport && this.rollInterval == that.rollInterval
                && this.reportInterval == that.reportInterval
                && ConfigUtils.isEqual(this.data, that.data);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares.
        return Arrays.hashCode(new Object[]{this.data, this.enableReport, this.rollInterval, this.reportInterval});
    }

    @Override
    public String toString() {
        // Prints only whether control data is present, not its contents.
        return "TabToggleControlInfo {  mData = " + (this.data == null ? "null" : "value") + ", mEnableReport"
                + " "
                + "= " + this.enableReport + ", mRollInterval = " + this.rollInterval + ", mReportInterval = " + this.reportInterval + "  }";
    }
}
