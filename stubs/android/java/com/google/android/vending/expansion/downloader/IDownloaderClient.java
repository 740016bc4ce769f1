/*
 * Stand-in for the Google Play APK-expansion downloader library's client states (see
 * impl.DownloaderService): the states a download client is told of.
 */
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {

    int STATE_FETCHING_URL = 2;
    int STATE_COMPLETED = 5;
    int STATE_FAILED_UNLICENSED = 15;
}
