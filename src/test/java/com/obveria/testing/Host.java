package com.obveria.testing;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obveria.R;

import org.robolectric.Robolectric;

/**
 * A plain activity with the dashboards' fragment container, for screens tested before their real
 * host (DashBoardActivity) joins the build.
 */
public final class Host {

    private Host() {
    }

    public static AppCompatActivity show(Fragment fragment, String tag) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, tag).commitNow();
        return activity;
    }
}
