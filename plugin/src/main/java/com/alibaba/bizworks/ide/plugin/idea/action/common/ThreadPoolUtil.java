/*
 * Lazily creates one process-wide ThreadPoolExecutor, stored in a volatile static field, and
 * routes task submission and shutdown through it. getThreadPool uses double-checked locking, so
 * concurrent first callers still create only one pool.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程管理
 * <p>使用方法：</p>
 * <p>ThreadPoolUtil.getThreadPool().execute(() -> log.info("测试"));</p>
 */
@Deprecated
public class ThreadPoolUtil {

    /**
     * 线程池
     */
    public static volatile ThreadPoolExecutor threadPoolExecutor;

    /**
     * 核心线程数
     */
    private static final Integer CORE_POOL_SIZE = 5;

    /**
     * 最大线程数
     */
    private static final Integer MAX_POOL_SIZE = 10;

    /**
     * 线程活跃时间
     */
    private static final Integer THREAD_KEEP_ALIVE = 30;


    /**
     * 添加任务
     *
     * @param runnable 任务
     */
    public static void execute(Runnable runnable) {
        // 获取线程池
        ThreadPoolExecutor threadPoolExecutor = getThreadPool();

        threadPoolExecutor.execute(runnable);
    }

    /**
     * 关闭线程池
     */
    public static void shutdown() {
        // 获取线程池
        ThreadPoolExecutor threadPoolExecutor = getThreadPool();

        // Creates the pool first if none exists and never clears the field, so later execute calls
        // reach a shut-down pool whose CallerRunsPolicy silently discards the task.
        threadPoolExecutor.shutdown();
    }


    /**
     * 获取线程池
     *
     * @return 线程池
     */
    public static ThreadPoolExecutor getThreadPool() {
        // This fast path takes no lock; because the field is volatile, a fully built pool is
        // visible here.
        if (null != threadPoolExecutor) {
            return threadPoolExecutor;
        }

        // 加锁
        synchronized (ThreadPoolUtil.class) {

            // 双重校验
            if (null == threadPoolExecutor) {

                // Threads beyond the 5 core threads start only once the 200-slot queue is full.
                // For example, with 5 busy threads and 200 queued tasks, the next task starts a
                // 6th thread; once 10 threads are busy and the queue is full, the submitting
                // thread runs the task itself.
                threadPoolExecutor = new ThreadPoolExecutor(
                        // 核心线程数
                        CORE_POOL_SIZE,
                        // 最大线程数
                        MAX_POOL_SIZE,
                        // 线程存活时间
                        THREAD_KEEP_ALIVE,
                        // 存活时间单位
                        TimeUnit.SECONDS,
                        // 工作队列
                        new LinkedBlockingQueue<>(200),
                        //默认线程工厂
                        Executors.defaultThreadFactory(),
                        //拒绝策略,会使用调用者的线程来执行
                        new ThreadPoolExecutor.CallerRunsPolicy()
                );
            }

            return threadPoolExecutor;
        }
    }

}
