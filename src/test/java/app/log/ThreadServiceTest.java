/*
 * Checks the thread service RAFT hands out: that it is a ThreadPools, and that computational tasks
 * run on a thread other than the caller's. A fixed pool of one thread must run tasks one at a time
 * in submission order, finish queued work after shutdown and then refuse new work. A serial
 * executor must keep running a key's later tasks after an earlier one threw. Every wait is a latch
 * with a timeout, so a stuck pool fails the test instead of hanging it.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;
import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService;
import com.tencent.raft.raftframework.RAFT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's thread service as RAFT hands it out (app.log.ThreadPools). */
@RunWith(RobolectricTestRunner.class)
public class ThreadServiceTest {

    @Test
    public void raftServiceRunsTasksOnPoolThreads() throws Exception {
        IVBThreadService service = RAFT.get(IVBThreadService.class);
        assertTrue(service instanceof ThreadPools);

        CountDownLatch ran = new CountDownLatch(1);
        // A one-element array lets the lambda pass the worker thread back out, since captured
        // locals must be effectively final; the latch's countDown happens-before await returns, so
        // the assertion sees the stored thread.
        Thread[] runner = new Thread[1];
        service.execComputationalTask(() -> { runner[0] = Thread.currentThread(); ran.countDown(); });
        assertTrue(ran.await(30, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), runner[0]);
    }

    @Test
    public void fixedPoolOfOneRunsTasksInOrderAndRejectsAfterShutdown() throws Exception {
        ExecutorService pool = RAFT.get(IVBThreadService.class)
                .newFixedThreadPool(1, "serial", VBThreadPriority.THREAD_PRIORITY_DEFAULT);
        List<Integer> order = new CopyOnWriteArrayList<>();
        // running counts the task bodies in progress at once, and maxRunning keeps the highest
        // count seen; on one thread it stays 1, while two overlapping tasks would push it to 2.
        AtomicInteger running = new AtomicInteger();
        AtomicInteger maxRunning = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            // A per-iteration copy of i, because the lambda cannot capture the loop variable.
            int n = i;
            pool.execute(() -> {
                maxRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
                order.add(n);
                running.decrementAndGet();
                done.countDown();
            });
        }
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(1, maxRunning.get());
        // Task n must sit at index n, e.g. order [0, 2, 1, ...] fails at index 1, which proves the
        // tasks ran in submission order and not just one at a time.
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) order.get(i));
        }

        pool.shutdown();
        // After shutdown, execute must throw RejectedExecutionException; reaching fail means the
        // pool still took the task.
        try {
            pool.execute(() -> { });
            fail("a shut-down pool takes no task");
        } catch (RejectedExecutionException expected) {
        }
    }

    @Test
    public void shutdownStillRunsQueuedTasksAndTerminates() throws Exception {
        ExecutorService pool = RAFT.get(IVBThreadService.class)
                .newFixedThreadPool(1, "drain", VBThreadPriority.THREAD_PRIORITY_DEFAULT);
        // release holds the first task on the single thread, so the second is still queued when
        // shutdown is called; the test then shows shutdown lets queued work run rather than
        // dropping it.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch secondRan = new CountDownLatch(1);
        pool.execute(() -> {
            try {
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        pool.execute(secondRan::countDown);

        // shutdown comes before release on purpose: releasing first could let the second task
        // finish before shutdown and prove nothing.
        pool.shutdown();
        release.countDown();
        assertTrue(secondRan.await(10, TimeUnit.SECONDS));
        // awaitTermination returns true only once both tasks are done and the worker has exited.
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
    }

    @Test
    public void laterSerialTaskRunsAfterAnEarlierOneWithTheSameKeyThrew() throws Exception {
        // The cast relies on the service being a ThreadPools, as the first test asserts, to reach
        // its cpuSerialExecutor field.
        ThreadPools pools = (ThreadPools) RAFT.get(IVBThreadService.class);
        CountDownLatch laterRan = new CountDownLatch(1);
        pools.cpuSerialExecutor.execute("upload", () -> {
            throw new IllegalStateException("task failed");
        });
        // Same key as the throwing task; if that exception stopped the key's queue, laterRan would
        // never count down and the await would fail after 10 s.
        pools.cpuSerialExecutor.execute("upload", laterRan::countDown);
        assertTrue(laterRan.await(10, TimeUnit.SECONDS));
    }
}
