/*
 * Declares the stats range interactor and the callback it uses to report either the fetched Stats
 * or an error text.
 */
package com.obveria.stats.domain.interactors;

import com.obveria.api.Stats;
import com.obveria.share.domain.interactors.base.Interactor;

public interface GetStatsByRangeInteractor extends Interactor {
    interface Callback {
        void onGetStatsByRangeSuccess(Stats stats);
        void onGetStatsByRangeError(String error);
    }
}
