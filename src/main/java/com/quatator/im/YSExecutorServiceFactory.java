/*
 * Owns a single daemon-thread executor for boss tasks. initBossLoopGroup replaces any existing
 * pool, execBossTask submits to the current pool, and destroy shuts it down. A task submitted
 * before init or after destroy is dropped without notice.
 */
package com.quatator.im;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 重连任务的线程池：单线程，重连任务依次执行
 */
public class YSExecutorServiceFactory {

    /**
     * 管理重连任务的线程池（boss）
     */
    private ExecutorService bossPool;

    /**
     * 初始化boss线程池，已有的线程池先关闭
     */
    public synchronized void initBossLoopGroup() {
        // The old pool is shut down first, so only one pool ever exists; shutdownNow interrupts
        // its running task and drops the ones still queued.
        destroyBossLoopGroup();
        bossPool = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "YSIM-boss");
            // A daemon thread does not keep the JVM running.
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * 执行boss任务；线程池未初始化或已关闭时任务被丢弃
     *
     * @param r 任务
     */
    public void execBossTask(Runnable r) {
        // The field is read once into a local, so the null check and execute act on the same pool
        // even if another thread replaces the field in between.
        ExecutorService pool = bossPool;
        if (pool == null || pool.isShutdown()) {
            return;
        }
        pool.execute(r);
    }

    /**
     * 释放boss线程池
     */
    private synchronized void destroyBossLoopGroup() {
        try {
            if (bossPool != null) {
                bossPool.shutdownNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even if shutdown threw, so later calls see no pool.
            bossPool = null;
        }
    }

    /**
     * 释放所有线程池
     */
    public void destroy() {
        destroyBossLoopGroup();
    }
}
