/*
 * Removes the wearable identified by slug through the Api and reports the outcome to
 * WearablesPresenterImpl through mMainThread. run performs a blocking Retrofit call and maps the
 * status code to the success or error callback. It keeps the call in a field so that cancel can
 * abort it, and a cancelled call sends nothing to the presenter.
 */
package com.obveria.wearables.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.wearables.domain.interactors.DeleteWearablesInteractor;
import com.obveria.wearables.presentation.presenters.impl.WearablesPresenterImpl;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteWearablesInteractorImp extends AbstractInteractor implements DeleteWearablesInteractor {

  private static final String TAG = "DeleteWearablesInteractorImp";
  private final WearablesPresenterImpl callback;
  /**
   * volatile, so a cancel from another thread sees the call that run assigned; it is null until
   * run starts.
   */
  private volatile Call<ResponseBody> call;
  private final Api api;
  private String slug;

  public DeleteWearablesInteractorImp(Executor executor, MainThread mainThread, WearablesPresenterImpl callback, Api api,
                                      String slug) {
    super(executor, mainThread);
    this.callback = callback;
    this.api = api;
    this.slug = slug;
  }

  private void notifyError(final String message) {
    mMainThread.post(() -> callback.onDeleteWearablesError(message));
  }

  private void postDeleteWearablesSuccess
      () {
    mMainThread.post(() -> callback.onDeleteWearablesSuccess());
  }

  @Override
  public void run() {
    // A new call is created on each run and replaces the previous one, so cancel acts only on the
    // latest request.
    call = api.removeWearable(slug);

    try {
      // execute blocks until the server answers or an IOException is thrown.
      Response<ResponseBody> response = call.execute();
      // 200, 400, 404 and 500 are handled explicitly. Any other code, such as 204 or 401,
      // is reported as success when it is a 2xx code and as an error otherwise.
      switch (response.code()) {
        case 200:
          Log.d(TAG, "run: CODE 200");
          postDeleteWearablesSuccess();
          break;
        case 400:
          Log.e(TAG, "run: ERROR CODE 400");
          // response.message() is the HTTP reason phrase, passed to the presenter unchanged.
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
          if (response.isSuccessful()) {
            postDeleteWearablesSuccess();
          } else {
            notifyError(response.message());
          }
          break;
      }
    } catch (IOException e) {
      // Cancellation surfaces here as an IOException. A cancellation does not notify the callback;
      // a network failure is reported as an error.
      if (call.isCanceled()) {
        Log.d(TAG, "run: Call was cancelled");
      } else {
        notifyError(e.getMessage());
      }
      e.printStackTrace();
    }
  }

  @Override
  public void cancel() {
    // A cancel that comes before run assigns the call has no effect, and the request still goes
    // out.
    if (call != null) {
      call.cancel();
    }
  }
}
