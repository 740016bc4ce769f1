package com.obveria.workouts.presentation.presenters;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

/**
 * Presenter for the expansion file check and download.
 */
public interface ExpansionFileDownloaderPresenter extends BasePresenter {

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progressInfo);

    interface View extends BaseView {

        void launchDownloader();

        /** Returns to the caller the screen to open. */
        void showOpenView(String activity);

        void requestStorageReadPermission();

        void requestStorageWritePermission();

        void updatePercentIndicator(String percent);
    }
}
