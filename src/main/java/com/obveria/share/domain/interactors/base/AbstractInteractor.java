package com.obveria.share.domain.interactors.base;

import com.obveria.share.domain.executor.Executor;
import com.obveria.share.threading.MainThread;

/**
 * Base of every interactor: execute() hands it to the executor, whose worker calls run(). It can
 * be executed again after it finished or was cancelled.
 */
public abstract class AbstractInteractor implements Interactor {

    protected Executor mThreadExecutor;
    protected MainThread mMainThread;

    private volatile boolean mIsRunning;

    public AbstractInteractor(Executor threadExecutor, MainThread mainThread) {
        mThreadExecutor = threadExecutor;
        mMainThread = mainThread;
    }

    public abstract void run();

    @Override
    public void execute() {
        mIsRunning = true;
        mThreadExecutor.execute(this);
    }

    @Override
    public void cancel() {
        mIsRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    public void onFinished() {
        mIsRunning = false;
    }
}
