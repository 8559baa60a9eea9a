/*
 * Wraps a task so any Throwable it throws is printed and swallowed instead of reaching the
 * executor.
 */
package com.tencent.qimei.codez.executor;

public class SafeRunnable implements Runnable {

    public final Runnable delegate;

    public SafeRunnable(TaskExecutor executor, Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        try {
            delegate.run();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
