/*
 * Sends serial tasks to ThreadPools.ioPool, so they count against its concurrency limit.
 */
package app.log;

public class IoThreadImpl implements SerialExecutor.ThreadImpl {

    public final ThreadPools pools;

    public IoThreadImpl(ThreadPools pools) {
        this.pools = pools;
    }

    @Override
    public void execute(Runnable command) {
        pools.ioPool.execute(command);
    }

}
