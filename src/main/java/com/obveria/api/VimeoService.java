/*
 * Builds a Retrofit client with Gson conversion once per instance and forwards both Vimeo calls to
 * it with the arguments unchanged. Callers receive an unexecuted Call, which they enqueue or
 * execute themselves.
 */
package com.obveria.api;

import android.app.ActivityThread;

import com.obveria.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The video service at the app's base-URL setting (R.string.api_base_url) of the running
 * application.
 */
public class VimeoService implements Vimeo {

    private final Vimeo vimeo;

    public VimeoService() {
        // Reads the base URL through the running application from ActivityThread, so the
        // constructor needs no Context; Retrofit rejects a base URL whose path does not end in a
        // slash.
        String baseUrl = ActivityThread.currentApplication().getString(R.string.api_base_url);
        vimeo = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Vimeo.class);
    }

    @Override
    public Call<VimeoResponse> getShowcaseVideos(int albumId, int page) {
        return vimeo.getShowcaseVideos(albumId, page);
    }

    @Override
    public Call<VimeoResponse> getLiveVideos(int page, String query, String sort, boolean filterEmbeddable) {
        return vimeo.getLiveVideos(page, query, sort, filterEmbeddable);
    }
}
