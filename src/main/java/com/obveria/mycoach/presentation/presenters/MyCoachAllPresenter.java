/*
 * Declares the contract for a searchable list of chat-service users: the screen reports search
 * text, clearing, item clicks and back presses, and the presenter answers through View calls such
 * as showCoachesList, searchUsers and showChatView.
 */
package com.obveria.mycoach.presentation.presenters;

import com.cometchat.pro.models.User;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface MyCoachAllPresenter extends BasePresenter {

    interface View extends BaseView {
        void showCoachesList(List<User> list);
        void goBack(boolean status);
        void hideKeyboard();
        void showChatView(User user);
        void searchUsers(List<User> list);
        void clearSearch();
        void showClearButton();
        void hideClearButton();
    }

    void onSearchTextInputChanged(String text);
    void onSearchTextInputCleared();
    void onMyCoachItemClicked(User user);

    void onBackPressed();

    void onClearButtonClicked();
}
