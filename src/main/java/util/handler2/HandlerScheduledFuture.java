/*
 * A FutureTask that a Handler runs at an absolute uptime, worked out from its creation time, delay
 * and period. A one-shot task runs once and keeps its result. A periodic task uses runAndReset and
 * posts itself again only after a run that ends normally. Cancelling also removes the callback
 * still waiting in the Handler.
 */
package util.handler2;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HandlerScheduledFuture<T> extends FutureTask<T> implements RunnableScheduledFuture<T> {

    public  long startTime;//启动的时间

    public  long time;//延时时间

    public  final long period;//轮训时间

    public  Handler handler;//定时器

    public int runCount = 0;   //执行次数

    @Override
    public boolean isPeriodic()
    {
      return period > 0;
    }

    public HandlerScheduledFuture(Runnable r, Handler handler, long time, long period)
    {
      super(r, null);
      this.handler = handler;
      this.time = time;
      this.period = period;
      this.startTime = SystemClock.uptimeMillis();
    }

    public HandlerScheduledFuture(Callable<T> callable, Handler handler, long time, long period)
    {
      super(callable);
      this.handler = handler;
      this.time = time;
      this.period = period;
      this.startTime = SystemClock.uptimeMillis();
    }

    /**
     * 下一次启动时间为启动时间加上延时时间，再加上已经执行的次数乘以轮训的间隔
     */
    public  long nextRunTime(){
      // For example, a task created at uptime 10000 with delay 300 and period 1000 runs at 10300,
      // 11300 and 12300, however long each run takes.
      return startTime + time + runCount * period;
    }

    @Override
    public long getDelay(TimeUnit timeUnit) {
      return time;
    }

    @Override
    public int compareTo(Delayed obj) {
      int result = 0;
      if (obj != this){
        Delayed dxr = (Delayed) obj;
        // Orders futures by their configured millisecond delay.
        long diff = time - dxr.getDelay(TimeUnit.MILLISECONDS);
        result = diff < 0 ? -1 : (diff > 0 ? 1 : 0);
      }
      return result;
    }

    @Override
    public void run() {
      boolean peiodic = isPeriodic();
      if(isCancelled())
      {
        cancel(false);
      }
      else if(!peiodic)
      {
        super.run();
      }
      else if(super.runAndReset())
      {
        runCount++;
        final long next = nextRunTime();
        handler.postAtTime(this,next);
      }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
      boolean result = super.cancel(mayInterruptIfRunning);
      if(result)
      {
        // Removes a queued post, so a cancelled periodic task is not dispatched again.
        handler.removeCallbacks(this);
      }
      return result;
    }


}
