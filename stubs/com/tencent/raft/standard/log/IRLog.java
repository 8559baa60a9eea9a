package com.tencent.raft.standard.log;

/** Stand-in for RAFT's standard log interface: the levels ResHub logs at. */
public interface IRLog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);
}
