/*
 * Rating prompt: a star rating set by the user, or the store button, opens the app's store page
 * and closes the screen, while the later button just closes it.
 */
package com.obveria.dashboard.presentation.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.obveria.dashboard.R;

public class RateAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_app);
        RatingBar stars = findViewById(R.id.rate_stars);
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // fromUser filters out programmatic changes, and rating > 0 ignores a reset to zero
            // stars.
            if (fromUser && rating > 0) {
                openStoreListing();
            }
        });
        findViewById(R.id.rate_store).setOnClickListener(v -> openStoreListing());
        findViewById(R.id.rate_later).setOnClickListener(v -> finish());
    }

    private void openStoreListing() {
        try {
            // The market: scheme needs a store app; if none handles it, the https page for the
            // same package id is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        finish();
    }
}
