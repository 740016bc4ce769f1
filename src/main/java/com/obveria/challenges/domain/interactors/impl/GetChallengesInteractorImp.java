/*
 * Loads the full challenge list through the Api and hands the result to the menu presenter through
 * mMainThread. run builds the call and executes it synchronously on the calling thread. Only a 200
 * response counts as success, and its body list is posted. Every other code, such as 401 or 503,
 * posts the response's status message as an error. cancel aborts the call only once run has
 * assigned it.
 */
package com.obveria.challenges.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Challenge;
import com.obveria.challenges.domain.interactors.GetChallengesInteractor;
import com.obveria.challenges.presentation.presenters.impl.ChallengesMenuPresenterImpl;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetChallengesInteractorImp extends AbstractInteractor implements GetChallengesInteractor {

	private static final String TAG = "GetChallengesInteractorImp";
	private final ChallengesMenuPresenterImpl callback;
	private final Api api;
	/**
	 * Null until run assigns it, so cancel checks it before use.
	 */
	private Call<List<Challenge>> call;


	public GetChallengesInteractorImp(Executor threadExecutor,
									  MainThread mainThreat,
									  ChallengesMenuPresenterImpl callback,
									  Api api) {
		super(threadExecutor, mainThreat);
		this.callback = callback;
		this.api = api;
	}


	private void notifyError(String msg) {
		// Both outcomes go through mMainThread, so the presenter is never called directly from
		// run.
		mMainThread.post(() -> callback.onChallengesError(msg));
	}

	private void postGetChallengesSuccess(List<Challenge> challenges) {
		mMainThread.post(() -> callback.onChallengesSuccess(challenges));
	}


	@Override
	public void run() {
		call = api.getChallenges();
		try {
			// The synchronous execute means run has to be called off the main thread.
			Response<List<Challenge>> response = call.execute();
			// Codes 200, 400, 404 and 500 are logged. Any other code posts an error.
			switch (response.code()) {
				case 200: {
					Log.d(TAG, "run: CODE 200");
					// The list is passed on as received, with no copy and no filtering.
					postGetChallengesSuccess(response.body());
					break;
				}
				case 400: {
					Log.e(TAG, "run: ERROR CODE 400");
					notifyError(response.message());
					break;
				}
				case 404: {
					Log.e(TAG, "run: ERROR CODE 404");
					notifyError(response.message());
					break;
				}
				case 500: {
					Log.e(TAG, "run: ERROR CODE 500");
					notifyError(response.message());
					break;
				}
				// Unlike the join and leave interactors, a code such as 201 or 204 also ends up
				// here and is reported as an error.
				default: {
					notifyError(response.message());
					break;
				}
			}

		} catch (IOException e) {

			// A cancelled call also ends up here. Only a call that was not cancelled notifies the callback.
			if (call.isCanceled()) {
				Log.d(TAG, "run: Call was cancelled");
			} else {
				// A non-cancelled IOException, such as a timeout, posts its message as the error.
				notifyError(e.getMessage());
			}
			e.printStackTrace();
		}
	}

	@Override
	public void cancel() {
		if (call != null) {
			call.cancel();
		}
	}

}
