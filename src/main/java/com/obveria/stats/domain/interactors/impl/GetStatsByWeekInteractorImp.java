/*
 * A week-named variant of the range interactor. It hands every argument except locale to the
 * GetStatsByRangeInteractorImp constructor, so its request and callbacks are those of the parent.
 */
package com.obveria.stats.domain.interactors.impl;

import com.obveria.api.Api;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.threading.MainThread;

public class GetStatsByWeekInteractorImp extends GetStatsByRangeInteractorImp {

    public GetStatsByWeekInteractorImp(Executor executor, MainThread mainThread, Callback callback, Api api,
                                   String startDate, String endDate, int kind, String locale) {
        super(executor, mainThread, callback, api, startDate, endDate, kind);
    }
}
