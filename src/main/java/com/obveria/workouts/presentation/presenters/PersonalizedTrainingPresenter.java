package com.obveria.workouts.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Headers;
import com.obveria.api.Personalized;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;
import com.obveria.workouts.domain.model.Day;

import java.util.List;

/**
 * Presenter for the personalized plan: its days and their sessions.
 */
public interface PersonalizedTrainingPresenter extends BasePresenter {

    /** position is the day's group position in the list. */
    void onDayClicked(int position);

    void onSessionClicked(Personalized personalized);

    void onBackPressed();

    Custom getCustomization();

    interface View extends BaseView {

        void getProgram(Headers headers, List<Day> days);

        /** Expands the group at position and collapses the others; closed collapses all. */
        void agruparGrupos(int position, boolean closed);

        void showPersonalizedVirtualPtView(Personalized personalized);

        void goBack();
    }
}
