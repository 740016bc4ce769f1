/*
 * Loads the whole exercise library for a locale and delivers its tag categories, tags and
 * exercises to a list presenter. run() executes the Retrofit call synchronously and unpacks the
 * three lists from the response body into one success callback. The call is a local variable and
 * the class overrides no cancel(), so nothing in this class can stop a request once it has
 * started.
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.LibraryExercises;
import com.obveria.api.LibraryExercisesReponse;
import com.obveria.api.Tag;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.GetAllExercisesLibraryInteractor;
import com.obveria.workouts.presentation.presenters.impl.ListExercisesPresenterImp;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetAllExercisesLibraryInteractorImp extends AbstractInteractor implements GetAllExercisesLibraryInteractor {
    private static final String TAG = GetAllExercisesLibraryInteractorImp.class.getSimpleName();

    private ListExercisesPresenterImp callback;
    private Api api;
    private String locale;


    public GetAllExercisesLibraryInteractorImp(Executor threadExecutor, MainThread mainThread, ListExercisesPresenterImp callback, Api api, String locale) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
    }


    @Override
    public void run() {
        // The call is held only in this local, so no other method can reach it.
        Call<LibraryExercisesReponse> libraryExercisesReponseCall = api.getExercisesLibrary(locale);

        try {
            Response<LibraryExercisesReponse> response = libraryExercisesReponseCall.execute();

            Log.d(TAG, "run: RESPONSE CODE: " + response.code());
            int statusCode = response.code();

            // Statuses other than 200, 400 and 404 match no case and post no callback at all.
            switch (statusCode) {
                case 200:
                    // All three lists come from the same body and reach the presenter in one
                    // callback, so it gets them together or not at all.
                    postGetWorkoutsLibrarySuccess(response.body().getTagCategories(), response.body().getTags(), response.body().getLibraryWorkouts());
                    break;
                case 400:
                    notifyError(response.message());
                    break;
                case 404:
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {

            // A transport failure is printed and forwarded to the presenter.
            e.printStackTrace();
            // Without a cancel path here, every IOException becomes an error callback; the
            // forwarded message may be null.
            notifyError(e.getMessage());
        }

    }


    /**
     * Notify the calling class of any errors
     * @param errorMessage
     */

    private void notifyError(final String errorMessage) {

        // Posting through mMainThread keeps the presenter call off the thread that executed the
        // request.
        mMainThread.post(() -> callback.onGetExercisesLibraryError(errorMessage));

    }

    private void postGetWorkoutsLibrarySuccess(List<Tag> tagCategory, List<Tag> tags, List<LibraryExercises> libraryWorkouts) {

        mMainThread.post(() -> callback.onGetExercisesLibrarySuccess(tagCategory, tags, libraryWorkouts));
    }


}
