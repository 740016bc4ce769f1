/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the served firebase-messaging needs
 * Google Play services and Google's servers to issue a token, neither of which exists here). The
 * device token is generated once and kept in SharedPreferences; topic subscriptions are kept there
 * too.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    private static final String STORE = "com.google.firebase.messaging.stand-in";
    private static final String TOKEN = "token";
    private static final String TOPICS = "topics";
    private static FirebaseMessaging instance;

    private final FirebaseApp app;
    private final SharedPreferences store;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
        this.store = app.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        String token = store.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + app.getApplicationContext().getPackageName();
            store.edit().putString(TOKEN, token).apply();
        }
        // The Task here has already completed when returned; the real getToken may complete only
        // after a round trip to the FCM servers.
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return changeTopics(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return changeTopics(topic, false);
    }

    private synchronized Task<Void> changeTopics(String topic, boolean subscribe) {
        Set<String> topics = new HashSet<>(store.getStringSet(TOPICS, new HashSet<>()));
        if (subscribe) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        // Topics are only recorded here; the real call registers the topic with FCM so that its
        // messages arrive.
        store.edit().putStringSet(TOPICS, topics).apply();
        return Tasks.forResult(null);
    }
}
