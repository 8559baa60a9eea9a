/*
 * Adapts the thread service to a plain Executor: each submitted Runnable goes to
 * execComputationalTask. getExecutor builds a new wrapper on every call, all sharing the same
 * service.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService;

import java.util.concurrent.Executor;

public final class ComputeExecutorProvider implements ExecutorProvider {
    public final IVBThreadService threadService;
    public ComputeExecutorProvider(IVBThreadService svc) {
        this.threadService = svc;
    }
    @Override
    public Executor getExecutor() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                threadService.execComputationalTask(command);
            }
        };
    }
}
