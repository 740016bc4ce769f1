/*
 * A contract for fetching a ranking. Results come back through Callback: a Ranking on success, a
 * message on failure.
 */
package com.obveria.social.domain.interactors;

import com.obveria.api.Ranking;
import com.obveria.share.domain.interactors.base.Interactor;

public interface RankingInteractor extends Interactor {

    interface Callback {
        void onGetRankingSuccess(Ranking ranking);

        void onGetRankingError(String message);
    }
}
