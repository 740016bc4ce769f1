/*
 * Displays challenges in a RecyclerView. Each row shows a title, an icon glyph chosen by the
 * challenge type and a photo loaded with Picasso, and a tap is passed to the registered
 * ChallengesListener. The adapter owns its list, and refresh replaces the whole list. The
 * constructor uses Picasso's shared instance except on API level 24. There it builds a separate
 * Picasso whose OkHttp client is limited to TLS 1.2 and a fixed list of cipher suites.
 */
package com.obveria.challenges.presentation.ui.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.api.Challenge;
import com.obveria.challenges.R;
import com.obveria.challenges.R2;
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

public class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.ChallengesHolder> {

    /**
     * The list starts empty, so no rows show until refresh is called.
     */
    private List<Challenge> challenges = new ArrayList<>();
    private ChallengesListener challengesListener;
    private Context context;
    private Picasso picasso = null;
    private ThemeRepository themeRepository;

    public ChallengesAdapter(Context context) {
        this.context = context;
        this.themeRepository = new ThemeRepositoryImp(context);

        if (picasso == null) {
            // Picasso.get() returns the process-wide shared instance; it is kept unless the branch
            // below replaces it.
            picasso = Picasso.get();
            int sdkVersion = Build.VERSION.SDK_INT;

            // Only API level 24 exactly takes this branch; levels 23 and 25 keep the shared
            // instance.
            if (sdkVersion == 24) {
                // Custom TLS configuration for image downloads on API 24
                ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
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
                                CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                        .build();

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // singletonList makes this the client's only connection spec, so a connection that
                // cannot agree on TLS 1.2 with one of the listed suites fails.
                builder.connectionSpecs(Collections.singletonList(spec));

                OkHttpClient client = builder.build();

                OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(client);
                // This Picasso instance belongs to the adapter, so each adapter created on API 24
                // builds its own client and Picasso.
                picasso = new Picasso.Builder(context)
                        .indicatorsEnabled(false)
                        .downloader(okHttp3Downloader)
                        .loggingEnabled(false)
                        .build();
            }

        }
    }

    @Override
    public ChallengesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_challenge, parent, false);
        ChallengesHolder challengesHolder = new ChallengesHolder(view);
        return challengesHolder;
    }

    public void setOnChallengesListener(ChallengesListener challengesListener) {
        this.challengesListener = challengesListener;
    }

    @Override
    public void onBindViewHolder(ChallengesHolder holder, int position) {
        final Challenge challenge = challenges.get(position);

        holder.tvName.setText(challenge.getTitle());
        // A type of "individual", in any letter case, picks one glyph and every other type picks
        // the other; getType must not be null.
        holder.ctIcon.setText(Utils.fromHtml(challenge.getType().toLowerCase().equals("individual") ? "&#xe9f9" : "&#xe9f8"));

        // With no image URL, any pending load for this recycled row is cancelled and the old
        // picture is cleared, so a reused row does not keep showing the previous challenge's
        // image.
        if(challenge.getImage() != null && !challenge.getImage().equals("")){
            picasso.load(challenge.getImage()).fit().centerCrop()
                    .into(holder.ivPhoto);
        } else {
            picasso.cancelRequest(holder.ivPhoto);
            holder.ivPhoto.setImageDrawable(null);
        }

        // The lambda captures this row's challenge. The listener is read at click time, so a
        // listener set after binding still receives taps.
        holder.itemView.setOnClickListener(view -> {
            if (challengesListener != null) {
                challengesListener.onChallengeClicked(challenge);
            }
        });
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    /**
     * The items are copied into the adapter's own list and the caller's list is not kept; a null
     * argument makes addAll throw.
     */
    public void refresh(List<Challenge> challenges) {
        this.challenges.clear();
        this.challenges.addAll(challenges);
        // notifyDataSetChanged redraws every row, because no changes are worked out per item.
        notifyDataSetChanged();
    }

    public interface ChallengesListener {
        void onChallengeClicked(Challenge challenge);
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    public static class ChallengesHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.ivPhoto)
        ImageView ivPhoto;
        @BindView(R2.id.tvName)
        TextView tvName;
        @BindView(R2.id.ctIcon)
        CustomTextView ctIcon;

        public ChallengesHolder(View itemView) {
            super(itemView);
            // This fills the three annotated fields from itemView, so those ids must exist in the
            // item_challenge layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
