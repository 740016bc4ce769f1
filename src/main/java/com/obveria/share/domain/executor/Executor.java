/*
 * Runs an interactor; ThreadExecutor runs it on a pool of worker threads.
 */
package com.obveria.share.domain.executor;

import com.obveria.share.domain.interactors.base.AbstractInteractor;

public interface Executor {

    void execute(AbstractInteractor interactor);
}
