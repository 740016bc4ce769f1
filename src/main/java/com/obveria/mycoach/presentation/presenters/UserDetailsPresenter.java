package com.obveria.mycoach.presentation.presenters;

import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.User;
import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

/**
 * Contract for the user details screen, covering blocking, membership and call history actions.
 */
public interface UserDetailsPresenter extends BasePresenter {



    interface View extends BaseView {

        /**
         * hasBlockedMe is passed with the details, so the view can adjust its controls before any
         * action.
         */
        void showUserDetails(String avatarUrl, String name, String status, String role, String uuid, boolean hasBlockedMe);
        /**
         * currentUserScope is an int scope value paired with the signed-in user's details.
         */
        void updateBtn(String action, String actionText, User myselfDetails, int currentUserScope);

        void goBack(User details);

        void showHistoryView();

        void hideHistoryView();

        void setCallHistoryAdapter(List<BaseMessage> callHistoryList);
        void memberAddSuccess(String message);
        void memberAddError(String message);
        void kickGroupMemberSuccess(String message);
        void kickGroupMemberError();
        void blockUserSuccess();
        void blockUserError();
        void unblockUserSuccess();
        void unblockUserError();
        /**
         * Takes a call session id so the view can offer to join an ongoing call.
         */
        void checkOnGoingCall(String callSessionId);
    }

    void onSendMessageButtonClicked();

    void onBlockUserButtonClicked();

    void onAddButtonClicked();

    void onBackPressed();

    void onCallButtonClicked();

    void onVideoCallButtonClicked();

    void fetchCallHistory();

    void onJoinOnGoingCall();

    /**
     * The session id names which call to start or join.
     */
    void onInitiateCall(String callSessionId);

    Custom getCustomization();
}
