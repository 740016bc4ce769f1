/*
 * Contract between the three-page sport-profile wizard and its presenter: the pages read the
 * option lists and the stored profile from it and hand their answers over page by page, and the
 * view is told which page to show.
 */
package com.obveria.sportsprofile.presentation.presenters;

import com.obveria.api.Material;
import com.obveria.api.Objectives;
import com.obveria.api.Pathology;
import com.obveria.api.Profile;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface SportProfilePresenter extends BasePresenter {

    interface View extends BaseView {
        /**
         * Page numbers are 1, 2 and 3.
         */
        void showPage(int page);

        void showMessage(String message);

        void showSaved();
    }

    /** The stored profile the pages start from; null before the first one was stored. */
    Profile getProfile();

    List<Objectives.Objective> getObjectives();

    List<Pathology> getPathologies();

    List<Material> getMaterials();

    /**
     * A comma-separated list of material ids, or null when none was ever chosen or stored.
     */
    String getSelectedMaterials();

    /**
     * Replaces the whole selection with the given comma list; an empty string means none chosen.
     */
    void onMaterialsSelected(String materialIds);

    void onPageOneNext(String gender, String birthDate, Float height, Float weight);

    void onPageTwoNext(Integer goal, String pathologies);

    void onPageThreeNext(Integer workoutDuration, String trainingDays, Integer trainingPlace);
}
