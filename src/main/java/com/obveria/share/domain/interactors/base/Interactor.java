/*
 * Use-case contract: start the work, cancel it, and ask whether it is running.
 */
package com.obveria.share.domain.interactors.base;

public interface Interactor {

    void execute();

    void cancel();

    boolean isRunning();
}
