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
         * isMember is passed with the details, so the view can adjust its controls before any
         * action.
         */
        void showUserDetails(String uid, String name, String avatar, String status, String groupName, boolean isMember);
        /**
         * textResId is a string resource id, formatted with groupName. member is the group member
         * the event is about.
         */
        void updateBtn(String uid, String groupName, User member, int textResId);

        void goBack(User details);

        void showHistoryView();

        void hideHistoryView();

        void setCallHistoryAdapter(List<BaseMessage> callHistoryList);
        void memberAddSuccess(String groupName);
        void memberAddError(String message);
        void kickGroupMemberSuccess(String groupName);
        void kickGroupMemberError();
        void blockUserSuccess();
        void blockUserError();
        void unblockUserSuccess();
        void unblockUserError();
        /**
         * Takes the call type ("audio" or "video") to start when there is no ongoing call to join.
         */
        void checkOnGoingCall(String callType);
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
     * The call type ("audio" or "video") names which kind of call to start.
     */
    void onInitiateCall(String callType);

    Custom getCustomization();
}
