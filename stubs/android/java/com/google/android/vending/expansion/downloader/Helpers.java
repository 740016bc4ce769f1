/*
 * Stand-in for the Google Play APK-expansion downloader library's Helpers (see
 * impl.DownloaderService): expansion file names and checks in the app's OBB directory (an app-private
 * "obb" directory where the device has no shared storage, as under Robolectric), state texts,
 * progress percentages.
 */
package com.google.android.vending.expansion.downloader;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import java.io.File;

public class Helpers {

    public static final int FILE_STATUS_READABLE = 0;
    public static final int FILE_STATUS_MISSING = 1;
    public static final int FILE_STATUS_UNREADABLE = 2;

    private Helpers() {
    }

    /** main.<version>.<package>.obb or patch.<version>.<package>.obb */
    public static String getExpansionAPKFileName(Context context, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
    }

    public static File getExpansionFile(Context context, String fileName) {
        return new File(expansionDirectory(context), fileName);
    }

    public static boolean canWriteOBBFile(Context context) {
        File dir = expansionDirectory(context);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    private static File expansionDirectory(Context context) {
        File dir = context.getObbDir();
        return dir != null ? dir : new File(context.getFilesDir(), "obb");
    }

    /** True when the file is in the OBB directory with exactly that size; a wrong size deletes it if asked. */
    public static boolean doesFileExist(Context context, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = getExpansionFile(context, fileName);
        if (!file.exists()) {
            return false;
        }
        if (file.length() == fileSize) {
            return true;
        }
        if (deleteFileOnMismatch) {
            file.delete();
        }
        return false;
    }

    public static int getFileStatus(Context context, String fileName) {
        File file = getExpansionFile(context, fileName);
        if (!file.exists()) {
            return FILE_STATUS_MISSING;
        }
        return file.canRead() ? FILE_STATUS_READABLE : FILE_STATUS_UNREADABLE;
    }

    /** The app's string resource that describes a downloader state (0 when the app has none). */
    public static int getDownloaderStringResourceIDFromState(int state) {
        String name;
        switch (state) {
            case IDownloaderClient.STATE_FETCHING_URL:
                name = "expansion_state_fetching_url";
                break;
            case IDownloaderClient.STATE_COMPLETED:
                name = "expansion_state_completed";
                break;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                name = "expansion_state_failed_unlicensed";
                break;
            default:
                name = "expansion_state_unknown";
        }
        Application application = ActivityThread.currentApplication();
        return application == null ? 0 : application.getResources().getIdentifier(name, "string", application.getPackageName());
    }

    public static String getDownloadProgressPercent(long overallProgress, long overallTotal) {
        if (overallTotal == 0) {
            return "";
        }
        return (overallProgress * 100 / overallTotal) + "%";
    }
}
