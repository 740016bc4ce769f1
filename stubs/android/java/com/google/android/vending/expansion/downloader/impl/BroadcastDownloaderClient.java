/*
 * Stand-in for the Google Play APK-expansion downloader library's BroadcastDownloaderClient (see
 * DownloaderService): while registered, a client is told of the download's state changes and
 * progress on the main thread, starting with the current state.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.content.Context;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BroadcastDownloaderClient {

    private static final List<BroadcastDownloaderClient> REGISTERED = new ArrayList<>();

    public abstract void onDownloadStateChanged(int newState);

    public abstract void onDownloadProgress(DownloadProgressInfo progress);

    public void register(Context context) {
        synchronized (REGISTERED) {
            if (!REGISTERED.contains(this)) {
                REGISTERED.add(this);
            }
        }
        DownloaderService.sendCurrentState(context, this);
    }

    public void unregister(Context context) {
        synchronized (REGISTERED) {
            REGISTERED.remove(this);
        }
    }

    static List<BroadcastDownloaderClient> registered() {
        synchronized (REGISTERED) {
            return new ArrayList<>(REGISTERED);
        }
    }

    static boolean isRegistered(BroadcastDownloaderClient client) {
        synchronized (REGISTERED) {
            return REGISTERED.contains(client);
        }
    }
}
