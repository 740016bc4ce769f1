/*
 * Runs one blocking Retrofit request on the executor's thread and posts the outcome to the
 * callback on the main thread. The visitors flag picks the visitors or partners endpoint, which
 * gets the locale and corporate id. cancel stops both the interactor and the request in flight. An
 * IOException from a cancelled call is only logged, so the callback is not called in that case.
 */
package com.obveria.locator.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Club;
import com.obveria.locator.domain.interactors.GetClubsInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the centres open to partners, or those open to visitors, of the corporate group.
 */
public class GetClubsInteractorImp extends AbstractInteractor implements GetClubsInteractor {

    private static final String TAG = GetClubsInteractorImp.class.getSimpleName();

    private final GetClubsInteractor.Callback callback;
    private final Api api;
    private final String locale;
    private final int corporate;
    private final boolean visitors;
    /**
     * Set at the start of run on the worker thread and read by cancel; it is null until then, so
     * an earlier cancel only reaches the base interactor.
     */
    private Call<List<Club>> call;

    public GetClubsInteractorImp(Executor executor, MainThread mainThread, GetClubsInteractor.Callback callback, Api api,
                                 String locale, int corporate, boolean visitors) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
        this.corporate = corporate;
        this.visitors = visitors;
    }

    @Override
    public void run() {
        call = visitors ? api.fetchClubsForVisitors(locale, corporate) : api.fetchClubsForPartners(locale, corporate);
        try {
            Response<List<Club>> response = call.execute();
            // Only 200 counts as success; any other code, for example 204 or 404, is logged and
            // reported through onClubsError with response.message().
            if (response.code() == 200) {
                // A null body becomes an empty list, so onClubsSuccess never receives null from
                // here.
                List<Club> clubs = response.body() == null ? new ArrayList<>() : response.body();
                mMainThread.post(() -> callback.onClubsSuccess(clubs));
            } else {
                Log.e(TAG, "run: ERROR CODE " + response.code());
                mMainThread.post(() -> callback.onClubsError(response.message()));
            }
        } catch (IOException e) {
            // A cancelled call ends without any callback; other I/O failures pass the exception
            // message to onClubsError.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                mMainThread.post(() -> callback.onClubsError(e.getMessage()));
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
