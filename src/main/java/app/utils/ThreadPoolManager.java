/*
 * Builds thread pools when InstanceHolder is first loaded: a fixed task pool sized to the
 * processor count and an I/O pool that grows without limit. Both pools' thread factories share the
 * threadNumber counter. Each construction resets that counter to 1.
 */
package app.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能描述  线程池我就叫单例模式  保证只存在一个线程池
 */

public class ThreadPoolManager {

    public static ThreadPoolExecutor ioExecutor;//运行IO线程

    //线程命名用的序号
    public static AtomicInteger threadNumber;

    /**
     * 得到任务  【静态内部类实现单例】   线程池也只有一个，放在一起就好
     */
    public static class InstanceHolder {
        public static ThreadPoolManager instance = new ThreadPoolManager(null);
    }

    /**
     * 构造方法中  创建  user线程池  和  IO线程池
     */
    public ThreadPoolManager(TaskThreadFactory taskThreadFactory) {

        //当前手机支持的有效核心数
        int numcores = Runtime.getRuntime().availableProcessors();

        threadNumber = new AtomicInteger(1);

        //普通用户线程池（未保存引用）
        Executors.newFixedThreadPool(numcores,new TaskThreadFactory(this));
        // With zero core threads and a SynchronousQueue, each submission goes to an idle thread or
        // starts a new one. Idle threads exit after 10 seconds.
        ioExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS,new SynchronousQueue<Runnable>(),new IoThreadFactory(this));

    }

}
