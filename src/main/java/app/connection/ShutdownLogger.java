/*
 * Thread whose run only writes a runtime-shutdown line to the TcpConnection log.
 */
package app.connection;

import log.LoggerHolder;
public final class ShutdownLogger extends Thread {
    @Override
    public void run() {
        int count = BdhConnection.instanceCount;
        LoggerHolder.info("TcpConnection", "Runtime ShutDown");
    }
}
