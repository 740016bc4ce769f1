/*
 * Fetches the trainer list through the API on the calling worker thread. When the status is 200
 * and a body is present, it posts the list to the callback on the main thread. Any other status, a
 * missing body or a network failure posts nothing, because the callback has no error method.
 */
package com.obveria.mycoach.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Coach;
import com.obveria.mycoach.domain.interactors.GetTrainersInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * cancel() stops the interactor and also cancels the Retrofit call once run() has created it.
 */
public class GetTrainersInteractorImp extends AbstractInteractor implements GetTrainersInteractor {

    private static final String TAG = GetTrainersInteractorImp.class.getSimpleName();
    private final GetTrainersInteractor.Callback callback;
    private final Api api;
    private Call<List<Coach>> call;

    public GetTrainersInteractorImp(Executor executor, MainThread mainThread, GetTrainersInteractor.Callback callback, Api api) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
    }

    @Override
    public void run() {
        // Assigned before execute() so that cancel(), called from another thread, can reach it.
        call = api.fetchTrainers();
        try {
            Response<List<Coach>> response = call.execute();
            // A 200 with a null body is treated like any other failure: nothing is posted.
            if (response.code() == 200 && response.body() != null) {
                List<Coach> trainers = response.body();
                mMainThread.post(() -> callback.onGetTrainersSuccess(trainers));
            }
        } catch (IOException e) {
            // Cancellation also ends here, because execute() throws once the call is cancelled; it
            // is logged like any network error.
            Log.d(TAG, "run: " + e.getMessage());
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) call.cancel();
    }
}
