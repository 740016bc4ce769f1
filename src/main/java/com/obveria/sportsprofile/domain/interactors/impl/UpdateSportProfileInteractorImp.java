/*
 * Sends the sport-profile answers with a blocking updateProfile call, then, on a 200 answer, reads
 * the profile back with fetchProfile and stores it in the profile repository. Results reach the
 * caller only through the callback, always posted via mMainThread, so callback code runs where
 * mMainThread posts to and not where run executes. The two network calls happen in order in one
 * run, and the fetch is only attempted after the update succeeded.
 */
package com.obveria.sportsprofile.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.ProfileRepository;
import com.obveria.api.ProfileResponse;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.sportsprofile.domain.interactors.UpdateSportProfileInteractor;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Sends the sport profile (null values are left out of the form), then stores the profile the
 * server answers with.
 */
public class UpdateSportProfileInteractorImp extends AbstractInteractor implements UpdateSportProfileInteractor {

    private static final String TAG = UpdateSportProfileInteractorImp.class.getSimpleName();

    /**
     * Receives exactly one of onUpdateProfileSuccess or onUpdateProfileError per run, unless a
     * non-IO exception escapes.
     */
    private final UpdateSportProfileInteractor.Callback callback;
    private final Api api;
    private final ProfileRepository profileRepository;
    private final String birthDate;
    private final Integer goal;
    private final String pathologies;
    private final String materials;
    private final Integer trainingPlace;
    private final String trainingDays;
    private final Integer workoutDuration;
    private final Float height;
    private final Float weight;
    private final String gender;

    public UpdateSportProfileInteractorImp(Executor executor, MainThread mainThread, UpdateSportProfileInteractor.Callback callback,
                                           Api api, ProfileRepository profileRepository, String birthDate, Integer goal,
                                           String pathologies, String materials, Integer trainingPlace, String trainingDays,
                                           Integer workoutDuration, Float height, Float weight, String gender) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.profileRepository = profileRepository;
        this.birthDate = birthDate;
        this.goal = goal;
        this.pathologies = pathologies;
        this.materials = materials;
        this.trainingPlace = trainingPlace;
        this.trainingDays = trainingDays;
        this.workoutDuration = workoutDuration;
        this.height = height;
        this.weight = weight;
        this.gender = gender;
    }

    /**
     * Both execute calls block, so run must not be called on the main thread; the interactor is
     * started through execute from AbstractInteractor.
     */
    @Override
    public void run() {
        try {
            // Positions this interactor does not collect are passed as null, alongside any of the
            // user's own answers that are still null.
            Response<ResponseBody> update = api.updateProfile(birthDate, goal, pathologies, materials, trainingPlace,
                    trainingDays, workoutDuration, height, weight, null, gender, null, null, null, null).execute();
            // Only exactly 200 counts as success; any other status, including 201 or 204, posts
            // the HTTP reason phrase as the error and skips the fetch.
            if (update.code() != 200) {
                Log.e(TAG, "run: ERROR CODE " + update.code());
                mMainThread.post(() -> callback.onUpdateProfileError(update.message()));
                return;
            }
            Response<ProfileResponse> profile = api.fetchProfile().execute();
            // A failed or empty fetch is ignored: the update already went through, so success is
            // still reported and the stored profile simply stays as it was.
            if (profile.code() == 200 && profile.body() != null) {
                profileRepository.saveProfile(profile.body().getProfile());
            }
            mMainThread.post(callback::onUpdateProfileSuccess);
        } catch (IOException e) {
            // An IOException from either call ends the run with its message; a failure during the
            // fetch therefore reports an error even though the update was saved.
            mMainThread.post(() -> callback.onUpdateProfileError(e.getMessage()));
        }
    }
}
