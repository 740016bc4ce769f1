/*
 * Contract between the day stats screen and its presenter. The view signals creation and resume
 * and asks for the customization; it receives either stats to render or an error message.
 */
package com.obveria.stats.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Stats;
import com.obveria.share.presentation.ui.BaseView;

public interface StatsByDayPresenter {

    void viewCreated();

    void resume();

    Custom getCustomization();

    interface View extends BaseView {

        void showError(String message);

        void render(Stats stats);
    }
}
