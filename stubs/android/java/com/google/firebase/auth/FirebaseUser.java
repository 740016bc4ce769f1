/*
 * Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth): a user record of the
 * stand-in server with its current id token.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

/**
 * Token, verification, reauthentication and password calls block on the server and return finished
 * tasks. A server answer carrying localId replaces the record and updates the saved current user.
 */
public class FirebaseUser {

    private final FirebaseAuth auth;
    private JsonObject record;

    FirebaseUser(FirebaseAuth auth, JsonObject record) {
        this.auth = auth;
        this.record = record;
    }

    public String getUid() {
        return record.get("localId").getAsString();
    }

    public String getEmail() {
        return string("email");
    }

    public String getDisplayName() {
        return string("displayName");
    }

    public boolean isEmailVerified() {
        return record.get("emailVerified").getAsBoolean();
    }

    /** The current id token, or a fresh one from the server when forceRefresh is set. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // Without forceRefresh the stored token is returned even after it expires, whereas the
        // real SDK refreshes an expired token in this case.
        if (!forceRefresh) {
            String token = string("idToken");
            return Tasks.forResult(() -> token);
        }
        try {
            update(auth.backend().call("token", withToken()));
            String token = string("idToken");
            return Tasks.forResult(() -> token);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> sendEmailVerification(ActionCodeSettings settings) {
        JsonObject body = withToken();
        body.addProperty("continueUrl", settings.url);
        return call("accounts:sendOobCode", body);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        JsonObject body = withToken();
        body.addProperty("providerId", credential.getProvider());
        body.addProperty("email", credential.email);
        body.addProperty("password", credential.password);
        body.addProperty("token", credential.token);
        return call("accounts:reauthenticate", body);
    }

    public Task<Void> updatePassword(String password) {
        JsonObject body = withToken();
        body.addProperty("password", password);
        return call("accounts:update", body);
    }

    JsonObject record() {
        return record;
    }

    private Task<Void> call(String action, JsonObject body) {
        try {
            update(auth.backend().call(action, body));
            return Tasks.forResult(null);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    private void update(JsonObject answer) {
        if (answer.has("localId")) {
            record = answer;
            auth.userChanged(this);
        }
    }

    private JsonObject withToken() {
        JsonObject body = new JsonObject();
        body.addProperty("idToken", string("idToken"));
        return body;
    }

    private String string(String name) {
        return record.has(name) && !record.get(name).isJsonNull() ? record.get(name).getAsString() : null;
    }
}
