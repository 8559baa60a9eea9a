package app.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one SerialExecutor per key so tasks with the same key run in order and different keys run
 * in parallel.
 */
public class SerialExecutorRegistry {

    public SerialExecutor.ThreadImpl threadImpl;
    public final byte[] lock = new byte[0]; // 同步锁
    public Map<String, SerialExecutor> serialExecutors;// 串行处理的任务

    public SerialExecutorRegistry(SerialExecutor.ThreadImpl threadImpl) {
        this.threadImpl = threadImpl;
        serialExecutors = new HashMap<>();
    }

    public void execute(String key, Runnable task) {
        SerialExecutor serialExecutor = null;
        synchronized (lock) {
            serialExecutor = serialExecutors.get(key);
            if (serialExecutor == null) {
                SerialExecutor.SerialListener listener = new RegistryListener(this);
                serialExecutor = new SerialExecutor(key, listener, threadImpl);
                // Created and stored under the lock so two callers with the same key share one
                // executor.
                serialExecutors.put(key, serialExecutor);
            }
            // Queued under the registry lock, so an executor that notifyEmpty removes gets no more
            // tasks. The lock is taken before the executor's monitor, as in notifyEmpty.
            serialExecutor.execute(task);
        }
    }

    protected void notifyEmpty(String runtimeKey) {
        synchronized (lock) {
            // 与 execute() 使用同一把锁，保证对 map 的修改是原子的
            // Removed only while still idle: a task queued after its queue drained keeps it.
            SerialExecutor serialExecutor = serialExecutors.get(runtimeKey);
            if (serialExecutor != null) {
                synchronized (serialExecutor) {
                    if (serialExecutor.activeRunnable == null) {
                        serialExecutors.remove(runtimeKey);
                    }
                }
            }
        }
    }

    class RegistryListener implements SerialExecutor.SerialListener {

        SerialExecutorRegistry registry;

        RegistryListener(SerialExecutorRegistry reg) {
            this.registry = reg;
        }

        public void notifyEmpty(String key) {
            registry.notifyEmpty(key);
        }
    }

}
