package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * 任务执行器
 */
public interface TaskExecutor {
    /*
     *添加线程执行
     */
    void execute(Runnable runnable);
}
