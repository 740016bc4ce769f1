/*
 * Keeps the feed list as one Gson JSON string under the key "feeds" in a private SharedPreferences
 * file, and filters it on read by the current language and each feed's end date. saveFeeds
 * replaces the whole stored list. getFilterFeeds deserialises the list through getFeeds and
 * returns a new list, which is empty when nothing is stored. clean deletes every key in the file.
 */
package com.obveria.dashboard.domain.repositories.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.Feed;
import com.obveria.dashboard.domain.repositories.FeedsRepository;
import com.obveria.share.Utils;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedsRepositoryImp implements FeedsRepository {

    private final SharedPreferences preferences;
    private final Context context;
    /**
     * Supplies the current language that each feed's locale is compared against.
     */
    private LanguageRepository languageRepository;

    public FeedsRepositoryImp(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("feeds_store", Context.MODE_PRIVATE);
        languageRepository = new LanguageRepositoryImp(context);
    }

    @Override
    public void saveFeeds(List<Feed> feeds) {
        // The TypeToken keeps the List<Feed> element type, so getFeeds can rebuild the same shape
        // from the JSON.
        String json = new Gson().toJson(feeds, new TypeToken<List<Feed>>(){}.getType());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getFilterFeeds already sees the new list.
        preferences.edit().putString("feeds", json).apply();
    }

    @Override
    public List<Feed> getFilterFeeds() {

        List<Feed> feeds = getFeeds();
        List<Feed> newFeeds = new ArrayList<>();

        if (feeds != null && feeds.size() > 0) {
            for (Feed feed : feeds) {

                // A feed with a null or empty locale is kept for every language; otherwise its
                // locale must equal the current language exactly.
                if (feed.getLocale() == null || feed.getLocale().equals("") || feed.getLocale().equals(languageRepository.getLanguage())) {

                    Date endDate = Utils.getDate(feed.getEnd());
                    Date currentDate = Utils.getDate(Utils.getCurrentDate());


                    // Keeps the feed unless the current date is after its end date, so a feed
                    // whose parsed end equals the parsed current date is still returned; both
                    // dates go through Utils.getDate.
                    if (!currentDate.after(endDate)) {
                        newFeeds.add(feed);
                    }
                }
            }
        }

        return newFeeds;
    }

    @Override
    public void clean() {
        Iterator<? extends Map.Entry<String, ?>> iterator = preferences.getAll().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ?> entry = iterator.next();
            // Each key is removed with its own edit and apply, so the file is empty once the loop
            // finishes.
            preferences.edit().remove(entry.getKey()).apply();
        }
    }

    private List<Feed> getFeeds() {
        // Returns null when nothing has been saved, because Gson yields null for a null JSON
        // string; getFilterFeeds guards against that case.
        String json = preferences.getString("feeds", null);
        return new Gson().fromJson(json, new TypeToken<List<Feed>>(){}.getType());
    }
}
