/*
 * Posts a runnable to run later on the UI thread, so callers can be handed any implementation of
 * that.
 */
package com.obveria.share.threading;

public interface MainThread {

    void post(Runnable runnable);
}
