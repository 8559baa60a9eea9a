package com.tencent.raft.standard.net;

/**
 * Stand-in for RAFT's standard download interface (com.tencent.raft.standard.net): the type of
 * ResHub's download delegate (the app calls none of its members).
 */
public interface IRDownload {
}
