/*
 * Stand-in for the Google Play APK-expansion downloader library's DownloaderService. It stands in for
 * the licence server as well, and that server ALWAYS refuses: a download that needs the licence
 * check ends in STATE_FAILED_UNLICENSED and nothing is downloaded. No key is made or checked.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public final class DownloaderService {

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    private static Context stateApplication;
    private static int state;

    private DownloaderService() {
    }

    /**
     * NO_DOWNLOAD_REQUIRED when the main expansion file of the installed version is present; else the
     * licence check starts (and fails) and LVL_CHECK_REQUIRED is returned.
     */
    public static int startDownloadServiceIfRequired(Context context, String notificationChannelId,
                                                     PendingIntent notificationClient, byte[] salt,
                                                     String publicKey) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String fileName = Helpers.getExpansionAPKFileName(context, true, packageInfo.versionCode);
        if (Helpers.getExpansionFile(context, fileName).exists()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        Context application = context.getApplicationContext();
        setState(application, IDownloaderClient.STATE_FETCHING_URL);
        new Handler(Looper.getMainLooper()).post(() -> setState(application, IDownloaderClient.STATE_FAILED_UNLICENSED));
        return LVL_CHECK_REQUIRED;
    }

    /** Tells a client that registers the state of this application's download, if one was started. */
    static void sendCurrentState(Context context, BroadcastDownloaderClient client) {
        int current;
        synchronized (DownloaderService.class) {
            current = stateApplication == context.getApplicationContext() ? state : 0;
        }
        if (current != 0) {
            deliver(client, current);
        }
    }

    private static void setState(Context application, int newState) {
        synchronized (DownloaderService.class) {
            stateApplication = application;
            state = newState;
        }
        for (BroadcastDownloaderClient client : BroadcastDownloaderClient.registered()) {
            deliver(client, newState);
        }
    }

    private static void deliver(BroadcastDownloaderClient client, int newState) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (BroadcastDownloaderClient.isRegistered(client)) {
                client.onDownloadStateChanged(newState);
            }
        });
    }
}
