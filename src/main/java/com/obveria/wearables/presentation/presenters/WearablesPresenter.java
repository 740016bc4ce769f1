/*
 * Contract between the wearables screen and its presenter. The view shows lists, progress and
 * messages, and reports remove clicks back to the presenter.
 */
package com.obveria.wearables.presentation.presenters;

import com.obveria.api.Wearable;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface WearablesPresenter extends BasePresenter {

    interface View extends BaseView {
        void showWearables(List<Wearable> wearables);

        void showMessage(String message);
    }

    void onRemoveWearableClicked(Wearable wearable);
}
