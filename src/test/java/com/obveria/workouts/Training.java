package com.obveria.workouts;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.obveria.api.Custom;
import com.obveria.api.Objectives;
import com.obveria.api.ObjectivesRepositoryImp;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.testing.Host;
import com.obveria.testing.Session;
import com.obveria.testing.Wait;
import com.obveria.workouts.presentation.ui.fragments.TrainingMenuFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import standin.Accounts;

/** The state the training screens start from after a sign-in, and the training menu as the program opens it. */
final class Training {

    static final String CLOSED_CLUB = "{\"color\":\"#1E6FD9\",\"headerColor\":\"#1E6FD9\",\"clubId\":1,\"appIsOpen\":false}";
    static final String OPEN_CLUB = "{\"color\":\"#1E6FD9\",\"clubId\":1,\"appIsOpen\":true}";
    static final String CLUB_612 = "{\"color\":\"#1E6FD9\",\"clubId\":612,\"appIsOpen\":true}";
    static final int GOAL_TONE = 5;
    static final int GOAL_RUN = 7;

    private Training() {
    }

    /** A signed-in user whose account is daysOld days old, with goal, profile and club stored as a login leaves them. */
    static Accounts.Account user(String email, int daysOld, int goal, String club) {
        Accounts.Account account = Session.signIn(email);
        account.profile.addProperty("name", "laura");
        account.profile.addProperty("weight", 60);
        account.profile.addProperty("goal", goal);
        account.profile.addProperty("pathologies", "");
        account.profile.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - daysOld * 86_400_000L)));
        Context context = ApplicationProvider.getApplicationContext();
        Gson gson = new Gson();
        new ProfileRepositoryImp(context).saveProfile(gson.fromJson(account.profile, Profile.class));
        new ThemeRepositoryImp(context).setCustomizaction(gson.fromJson(club, Custom.class));
        new ObjectivesRepositoryImp(context).saveObjectives(new Objectives(Arrays.asList(
                new Objectives.Objective(1, "Ponerse en forma", Collections.singletonList(new Objectives.Objective(GOAL_TONE, "Tonificar", null))),
                new Objectives.Objective(2, context.getString(R.string.objetive_sport), Collections.singletonList(new Objectives.Objective(GOAL_RUN, "Correr", null))))));
        return account;
    }

    static AppCompatActivity menu(String key) {
        return Host.show(TrainingMenuFragment.newInstance(key), "training");
    }

    /** The screen on top of the dashboard's container, once it settled. */
    static Fragment top(AppCompatActivity activity) {
        Wait.until(() -> true);
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    static <T extends Fragment> T waitFor(AppCompatActivity activity, Class<T> screen) {
        Wait.until(() -> screen.isInstance(top(activity)));
        return screen.cast(top(activity));
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
