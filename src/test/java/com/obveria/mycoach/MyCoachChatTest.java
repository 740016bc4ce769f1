/*
 * Exercises the coach chat end to end against the local chat routes. Helpers reach the server
 * directly with OkHttp: postAsCoach writes as a coach and unread reads a user's unread list.
 * history reads a conversation through the chat SDK as the signed-in user. Other coach tests reuse
 * postAsCoach and presenceShown. Each test signs in a fresh user, keeps that user's chat uid in
 * me, and drives the chat inside the dashboard. The tests cover loading and sending, opening a
 * conversation from a push, editing, copying and forwarding a message, and blocking the coach,
 * after which the server answers the coach's posts with 403.
 */
package com.obveria.mycoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.core.MessagesRequest;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.TextMessage;
import com.obveria.mycoach.presentation.ui.fragments.ForwardFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachListFragment;
import com.obveria.mycoach.presentation.ui.fragments.UserDetailsFragment;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Screens;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.CoachRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyCoachChatTest {

    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Base URL on loopback at the server's port; every chat route below is appended to it.
     */
    private static final String CHAT = "http://127.0.0.1:" + StandInServer.PORT + "/chat/v1/";
    private static final int COMPOSE = com.cometchat.pro.uikit.R.id.cometchat_et_compose;
    private static final int SEND = com.cometchat.pro.uikit.R.id.cometchat_iv_send;

    private String me;
    private DashBoardActivity dashboard;

    @Before
    public void setUp() {
        Wait.server();
        // The chat uid derived from the new account is what coaches post to and whose unread list
        // is read.
        me = CoachRoutes.chatUid(Dashboards.signIn("chat-" + System.nanoTime() + "@example.com"));
        dashboard = Dashboards.start();
    }

    /** Posts a message as a coach, as the coach's own client would; returns the HTTP status. */
    static int postAsCoach(String coach, String to, String text) throws IOException {
        // The text goes into the JSON unescaped, so callers pass texts without quotes or
        // backslashes.
        String json = "{\"receiver\":\"" + to + "\",\"text\":\"" + text + "\"}";
        Request request = new Request.Builder().url(CHAT + "users/" + coach + "/messages")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // try-with-resources closes the response. Only the status is returned, for example 403
        // while the coach is blocked and 200 otherwise.
        try (Response response = HTTP.newCall(request).execute()) {
            return response.code();
        }
    }

    static String unread(String uid) throws IOException {
        try (Response response = HTTP.newCall(new Request.Builder().url(CHAT + "users/" + uid + "/unread").build()).execute()) {
            // Returns the raw body; callers compare it to "[]" to mean nothing unread.
            return response.body().string();
        }
    }

    /** The texts of the conversation with peer as the chat service keeps them. */
    static List<String> history(String peer) {
        AtomicReference<List<BaseMessage>> page = new AtomicReference<>();
        // Fetches up to 50 earlier messages with the peer. The callback runs asynchronously, so
        // its list is handed over through an AtomicReference that Wait polls until set.
        new MessagesRequest.MessagesRequestBuilder().setUID(peer).setLimit(50).build()
                .fetchPrevious(new CometChat.CallbackListener<List<BaseMessage>>() {
                    @Override
                    public void onSuccess(List<BaseMessage> messages) {
                        page.set(messages);
                    }

                    @Override
                    public void onError(CometChatException e) {
                        // On error the reference stays null and the exception is thrown from
                        // inside the callback.
                        throw new IllegalStateException(e);
                    }
                });
        Wait.until(() -> page.get() != null);
        List<String> texts = new ArrayList<>();
        for (BaseMessage message : page.get()) {
            // Non-text messages are listed by their type name, so a contains check on a text
            // matches only text messages.
            texts.add(message instanceof TextMessage ? ((TextMessage) message).getText() : message.getType());
        }
        return texts;
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, so a message scrolled off
     * screen gives null. Rows without a message text view are skipped.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.message_text);
            if (shown != null && shown.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the chat shows the coach's presence as the chat service has it (an offline coach). */
    static void presenceShown(AppCompatActivity chat) {
        // The offline presence is considered shown once the status text takes the colorText color.
        int offline = chat.getColor(R.color.colorText);
        Wait.until(() -> ((TextView) chat.findViewById(R.id.tv_status)).getCurrentTextColor() == offline);
    }

    private DashBoardActivity openChatWithLaura() {
        MyCoachMenuTest.openChat(dashboard, "Laura Martin");
        return dashboard;
    }

    private static void send(AppCompatActivity activity, String text) {
        ((EditText) activity.findViewById(COMPOSE)).setText(text);
        activity.findViewById(SEND).performClick();
    }

    @Test
    public void aChatLoadsItsHistorySendsAndReceives() throws IOException {
        // This message is posted before the chat opens, so its row has to come from the history
        // load.
        postAsCoach("101", me, "Hola, soy Laura");
        DashBoardActivity activity = openChatWithLaura();
        RecyclerView list = activity.findViewById(R.id.rv_message_list);
        Wait.until(() -> row(list, "Hola, soy Laura") != null);

        send(activity, "Tengo una duda");
        Wait.until(() -> row(list, "Tengo una duda") != null);
        // The sent text is confirmed on the server, not only on screen.
        assertTrue(history("101").contains("Tengo una duda"));

        postAsCoach("101", me, "Dime");
        Wait.until(() -> row(list, "Dime") != null);
        // the coach's messages were delivered to this chat and read here
        Wait.until(() -> {
            try {
                return unread(me).equals("[]");
            } catch (IOException e) {
                return false;
            }
        });
    }

    @Test
    public void aCoachWritingFirstPushesANotificationThatOpensTheConversation() throws IOException {
        // the user leaves the app after its first visit, before ever opening the coach menu
        Screens.leave();
        postAsCoach("101", me, "Hola, soy tu entrenadora");
        // The push payload mirrors a chat text message from coach 101 to this user. It is sent
        // with this user's topic as its sender.
        String chat = "{\"type\":\"text\",\"text\":\"Hola, soy tu entrenadora\",\"sender\":{\"uid\":\"101\",\"name\":\"Laura Martin\"},"
                + "\"receiver\":{\"uid\":\"" + me + "\"}}";

        // Starting the dashboard from the push must land in the conversation and show the coach's
        // message.
        DashBoardActivity tapped = (DashBoardActivity) Screens.start(Dashboards.push("from", "/topics/app_user_" + me, "message", chat));

        Wait.until(() -> tapped.findViewById(R.id.rv_message_list) != null
                && row(tapped.findViewById(R.id.rv_message_list), "Hola, soy tu entrenadora") != null);
    }

    @Test
    public void anOwnMessageIsEditedCopiedAndForwardedToTwoConversations() throws IOException {
        // Messages from two other coaches create the two conversations that the forward screen
        // offers.
        postAsCoach("102", me, "Hola desde Carlos");
        postAsCoach("103", me, "Hola desde Ana");
        DashBoardActivity activity = openChatWithLaura();
        RecyclerView list = activity.findViewById(R.id.rv_message_list);
        send(activity, "Mañana entreno");
        Wait.until(() -> row(list, "Mañana entreno") != null);

        // A long click on an own message shows the edit action. Editing opens the edit layout, and
        // the next send replaces the text.
        row(list, "Mañana entreno").performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_message).getVisibility());
        activity.findViewById(R.id.edit_message).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editMessageLayout).getVisibility());
        send(activity, "Mañana entreno a las 8");
        Wait.until(() -> row(list, "Mañana entreno a las 8") != null);
        assertTrue(history("101").contains("Mañana entreno a las 8"));

        row(list, "Mañana entreno a las 8").performLongClick();
        activity.findViewById(R.id.iv_copy_message_action).performClick();
        ClipboardManager clipboard = (ClipboardManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text carries a prefix before ": ", so only its ending is checked.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith(": Mañana entreno a las 8"));

        row(list, "Mañana entreno a las 8").performLongClick();
        activity.findViewById(R.id.forward_message).performClick();
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ForwardFragment);
        RecyclerView conversations = activity.findViewById(R.id.rv_conversation_list);
        Wait.until(() -> conversation(conversations, "Carlos Ruiz") != null && conversation(conversations, "Ana Gomez") != null);
        // Both conversations are selected, so a single forward reaches both peers.
        conversation(conversations, "Carlos Ruiz").performClick();
        conversation(conversations, "Ana Gomez").performClick();
        activity.findViewById(R.id.btn_forward).performClick();
        // Both peers' histories must hold the edited text.
        Wait.until(() -> history("102").contains("Mañana entreno a las 8") && history("103").contains("Mañana entreno a las 8"));
        // the chat made way for the forward screen: done, the user is back at the conversations
        Wait.until(() -> Dashboards.screen(activity) instanceof MyCoachListFragment);
    }

    private static String snackbar(AppCompatActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar text view is on screen.
        return text != null ? text.getText().toString() : null;
    }

    private static View conversation(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // As with row, only attached rows are searched, and rows without the name view are
            // skipped.
            TextView shown = list.getChildAt(i).findViewById(com.cometchat.pro.uikit.R.id.cometchat_tv_name);
            if (shown != null && shown.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theCoachIsBlockedAndUnblockedFromTheDetailsScreen() throws IOException {
        DashBoardActivity activity = openChatWithLaura();
        // Presence is awaited before the toolbar click opens the coach's details.
        presenceShown(activity);
        activity.findViewById(R.id.chatList_toolbar).performClick();
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof UserDetailsFragment);

        // The expected message is the blocked-user string formatted with the coach's name, matched
        // against the snackbar.
        String blocked = activity.getString(com.cometchat.pro.uikit.R.string.user_is_blocked, "Laura Martin");
        activity.findViewById(R.id.tv_blockUser).performClick();
        Wait.until(() -> blocked.equals(snackbar(activity)));
        // While the coach is blocked, the server refuses the coach's message with 403.
        assertEquals(403, postAsCoach("101", me, "¿Sigues ahí?"));

        // A second click on the same control toggles the block back, after which the same post
        // succeeds with 200.
        activity.findViewById(R.id.tv_blockUser).performClick();
        Wait.until(() -> activity.getString(com.cometchat.pro.uikit.R.string.unblock_user)
                .contentEquals(((TextView) activity.findViewById(R.id.tv_blockUser)).getText()));
        assertEquals(200, postAsCoach("101", me, "¿Sigues ahí?"));
    }
}
