package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.ComeChatService;
import com.obveria.api.ComechatUnread;
import com.obveria.dashboard.domain.interactors.GetUnReadInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the chat service for the messages the chat user has not read and posts them, or an error,
 * on the main thread.
 */
public class GetUnReadInteractorImpl extends AbstractInteractor implements GetUnReadInteractor {

    private static final String TAG = GetUnReadInteractorImpl.class.getSimpleName();

    private final GetUnReadInteractor.Callback callback;
    private final ComeChatService service;
    private final String uid;
    private Call<List<ComechatUnread>> call;

    public GetUnReadInteractorImpl(Executor threadExecutor, MainThread mainThread, GetUnReadInteractor.Callback callback, ComeChatService service, String uid) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.service = service;
        this.uid = uid;
    }

    @Override
    public void run() {
        call = service.getUnread(uid);
        try {
            Response<List<ComechatUnread>> response = call.execute();
            switch (response.code()) {
                case 200:
                    List<ComechatUnread> unreads = response.body();
                    mMainThread.post(() -> callback.onGetUnreadSuccess(unreads));
                    break;
                case 400:
                case 404:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) call.cancel();
    }

    private void notifyError(String error) {
        mMainThread.post(() -> callback.onGetUnreadError(error));
    }
}
