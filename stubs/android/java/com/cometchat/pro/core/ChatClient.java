/*
 * Stand-in for the chat SDK's transport (com.cometchat.pro): JSON over HTTP to the stand-in chat service, run on one
 * background thread, with every callback handed to the main thread.
 */
package com.cometchat.pro.core;

import android.os.Handler;
import android.os.Looper;

import com.cometchat.pro.exceptions.CometChatException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class ChatClient {

    interface Task<T> {
        T run() throws Exception;
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "chat-sdk");
        thread.setDaemon(true);
        return thread;
    });

    static volatile String baseUrl;
    static volatile String authToken;

    private ChatClient() {
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void execute(Runnable runnable) {
        WORKER.execute(runnable);
    }

    /** Runs the task on the worker thread; its result or error goes to the callback on the main thread. */
    static <T> void run(CometChat.CallbackListener<T> callback, Task<T> task) {
        WORKER.execute(() -> {
            try {
                T result = task.run();
                if (callback != null) {
                    onMain(() -> callback.onSuccess(result));
                }
            } catch (Exception e) {
                CometChatException error = e instanceof CometChatException ? (CometChatException) e
                        : new CometChatException("ERR_REQUEST", String.valueOf(e.getMessage()));
                if (callback != null) {
                    onMain(() -> callback.onError(error));
                }
            }
        });
    }

    /** One request to the chat service; path is relative to chat/v1/. Returns the parsed JSON body. */
    static Object call(String method, String path, JSONObject body) throws CometChatException {
        if (baseUrl == null) {
            throw new CometChatException("ERR_NOT_INITIALIZED", "CometChat.init has not been called");
        }
        Request.Builder request = new Request.Builder().url(baseUrl + "chat/v1/" + path)
                .method(method, body == null ? null : RequestBody.create(JSON, body.toString()));
        if (authToken != null) {
            request.header("Authorization", "Bearer " + authToken);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            Object json = text.isEmpty() ? new JSONObject() : new JSONTokener(text).nextValue();
            if (!response.isSuccessful()) {
                String message = json instanceof JSONObject ? ((JSONObject) json).optString("message", response.message()) : response.message();
                throw new CometChatException("ERR_HTTP_" + response.code(), message);
            }
            return json;
        } catch (IOException | JSONException e) {
            throw new CometChatException("ERR_NETWORK", String.valueOf(e.getMessage()));
        }
    }
}
