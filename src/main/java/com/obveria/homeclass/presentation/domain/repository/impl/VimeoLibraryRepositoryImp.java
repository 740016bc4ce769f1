/*
 * Stores the Vimeo video list as a Gson JSON string in a private SharedPreferences file, along
 * with a load-date string and the last album id. Each setter replaces its single key with apply().
 * Each getter reads that key back, with a default when it is unset.
 */
package com.obveria.homeclass.presentation.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.VimeoVideo;
import com.obveria.homeclass.presentation.domain.repository.VimeoLibraryRepository;

import java.util.List;

public class VimeoLibraryRepositoryImp implements VimeoLibraryRepository {

    private final Context context;
    private final SharedPreferences preferences;

    public VimeoLibraryRepositoryImp(final Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("vimeo_library_store", 0);
    }

    @Override
    public void saveVimeoVideos(final List<VimeoVideo> vimeoVideos) {
        Gson gson = new Gson();
        String videos_json = gson.toJson(vimeoVideos, new TypeToken<List<VimeoVideo>>(){}.getType());
        preferences.edit().putString("videos", videos_json).apply();
    }

    @Override
    public List<VimeoVideo> getVimeoVideos() {
        // Returns null if no list has ever been saved.
        return (new Gson()).fromJson(preferences.getString("videos", null),
                new TypeToken<List<VimeoVideo>>(){}.getType());
    }

    @Override
    public void setVideosDateLoad(String date) {
        preferences.edit().putString("videos_date_load", date).apply();
    }

    @Override
    public String getVideosDateLoad() {
        // The date is kept as an opaque string; null means it was never set.
        return preferences.getString("videos_date_load", null);
    }

    @Override
    public int getLastAlbumLoad() {
        // Defaults to 0 when no album id has been stored.
        return preferences.getInt("videos_date_load_album", 0);
    }

    @Override
    public void setLastAlbumLoad(int album_id) {
        preferences.edit().putInt("videos_date_load_album", album_id).apply();
    }
}
