/*
 * Turns a list of Feed items into the pages of a looping pager. Each page shows the item's title
 * and image. Items whose type is "event" also show a start date and hour, and items with a URL
 * show a "know more" link. refresh fills the adapter's own list, which bindView reads by position,
 * and passes the items to the base class. Tapping a card that has a URL opens it in a Custom Tab
 * coloured from the theme. Images load through Picasso, and API 24 devices use a separately
 * configured shared instance.
 */
package com.obveria.dashboard.presentation.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.squareup.picasso.OkHttp3Downloader;
import com.obveria.api.Feed;
import com.obveria.dashboard.R;
import com.obveria.share.Utils;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class FeedAdapter extends LoopingPagerAdapter<Feed> {

    /**
     * The adapter's own copy of the items, read by listPosition in bindView. It starts empty and
     * only refresh fills it.
     */
    private List<Feed> feeds = new ArrayList<>();
    private ThemeRepository themeRepository;
    /**
     * Built on the first image load on an API 24 device, then shared by every FeedAdapter. It is
     * never rebuilt, so it keeps the application context of whichever adapter created it.
     */
    private static Picasso api24Picasso;

    public FeedAdapter(Context context, boolean isInfinite) {
        // The base class starts with an empty list, so no pages exist until refresh is called.
        super(context, new ArrayList<>(), isInfinite);
        themeRepository = new ThemeRepositoryImp(context);
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        return LayoutInflater.from(context).inflate(R.layout.view_news, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        final Feed feed = feeds.get(listPosition);
        // The date row appears only when type equals "event" exactly; a null type hides it. Each
        // date text falls back to "" when start is null or empty, so Utils never receives an empty
        // start.
        convertView.findViewById(R.id.lnDate).setVisibility(feed.getType() != null && feed.getType().equals("event") ? View.VISIBLE : View.GONE);
        ((TextView)convertView.findViewById(R.id.tvInitDate)).setText((feed.getStart() != null && !feed.getStart().equals("")) ? Utils.getDateTimeString(feed.getStart()) : "");
        ((TextView)convertView.findViewById(R.id.tvInitHour)).setText((feed.getStart() != null && !feed.getStart().equals("")) ? Utils.getDateTimeHourString(feed.getStart()) : "");
        CardView cardView = convertView.findViewById(R.id.cardNews);
        TextView tvKnowMore = convertView.findViewById(R.id.tvKnowMore);
        // The same non-empty URL test guards the click handler below, so a card without a link
        // shows no "know more" text and does nothing when tapped.
        tvKnowMore.setVisibility(feed.getUrl() != null && !feed.getUrl().equals("") ? View.VISIBLE : View.GONE);
        ImageView imageView = convertView.findViewById(R.id.ivNew);
        // An empty image string becomes null before loading; a null image also stays null. Any
        // other string is passed through as the URL.
        loadImage(convertView.getContext(),feed.getImage() != null && feed.getImage().isEmpty() ? null : feed.getImage(),imageView);
        ((TextView)convertView.findViewById(R.id.tvNew)).setText(feed.getTitle());

        cardView.setOnClickListener(v -> {
            if (feed.getUrl() != null && !feed.getUrl().equals("")) {
                final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // Uses the customization colour only when both the customization and its colour
                // string exist, and colorApp otherwise. The string must be a form Color.parseColor
                // accepts, such as "#RRGGBB", or it throws IllegalArgumentException when the card
                // is tapped.
                builder.setToolbarColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor())
                        : ContextCompat.getColor(convertView.getContext(), R.color.colorApp));
                builder.setShowTitle(true);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setData(Uri.parse(feed.getUrl()));
                convertView.getContext().startActivity(customTabsIntent.intent);
            }
        });
    }

    /**
     * Clears and refills feeds before calling setItemList, so feeds already holds the new items
     * when the base class is told about them. An empty list leaves no pages.
     */
    public void refresh(List<Feed> feeds) {
        this.feeds.clear();
        this.feeds.addAll(feeds);
        setItemList(feeds);
    }

    private void loadImage(Context context, String url, ImageView imageView) {
        // Only a device reporting exactly SDK 24 (Android 7.0) takes the custom client path. Every
        // other level uses the default Picasso singleton.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            if (api24Picasso == null) {
            // Limits connections to TLS 1.2, 1.1 and 1.0 and to the listed cipher suites. A server
            // that agrees on none of them fails the handshake, and the image stays unloaded.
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
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
                    )
                    .build();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectionSpecs(Collections.singletonList(spec));

            OkHttpClient client = builder.build();

            OkHttp3Downloader downloader = new OkHttp3Downloader(client);
            // The application context is used so the static instance does not hold on to the
            // context of the view being bound.
            api24Picasso = new Picasso.Builder(context.getApplicationContext()).downloader(downloader)
                    .loggingEnabled(true)
                    .build();
            }
            api24Picasso.load(url).into(imageView);
        } else {
            Picasso.get().load(url).into(imageView);
        }
    }
}
