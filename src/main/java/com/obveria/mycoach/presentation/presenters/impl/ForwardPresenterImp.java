/*
 * Lets the user forward one message to up to five chosen conversations. The constructor reads the
 * message to forward from the fragment arguments: a type, the text, and file details. resume
 * restarts paging and registers a message listener, and pause removes the listener and empties the
 * cache. Pages of conversations accumulate in a shared list that search filters by name. Clicking
 * a conversation adds it to the selection map and shows it as a chip, and the forward button sends
 * one text or media message to every selected conversation on a background thread.
 */
package com.obveria.mycoach.presentation.presenters.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.core.ConversationsRequest;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.Attachment;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.Conversation;
import com.cometchat.pro.models.CustomMessage;
import com.cometchat.pro.models.Group;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.User;
import com.cometchat.pro.uikit.R;
import com.google.android.material.chip.Chip;
import com.obveria.api.Custom;
import com.obveria.mycoach.domain.repository.MyCoachRepository;
import com.obveria.mycoach.presentation.presenters.ForwardPresenter;
import com.obveria.mycoach.presentation.ui.custom.CircleTransform;
import com.obveria.mycoach.presentation.ui.fragments.ForwardFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ForwardPresenterImp extends AbstractPresenter implements ForwardPresenter{

    private MyCoachRepository myCoachRepository;
    private ForwardFragment view;
    /**
     * The id and the message fields below stay null or 0 when the fragment has no arguments; with
     * a null messageType, onForwardButtonClicked sends nothing.
     */
    private int id;
    private String messageType;
    private String textMessage;
    private String mediaMessageUrl;
    private int mediaMessageSize;
    private String mediaMessageExtension;
    private String mediaMessageName;
    private String mediaMessageMime;
    private ThemeRepository themeRepository;
    /**
     * Selected recipients, keyed by conversation id so the same conversation cannot be added
     * twice. Being a HashMap, it is iterated in hash order, not in selection order.
     */
    private HashMap<String,Conversation> userList = new HashMap<>();
    private ConversationsRequest conversationsRequest;
    /**
     * Every page fetched since the last resume, in fetch order; it is the source for search
     * filtering and for restoring the list when the search is cleared.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private static final String TAG = ForwardPresenterImp.class.getSimpleName();
    /**
     * name and avatar are scratch values overwritten on each click; they are read right away for
     * the chip text and the image request.
     */
    private String name;
    private String avatar;

    public ForwardPresenterImp(Executor executor, MainThread mainThread, ForwardFragment view, MyCoachRepository myCoachRepository, ThemeRepository themeRepository) {
        super(executor, mainThread);
        this.view = view;
        this.myCoachRepository = myCoachRepository;
        this.themeRepository = themeRepository;

        if (view.getArguments() != null){
            id = view.getArguments().getInt("id");
            messageType = view.getArguments().getString("type");
            textMessage = view.getArguments().getString("text");
            mediaMessageUrl = view.getArguments().getString("file_url");
            mediaMessageSize = view.getArguments().getInt("file_size");
            mediaMessageExtension = view.getArguments().getString("file_extension");
            mediaMessageName = view.getArguments().getString("file_name");
            mediaMessageMime = view.getArguments().getString("file_mime");

        }



    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // Nulling the request makes getConversations build a new one, so paging starts again from
        // the first page. Because pause emptied the cache, pages are not appended twice.
        conversationsRequest = null;
        view.showProgress();
        getConversations();
        // Incoming messages, receipts, edits and deletions are passed to view.refreshConversation
        // while the screen is resumed.
        addConversationListener();
    }


    @Override
    public void pause() {
        // The listener is registered and removed under the same TAG key. pause also drops the
        // cached conversations; the selected recipients stay, as their chips do.
        removeConversationListener();
        conversations.clear();
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // The fetch callback checks for a null view, so a page that arrives after destroy is
        // dropped.
        this.view = null;
    }

    @Override
    public void onSearchTextInputCleared() {
        view.hideClearButton();
        // Shows the full accumulated list again, not just the last page.
        view.showConversations(conversations);
        view.hideKeyboard();
    }

    @Override
    public void onClearButtonClicked() {
        view.clearSearch();
    }

    @Override
    public void onForwardButtonClicked() {
        // The type "text" sends a TextMessage; any other non-null type is passed unchanged as the
        // MediaMessage type, with the file details from the arguments.
        if (messageType != null && messageType.equals("text")){
            // One send is issued per selected recipient. The send callbacks only log, so goBack
            // follows the last send being issued, not its delivery.
            new Thread(() ->{

                for (int i = 0; i <= userList.size()-1; i++) {
                    // A new list of the map's values is built on every pass, and index i picks the
                    // i-th value in map iteration order.
                    Conversation conversation = new ArrayList<>(userList.values()).get(i);
                    Log.e(TAG, "run: "+conversation.getConversationId() );

                    String receiverId;
                    String receiverType;
                    // Any conversation type other than "user" is treated as a group and addressed
                    // by its guid.
                    if (conversation.getConversationType().equals("user")) {
                        receiverId = ((User) conversation.getConversationWith()).getUid();
                        receiverType = "user";
                    } else {
                        receiverId = ((Group) conversation.getConversationWith()).getGuid();
                        receiverType = "group";
                    }
                    TextMessage textMessage = new TextMessage(receiverId, this.textMessage, receiverType);
                    sendMessage(textMessage);

                    // goBack runs only on the last index; with no selection the loop body never
                    // runs.
                    if (i == userList.size() - 1){
                        view.goBack();
                    }
                }


            }).start();

        }else if(messageType != null) {
                new Thread(() ->{

                    for (int i = 0; i <= userList.size()-1; i++) {
                        Conversation conversation = new ArrayList<>(userList.values()).get(i);
                        Log.e(TAG, "run: "+conversation.getConversationId() );

                        String receiverId;
                        String receiverType;
                        if (conversation.getConversationType().equals("user")) {
                            receiverId = ((User) conversation.getConversationWith()).getUid();
                            receiverType = "user";
                        } else {
                            receiverId = ((Group) conversation.getConversationWith()).getGuid();
                            receiverType = "group";
                        }

                        // No local file is passed; the file is described only by the Attachment
                        // built from the argument values below.
                        MediaMessage mediaMessage = new MediaMessage(receiverId, null, messageType, receiverType);


                        Attachment attachment = new Attachment();
                        attachment.setFileUrl(mediaMessageUrl);
                        attachment.setFileMimeType(mediaMessageMime);
                        attachment.setFileSize(mediaMessageSize);
                        attachment.setFileExtension(mediaMessageExtension);
                        attachment.setFileName(mediaMessageName);

                        mediaMessage.setAttachment(attachment);

                        Log.e(TAG, "onClick: "+attachment.toString());



                        sendMediaMessage(mediaMessage);
                        if (i == userList.size() - 1){
                            view.goBack();
                        }
                    }


                }).start();


        }
    }

    @Override
    public void onSearchTextInputChanged(String text) {
        view.showClearButton();
        // Matching strips accents, lowercases and deletes whitespace on both sides, then tests for
        // a substring. For example, the name "José Pérez" becomes "joseperez", and the text "Pe
        // rez" becomes "perez", so it matches.
        List<Conversation>filteredConversations = new ArrayList<>();
        if (conversations != null){
            for (  int i = 0; i < conversations.size(); i++) {
                Conversation conversation = conversations.get(i);
                // The name is taken from the user or the group the conversation is with.
                String conversationName = conversation.getConversationWith() instanceof User
                        ? ((User) conversation.getConversationWith()).getName()
                        : ((Group) conversation.getConversationWith()).getName();
                if(conversationName != null &&  (StringUtils.deleteWhitespace(StringUtils.lowerCase(StringUtils.stripAccents(conversationName))).contains(StringUtils.deleteWhitespace(StringUtils.lowerCase(StringUtils.stripAccents(text)))))){
                    filteredConversations.add(conversation);
                }
            }
            // The raw search text is passed to the view along with the filtered conversations.
            view.searchConversations(text);
            view.showConversations(filteredConversations);
        }
    }

    @Override
    public void onMyCoachItemClicked(Conversation conversation) {
        // New selections are allowed only while fewer than five are held; otherwise a toast is
        // shown. Clicking a conversation that is already selected adds nothing, but the forward
        // button state is checked again.
        if (userList != null && userList.size() < 5){
            if (!userList.containsKey(conversation.getConversationId())){
                userList.put(conversation.getConversationId(), conversation);
                Chip chip = new Chip(view.getActivity());
                    if (conversation.getConversationType().equals("user")) {
                        name = ((User) conversation.getConversationWith()).getName();
                        avatar = ((User) conversation.getConversationWith()).getAvatar();
                    }else {
                        name = ((Group) conversation.getConversationWith()).getName();
                        avatar = ((Group) conversation.getConversationWith()).getIcon();

                    }

                chip.setText(name);

                // Picasso delivers a Bitmap, which is wrapped in an ImageView to obtain a Drawable
                // for the chip icon. If the load fails, the chip keeps no icon.
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        ImageView imageView = new ImageView(view.getActivity());
                        imageView.setImageBitmap(bitmap);
                        chip.setChipIcon(imageView.getDrawable());
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                // Picasso keeps only a weak reference to a Target, so the chip holds it as its tag
                // to keep it alive until the image arrives.
                chip.setTag(target);
                // The avatar is cropped to a circle, with the contacts icon as the placeholder
                // while it loads.
                Picasso.get().load(avatar).placeholder(R.drawable.ic_contacts).transform(new CircleTransform()).into(target);

               chip.setCloseIconVisible(true);
               // Removing a chip drops its conversation from the selection and hides the forward
               // button when none are left.
               chip.setOnCloseIconClickListener(v ->{
                    userList.remove(conversation.getConversationId());
                    view.getSelectedUsers().removeView(v);
                    checkUserList();
               });
                // Index 0 puts the most recently selected recipient first.
                view.getSelectedUsers().addView(chip, 0);

           }
            checkUserList();

        }else {
            Toast.makeText(view.getActivity(), "You cannot forward message to more than 5 members", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onScrollStateChanged() {
        getConversations();

    }

    @Override
    public void onBackPressed() {
        view.goBack();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    /**
     * Pages through conversations, up to 50 per call. The first call after resume creates the
     * request, and each later call, from scrolling, fetches the next page. Each non-empty page is
     * appended to the cache and handed to the view on its own. An empty page only hides the
     * progress indicator.
     */
    private void getConversations(){
        if (conversationsRequest == null){
            conversationsRequest = new ConversationsRequest.ConversationsRequestBuilder()
                    .setLimit(50)
                    .build();
        }
        conversationsRequest.fetchNext(new CometChat.CallbackListener<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> listOfConversations) {
                // A null view means destroy has already run, so the page is neither cached nor
                // shown.
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (listOfConversations.size() > 0){
                    conversations.addAll(listOfConversations);
                    view.showConversations(listOfConversations);
                }
            }

            @Override
            public void onError(CometChatException e) {
                if (view != null) {
                    view.hideProgress();
                }
                Log.e("onError: ", e.getMessage());
            }
        });
    }
    /**
     * The listener is keyed by TAG; removeConversationListener uses the same key to unregister it.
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

    /**
     * The forward button is visible exactly when at least one recipient is selected.
     */
    private void checkUserList(){
        Log.e(TAG, "checkUserList: "+userList.size() );
        if (userList.size() > 0){
            view.showForwardButton();
        }else {
            view.hideForwardButton();
        }
    }

    private void sendMessage( TextMessage textMessage){
        CometChat.sendMessage(textMessage, new CometChat.CallbackListener<TextMessage>() {
            @Override
            public void onSuccess(TextMessage message) {

                Log.e(TAG,"onSuccess: "+ message.getReceiverUid() );

            }

            @Override
            public void onError(CometChatException e) {
                Log.e(TAG,"onError: "+ e.getMessage() );
            }
        });
    }

    public void sendMediaMessage( MediaMessage mediaMessage){
        CometChat.sendMediaMessage(mediaMessage, new CometChat.CallbackListener<MediaMessage>() {
            @Override
            public void onSuccess(MediaMessage mediaMessage) {

                Log.d(TAG, "sendMediaMessage onSuccess: " + mediaMessage.toString());

            }

            @Override
            public void onError(CometChatException e) {
                Log.e(TAG, "onError: " + e.getMessage() );
            }
        });
    }
}
