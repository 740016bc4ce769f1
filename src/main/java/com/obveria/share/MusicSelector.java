/*
 * Builds a chooser from the installed launcher apps whose package matches one of three hard-coded
 * music package names, then starts it for a result from the held activity. Launcher activities are
 * queried and sorted by display name. Each match becomes an ACTION_MAIN intent for its package,
 * and a toast is shown when nothing matches.
 */
package com.obveria.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicSelector {
    private Activity activity;

    public MusicSelector(Activity activity){
        this.activity = activity;
    }

    public void showMusicIntentList(){
        PackageManager manager = activity.getPackageManager();

        final List<Intent> musicIntents = new ArrayList<>();

        // Querying MAIN together with LAUNCHER lists launchable activities. An app with several
        // launcher entries adds one intent for each entry.
        final Intent sortIntent = new Intent(Intent.ACTION_MAIN, null);

        sortIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities =
                manager.queryIntentActivities(sortIntent, 0);
        // Sorting by display label sets the order in which matches enter musicIntents.
        Collections.sort(availableActivities,
                new ResolveInfo.DisplayNameComparator(manager));
        for (ResolveInfo resolveInfo : availableActivities) {
            String packageName = resolveInfo.activityInfo.packageName;
            if(packageName.equals(SPOTIFY_PACKAGE_NAME)  || packageName.equals(AMAZON_MUSIC_PACKAGE_NAME) ||
                    packageName.equals(GOOGLE_PLAY_MUSIC_PACKAGE_NAME)) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setPackage(packageName);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                musicIntents.add(i);

            }
        }

        if(musicIntents.isEmpty()) {
            Toast.makeText(activity, "No hay ninguna aplicación disponible", Toast.LENGTH_LONG).show();
        } else {
            // The last intent is removed and becomes the chooser's main target, and the rest go in
            // EXTRA_INITIAL_INTENTS, so each match appears once. For example, with three matches,
            // one is the target and two are extras.
            Intent selector = Intent.createChooser(musicIntents.remove(musicIntents.size()-1), "Selecciona una aplicación");
            selector.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    musicIntents.toArray(new Parcelable[musicIntents.size()])
            );
            // The result comes back to the activity's onActivityResult with request code 32.
            activity.startActivityForResult(selector, REQUEST_MUSIC_PLAY);
        }
    }

    private static final String  SPOTIFY_PACKAGE_NAME = "com.spotify.music";
    private static final String  AMAZON_MUSIC_PACKAGE_NAME = "com.amazon.mp3";
    private static final String  GOOGLE_PLAY_MUSIC_PACKAGE_NAME = "com.google.android.music";
    /**
     * This is an instance field, unlike the static package names, and callers can compare it with
     * the request code of the result.
     */
    public final int REQUEST_MUSIC_PLAY = 32;
}
