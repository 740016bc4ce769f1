/*
 * Leaves the challenge id through the Api and reports the outcome to AboutChallengePresenterImp
 * through mMainThread. run builds the leave call and executes it synchronously. A 200 response
 * posts success, and 400, 404 and 500 post the status message as an error. Other codes are
 * classified by success class, so 204 posts success while 403 posts an error. call is volatile so
 * that cancel, called from another thread, sees the call that run assigned.
 */
package com.obveria.challenges.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.challenges.domain.interactors.LeaveChallengeInteractor;
import com.obveria.challenges.presentation.presenters.impl.AboutChallengePresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class LeaveChallengeInteractorImp extends AbstractInteractor implements LeaveChallengeInteractor{

	private static final String TAG = "LeaveChallengeInteractorImp";
	private final AboutChallengePresenterImp callback;
	private final Api api;
	/**
	 * Shared between run and cancel across threads, hence volatile. It is null until run starts.
	 */
	private volatile Call<ResponseBody> call;
	/**
	 * Challenge id passed to api.leaveChallenge.
	 */
	private int id;

	public LeaveChallengeInteractorImp(Executor threadExecutor,
									   MainThread mainThreat,
									   AboutChallengePresenterImp callback,
									   Api api,
									   int id) {
		super(threadExecutor, mainThreat);
		this.callback = callback;
		this.api = api;
		this.id = id;
	}


	private void notifyError(String msg) {
		mMainThread.post(() -> callback.onLeaveChallengeError(msg));
	}
	private void postSuccess() {
		// The presenter gets success with no payload, because the response body is ignored.
		mMainThread.post(callback::onLeaveChallengeSuccess);
	}


	@Override
	public void run() {
		call = api.leaveChallenge(id);
		try {
			// Blocks the current thread until the server replies or the connection fails.
			Response<ResponseBody> response = call.execute();
			// Codes 200, 400, 404 and 500 are logged. Any other code posts by its success class.
			switch (response.code()) {
				case 200: {
					Log.d(TAG, "run: CODE 200");
					postSuccess();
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
				default: {
					// For example, a 204 No Content posts success and a 409 posts its status text
					// as the error.
					if (response.isSuccessful()) {
						postSuccess();
					} else {
						notifyError(response.message());
					}
					break;
				}
			}

		} catch (IOException e) {

			// A cancelled call also ends up here. Only a call that was not cancelled posts an error.
			if (call.isCanceled()) {
				Log.d(TAG, "run: Call was cancelled");
			} else {
				// Only a failure that was not a cancel reaches the presenter, with the exception
				// message, possibly null, as its text.
				notifyError(e.getMessage());
			}
			e.printStackTrace();
		}
	}

	@Override
	public void cancel() {
		// cancel makes the blocked execute in run throw, and run then only logs.
		if (call != null) {
			call.cancel();
		}
	}
}
