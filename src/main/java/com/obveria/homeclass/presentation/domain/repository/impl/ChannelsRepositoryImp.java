/*
 * Persists the channel list as a single Gson JSON string in a private SharedPreferences file. Each
 * save overwrites the previous list, and each read deserializes it again.
 */
package com.obveria.homeclass.presentation.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.homeclass.presentation.domain.model.Channel;
import com.obveria.homeclass.presentation.domain.repository.ChannelsRepository;

import java.util.List;

public class ChannelsRepositoryImp implements ChannelsRepository {

    private final Context context;
    private final SharedPreferences preferences;

    public ChannelsRepositoryImp(final Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences("channels_store", 0);
    }

    @Override
    public void saveChannels(List<Channel> channels) {
        Gson gson = new Gson();
        String videos_json = gson.toJson(channels, new TypeToken<List<Channel>>(){}.getType());
        // apply() updates memory at once and writes to disk asynchronously, so a getChannels()
        // call that follows already sees the new list.
        preferences.edit().putString("channels", videos_json).apply();
    }

    @Override
    public List<Channel> getChannels() {
        // Returns null when nothing has been saved, because Gson yields null for a null JSON
        // string.
        return (new Gson()).fromJson(preferences.getString("channels", null),
                new TypeToken<List<Channel>>(){}.getType());
    }
}
