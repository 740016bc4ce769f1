/*
 * Reads the path of every image in the shared media store, newest first, into ImageItem objects
 * and shows them in a three-column grid through GaleryImageAdapter.
 */
package com.obveria.personalprofile.presentation.ui.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obveria.personalprofile.R;
import com.obveria.personalprofile.domain.model.ImageItem;
import com.obveria.personalprofile.presentation.ui.adapters.GaleryImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's images in a grid; a tap returns the picked image's path (see GaleryImageAdapter).
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        RecyclerView recyclerView = findViewById(R.id.galleryRecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new GaleryImageAdapter(this, loadImages()));
    }

    private List<ImageItem> loadImages() {
        List<ImageItem> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Requests only the file path column, sorted by DATE_ADDED descending; try-with-resources
        // closes the cursor even if reading throws.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // query can return null, for example when the provider is unavailable; the list then
            // stays empty and the grid shows nothing.
            if (cursor != null) {
                // Throws IllegalArgumentException if the column is missing, so the projection must
                // keep DATA.
                int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    images.add(new ImageItem(cursor.getString(data)));
                }
            }
        }
        return images;
    }
}
