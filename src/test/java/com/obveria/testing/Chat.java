package com.obveria.testing;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.User;
import com.obveria.R;
import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.obveria.share.AppComechatConfig;

import org.robolectric.Robolectric;

import java.io.IOException;

/**
 * The chat side of a signed-in session: the user's chat profile (v2.0/chat-profile) logged into the chat SDK (which
 * the Application has initialised) as the dashboard does; and a host without a window action bar for the chat
 * screens, which put their own toolbar in its place.
 */
public final class Chat {

    /** An activity with the dashboards' fragment container and no window action bar. */
    public static class NoActionBarHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment);
            setContentView(container);
        }
    }

    private Chat() {
    }

    /** Logs the signed-in user into the chat and returns their chat uid. */
    public static String signIn() {
        Context context = ApplicationProvider.getApplicationContext();
        String uid;
        try {
            uid = new ApiService(new Authentication(context)).getChatProfile().execute().body().getUid();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        CometChat.login(uid, AppComechatConfig.AUTH_KEY, new CometChat.CallbackListener<User>() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(CometChatException e) {
                throw new IllegalStateException(e);
            }
        });
        Wait.until(() -> CometChat.getLoggedInUser() != null);
        return uid;
    }

    public static AppCompatActivity host(Fragment fragment, String tag) {
        AppCompatActivity activity = Robolectric.buildActivity(NoActionBarHost.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, tag).commitNow();
        return activity;
    }
}
