/*
 * Backs a user details screen built from fragment arguments. It offers chat, audio and video
 * calls, blocking and adding or removing the user in a group through the CometChat SDK. The
 * constructor copies the arguments into fields and into a User object, which goBack hands to the
 * fragment. Resume registers a group listener under TAG and shows the details, and destroy removes
 * that listener and drops the view. SDK calls answer asynchronously: their callbacks flip the
 * local isBlocked or isAlreadyAdded flag and then notify the view only if it is still attached.
 */
package com.obveria.mycoach.presentation.presenters.impl;

import android.util.Log;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.core.MessagesRequest;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.Action;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.Group;
import com.cometchat.pro.models.GroupMember;
import com.cometchat.pro.models.User;
import com.cometchat.pro.uikit.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.Custom;
import com.obveria.mycoach.presentation.presenters.UserDetailsPresenter;
import com.obveria.mycoach.presentation.ui.fragments.UserDetailsFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import utils.Utils;

public class UserDetailsPresenterImp extends AbstractPresenter implements UserDetailsPresenter {
    private final static String TAG = "UserDetailsPresenterImp";

    /**
     * isBlocked and isAlreadyAdded decide which action a button tap performs; isAlreadyAdded
     * starts false and changes only when an add or kick succeeds.
     */
    private boolean isBlocked, fromCallList, isAddMember, isAlreadyAdded;
    private String uid, name, avatar, status, guid, groupName;
    private UserDetailsFragment view;
    private User user;
    /**
     * Kept across fetchCallHistory calls so each fetchPrevious continues from the page the
     * previous call stopped at.
     */
    private MessagesRequest messageRequest;
    /**
     * Collects every page fetched so far; whether it is empty decides if the history section is
     * shown.
     */
    private List<BaseMessage> callList = new ArrayList<>();
    private ThemeRepository themeRepository;
    private FirebaseAnalytics firebaseAnalytics;

