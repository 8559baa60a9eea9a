/*
 * Lock-free queue of weak listener references; an entry whose listener was collected stays until
 * removed.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 以弱引用保存监听的队列
 */
public class WeakListenerQueue<T> {
    public final ConcurrentLinkedQueue<WeakReference<T>> queue = new ConcurrentLinkedQueue<WeakReference<T>>();
}
