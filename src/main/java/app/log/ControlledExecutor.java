/*
 * Throttles tasks onto a shared delegate ExecutorService so that at most maxPoolSize run at once,
 * and queues the rest in FIFO order. execute wraps each command in a TrackedTask and calls
 * drainQueue, which moves tasks from taskQueue to runningTasks while the running count is below
 * the limit and then hands them to the delegate. When a TrackedTask finishes, it calls back
 * through defaultListener into onFinished, which lowers the count, tries to terminate and drains
 * again. One AtomicInteger packs the lifecycle state and the running count, and the deques are
 * read and changed while holding lock.
 */
package app.log;

import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import app.ui.RejectPolicy;

public class ControlledExecutor extends AbstractExecutorService {

    /**
     * The high 3 bits of runState hold the state and the low 29 bits hold the running count. The
     * states are multiples of 1 << 29, so the two parts stay apart as long as the count stays
     * within CAPACITY (536870911).
     */
    private static final int COUNT_BITS = 29;
    // 低 29 位为正在运行的任务数量
    private static final int CAPACITY = (1 << COUNT_BITS) - 1;

    // 线程池的状态
    private static final int RUNNING = -1 << COUNT_BITS;
    /**
     * RUNNING is negative and the other states ascend from 0, so comparing whole packed ints gives
     * RUNNING < SHUTDOWN < STOP < TIDYING < TERMINATED, whatever the count bits hold.
     */
    private static final int SHUTDOWN = 0 << COUNT_BITS;
    private static final int STOP = 1 << COUNT_BITS;
    private static final int TIDYING = 2 << COUNT_BITS;
    private static final int TERMINATED = 3 << COUNT_BITS;
    // 线程池的状态 + 正在运行的任务数量
    public final AtomicInteger runState = new AtomicInteger(ctlOf(RUNNING, 0));
    /**
     * Reentrant, so shutdown and onFinished can call tryTerminate, which takes the lock again,
     * while already holding it.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition terminationCondition = lock.newCondition(); // 通知条件，当线程池状态变为 TERMINATED，会唤醒等待的线程
    /**
     * Tasks that were accepted but not yet dispatched; drainQueue takes from the head, so they
     * start in submission order.
     */
    public final Deque<TrackedTask> taskQueue = new ArrayDeque<>();
    /**
     * Tasks handed to the delegate that have not finished yet; MonitorTask and onQueueChanged only
     * ever see copies of it.
     */
    public final Deque<TrackedTask> runningTasks = new ArrayDeque<>();
    /**
     * Shared by every TrackedTask this executor creates; it runs on the worker thread after the
     * task's body and routes into onFinished.
     */
    public final TaskFinishListener defaultListener = new TaskFinishListener() {
        @Override
        public void onFinished(TrackedTask task) {
            ControlledExecutor.this.onFinished(task);
        }
    };
    /**
     * Compared against the running count in drainQueue; a value of 1 also makes dispatch wrap each
     * task in CountingRunnable.
     */
    public int maxPoolSize;    // 最大并发数量
    public String threadName;
    public VBThreadPriority priority;
    public ExecutorService delegateExecutor;   // 实际执行任务的线程池
    public ThreadMonitor monitor;
    public RejectPolicy rejectPolicy;  // 遇到拒绝任务时的处理
    /**
     * Periodic monitor job. It is scheduled on the first dispatch when monitoring is on and
     * cleared by cancelMonitor, and the null check under lock keeps it to one at a time.
     */
    public ScheduledFuture<?> monitorFuture;

    public ControlledExecutor(int maxSize, String thName, VBThreadPriority priority,
                              ExecutorService executor, ThreadMonitor monitor, RejectPolicy rejectPolicy) {
        this.maxPoolSize = maxSize;
        this.threadName = thName;
        this.priority = priority;
        this.delegateExecutor = executor;
        this.monitor = monitor;
        this.rejectPolicy = rejectPolicy;
    }

    /**
     * Joins a state and a count with a bitwise OR; for example, ctlOf(STOP, 3) is (1 << 29) | 3.
     * The count must fit in CAPACITY.
     */
    private static int ctlOf(int rs, int wc) {
        return rs | wc;
    }

    /**
     * Works on packed values because states are spaced 1 << 29 apart: STOP with 5 running tasks is
     * still below TIDYING with 0.
     */
    public static boolean runStateAtLeast(int c, int s) {
        return c >= s;
    }

    /**
     * Only RUNNING is negative, so any packed value below SHUTDOWN (0) means the executor still
     * accepts tasks.
     */
    public static boolean isRunning(int c) {
        return c < SHUTDOWN;
    }

    /**
     * Once shutdown has begun, the command is rejected through rejectPolicy. Otherwise it is
     * queued under the lock, copies of both deques are reported to the monitor, and the queue is
     * drained after the lock is released. A null command throws NullPointerException.
     */
    @Override
    public void execute(final Runnable command) {
        Objects.requireNonNull(command, "command must not null");
        if (!isRunning(runState.get())) {
            // 说明当前线程池已关闭，拒绝执行
            rejectPolicy.rejectExecution(command, this);
            return;
        }
        lock.lock();
        try {
            taskQueue.add(new TrackedTask(command, threadName, priority, defaultListener, monitor.enabled));
            if (monitor.enabled) {
                monitor.onQueueChanged(new ArrayList<>(runningTasks), new ArrayList<>(taskQueue));
            }
        } finally {
            lock.unlock();
        }
        drainQueue();
    }

