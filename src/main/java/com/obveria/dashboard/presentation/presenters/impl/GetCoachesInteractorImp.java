/*
 * Fetches the coach list with one blocking Retrofit call when the executor runs this interactor.
 * On success it converts the CoachDetails into chat User objects with CoachesDTOToUserMapper. It
 * then delivers either the users or an error message to the callback on the main thread. run keeps
 * the Call in a field so cancel can abort it from another thread, and a cancelled call ends
 * without any callback.
 */
package com.obveria.dashboard.presentation.presenters.impl;

import android.util.Log;

import com.cometchat.pro.models.User;
import com.obveria.api.Api;
import com.obveria.api.CoachDetails;
import com.obveria.api.CoachesDTOToUserMapper;
import com.obveria.mycoach.domain.interactors.GetCoachesInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetCoachesInteractorImp extends AbstractInteractor implements GetCoachesInteractor {

    private static final String TAG = GetCoachesInteractorImp.class.getSimpleName();
    private final GetCoachesInteractor.Callback callback;
    private final Api api;
    /**
     * Created in run and null until then, which cancel checks for.
     */
    private Call<List<CoachDetails>> call;

    public GetCoachesInteractorImp(Executor executor, MainThread mainThread, GetCoachesInteractor.Callback callback, Api api) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
    }

    @Override
    public void run() {
        call = api.getCoaches();

        try {
            Response<List<CoachDetails>> response = call.execute();

            // 200 posts success. 400, 404 and any other code post an error through the callback.
            switch (response.code()) {
                case 200:
                    List<CoachDetails> coachList = response.body();
                    List<User> coaches = new CoachesDTOToUserMapper().map(coachList);
                    // Mapping runs on the worker thread; only the callback is posted to the main
                    // thread.
                    postSucess(coaches);
                    break;
                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    notifyError(response.message());
                    break;
                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;
                default:
                    Log.e(TAG, "run: ERROR CODE " + response.code());
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {
            // Cancelling makes execute throw IOException; in that case nothing is posted, so the
            // caller receives neither success nor error.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                // A real I/O failure passes the exception message, which can be null, to
                // onGetCoachesError.
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) call.cancel();
    }

    private void notifyError(String message) {
        // Both result paths are handed to mMainThread.post rather than calling the callback
        // directly from the worker thread.
        mMainThread.post(() -> callback.onGetCoachesError(message));
    }

    private void postSucess(List<User> users) {
        mMainThread.post(() -> callback.onGetCoachesSuccess(users));
    }
}
