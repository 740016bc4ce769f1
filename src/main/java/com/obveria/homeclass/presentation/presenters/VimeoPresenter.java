/*
 * Presenter contract for a video search screen. The view reports search text changes, clearing and
 * back presses, and the presenter drives the list, search field, not-found state, results and
 * errors through View.
 */
package com.obveria.homeclass.presentation.presenters;

import com.obveria.api.VimeoVideo;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface VimeoPresenter extends BasePresenter {

    void onSearchTextInputCleared();

    void onSearchTextInputChanged(String text);

    void onBackPressed();

    interface View extends BaseView {

        void showList();

        void hideList();

        void showSearchView();

        void hideSearchView();

        void showNotFoundVideos();

        void hideNotFoundVideos();

        void showVimeoVideos(List<VimeoVideo> vimeoVideos);

        void showError(String message);

        void goBack();
    }
}
