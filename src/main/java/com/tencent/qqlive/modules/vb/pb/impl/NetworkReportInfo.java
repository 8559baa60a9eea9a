/*
 * Plain holder for one request's timing and connection-state figures; toString prints only the
 * call time, host state and state-machine state, leaving out the start and end times.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

public class NetworkReportInfo {
    public long requestStartTime;
    public long requestEndTime;
    public long callTimeSpent;
    public int hostState;
    public String stateMachineState;

    @Override
    public String toString() {
        return "VBNetworkReportInfo{"
                + "mCallTimeSpent=" + callTimeSpent
                + ", mHostState=" + hostState
                + ", mStateMachineState='" + stateMachineState + '\''
                + '}';
    }
}
