/*
 * A lazily created singleton that posts runnables to a Handler bound to the main looper. Each
 * runnable runs later on the UI thread, in posting order.
 */
package com.obveria.share.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the UI thread.
 */
public class MainThreadImpl implements MainThread {

    private static MainThread sMainThread;

    private final Handler mHandler;

    private MainThreadImpl() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MainThread getInstance() {
        if (sMainThread == null) {
            sMainThread = new MainThreadImpl();
        }
        return sMainThread;
    }
}
