package com.obveria.share;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The version in the name of the app's main expansion file (main.<version>.<package>.obb): the
 * installed version code, or the fixed version when it cannot be read.
 */
public class ObbVersion {

    public static int version = 1;

    public static int getVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
