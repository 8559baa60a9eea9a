package com.tencent.raft.standard.report;

/**
 * Stand-in for RAFT's standard report interface (com.tencent.raft.standard.report): the type of
 * ResHub's report delegate (the app calls none of its members).
 */
public interface IRReport {
}
