/*
 * Supplies the Executor on which callers run their work.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import java.util.concurrent.Executor;

/**
 * 提供执行器
 */
public interface ExecutorProvider {
    Executor getExecutor();
}
