/*
 * Lists the user's conversations and opens a chat from them. On resume it pages conversations from
 * CometChat, 50 at a time, saving each page to the repository and adding it to a local list that
 * search filters by name. A "user" argument makes the first non-empty page open that user's chat
 * directly. If nothing at all is found, the all-coaches view is shown once. The message listener
 * added on resume is removed only in destroy.
 */
package com.obveria.mycoach.presentation.presenters.impl;

import android.util.Log;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.core.ConversationsRequest;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.Conversation;
import com.cometchat.pro.models.CustomMessage;
import com.cometchat.pro.models.Group;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.User;
import com.obveria.mycoach.domain.repository.MyCoachRepository;
import com.obveria.mycoach.presentation.presenters.MyCoachListPresenter;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachListFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.BadgeNotificationsRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyCoachListPresenterImp extends AbstractPresenter implements MyCoachListPresenter{

    private MyCoachListFragment view;
    private MyCoachRepository myCoachRepository;
    private BadgeNotificationsRepository badgeNotificationsRepository;
    private ConversationsRequest conversationsRequest;
    /**
     * Holds the repository's cached conversations from resume until getConversations builds a new
     * request. It then restarts as an empty list that gathers every fetched page.
     */
    private List<Conversation> conversationsList;
    /**
     * The uid of a user whose chat should open automatically; it is cleared after the first
     * non-empty page, whether or not a match was found.
     */
    private String userUid;
    /**
     * Set once the all-coaches view has been opened automatically, so the redirect happens at most
     * once per presenter.
     */
    private boolean allCoachesShown;

    private static final String TAG = MyCoachListPresenterImp.class.getSimpleName();


    public MyCoachListPresenterImp(Executor executor, MainThread mainThread, MyCoachListFragment view, MyCoachRepository myCoachRepository, BadgeNotificationsRepository badgeNotificationsRepository) {
        super(executor, mainThread);
        this.view = view;
        this.myCoachRepository = myCoachRepository;
        this.badgeNotificationsRepository = badgeNotificationsRepository;
        if(view.getArguments() != null){

            userUid = view.getArguments().getString("user");

        }

    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // A null request makes the next fetch start again from the first page with an empty list.
        conversationsRequest = null;
        view.showProgress();
        // This cached list remains in use for search only when no fetch follows, for example with
        // zero coaches; otherwise the fetch replaces it at once.
        conversationsList = myCoachRepository.getConversations();
        if (myCoachRepository.getCoaches() != null){
            // With one or more coaches the conversations are fetched; when the user has none, the
            // all-coaches view is shown once instead of an empty list. With zero coaches, only the
            // progress indicator is hidden.
            if (myCoachRepository.getCoaches().size() == 1){
                view.hideProgress();
                if (conversationsList != null && conversationsList.size() > 0){
                    getConversations();
                }else {
                    getConversations();
                }
            }else if (myCoachRepository.getCoaches().size() == 0){
                view.hideProgress();
            }else {
                if(conversationsList != null && conversationsList.size() > 0){
                    view.hideProgress();
                    getConversations();
                }else{
                    view.hideProgress();
                    getConversations();
                }

            }

        }
        // A listener is added on every resume, keyed by TAG.
        addConversationListener();







    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // The listener is removed before the view is dropped, because its callbacks call the view
        // without a null check.
        removeConversationListener();
        view = null;
    }

    @Override
    public void onSearchTextInputCleared() {
        view.hideClearButton();
        view.showConversations(conversationsList);
        view.hideKeyboard();
    }

    @Override
    public void onClearButtonClicked() {
        view.clearSearch();
    }

    @Override
    public void onSearchTextInputChanged(String text) {
        view.showClearButton();
        List<Conversation>filteredConversations = new ArrayList<>();
        if (conversationsList != null){
            for (  int i = 0; i < conversationsList.size(); i++) {
                Conversation conversation = conversationsList.get(i);
                // The name is taken from the user or the group the conversation is with.
                String conversationName = conversation.getConversationWith() instanceof User
                        ? ((User) conversation.getConversationWith()).getName()
                        : ((Group) conversation.getConversationWith()).getName();
                if(conversationName != null &&  (StringUtils.deleteWhitespace(StringUtils.lowerCase(StringUtils.stripAccents(conversationName))).contains(StringUtils.deleteWhitespace(StringUtils.lowerCase(StringUtils.stripAccents(text)))))){
                    filteredConversations.add(conversation);
                }
            }
            view.searchConversations(text);
            view.showConversations(filteredConversations);
        }
    }

    @Override
    public void onFloatingCoachesButtonClicked() {
        // false here, unlike the automatic redirect in getConversations, which passes true.
        view.showAllCoachesView(false);
    }

    @Override
    public void onMyCoachItemClicked(Conversation conversation) {
        // Expects a one-to-one conversation: getConversationWith must return a User, or the cast
        // fails.
        User user = (User) conversation.getConversationWith();
        view.showChatView(user);
    }

    /**
     * Loads the next page of the request started on resume.
     */
    @Override
    public void onScrollStateChanged() {
        getConversations();
    }

    @Override
    public void onBackPressed() {
        view.goBack();
    }

    /**
     * Fetches the next page of conversations, creating the request if none exists. Non-empty pages
     * are saved to the repository, accumulated, and then either opened as a chat or shown. An
     * empty page can trigger the one-time redirect to the all-coaches view.
     */
    private void getConversations(){
        if (conversationsRequest == null){
            conversationsRequest = new ConversationsRequest.ConversationsRequestBuilder()
                    .setLimit(50)
                    .build();
            // The list is reset together with the request, so pages from an earlier resume are not
            // counted twice.
            conversationsList = new ArrayList<>();
        }
        conversationsRequest.fetchNext(new CometChat.CallbackListener<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> listOfConversations) {
                if (view != null){
                    view.hideProgress();
                }
                if (listOfConversations.size() > 0){
                    // Pages are saved to the repository even when the view is gone; only the UI
                    // steps below are skipped.
                    myCoachRepository.saveConversations(listOfConversations);
                    if (conversationsList == null){
                        conversationsList = conversationsList = new ArrayList<>();
                    }
                    conversationsList.addAll(listOfConversations);
                    if (view == null){
                        return;
                    }
                    // Every conversation in the page is scanned, and the last one whose user uid
                    // matches wins. A match opens that chat instead of listing the page. Only the
                    // first non-empty page is checked, because userUid is cleared afterwards.
                    if (userUid != null && !userUid.equals("")){
                        User user = null;
                        for (Conversation conversation : listOfConversations) {
                            User currentUser = (User) conversation.getConversationWith();
                            if (currentUser.getUid().equals(userUid)){
                                user = currentUser;
                            }
                        }
                        if (user != null){
                            view.showChatView(user);
                        }else {
                            view.showConversations(listOfConversations);
                        }
                        userUid = null;
                    }else {
                        view.showConversations(listOfConversations);
                    }
                } else if (view != null && !allCoachesShown && (conversationsList == null || conversationsList.isEmpty())) {
                    allCoachesShown = true;
                    view.showAllCoachesView(true);
                }
            }

            @Override
            public void onError(CometChatException e) {
                if (view != null){
                    view.hideProgress();
                }
                Log.e("onError: ", e.getMessage());
            }
        });
    }
    /**
     * Each incoming message, receipt, edit or deletion is passed to view.refreshConversation.
     */
    private void addConversationListener(){
        CometChat.addMessageListener(TAG ,new CometChat.MessageListener() {
            @Override
            public void onTextMessageReceived(TextMessage message) {
                view.refreshConversation(message);
            }

            @Override
            public void onMediaMessageReceived(MediaMessage message) {
                view.refreshConversation(message);
            }

            @Override
            public void onCustomMessageReceived(CustomMessage message) {
                view.refreshConversation(message);
            }

            @Override
            public void onMessagesDelivered(MessageReceipt messageReceipt) {
                view.refreshConversation(messageReceipt);
            }

            @Override
            public void onMessagesRead(MessageReceipt messageReceipt) {
                view.refreshConversation(messageReceipt);
            }

            @Override
            public void onMessageEdited(BaseMessage message) {
                view.refreshConversation(message);
            }

            @Override
            public void onMessageDeleted(BaseMessage message) {
                view.refreshConversation(message);
            }
        });
    }

    private void removeConversationListener(){
        CometChat.removeMessageListener(TAG);
    }
}
