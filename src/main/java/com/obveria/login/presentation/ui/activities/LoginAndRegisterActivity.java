package com.obveria.login.presentation.ui.activities;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obveria.api.ProfileRepositoryImp;
import com.obveria.login.presentation.Actions;

/**
 * Opened with an invitation link ("...inviteFriend?friend=<id>"): keeps the inviting friend's id,
 * which is sent once the new account exists, and goes on to the sign-in choice.
 */
public class LoginAndRegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("link");
        String friend = link != null ? Uri.parse(link).getQueryParameter("friend") : null;
        if (friend != null && friend.matches("\\d+")) {
            new ProfileRepositoryImp(this).setInvitationId(Integer.parseInt(friend));
        }
        Actions.openLoginOrRegister(this);
    }
}
