/*
 * Parses the bundled channels.json asset into Channel objects with Gson.
 */
package com.obveria.homeclass.presentation;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.homeclass.presentation.domain.model.Channel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Reads the video channels shipped with the app (assets/channels.json).
 */
public class JsonReader {

    public static List<Channel> loadChannels(Context context) {
        try (InputStream in = context.getAssets().open("channels.json")) {
            // The anonymous TypeToken keeps the List<Channel> element type, so Gson builds Channel
            // objects; malformed JSON throws Gson's unchecked exception, which is not caught here.
            return new Gson().fromJson(IOUtils.toString(in, "UTF-8"), new TypeToken<List<Channel>>(){}.getType());
        } catch (IOException e) {
            throw new IllegalStateException("channels.json is missing from the assets", e);
        }
    }
}
