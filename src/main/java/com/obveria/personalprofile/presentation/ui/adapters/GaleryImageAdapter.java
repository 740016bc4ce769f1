/*
 * Shows a list of ImageItem entries as image cells, each loaded with Picasso from the local file
 * path the item holds and cropped to fill its cell. On API level 24 (VERSION_CODES.N) exactly,
 * images go through one shared Picasso whose OkHttp client uses a custom connection spec. On every
 * other level, the default Picasso singleton is used. Tapping a cell puts the item's path in the
 * "result" extra, sets result code 124 on the hosting activity and finishes it, so the context
 * passed in must be an AppCompatActivity.
 */
package com.obveria.personalprofile.presentation.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.personalprofile.R;
import com.obveria.personalprofile.domain.model.ImageItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * Adapter del recycler de las imagenes
 */
public class GaleryImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The caller's list, kept as passed; getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    List<ImageItem> data;
    /**
     * Also cast to AppCompatActivity when a cell is tapped, so any other kind of context fails
     * with ClassCastException at click time.
     */
    Context context;

    String tipo;
    String id_2;

    /**
     * Static, so every adapter instance shares it; it is built once, with the context of whichever
     * adapter binds first on API 24.
     */
    private static Picasso picassoTls;


    public GaleryImageAdapter(Context context , List<ImageItem> list) {
        this.context = context;
        data = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // attachToRoot is false because RecyclerView attaches the cell itself; the parent is
        // passed only so layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_galery, parent, false);
        viewHolder = new MyItemHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ImageItem item = data.get(position);

        // The item's image string is read as a filesystem path, not a URL.
        File image = new File(item.getImage());
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
            // The spec is rebuilt on each bind but only used once, while picassoTls is still null.
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2,TlsVersion.TLS_1_1,TlsVersion.TLS_1_0)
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
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build();
            if (picassoTls == null) {
                OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
                okHttpClient.connectionSpecs(Collections.singletonList(spec));
                OkHttpClient okHttpBuild = okHttpClient.build();
                OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(okHttpBuild);
                picassoTls = new Picasso.Builder(this.context)
                        .downloader(okHttp3Downloader)
                        .loggingEnabled(true)
                        .build();
            }
            Picasso picasso = picassoTls;

            // fit() waits until the ImageView has a size, then centerCrop scales the image to
            // cover it and trims the overflow.
            picasso.load(image)
                    .fit()
                    .centerCrop()
                    .into(((MyItemHolder) holder).imagen);
        }else {
            Picasso.get()
                    .load(image)
                    .fit()
                    .centerCrop()
                    .into(((MyItemHolder) holder).imagen);
        }

        ((MyItemHolder) holder).imagen.setOnClickListener( view -> {
            // This local Intent hides the list field named data inside the lambda.
            Intent data = new Intent();
            // The fragment's onActivityFragmentResult reads this "result" extra; 124 is the same
            // value as its GALERIA constant.
            data.putExtra("result", item.getImage());
            ((AppCompatActivity) context).setResult(124, data); // Activity finished ok, return the data
            ((AppCompatActivity) context).finish();
        });
    }

    @Override
    public int getItemCount() { return data.size();}


    public static class MyItemHolder extends RecyclerView.ViewHolder {
        ImageView imagen;
        public MyItemHolder(View itemView) {
            super(itemView);
            // The lookup runs once per inflated cell, and each rebind reuses the cached ImageView.
            imagen =  itemView.findViewById(R.id.image);
        }

    }
    

}
