/*
 * Defaults for the shared pool: idle threads live 10 seconds, the thread count is effectively
 * unbounded, and rejections go to a RejectPolicy.
 */
package app.log;

import java.util.concurrent.TimeUnit;

import app.ui.RejectPolicy;

public class PoolConfig {

    public int maxPoolSize;//最大并发数

    public long keepAliveTime;

    public TimeUnit timeUnit;

    public RejectPolicy rejectPolicy;

    public PoolConfig() {
        this.keepAliveTime = 10L;
        this.timeUnit = TimeUnit.SECONDS;
        this.rejectPolicy = new RejectPolicy(6);
        this.maxPoolSize = Integer.MAX_VALUE;
    }

}
