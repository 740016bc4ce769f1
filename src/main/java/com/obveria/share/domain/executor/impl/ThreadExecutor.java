/*
 * One lazily created instance serves the whole process; onFinished runs after run even when run
 * throws, so the interactor's running flag is cleared.
 */
package com.obveria.share.domain.executor.impl;

import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs each interactor's run() on a pool of worker threads.
 */
public class ThreadExecutor implements Executor {

    private static volatile ThreadExecutor sThreadExecutor;

    private final ThreadPoolExecutor mThreadPoolExecutor;

    private ThreadExecutor() {
        // Four threads with an unbounded queue, so extra interactors wait instead of being
        // rejected; allowCoreThreadTimeOut lets idle threads end after 60 seconds.
        mThreadPoolExecutor = new ThreadPoolExecutor(4, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(final AbstractInteractor interactor) {
        // submit keeps any exception from run in a Future that is discarded, so the exception is
        // not rethrown.
        mThreadPoolExecutor.submit(() -> {
            try {
                interactor.run();
            } finally {
                interactor.onFinished();
            }
        });
    }

    /**
     * Synchronized, so concurrent first calls create only one pool.
     */
    public static synchronized Executor getInstance() {
        if (sThreadExecutor == null) {
            sThreadExecutor = new ThreadExecutor();
        }
        return sThreadExecutor;
    }
}
