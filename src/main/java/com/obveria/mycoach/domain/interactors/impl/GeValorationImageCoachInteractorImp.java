/*
 * Downloads the image at the given URL with a shared OkHttpClient and writes its bytes to a file
 * in a coaches folder under the app's files directory. It then posts the file's absolute path to
 * the callback on the main thread. A failure, a non-success status or a missing body leaves the
 * path null, and null is posted the same way. Nothing is posted once the call has been cancelled.
 */
package com.obveria.mycoach.domain.interactors.impl;

import android.content.Context;
import android.util.Log;

import com.obveria.mycoach.domain.interactors.GetCoachImageInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the coach's picture into the app's files and posts the file's path, or null when it
 * cannot be had (the view then shows the default avatar).
 */
public class GeValorationImageCoachInteractorImp extends AbstractInteractor implements GetCoachImageInteractor {

    private static final String TAG = GeValorationImageCoachInteractorImp.class.getSimpleName();
    /**
     * One client shared by all instances, so connections and threads are reused across downloads.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final GetCoachImageInteractor.Callback callback;
    private final String url;
    private final File dir;
    /**
     * Set in run(); a cancel() before that finds it null and only stops the interactor.
     */
    private Call call;

    public GeValorationImageCoachInteractorImp(Executor executor, MainThread mainThread, GetCoachImageInteractor.Callback callback,
                                               String url, Context context) {
        super(executor, mainThread);
        this.callback = callback;
        this.url = url;
        // Only the path is built here; the folder is created on the first successful download.
        this.dir = new File(context.getFilesDir(), "coaches");
    }

    @Override
    public void run() {
        String path = null;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL; it is
            // caught below, call stays null and null is posted.
            call = HTTP.newCall(new Request.Builder().url(url).build());
            try (Response response = call.execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    // The mkdirs result is ignored; if the folder is still missing,
                    // FileOutputStream throws and the path stays null.
                    dir.mkdirs();
                    // The name comes from the URL's hash in hex, so the same URL overwrites the
                    // same file; for example, a hash of 255 gives "ff.img".
                    File file = new File(dir, Integer.toHexString(url.hashCode()) + ".img");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // bytes() reads the whole body into memory before writing it.
                        out.write(response.body().bytes());
                    }
                    // Set only after the stream has closed, so a failed write leaves the path
                    // null.
                    path = file.getAbsolutePath();
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.d(TAG, "run: " + e.getMessage());
        }
        // A null call means building the request threw, and null is still posted; only a cancelled
        // call suppresses the callback.
        if (call == null || !call.isCanceled()) {
            // Copied into an effectively final local so the lambda can capture it.
            String result = path;
            mMainThread.post(() -> callback.onGetCoachImageSuccess(result));
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) call.cancel();
    }
}
