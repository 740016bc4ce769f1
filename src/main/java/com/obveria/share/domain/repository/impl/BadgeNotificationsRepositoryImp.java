/*
 * Keeps one badge count under the key "notifications" in the private notifications_store
 * preferences, with a getter, a setter and a clean that removes every key in that file. Reads
 * return 0 when nothing is stored.
 */
package com.obveria.share.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.obveria.share.domain.repository.BadgeNotificationsRepository;

import java.util.Map;

public class BadgeNotificationsRepositoryImp implements BadgeNotificationsRepository {

    private final Context context;
    private SharedPreferences notificationsStore = null;

    public BadgeNotificationsRepositoryImp(Context context) {
        this.context = context;
        notificationsStore = context.getSharedPreferences("notifications_store",
                Context.MODE_PRIVATE);
    }

    @Override
    public int getBadgeNotification() {
        return notificationsStore.getInt("notifications", 0);
    }

    @Override
    public void setBadgeNotification(int notification) {
        notificationsStore.edit().putInt("notifications", notification).apply();
    }

    @Override
    public void clean() {

        // Each key is removed with its own edit and apply, one write per entry. An empty store
        // makes this a no-op.
        for(Map.Entry<String, ?> entry: notificationsStore.getAll().entrySet()) {
            notificationsStore.edit().remove(entry.getKey()).apply();
        }

    }
}
