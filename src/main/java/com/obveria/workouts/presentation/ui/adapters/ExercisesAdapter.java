/*
 * Feeds exercise rows to a list widget through ArrayAdapter, each with an uppercased name and a
 * remote image. Row views are reused through a ViewHolder kept in the view's tag. Images load with
 * Picasso. On Android 7.0 exactly, a per-adapter Picasso is built lazily around an OkHttp client
 * limited to one TLS connection spec; every other version uses the shared Picasso.get() instance.
 * A failure to start a load falls back to the avatar drawable.
 */
package com.obveria.workouts.presentation.ui.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.api.LibraryExercises;
import com.obveria.workouts.R;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class ExercisesAdapter extends ArrayAdapter<LibraryExercises> {

    /**
     * Holds the caller's list reference, not a copy. getView, getItem and getCount read this field
     * rather than the ArrayAdapter's own storage, which lets refresh swap it.
     */
    private List<LibraryExercises> exercises;
    LayoutInflater flater;
    private Picasso picasso;

    public ExercisesAdapter(Context context, List<LibraryExercises> items) {
        super(context, 0, items);
        flater = LayoutInflater.from(context);
        exercises = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LibraryExercises item = exercises.get(position);
        ViewHolder holder;

        final View rowview;
        // The first use of a row inflates the layout and caches its two views in a holder stored
        // as the view's tag. Recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            rowview = flater.inflate(R.layout.item_workout_exercise,
                    null);
            holder.tvItem = (TextView) rowview.findViewById(R.id.tvItem);
            holder.ivItem = (ImageView) rowview.findViewById(R.id.ivItem);

            rowview.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowview = convertView;
        }

        // toUpperCase uses the default locale, and a null name throws here.
        holder.tvItem.setText(item.getName().toUpperCase());

        try {
            // Matches only API level 24; 7.1 and all other versions take the else branch.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                // Built once and kept in the field, so every later row of this adapter shares the
                // client, the single-thread executor and the downloader.
                if (picasso == null) {
                    // Allows TLS 1.2, 1.1 and 1.0 with the listed cipher suites, and becomes the
                    // client's only connection spec.
                    ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                            .cipherSuites(
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
                            )
                            .build();

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectionSpecs(Collections.singletonList(spec));

                    OkHttpClient okHttpClient = builder.build();

                    OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(okHttpClient);
                    picasso = new Picasso.Builder(getContext())
                            .executor(Executors.newSingleThreadExecutor())
                            .downloader(okHttp3Downloader)
                            .loggingEnabled(true)
                            .build();
                }

                // On a load error Picasso shows the avatar. fit() sizes the request to the
                // ImageView and centerCrop() fills it.
                picasso.load(item.getImage())
                        .error(R.drawable.avatar)
                        .fit()
                        .centerCrop()
                        .into(holder.ivItem);
            } else {
                Picasso
                        .get()
                        .load(item.getImage())
                        .error(R.drawable.avatar)
                        .fit()
                        .centerCrop()
                        .into(holder.ivItem);
            }
        } catch (Exception e) {
            // Handles exceptions thrown while the request is being set up, by setting the avatar
            // directly. Failed downloads are handled by the error drawable instead.
            e.printStackTrace();
            holder.ivItem.setImageResource(R.drawable.avatar);
        }

        return rowview;
    }

    @Override
    public LibraryExercises getItem(int position) {
        return exercises.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem has no such guard.
        return exercises != null ? exercises.size() : 0;
    }

    /**
     * Swaps the list reference without copying it, then redraws.
     */
    public void refresh(List<LibraryExercises> exercises) {
        this.exercises = exercises;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tvItem;
        ImageView ivItem;
    }
}
