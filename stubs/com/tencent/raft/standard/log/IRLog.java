package com.tencent.raft.standard.log;

/** Stand-in for RAFT's standard log interface (only named as a type so far). */
public interface IRLog {
}