    public UserDetailsPresenterImp(Executor executor,
                                   MainThread mainThread,
                                   UserDetailsFragment view,
                                   ThemeRepository themeRepository){
        super(executor,mainThread);
        this.view = view;
        this.themeRepository = themeRepository;
        // requireNonNull fails construction when the fragment has no activity.
        firebaseAnalytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(view.getActivity()));
        user = new User();
        // Without arguments every field stays null or false, and the User carries no uid.
        if (view.getArguments() != null) {
            isAddMember = view.getArguments().getBoolean("is_add_member");
            guid = view.getArguments().getString("guid");
            uid = view.getArguments().getString("uid");
            user.setUid(uid);
            groupName = view.getArguments().getString("group_name");
            name = view.getArguments().getString("name");
            user.setName(name);
            avatar = view.getArguments().getString("avatar");
            user.setAvatar(avatar);
            isBlocked = view.getArguments().getBoolean("is_blocked_by_me");
            user.setBlockedByMe(isBlocked);
            fromCallList = view.getArguments().getBoolean("from_call_list");
            status = view.getArguments().getString("status");
            user.setStatus(status);
        }
    }

    @Override
    public void resume(){
        // The listener uses TAG as its key, the same key destroy uses to remove it.
        groupListener();
        view.showUserDetails(uid, name, avatar, status, groupName, isAddMember);
    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        CometChat.removeGroupListener(TAG);
        this.view = null;
    }

    @Override
    public void onSendMessageButtonClicked() {
        view.goBack(user);
    }

    @Override
    public void onJoinOnGoingCall() {
        Utils.joinOnGoingCall(view.getActivity());
    }

    @Override
    public void onInitiateCall(String type) {
        // Starts a call to the user in uid, passing "user" and the media type given by the caller.
        Utils.initiatecall(view.getActivity(), uid, "user", type);
    }

    @Override
    public void onCallButtonClicked() {
        // The button handlers do not place the call themselves; they ask the view to check for a
        // call in progress, passing "audio" or "video".
        view.checkOnGoingCall("audio");
    }

    @Override
    public void onVideoCallButtonClicked() {
        view.checkOnGoingCall("video");
    }

    @Override
    public void onBlockUserButtonClicked() {
        // Chooses the action from the last known block state, which changes only after the SDK
        // reports success, so a failed call leaves the next tap doing the same action.
        if (isBlocked) {
            unblockUser();
        } else blockUser();
    }

    @Override
    public void onAddButtonClicked() {
        // Taps are ignored unless the screen was opened with a group id and the add-member flag.
        if (guid != null && isAddMember) {
            if (isAlreadyAdded) kickGroupMember();
            else addMember();
        }
    }

    @Override
    public void fetchCallHistory() {
        if (messageRequest == null) {
            // Built once, lazily, for this uid's call messages in pages of at most 30.
            messageRequest = new MessagesRequest.MessagesRequestBuilder()
                    .setUID(uid)
                    .setCategory("call")
                    .setLimit(30)
                    .build();
        }
        messageRequest.fetchPrevious(new CometChat.CallbackListener<List<BaseMessage>>() {
            @Override
            public void onSuccess(List<BaseMessage> list) {
                // The answer may arrive after destroy has cleared the view, so it is dropped then.
                if (view == null) return;
                // Only the new page goes to the adapter, while visibility uses the running total:
                // after a first page of 30 and an empty second page, callList still holds 30 and
                // history stays shown.
                if (list.size() != 0) {
                    callList.addAll(list);
                    view.setCallHistoryAdapter(list);
                }
                if (callList.size() != 0) {
                    view.showHistoryView();
                } else {
                    view.hideHistoryView();
                }
            }

            @Override
            public void onError(CometChatException e) {

            }
        });
    }

    @Override
    public Custom getCustomization(){
        return themeRepository.getCustomization();
    }

    @Override
    public void onBackPressed() {
        view.goBack(user);
    }

    //region private methods

    private void kickGroupMember() {
        CometChat.kickGroupMember(uid, guid, new CometChat.CallbackListener<String>() {
            @Override
            public void onSuccess(String s) {
                // Cleared so the next add button tap adds the user again instead of kicking.
                isAlreadyAdded = false;
                if (view != null) view.kickGroupMemberSuccess(groupName);
            }

            @Override
            public void onError(CometChatException e) {
                if (view != null) view.kickGroupMemberError();
            }
        });
    }

    private void addMember() {
        List<GroupMember> groupMembers = new ArrayList<>();
        // The user joins with the "participant" scope.
        GroupMember groupMember = new GroupMember(uid, "participant");
        groupMembers.add(groupMember);

        CometChat.addMembersToGroup(guid, groupMembers, null, new CometChat.CallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> successMap) {
                // Set so the next add button tap removes the user instead of adding again.
                isAlreadyAdded = true;
                Log.e(TAG, "onSuccess: " + uid + "Group" + guid);
                if (view != null) view.memberAddSuccess(groupName);
            }

            @Override
            public void onError(CometChatException e) {
                if (view != null) view.memberAddError(e.getMessage());
            }
        });
    }

    private void unblockUser() {
        // The SDK takes a list of ids; here it holds only this screen's uid.
        ArrayList<String> uids = new ArrayList<>();
        uids.add(uid);
        CometChat.unblockUsers(uids, new CometChat.CallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> successMap) {
                // The next block button tap now blocks again.
                isBlocked = false;
                if (view != null) view.unblockUserSuccess();
            }

            @Override
            public void onError(CometChatException e) {
                Log.d(TAG, "onError: " + e.getMessage());
                if (view != null) view.unblockUserError();
            }
        });
    }

    private void blockUser() {
        ArrayList<String> uids = new ArrayList<>();
        uids.add(uid);
        CometChat.blockUsers(uids, new CometChat.CallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> successMap) {
                // The next block button tap now unblocks.
                isBlocked = true;
                if (view != null) view.blockUserSuccess();
            }

            @Override
            public void onError(CometChatException e) {
                if (view != null) view.blockUserError();
                Log.d(TAG, "onError: " + e.getMessage());
            }
        });
    }

    private void groupListener() {
        // Joined and added events set the button to the remove label, while left and kicked events
        // set it to the add label. Each passes the affected member along with uid so the view can
        // tell whether the event concerns this user. For member additions that member is
        // userAdded, not the user who did the adding.
        CometChat.addGroupListener(TAG, new CometChat.GroupListener() {
            @Override
            public void onGroupMemberJoined(Action action, User user, Group group) {
                view.updateBtn(uid, groupName, user, R.string.remove_from_group);
            }

            @Override
            public void onGroupMemberLeft(Action action, User user, Group group) {
                view.updateBtn(uid, groupName, user, R.string.add_in_group);
            }

            @Override
            public void onGroupMemberKicked(Action action, User user, User kickedBy, Group group) {
                view.updateBtn(uid, groupName, user, R.string.add_in_group);
            }

            @Override
            public void onMemberAddedToGroup(Action action, User user, User userAdded, Group group) {
                view.updateBtn(uid, groupName, userAdded, R.string.remove_from_group);
            }
        });
    }
    //endregion
}
