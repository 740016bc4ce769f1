/*
 * Part of the Firebase Authentication stand-in (see FirebaseAuth): calls the stand-in server's
 * Firebase routes (stubs/server FirebaseAuthRoutes) at the app's base-URL setting api_base_url.
 */
package com.google.firebase.auth;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

final class AuthBackend {

    private final String baseUrl;

    AuthBackend(Context context) {
        int id = context.getResources().getIdentifier("api_base_url", "string", context.getPackageName());
        String url = context.getString(id);
        this.baseUrl = url.endsWith("/") ? url : url + "/";
    }

    /** POSTs the body to firebase/v1/{action}; the answer, or the error code and message the server gave. */
    JsonObject call(String action, JsonObject body) throws FirebaseAuthException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "firebase/v1/" + action).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JsonObject answer = in == null ? new JsonObject() : JsonParser.parseString(read(in)).getAsJsonObject();
            connection.disconnect();
            if (status >= 400) {
                String code = answer.has("code") ? answer.get("code").getAsString() : "ERROR_INTERNAL_ERROR";
                String message = answer.has("message") ? answer.get("message").getAsString() : "HTTP " + status;
                throw new FirebaseAuthException(code, message);
            }
            return answer;
        } catch (IOException | RuntimeException e) {
            // Network, I/O and unparseable-answer failures all surface here as a
            // FirebaseAuthException with this code, whereas Firebase itself raises a
            // FirebaseNetworkException for network errors.
            throw new FirebaseAuthException("ERROR_NETWORK_REQUEST_FAILED",
                    "A network error has occurred: " + e.getMessage());
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
