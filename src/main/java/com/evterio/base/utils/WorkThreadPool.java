/*
 * Runs background tasks on one shared fixed-size pool, created when the class loads.
 */
package com.evterio.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台工作线程池
 */
public class WorkThreadPool {

    /**
     * Uses one thread per processor, but at least two; the pool from newFixedThreadPool queues
     * extra tasks without limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    // Threads are named WorkThreadPool-1, -2 and so on, numbered by the shared
                    // counter.
                    Thread thread = new Thread(r, "WorkThreadPool-" + count.incrementAndGet());
                    // Daemon threads do not keep the Java runtime from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
