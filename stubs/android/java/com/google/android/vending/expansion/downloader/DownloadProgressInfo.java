/*
 * Stand-in for the Google Play APK-expansion downloader library's DownloadProgressInfo (see
 * impl.DownloaderService): how far a download has come, in bytes.
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {

    public long mOverallTotal;
    public long mOverallProgress;

    public DownloadProgressInfo(long overallTotal, long overallProgress) {
        this.mOverallTotal = overallTotal;
        this.mOverallProgress = overallProgress;
    }
}
