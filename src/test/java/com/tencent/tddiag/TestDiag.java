package com.tencent.tddiag;

import tddiagserver.DiagServer;

/** One local log-task server for the run (the diagnosis SDK reads its address at each request). */
public final class TestDiag {
    private static DiagServer server;

    /**
     * synchronized so that concurrent first calls still make a single server and set the
     * properties once.
     */
    public static synchronized DiagServer server() throws Exception {
        if (server == null) {
            server = new DiagServer("key-1");
            System.setProperty("tddiag.server", server.url() + "/");
            System.setProperty("tddiag.atta.server", server.url() + "/kv");
        }
        return server;
    }
}
