/*
 * Uploads a profile picture. run() turns the picked file path into a Base64 string, sends it in a
 * synchronous request on the worker thread, and maps a 200 to success and every other status to an
 * error carrying the response message. Both outcomes are posted to the presenter on the main
 * thread. cancel() aborts the request in flight, and an IOException caused by that is only logged.
 */
package com.obveria.personalprofile.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.personalprofile.domain.interactors.UpdateImageProfileInteractor;
import com.obveria.personalprofile.presentation.presenters.impl.PersonalProfilePresenterImp;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateImageProfileInteractorImpl extends AbstractInteractor implements UpdateImageProfileInteractor {

    private static final String TAG = UpdateImageProfileInteractorImpl.class.getSimpleName();
    private final Api api;
    /**
     * Path of the local image file; it is read only when run() executes, not in the constructor.
     */
    private final String foto;
    private final PersonalProfilePresenterImp callback;
    private Call<ResponseBody> call;


    public UpdateImageProfileInteractorImpl(Executor threadExecutor, MainThread mainThread, PersonalProfilePresenterImp callback, Api api, String foto) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.foto = foto;
    }

    private void notifyError(final String errorMssg) {
        mMainThread.post(() -> callback.onUpdateImageProfileError(errorMssg));
    }

    private void postUpdateProfileSuccess() {
        // The method reference is posted as a Runnable, so onUpdateImageProfileSuccess runs later
        // on the main thread.
        mMainThread.post(callback::onUpdateImageProfileSuccess);
    }

    @Override
    public void run() {
        // The file is read and encoded on the worker thread, before the request is built.
        String base64 = Utils.getBase64FromFile(foto);
        call = api.changeImageProfile(base64);
        try {
            Response<ResponseBody> response = call.execute();
            Log.d(TAG, "run: RESPONSE CODE: " + response.code());
            switch (response.code()) {
                case 200:
                    postUpdateProfileSuccess();
                    break;
                // 400 and every other non-200 status take the same error path.
                case 400:
                    notifyError(response.message());
                    break;
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // Separates an IOException caused by cancel() from a real failure, so a cancelled
            // upload shows no error.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) call.cancel();
    }


}
