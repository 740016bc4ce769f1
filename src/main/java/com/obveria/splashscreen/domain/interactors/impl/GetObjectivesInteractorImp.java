/*
 * Fetches objectives for a locale on a worker thread and converts them with a mapper that also
 * receives an Android context. It delivers the result to the splash-screen presenter on the main
 * thread. run makes a blocking request; on status 200 it maps the body's objectives and posts
 * onGetObjectivesSuccess. Any other status posts onGetObjectivesError with the response message.
 * cancel aborts the request once run has created it.
 */
package com.obveria.splashscreen.domain.interactors.impl;

import android.content.Context;
import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Objectives;
import com.obveria.api.ObjectivesResponse;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.splashscreen.domain.interactors.GetObjectivesInteractor;
import com.obveria.splashscreen.domain.repository.mapper.ObjectivesDTOToObjectivesMapper;
import com.obveria.splashscreen.presentation.presenters.impl.SplashScreenPresenterImp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class GetObjectivesInteractorImp extends AbstractInteractor implements GetObjectivesInteractor {
    private static final String TAG = GetObjectivesInteractorImp.class.getSimpleName();

    private final Api api;
    private final SplashScreenPresenterImp callback;
    /**
     * The mapper is created in the constructor for each interactor instead of being passed in.
     */
    private final ObjectivesDTOToObjectivesMapper mapper;
    /**
     * run sets this and cancel reads it to abort the request in flight.
     */
    private Call<ObjectivesResponse> call;
    /**
     * The context goes only to the mapper and is not used for the request itself.
     */
    private Context context;
    /**
     * The locale is sent as the request parameter, so the server returns objectives for that
     * locale.
     */
    private String locale;

    public GetObjectivesInteractorImp(Executor threadExecutor, MainThread mainThread, SplashScreenPresenterImp callback, Api api, Context context, String locale) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.mapper = new ObjectivesDTOToObjectivesMapper();
        this.context = context;
        this.locale = locale;
    }

    private void notifyError(final String error) {
        mMainThread.post(() -> callback.onGetObjectivesError(error));
    }

    private void postGetObjectivesSuccess(final Objectives objectives) {
        // The lambda captures objectives and hands them to the presenter on the main thread.
        mMainThread.post(() -> callback.onGetObjectivesSuccess(objectives));
    }

    @Override
    public void run() {
        call = api.getObjectives(locale);
        try {
            Response<ObjectivesResponse> response = call.execute();
            switch (response.code()) {
                case 200:
                    ObjectivesResponse objectivesResponse = response.body();
                    // Mapping runs on the worker thread before the post, so the presenter receives
                    // only the finished Objectives.
                    Objectives objectives = mapper.map(context, objectivesResponse.getObjectives());
                    postGetObjectivesSuccess(objectives);
                    break;
                // 400, 404 and any other non-200 code all report the HTTP status message.
                case 400:
                    notifyError(response.message());
                    break;
                case 404:
                    notifyError(response.message());
                    break;
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // Cancellation surfaces as IOException and is only logged. Other I/O failures print a
            // stack trace and call onGetObjectivesError.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                e.printStackTrace();
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        if (call != null) call.cancel();
    }
}
