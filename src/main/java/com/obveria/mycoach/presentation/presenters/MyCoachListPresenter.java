/*
 * Contract for the coach conversation list. The view passes search input, clear and back actions,
 * scrolling and item clicks to the presenter. The presenter answers through View by filtering
 * conversations, toggling the clear button and keyboard, and opening the full coach list or a
 * chat.
 */
package com.obveria.mycoach.presentation.presenters;

import com.cometchat.pro.models.Conversation;
import com.cometchat.pro.models.User;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface MyCoachListPresenter extends BasePresenter {

    interface View extends BaseView {
        void searchConversations(String query);
        void clearSearch();
        void showClearButton();
        void hideClearButton();
        void hideKeyboard();
        void goBack();
        void showConversations(List<Conversation> conversations);
        void showAllCoachesView(boolean isFastLoad);
        void showChatView(User user);
        void refreshConversation(Object object);
    }

    void onSearchTextInputChanged(String text);
    void onSearchTextInputCleared();
    void onClearButtonClicked();
    void onFloatingCoachesButtonClicked();
    void onMyCoachItemClicked(Conversation conversation);
    void onScrollStateChanged();
    void onBackPressed();
}
