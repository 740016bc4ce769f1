package com.obveria.workouts;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Screens;
import com.obveria.testing.Wait;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Accounts;

/** A returning user's account, and the training menu as the app opens it: from the drawer or from a push. */
final class Training {

    static final String CLOSED_CLUB = null;
    static final String OPEN_CLUB = "GYM100";
    static final String CLUB_612 = "PLAN612";
    static final int GOAL_TONE = 12;
    static final int GOAL_RUN = 40;

    private Training() {
    }

    /** A signed-in user whose account is daysOld days old, with its goal, and the club code it gave (null: none). */
    static Accounts.Account user(String email, int daysOld, int goal, String clubCode) {
        Accounts.Account account = Dashboards.signIn(email);
        account.profile.addProperty("name", "laura");
        account.profile.addProperty("weight", 60);
        account.profile.addProperty("goal", goal);
        account.profile.addProperty("pathologies", "");
        account.profile.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - daysOld * 86_400_000L)));
        if (clubCode != null) {
            Context context = ApplicationProvider.getApplicationContext();
            try {
                new ApiService(new Authentication(context)).sendCustomization(new LanguageRepositoryImp(context).getLanguage(), clubCode).execute();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return account;
    }

    /** The training menu opened from the home dashboard's drawer. */
    static AppCompatActivity menu() {
        DashBoardActivity dashboard = Dashboards.start();
        Dashboards.open(dashboard, R.id.nav_entrenamiento, "training");
        return dashboard;
    }

    /**
     * A push with this title reaches the app while it is closed; the user opens the app from its
     * launcher, then taps the notification.
     */
    static AppCompatActivity push(String title) {
        Intent tap = Dashboards.push("title", title, "body", "Tu entrenamiento");
        Dashboards.start();
        return (AppCompatActivity) Screens.start(tap);
    }

    /** The screen on top of the dashboard's container, once it settled. */
    static Fragment top(AppCompatActivity activity) {
        Wait.until(() -> true);
        activity.getSupportFragmentManager().executePendingTransactions();
        return Dashboards.screen(activity);
    }

    static <T extends Fragment> T waitFor(AppCompatActivity activity, Class<T> screen) {
        Wait.until(() -> screen.isInstance(top(activity)));
        return screen.cast(top(activity));
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
