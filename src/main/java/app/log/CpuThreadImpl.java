/*
 * Sends serial tasks to ThreadPools.taskPool, so they count against its concurrency limit.
 */
package app.log;

public class CpuThreadImpl implements SerialExecutor.ThreadImpl {

    public final ThreadPools pools;

    public CpuThreadImpl(ThreadPools pools) {
        this.pools = pools;
    }

    @Override
    public void execute(Runnable command) {
        pools.taskPool.execute(command);
    }

}
