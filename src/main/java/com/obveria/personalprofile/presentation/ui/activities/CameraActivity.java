/*
 * Opens the camera app once on creation, then in onActivityResult writes the returned bitmap to a
 * JPEG file and finishes with that file's path; every other outcome finishes without a path.
 */
package com.obveria.personalprofile.presentation.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the profile photo with the device's camera app and stores it where the profile screen
 * reads it; returns 123 with the photo's path under "result".
 */
public class CameraActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks, so only the camera's reply is saved.
     */
    private static final int CAPTURE = 1;
    private static final int PHOTO_TAKEN = 123;
    private static final String PROFILE_PHOTO = "mootiv/profile.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the camera request is already pending, and
        // launching it again would open a second camera.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE);
            } catch (ActivityNotFoundException e) {
                // No camera app is installed, so the activity finishes with no result set and the
                // caller receives RESULT_CANCELED.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera was given no output location, so it returns only a small thumbnail bitmap in
        // the "data" extra; a cancel or a missing extra leaves photo null.
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (requestCode == CAPTURE && photo != null) {
            File file = new File(Environment.getExternalStorageDirectory(), PROFILE_PHOTO);
            // Creates the folder when it is missing; an existing file with that name is
            // overwritten.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(PHOTO_TAKEN, new Intent().putExtra("result", file.getAbsolutePath()));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        // Runs in every case; when no result was set, the caller receives RESULT_CANCELED.
        finish();
    }
}
