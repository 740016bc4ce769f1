package com.obveria.workouts.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Tag;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

/**
 * Presenter for the filters screen. Its View shows the tag list and, on save, returns to the
 * exercises library.
 */
public interface FiltersPresenter extends BasePresenter {

    /**
     * Acction send when click on the save button.
     */
    void onSaveActionClicked();

    /**
     * Action send when user press back to leave the view.
     */
    void onBackPressed();

    Custom getCustomization();

    /**
     * View callbacks driven by this presenter.
     */
    interface View extends BaseView {
        /**
         * It save the selected filters and refresh the exercises library.
         */
        void showLibrary();

        /**
         * It display a list of filters, when the view is created.
         *
         * @param mTagList The list of the mTagList, to show on the screen.
         */
        void showFilters(List<Tag> mTagList);

    }
}
