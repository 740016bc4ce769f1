/*
 * Runs the properties request for the given locale on the worker thread and posts the result to
 * the callback on the main thread. On a 200 it always delivers a non-null ArrayList, which is
 * empty when the body or its property list is null. The receiver can therefore test isEmpty and
 * add entries to it. Other codes and network failures go to onErrorData, except the IOException
 * thrown after cancel(), which is only logged.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.PropertiesResponse;
import com.obveria.api.Property;
import com.obveria.dashboard.domain.interactors.GetPropertiesInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the centre's properties (web and social links) for the locale and posts them, as a list
 * the presenter may extend, to its callback on the main thread.
 */
public class GetPropertiesInteractorImpl extends AbstractInteractor implements GetPropertiesInteractor {

    private static final String TAG = GetPropertiesInteractorImpl.class.getSimpleName();

    private final GetPropertiesInteractor.Callback callback;
    private final String locale;
    private final Api api;
    private Call<PropertiesResponse> call;

    public GetPropertiesInteractorImpl(Executor threadExecutor, MainThread mainThread, GetPropertiesInteractor.Callback callback, String locale, Api api) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.locale = locale;
        this.api = api;
    }

    @Override
    public void run() {
        call = api.getProperties(locale);
        try {
            Response<PropertiesResponse> response = call.execute();
            switch (response.code()) {
                case 200:
                    // A fresh mutable list: PronokalPresenterImpl.onDataReceived adds fallback
                    // links to it when it arrives empty, which an unmodifiable or null list would
                    // not allow.
                    List<Property> properties = new ArrayList<>();
                    if (response.body() != null && response.body().getProperties() != null) {
                        properties.addAll(response.body().getProperties());
                    }
                    mMainThread.post(() -> callback.onDataReceived(properties));
                    break;
                case 400:
                case 404:
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // Tells a cancel() apart from a network failure, so a cancelled load reports nothing.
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
        mMainThread.post(() -> callback.onErrorData(error));
    }
}
