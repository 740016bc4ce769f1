/*
 * Lists Vimeo videos in a RecyclerView. Each bind fills a row from one VimeoVideo: upcoming and
 * live markers from the duration and the streaming flag, the name without its "BodyLIVE " prefix,
 * a relative release time, a formatted duration, and a play button tinted with the theme colour or
 * the app colour. The thumbnail address is the tail of the picture URI appended to the Vimeo CDN
 * prefix and is loaded with Picasso. On API 24 this goes through a shared, lazily built instance
 * with its own OkHttp client; elsewhere it uses the default instance. refresh replaces the
 * adapter's copy of the list, and row taps go to the listener.
 */
package com.obveria.homeclass.presentation.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.api.VimeoVideo;
import com.obveria.homeclass.R;
import com.obveria.share.Utils;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class VimeoAdapter extends RecyclerView.Adapter<VimeoAdapter.VimeoViewHolder> {

    private static final String TAG = "VimeoAdapter";

    private static final String URL = "https://i.vimeocdn.com/video/";

    /**
     * Static, so the instance built on API 24 is shared by every adapter in the process, built
     * from the context of the first adapter that needs it.
     */
    private static Picasso picasso;

    private OnVimeoListener listener;
    private ArrayList<VimeoVideo> videos = new ArrayList<>();
    private Context context;
    private ThemeRepository themeRepository;

    public VimeoAdapter(Context context, OnVimeoListener listener) {
        this.listener = listener;
        this.context = context;
        this.themeRepository = new ThemeRepositoryImp(context);
    };

    @Override
    public VimeoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vimeo, parent, false);

        return new VimeoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VimeoViewHolder holder, int position) {
        final VimeoVideo video = videos.get(position);

        // A row is upcoming when the duration is the string "0" and the video is not streaming;
        // the live icon depends only on the streaming flag, so the two never show together.
        holder.tvUpcoming.setVisibility(video.getDuration().equals("0") && (video.getVimeoEmbed().getVimeoBadges().getVimeoLive().isStreaming() == false) ? View.VISIBLE : View.GONE);
        holder.ivLive.setVisibility(video.getVimeoEmbed().getVimeoBadges().getVimeoLive().isStreaming() == true ? View.VISIBLE : View.GONE);
        // Every occurrence of "BodyLIVE " is removed, e.g. "BodyLIVE Pilates" shows as "Pilates".
        holder.video_name.setText(video.getName().replace("BodyLIVE ", ""));
        holder.video_time.setText(Utils.timeAgo(context, Utils.getDateTime(video.getReleaseTime())));
        holder.video_duration.setText(convertInMinutesAndHours(video.getDuration()));
        // The theme colour string must be one Color.parseColor accepts, such as "#FF5722", or
        // parsing throws.
        holder.btn_play.setTextColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(context, R.color.colorApp));

        String pic;


        if (video.getPicture() != null && video.getPicture().getUri() != null) {
            // Keeps what follows the first "pictures/", e.g. "/videos/1/pictures/987" gives "987";
            // the uri must contain that marker for index 1 to exist.
            pic = video.getPicture().getUri().split("pictures/")[1];
        } else {
            // With no picture the address becomes the bare CDN prefix.
            pic = "";
        }

        String picUrl = String.format("%s%s", URL, pic);

        // On API 24 thumbnails are loaded through a client with an explicit TLS connection spec
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // Built on each bind, but it takes effect only in the bind that creates the shared
            // Picasso below.
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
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
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build();

            if (picasso == null) {
                OkHttpClient.Builder builder;
                builder = new OkHttpClient.Builder();
                // The client offers only this spec's TLS versions and cipher suites.
                builder.connectionSpecs(Collections.singletonList(spec));
                OkHttpClient client = builder.build();
                OkHttp3Downloader downloader = new OkHttp3Downloader(client);
                picasso = new Picasso.Builder(context)
                        .downloader(downloader)
                        .loggingEnabled(true)
                        .build();
            }

            // fit waits for the ImageView's size and scales the image to it, and centerCrop fills
            // the view, cropping the overflow.
            picasso.load(picUrl).fit().centerCrop().into(holder.videoThumbnailImageView);

        } else {
            Picasso.get().load(picUrl).fit().centerCrop().into(holder.videoThumbnailImageView);
        }

        // The listener receives the video captured for this position when the row was bound.
        holder.itemView.setOnClickListener(view -> listener.onVimeVideoClicked(video));
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    /**
     * Copies the given list into the adapter's own list and redraws every row.
     */
    public void refresh(List<VimeoVideo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Treats the duration as whole seconds: "3725" gives 1 h, (3725-3600)/60 = 2 min and
     * 3725-3600-120 = 5 s, shown as "01:02:05", while "125" gives "02:05" because hours are
     * dropped when zero. A non-numeric duration throws NumberFormatException.
     */
    private String convertInMinutesAndHours(String duration) {
        int hours = Integer.parseInt(duration) / 3600;
        int minutes = (Integer.parseInt(duration) - hours * 3600) / 60;
        long seconds = Integer.parseInt(duration) - ((hours * 3600) + minutes * 60);

        String hh = "" + hours;
        String mm = "" + minutes;
        String ss = "" + seconds;

        // Each part below 10 gets one leading zero; hours of 100 or more print in full.
        if (hours < 10) {
            hh = "0" + hours;
        }
        if (minutes < 10) {
            mm = "0" + minutes;
        }
        if (seconds < 10) {
            ss = "0" + seconds;
        }

        if (hours > 0) {
            return String.format("%s:%s:%s", hh, mm, ss);
        } else {
            return String.format("%s:%s", mm, ss);
        }
    }

    /**
     * ButterKnife fills these fields in the constructor, so each is set before onBindViewHolder
     * uses it.
     */
    public static class VimeoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_thumbnail_image_view)
        ImageView videoThumbnailImageView;

        @BindView(R.id.fmLayout)
        FrameLayout fmLayout;

        @BindView(R.id.btn_play)
        CustomTextView btn_play;

        @BindView(R.id.video_name)
        TextView video_name;

        @BindView(R.id.video_duration)
        TextView video_duration;

        @BindView(R.id.video_time)
        TextView video_time;

        @BindView(R.id.tvUpcoming)
        TextView tvUpcoming;

        @BindView(R.id.ivLive)
        ImageView ivLive;

        public VimeoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnVimeoListener {
        void onVimeVideoClicked(VimeoVideo video);
    }

}