    /**
     * Refuses new submissions but lets queued and running tasks finish. While tasks remain,
     * tryTerminate returns at once, and the last onFinished call completes termination.
     */
    @Override
    public void shutdown() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            advanceRunState(SHUTDOWN);
            tryTerminate();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Moves to STOP, then removes and returns the queued TrackedTask wrappers. Tasks already given
     * to the delegate keep running, and drainQueue dispatches nothing from STOP on.
     */
    @Override
    public List<Runnable> shutdownNow() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        List<Runnable> remainTaskList = new ArrayList<>();
        try {
            advanceRunState(STOP);
            // 取出未开始执行的任务
            remainTaskList.addAll(taskQueue);

            taskQueue.clear();
            tryTerminate();
        } finally {
            lock.unlock();
        }

        return remainTaskList;
    }

    @Override
    public boolean isShutdown() {
        return !isRunning(runState.get());
    }

    @Override
    public boolean isTerminated() {
        return runStateAtLeast(runState.get(), TERMINATED);
    }

    /**
     * Waits on terminationCondition, which tryTerminate signals. awaitNanos returns the time left,
     * so each early wake-up loops with a smaller budget, and a zero or negative timeout checks the
     * state only once.
     */
    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        long nanoSecond = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (; ; ) {
                int state = runState.get();
                if (runStateAtLeast(state, TERMINATED)) {
                    return true;
                }
                if (nanoSecond <= 0) {
                    return false;
                }
                nanoSecond = terminationCondition.awaitNanos(nanoSecond);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Dispatches from the queue head until the queue is empty, the state reaches STOP, or the
     * running count reaches maxPoolSize. Example: with maxPoolSize 2, one task running and three
     * queued, one task moves to runningTasks, the count becomes 2, and two tasks stay queued. The
     * chosen tasks reach the delegate only after the lock is released.
     */
    public final void drainQueue() {
        List<TrackedTask> readyTaskList = new ArrayList<>();
        lock.lock();
        try {
            for (int c = runState.get(); ; ) {
                Iterator<TrackedTask> iterator = taskQueue.iterator();

                // Queued tasks keep being dispatched under SHUTDOWN; from STOP on nothing new is
                // dispatched.
                if (!iterator.hasNext() || runStateAtLeast(c, STOP)) {
                    break;
                }
                TrackedTask task = iterator.next();
                // Checked before removal, so a task that cannot start yet stays at the head.
                if ((c & CAPACITY) >= maxPoolSize) {
                    break;
                }
                iterator.remove();
                readyTaskList.add(task);
                runningTasks.add(task);
                runState.compareAndSet(c, c + 1);
                c = runState.get();
                // The monitor job starts lazily, with the first task dispatched while monitoring
                // is on.
                if (monitor.enabled && monitorFuture == null) {
                    monitorFuture = monitor.scheduleMonitorTask(new ExecutorMonitorListener(this));
                }
            }
        } finally {
            lock.unlock();
        }
        // With maxPoolSize 1, each task is wrapped so that CountingRunnable counts its completion.
        for (int i = 0, si = readyTaskList.size(); i < si; i++) {
            TrackedTask task = readyTaskList.get(i);
            if (maxPoolSize == 1) {
                // 串行执行时包一层，统计已执行完的任务数
                delegateExecutor.execute(new CountingRunnable(task));
            } else {
                delegateExecutor.execute(task);
            }
        }
    }

    /**
     * Terminates only from SHUTDOWN with an empty queue or from STOP, and in both cases only when
     * no task is running. The CAS to TIDYING lets one caller win, and a loser retries with the
     * fresh value. TERMINATED is set in a finally block, so waiters wake even if cancelling the
     * monitor throws.
     */
    public final void tryTerminate() {
        for (; ; ) {
            int c = runState.get();
            if (isRunning(c) ||
                    runStateAtLeast(c, TIDYING) ||
                    ((c & CAPACITY) != 0) || ((c & ~CAPACITY) == SHUTDOWN && !taskQueue.isEmpty())) {
                // 仍在运行、已在终止、还有任务在执行，或 SHUTDOWN 时队列中还有任务，都不能终止
                return;
            }
            final ReentrantLock lock = this.lock;
            lock.lock();
            try {
                if (!runState.compareAndSet(c, TIDYING)) {
                    continue;
                }
                try {
                    cancelMonitor();
                } finally {
                    runState.set(ctlOf(TERMINATED, 0));
                    terminationCondition.signalAll();
                }
            } finally {
                lock.unlock();
            }
            return;
        }
    }

    /**
     * Never moves the state backwards: if it is already at or past the target, the method returns,
     * and otherwise it retries the CAS, keeping the count bits. Example: RUNNING with 2 running
     * becomes SHUTDOWN | 2, which is 2.
     */
    public final void advanceRunState(int targetState) {
        for (; ; ) {
            int c = runState.get();
            if (runStateAtLeast(c, targetState) ||
                    runState.compareAndSet(c, ctlOf(targetState, c & CAPACITY))) {
                break;
            }
        }
    }

    /**
     * Runs on the worker thread after each TrackedTask. It frees the task's slot with a CAS loop,
     * reports the task to the monitor and checks for termination. It then drains outside the lock
     * so that the next queued task can take the freed slot.
     */
    void onFinished(TrackedTask task) {
        lock.lock();
        try {
            int c = runState.get();
            runningTasks.remove(task);
            for (; ; ) {
                int expect = runState.get();
                if (runState.compareAndSet(expect, expect - 1)) {
                    break;
                }
            }
            if ((c & CAPACITY) == 0) {
                cancelMonitor();
            }
            monitor.onExecuted(task);
            tryTerminate();
        } finally {
            lock.unlock();
        }
        drainQueue();
    }

    /**
     * Cancels with interruption and clears the field, so a later dispatch can schedule a new job.
     */
    public final void cancelMonitor() {
        if (monitorFuture != null && !monitorFuture.isCancelled()) {
            monitorFuture.cancel(true);
            monitorFuture = null;
        }
    }

}
