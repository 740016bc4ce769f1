/*
 * Interactor contract for loading feeds. Its Callback receives either the list of feeds or an
 * error message string.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.api.Feed;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetFeedsInteractor extends Interactor{

    interface Callback{
        void onGetFeedsSuccess(List<Feed> feeds);
        void onGetFeedsError(String error);
    }
}
