/*
 * Sends HTTP calls from the test itself to the in-process server on the loopback address and
 * parses each answer as JSON. Any status outside 2xx, or any I/O error, fails the test with an
 * AssertionError that carries the URL, the status and the server's text. get and post both go
 * through call. firebaseUser chains calls: it signs up, and for a verified user it asks for a
 * verification mail and then fetches that mail's link the way a mail client would.
 */
package com.obveria.testing;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Calls to the stand-in server made by a test, as another device or the mail client would. */
public final class Http {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Paths given to get and post are appended to this as they are, so they must begin with a
     * slash.
     */
    private static final String BASE = "http://127.0.0.1:" + standin.StandInServer.PORT;

    private Http() {
    }

    public static JsonElement get(String path) {
        return call(new Request.Builder().url(BASE + path).build());
    }

    public static JsonElement post(String path, JsonObject body) {
        return call(new Request.Builder().url(BASE + path)
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build());
    }

    private static JsonElement call(Request request) {
        // The try-with-resources closes the response, which frees the connection even when the
        // AssertionError below is thrown.
        try (Response response = CLIENT.newCall(request).execute()) {
            // The body is read before the status is checked, so a failure message includes what
            // the server answered.
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(request.url() + " answered " + response.code() + ": " + body);
            }
            return JsonParser.parseString(body);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A Firebase e-mail user; verified as if its owner had opened the verification mail. */
    public static void firebaseUser(String email, String password, boolean verified) {
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        // The idToken from the signUp answer is what sendOobCode needs to know which user the mail
        // is for.
        String idToken = post("/firebase/v1/accounts:signUp", user).getAsJsonObject().get("idToken").getAsString();
        if (verified) {
            JsonObject send = new JsonObject();
            send.addProperty("idToken", idToken);
            // The mail has to be asked for first, because openVerificationMail reads the mail list
            // that this call adds to.
            post("/firebase/v1/accounts:sendOobCode", send);
            openVerificationMail(email);
        }
    }

    /** Opens the last verification mail sent to the address. */
    public static void openVerificationMail(String email) {
        // The last element is the newest mail. If no mail was sent, the list is empty and get(-1)
        // throws IndexOutOfBoundsException instead of an AssertionError.
        com.google.gson.JsonArray mails = get("/firebase/v1/mails?email=" + email).getAsJsonArray();
        get(mails.get(mails.size() - 1).getAsJsonObject().get("link").getAsString());
    }

    /** Tells the server whose Google or Facebook token this is. */
    public static void providerIdentity(String providerId, String token, String email, String displayName) {
        JsonObject identity = new JsonObject();
        identity.addProperty("providerId", providerId);
        identity.addProperty("token", token);
        identity.addProperty("email", email);
        identity.addProperty("displayName", displayName);
        // The server is told in advance which email and name go with this token, so a later
        // sign-in that carries the token resolves to them.
        post("/firebase/v1/idp", identity);
    }
}
