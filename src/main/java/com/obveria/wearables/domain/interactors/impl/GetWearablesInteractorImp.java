/*
 * Fetches the list of wearables through the Api and reports it, or an error message, to
 * WearablesPresenterImpl through mMainThread. run executes the Retrofit call synchronously and
 * stores it in a field that cancel can abort. A cancelled call ends without notifying the
 * presenter.
 */
package com.obveria.wearables.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Wearable;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.wearables.domain.interactors.GetWearablesInteractor;
import com.obveria.wearables.presentation.presenters.impl.WearablesPresenterImpl;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetWearablesInteractorImp extends AbstractInteractor implements GetWearablesInteractor {

  private static final String TAG = "GetWearablesInteractorImp";
  private final WearablesPresenterImpl callback;
  /**
   * Null until run assigns it; cancel before then does nothing.
   */
  private Call<List<Wearable>> call;
  private final Api api;

  public GetWearablesInteractorImp(Executor executor, MainThread mainThread, WearablesPresenterImpl callback, Api api) {
    super(executor, mainThread);
    this.callback = callback;
    this.api = api;
  }

  private void notifyError(final String message) {
    mMainThread.post(() -> callback.onWearablesError(message));
  }

  private void postGetWearablesSuccess(final List<Wearable> wearables) {
    mMainThread.post(() -> callback.onWearablesSuccess(wearables));
  }

  @Override
  public void run() {
    // Each run creates a fresh call, because a Retrofit call can be executed only once.
    call = api.getWearables();

    try {
      Response<List<Wearable>> response = call.execute();
      // 200 posts the list; every other status code notifies the callback of an error.
      switch (response.code()) {
        case 200:
          Log.d(TAG, "run: CODE 200");
          // body() is passed on as produced by the converter, with no check before it reaches the
          // presenter.
          postGetWearablesSuccess(response.body());
          break;
        case 400:
          Log.e(TAG, "run: ERROR CODE 400");
          notifyError(response.message());
          break;
        case 404:
          Log.e(TAG, "run: ERROR CODE 404");
          notifyError(response.message());
          break;
        case 500:
          Log.e(TAG, "run: ERROR CODE 500");
          notifyError(response.message());
          break;
        default:
          // Other 2xx codes, such as 204, are reported here as errors, with the code logged; the
          // delete interactor treats them as success.
          Log.e(TAG, "run: ERROR CODE " + response.code());
          notifyError(response.message());
          break;
      }
    } catch (IOException e) {
      // Network failures and cancellations both land here; only network failures reach the callback.
      if (call.isCanceled()) {
        Log.d(TAG, "run: Call was cancelled");
      } else {
        // The IOException message is what the presenter shows as the error text.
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
