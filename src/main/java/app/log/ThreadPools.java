/*
 * Implements the thread service with two shared ControlledExecutors, for CPU-bound and IO-bound
 * work, on one BoundedThreadPool. It also provides a main-thread Handler and per-key serial
 * registries that run on those two executors. The constructor builds the factory first, because
 * both pools come from it, as does any pool made later by newFixedThreadPool or
 * newCacheThreadPool.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;
import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService;
import com.tencent.raft.raftannotation.RServiceImpl;

import java.util.concurrent.ExecutorService;

@RServiceImpl(bindInterface = IVBThreadService.class)
public class ThreadPools implements IVBThreadService {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public ExecutorFactory threadFactory; //自定义线程池工厂

    // 用来处理CPU密集型任务，线程数和CPU核数相同，优先级为默认级别
    public ExecutorService taskPool;

    // 用来处理IO密集型任务，线程数为核数的2倍+1，优先级为默认级别
    public ExecutorService ioPool;

    public Handler mainHandler;

    public SerialExecutorRegistry cpuSerialExecutor; // 用来处理CPU密集型串行任务
    public SerialExecutorRegistry ioSerialExecutor;  // 用来处理IO密集型串行任务

    /**
     * The thread service RAFT hands out: no monitoring, default pool limits.
     */
    public ThreadPools() {
        this(false, null, new PoolConfig());
    }

    public ThreadPools(boolean monitor, MonitorConfig config, PoolConfig poolConfig) {
        // ThreadMonitor receives null here, so it builds a default MonitorConfig.
        threadFactory = new ExecutorFactory(new ThreadMonitor(monitor, null), poolConfig);

        // On eight cores, the CPU pool runs at most 8 tasks at once and the IO pool at most 17.
        taskPool = threadFactory.createExecutor(CPU_COUNT, "public_task_pool", VBThreadPriority.THREAD_PRIORITY_DEFAULT);
        ioPool = threadFactory.createExecutor(2 * CPU_COUNT + 1, "public_io_pool", VBThreadPriority.THREAD_PRIORITY_DEFAULT);
        mainHandler = new Handler(Looper.getMainLooper());

        // Passing this lets serial tasks reach taskPool and ioPool, which are already set at this
        // point.
        cpuSerialExecutor = new SerialExecutorRegistry(new CpuThreadImpl(this));
        ioSerialExecutor = new SerialExecutorRegistry(new IoThreadImpl(this));

    }

    @Override
    public ExecutorService newFixedThreadPool(int size, String name, VBThreadPriority priority) {
        // A size of 1 runs tasks one at a time in submission order and wraps each in
        // CountingRunnable.
        return threadFactory.createExecutor(size, name, priority);
    }

    @Override
    public ExecutorService newCacheThreadPool(String name, VBThreadPriority priority) {
        // With Integer.MAX_VALUE, drainQueue never holds tasks back, so only the shared pool
        // limits or rejects them.
        return threadFactory.createExecutor(Integer.MAX_VALUE, name, priority);
    }

    @Override
    public void execComputationalTask(Runnable task) {
        taskPool.execute(task);
    }

}
