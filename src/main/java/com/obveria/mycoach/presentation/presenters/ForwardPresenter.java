/*
 * Declares the contract for a screen that picks conversations to forward to. The View lists what
 * the presenter can make the screen do, such as showing conversations, running or clearing a
 * search and toggling the forward and clear buttons; the outer methods are user events the screen
 * reports back.
 */
package com.obveria.mycoach.presentation.presenters;

import com.cometchat.pro.models.Conversation;
import com.google.android.material.chip.ChipGroup;
import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface ForwardPresenter extends BasePresenter {
    interface View extends BaseView {
        void goBack();
        void refreshConversation(Object object);
        void showAllCoachesView();
        void showForwardButton();
        void hideForwardButton();
        void showClearButton();
        void hideClearButton();
        void searchConversations(String string);
        void clearSearch();
        void showConversations(List<Conversation> conversationList);
        void hideKeyboard();
        /**
         * Returns the ChipGroup widget itself rather than a list of users.
         */
        ChipGroup getSelectedUsers();
    }

    Custom getCustomization();

    void onSearchTextInputChanged(String text);

    void onSearchTextInputCleared();

    void onScrollStateChanged();

    void onMyCoachItemClicked(Conversation conversation);

    void onForwardButtonClicked();

    void onBackPressed();

    void onClearButtonClicked();
}
