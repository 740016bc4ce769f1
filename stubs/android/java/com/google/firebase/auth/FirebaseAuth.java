/*
 * Stand-in for Firebase Authentication's FirebaseAuth. Users, passwords, e-mail verification and id
 * tokens live in the stand-in server (stubs/server FirebaseAuthRoutes); the signed-in user is kept
 * in SharedPreferences, as the real SDK keeps it across launches. Calls answer with play-services
 * Tasks whose listeners run on the main thread.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Sign-in calls reach the server on the calling thread and hand back a task that is already
 * complete. The real SDK returns a pending task and does its network work elsewhere. The signed-in
 * user survives restarts through SharedPreferences, and userChanged keeps that record in step with
 * FirebaseUser updates.
 */
public class FirebaseAuth {

    private static final String STORE = "com.google.firebase.auth.stand-in";
    private static final String CURRENT_USER = "current_user";
    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final AuthBackend backend;
    private final SharedPreferences store;
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        Context context = app.getApplicationContext();
        this.backend = new AuthBackend(context);
        this.store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String saved = store.getString(CURRENT_USER, null);
        if (saved != null) {
            currentUser = new FirebaseUser(this, JsonParser.parseString(saved).getAsJsonObject());
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        return signIn("accounts:signInWithPassword", body);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        return signIn("accounts:signUp", body);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.email != null) {
            return signInWithEmailAndPassword(credential.email, credential.password);
        }
        JsonObject body = new JsonObject();
        body.addProperty("providerId", credential.getProvider());
        body.addProperty("token", credential.token);
        return signIn("accounts:signInWithIdp", body);
    }

    public void signOut() {
        currentUser = null;
        store.edit().remove(CURRENT_USER).apply();
    }

    /**
     * The backend call blocks until the server answers, and the current user is saved before the
     * finished task is returned.
     */
    private Task<AuthResult> signIn(String action, JsonObject body) {
        try {
            FirebaseUser user = new FirebaseUser(this, backend.call(action, body));
            setCurrentUser(user);
            return Tasks.forResult(() -> user);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    AuthBackend backend() {
        return backend;
    }

    void userChanged(FirebaseUser user) {
        if (currentUser != null && currentUser.getUid().equals(user.getUid())) {
            setCurrentUser(user);
        }
    }

    private void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        store.edit().putString(CURRENT_USER, user.record().toString()).apply();
    }
}
