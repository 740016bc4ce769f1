package com.obveria.api;

import android.app.ActivityThread;

import com.obveria.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The chat service's REST API at the app's base-URL setting (R.string.api_base_url) of the running
 * application: the messages a chat user has not read yet.
 */
public class ComeChatService {

    interface ChatApi {
        @GET("chat/v1/users/{uid}/unread")
        Call<List<ComechatUnread>> getUnread(@Path("uid") String uid);
    }

    private final ChatApi api;

    public ComeChatService() {
        String baseUrl = ActivityThread.currentApplication().getString(R.string.api_base_url);
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ChatApi.class);
    }

    public Call<List<ComechatUnread>> getUnread(String uid) {
        return api.getUnread(uid);
    }
}
