/*
 * Implements ScheduledExecutorService on an Android Handler, so every task runs on the given
 * Looper's thread and not in a pool. Each schedule call wraps the work in a
 * HandlerScheduledFuture, records it in pending and posts it at its uptime-based run time.
 * Periodic futures post themselves again after each run. After shutdown, all pending work is
 * cancelled and the schedule methods return null.
 */
package util.handler2;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HandlerScheduledExecutor implements ScheduledExecutorService {

    public Handler handler;

    /**
     * Tracks the futures issued so far, so that shutdown can cancel them.
     */
    public BlockingQueue<HandlerScheduledFuture> pending;

    /**
     * Only shutdown sets this, and nothing clears it, so isShutdown and isTerminated always report
     * the same value.
     */
    public volatile boolean terminated;

    public HandlerScheduledExecutor(Looper looper) {
      this.handler = new Handler(looper);
      pending = new LinkedBlockingDeque<HandlerScheduledFuture>();
      terminated = false;
    }


    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeunit) {

      if(isShutdown()){
        return null;
      }

      // Times are converted to milliseconds. For example, an initialDelay of 2 s with a period of
      // 500 ms first runs at creation uptime + 2000, then every 500 ms counted from that start.
      if (period > 0) {
        final HandlerScheduledFuture pending = new HandlerScheduledFuture(runnable,handler,TimeUnit.MILLISECONDS.convert(initialDelay,timeunit),TimeUnit.MILLISECONDS.convert(period,timeunit));
        // Finished tasks are dropped from this queue whenever a new task is scheduled; shutdown
        // clears the rest.
        purgeDone();
        this.pending.add(pending);
        // postAtTime expects an absolute SystemClock.uptimeMillis time, which is the clock
        // nextRunTime is built on.
        handler.postAtTime(pending,pending.nextRunTime());
        return pending;
      }
      // While this may not be semantically equivalent, a repeat time <= 0 is treated as a single execution.
      return schedule(runnable, initialDelay, timeunit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable runnable, long initialDelay, long period, TimeUnit timeunit) {
      if(isShutdown()){
        return null;
      }

      // Builds the same kind of future as scheduleAtFixedRate, so each run time is counted from
      // the start time plus whole periods.
      if (period > 0) {
        final HandlerScheduledFuture pending = new HandlerScheduledFuture(runnable,handler,TimeUnit.MILLISECONDS.convert(initialDelay,timeunit),TimeUnit.MILLISECONDS.convert(period,timeunit));
        purgeDone();
        this.pending.add(pending);
        handler.postAtTime(pending,pending.nextRunTime());
        return pending;
      }
      // While this may not be semantically equivalent, a repeat time <= 0 is treated as a single execution.
      return schedule(runnable, initialDelay, timeunit);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit timeunit) {
      if(isShutdown()){
        return null;
      }

      // A period of 0 makes the future one-shot, so its single run stores the callable's result
      // for get().
      final HandlerScheduledFuture pending = new HandlerScheduledFuture(callable,handler,TimeUnit.MILLISECONDS.convert(delay,timeunit),0L);
      purgeDone();
      this.pending.add(pending);
      handler.postAtTime(pending,pending.nextRunTime());
      return pending;
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit timeunit) {
      if(isShutdown()){
        return null;
      }

      final HandlerScheduledFuture pending = new HandlerScheduledFuture(runnable,handler,TimeUnit.MILLISECONDS.convert(delay,timeunit),0);
      purgeDone();
      this.pending.add(pending);
      handler.postAtTime(pending,pending.nextRunTime());
      return pending;
    }

    @Override
    public void execute(Runnable runnable) {
      // A delay of 0 still posts through the Handler, so the task runs on the looper thread at its
      // turn in the message queue.
      schedule(runnable, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean isShutdown() {
      return terminated;
    }

    @Override
    public boolean isTerminated() {
      return terminated;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void shutdown() {
      // Each cancel removes that future's posted callback from the handler. cancel(false) does not
      // interrupt a run already in progress.
      for (final HandlerScheduledFuture pendingTask : pending) {
        if (pendingTask !=null){
          pendingTask.cancel(false);
        }
      }
      pending.clear();
      terminated = true;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
      return schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
      return null;
    }

    @Override
    public Future<?> submit(Runnable task) {
      return schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) {
      return null;
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) {
      return null;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) {
      return null;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) {
      return null;
    }

    @Override
    public List<Runnable> shutdownNow() {
      shutdown();
      return null;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
      return false;
    }

    /**
     * The deque's iterator tolerates changes made while it walks. Every future that completed,
     * failed or was cancelled reports isDone and is removed.
     */
    private void purgeDone() {
      for (Iterator<HandlerScheduledFuture> it = pending.iterator(); it.hasNext();) {
        if (it.next().isDone()) {
          it.remove();
        }
      }
    }

}
