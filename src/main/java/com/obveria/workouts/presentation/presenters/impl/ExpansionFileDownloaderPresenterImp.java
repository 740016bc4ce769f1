package com.obveria.workouts.presentation.presenters.impl;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.obveria.share.ObbVersion;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.model.XAPKFile;
import com.obveria.workouts.presentation.presenters.ExpansionFileDownloaderPresenter;
import com.obveria.workouts.presentation.ui.activities.ExpansionFileDownloaderActivity;

/**
 * Presenter that checks the OBB expansion file and downloads it when missing. Once the file is in
 * place and readable, it opens the activity named in the launching intent.
 */
public class ExpansionFileDownloaderPresenterImp extends AbstractPresenter implements ExpansionFileDownloaderPresenter {

    /**
     * Request codes for the read and write storage permission prompts.
     */
    public static final int PERMISSION_STORAGE_READ_REQUEST_CODE = 1;
    public static final int PERMISSION_STORAGE_WRITE_REQUEST_CODE = 2;
    //region FLAVORORIZE
    private static final String TAG = "ExpansionFileDownloaderPresenterImp";
    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    public static final byte[] SALT = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    //endregion
    private ExpansionFileDownloaderActivity view;
    private String activity;
    private XAPKFile[] xAPKS;

    public ExpansionFileDownloaderPresenterImp(Executor executor, MainThread mainThread, ExpansionFileDownloaderActivity view) {
        super(executor, mainThread);
        this.view = view;
        // The launching intent must carry extras with an "activity" entry. getExtras() returns
        // null when there are none, and this line then throws.
        this.activity = view.getIntent().getExtras().getString("activity");
        try {
            // Expects one main expansion file, at the version given by ObbVersion.getVersion and
            // with a fixed size in bytes. If that lookup throws, the static ObbVersion.version is
            // used instead.
            this.xAPKS = new XAPKFile[]{new XAPKFile(true, ObbVersion.getVersion(view), 66746217L)}; //FLAVORORIZE File size in bytes ATENTION
        } catch (Exception e) {
            e.printStackTrace();
            xAPKS = new XAPKFile[]{new XAPKFile(true, ObbVersion.version, 66746217L)}; //FLAVORORIZE File size in bytes ATENTION
        }
    }

    @Override
    public void create() {
        // it is empty
    }

    @Override
    public void resume() {
        // Order matters: missing or incomplete files are downloaded first, only delivered files
        // are checked for readability, and only readable files lead on to the next screen.
        if (xAPKS != null) {
            if (!xAPKFilesDelivered()) {
                if (Helpers.canWriteOBBFile(view)) {
                    Log.d(TAG, "CAN WRITE OBB FILE: BEFORE LAUNCH DOWNLOADER");
                    view.launchDownloader();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.d(TAG, "WRITE PERMISSION ACCESS (SDK >= M)");
                    view.requestStorageWritePermission();
                }
            } else {
                if (!xAPKFilesReadable()) {
                    // The expansion files cannot be read; permission is
                    // required to read the APKx expansion files.
                    Log.e(TAG, "Cannot read APKx File.  Permission Perhaps?");
                    // If the read permission is already granted, nothing happens here and the
                    // screen stays as it is.
                    if (ActivityCompat.checkSelfPermission(view,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG, "Need Permission!");
                        view.requestStorageReadPermission();
                    }
                } else {
                    view.showOpenView(activity);
                }
            }
        }
    }

    @Override
    public void pause() {
        // it is empty
    }

    @Override
    public void stop() {
        // it is empty
    }

    @Override
    public void destroy() {
        // it is empty
    }

    /**
     * Go through each of the APK Expansion files and check that they exist
     * with the expected size.
     *
     * @return true if they are delivered in entirety, false if we need to kick
     * off the download process
     */
    boolean xAPKFilesDelivered() {
        // A file counts as delivered only if it exists with exactly the expected size. A single
        // mismatch starts the download.
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(view,
                    xf.isMain(), xf.getFileVersion());
            Log.d(TAG, "xAPKFilesDelivered: FILE NAME: " + fileName);
            if (!Helpers.doesFileExist(view, fileName,
                    xf.getFileSize(), false))
                return false;
        }
        return true;
    }

    /**
     * Go through each of the Expansion APK files and check their file status.
     *
     * @return true if the APKX files are in place and readable.
     */
    boolean xAPKFilesReadable() {
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(view,
                    xf.isMain(), xf.getFileVersion());
            // status 2 means the file cannot be read
            if (Helpers.getFileStatus(view, fileName) == 2) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // state 5 is a completed download, 15 and above are failures
        if (newState == 5) {
            Toast.makeText(view, "DOWNLOAD SUCCESS", Toast.LENGTH_SHORT).show();
            view.showOpenView(activity);
        } else if (newState >= 15) {
            // Any failure state closes the screen after the message.
            int stringResourceId = Helpers.getDownloaderStringResourceIDFromState(newState);
            Toast.makeText(view, view.getString(stringResourceId) + " DOWNLOAD FAILED", Toast.LENGTH_SHORT).show();
            view.finish();
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progressInfo) {
        // Progress is shown only once the total size is known, which also keeps the percentage
        // from dividing by zero.
        if (progressInfo.mOverallTotal > 0) {
            String percent = Helpers.getDownloadProgressPercent(progressInfo.mOverallProgress, progressInfo.mOverallTotal);
            view.updatePercentIndicator(percent);
            Log.i(TAG, "Downloading progress: " + percent);
        }
    }
}
