/*
 * Contract for a background request that loads a list of clubs and reports either the list or an
 * error message through Callback.
 */
package com.obveria.locator.domain.interactors;

import com.obveria.api.Club;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetClubsInteractor extends Interactor {

    interface Callback {
        void onClubsSuccess(List<Club> clubs);

        void onClubsError(String message);
    }
}
