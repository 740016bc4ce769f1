/*
 * Shows a challenge leaderboard in a RecyclerView, one row per Leaderboard entry with position,
 * name, photo and a score whose unit label comes from the challenge's goal type. The caller passes
 * the entries and the current user's id to refresh, which replaces the list and rebinds the rows.
 * onBindViewHolder then highlights the row whose user id matches, using the theme color. Photos
 * load through Picasso; on API 24 only, a static instance shared by all adapters is used, whose
 * HTTP client accepts TLS 1.2 with a fixed cipher suite list.
 */
package com.obveria.challenges.presentation.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.api.Challenge;
import com.obveria.api.Leaderboard;
import com.obveria.challenges.R;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class RankingChallengeAdapter extends RecyclerView.Adapter<RankingChallengeAdapter.RankingViewHolder> {

    private final static String TAG = "RankingChallengeAdapter";

    private Context context;
    private Challenge challenge;
    private List<Leaderboard> leaderboards = new ArrayList<>();
    /**
     * Id of the current user, compared with each entry's user id in onBindViewHolder; only refresh
     * sets it, together with the list.
     */
    private int me;
    private Picasso picasso = null;
    /**
     * Static, so once built on API 24 it serves every later adapter.
     */
    private static Picasso tlsPicasso = null;
    private ThemeRepository themeRepository;

    public RankingChallengeAdapter(Context context, Challenge challenge) {

        this.context = context;
        this.challenge = challenge;
        themeRepository = new ThemeRepositoryImp(context);

        if (this.picasso == null) {
            this.picasso = Picasso.get();

            // Applies on API 24 exactly; other levels keep the default Picasso singleton. The spec
            // limits connections to TLS 1.2 and the listed suites.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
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
                builder.connectionSpecs(Collections.singletonList(spec));

                OkHttpClient client = builder.build();

                OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(client);

                // This instance is built once and shared by all adapters.
                if (tlsPicasso == null) {
                    // Built on the application context, so the static instance keeps no hold on
                    // the activity that was passed in.
                    tlsPicasso = new Picasso.Builder(context.getApplicationContext()).
                            indicatorsEnabled(false).
                            downloader(okHttp3Downloader).
                            loggingEnabled(false).
                            build();
                }
                this.picasso = tlsPicasso;

            }
        }
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_challenge,
                parent, false);
        return new RankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, int position) {

        Leaderboard leaderboard = this.leaderboards.get(position);

        holder.tvName.setText(leaderboard.getName());
        holder.tvPosition.setText(String.valueOf(leaderboard.getPosition()));


        // setting text according to goal type
        String units;

        // Goal type is compared case-insensitively, and a null goal type would throw here.
        // Distance and points both map to Km, while steps, duration and calories each get their
        // own label. Any other type gets an empty unit.
        if (!challenge.getGoalType().toLowerCase().equals("distance") && !challenge.getGoalType().toLowerCase().equals("points") ) {
            switch (challenge.getGoalType().toLowerCase()) {
                case "steps":
                    units = "pasos";
                    break;
                case "duration":
                    units = "min";
                    break;
                case "calories":
                    units = "cal";
                    break;
                default:
                    units = "";
                    break;
            }
        } else {
            units = "Km";
        }

        // formatting points
        String points = leaderboard.getScore() % 1 == 0 ? String.valueOf((int)leaderboard.getScore()) : String.valueOf(leaderboard.getScore());
        // Whole scores drop the decimal part: 12.0 becomes "12" and, with a distance goal, shows
        // "12 Km", while 12.5 stays "12.5 Km". An unknown goal type leaves a trailing space, as in
        // "12 ".
        holder.tvPoints.setText(String.format("%s %s", points, units));

        // Rows are recycled, so both branches set every color; otherwise a highlight could carry
        // over to another user's row. The current user's row gets the stored customization color
        // if one exists, else the app color, with white text. Color.parseColor throws if the
        // stored color string cannot be parsed.
        if (this.me == leaderboard.getUserID()) {
            holder.itemView.setBackgroundColor(
                    themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ?
                    Color.parseColor(themeRepository.getCustomization().getColor()):
                    ContextCompat.getColor(this.context, R.color.colorApp) );
            holder.tvName.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            holder.tvPosition.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            holder.tvPoints.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        } else {
            holder.itemView.setBackgroundColor(
                    ContextCompat.getColor(this.context, android.R.color.transparent));
            holder.tvName.setTextColor(ContextCompat.getColor(this.context, R.color.colorText));
            holder.tvPosition.setTextColor(
                    themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ?
                    Color.parseColor(themeRepository.getCustomization().getColor()) :
                    ContextCompat.getColor(this.context, R.color.colorApp) );
            holder.tvPoints.setTextColor(
                    ContextCompat.getColor(this.context, android.R.color.darker_gray));
        }

        if (leaderboard.getPhoto() != null && !leaderboard.getPhoto().equals("")) {
            // Null and empty photo strings fall back to the avatar. fit() waits until the view has
            // been measured, and error shows the avatar if the load fails.
            this.picasso.load(leaderboard.getPhoto()).
                    fit().
                    centerCrop()
                    .error(R.drawable.avatar).
                    into(holder.ivPhoto);
        } else {
            // Cancelling first keeps a load still pending from this view's previous row from
            // replacing the avatar later.
            this.picasso.cancelRequest(holder.ivPhoto);
            holder.ivPhoto.setImageResource(R.drawable.avatar);
        }
    }

    @Override
    public int getItemCount() {
        return this.leaderboards.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until the next refresh. A null list throws after the old entries were already cleared.
     * notifyDataSetChanged rebinds every visible row.
     */
    public void refresh(List<Leaderboard> leaderboards, int me) {
        this.me = me;
        this.leaderboards.clear();
        this.leaderboards.addAll(leaderboards);
        this.notifyDataSetChanged();
    }

    /**
     * Holds the four row views; ButterKnife.bind fills them at construction and fails if the item
     * layout lacks any of the ids.
     */
    static class RankingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvPosition)
        TextView tvPosition;

        @BindView(R.id.ivPhoto)
        CircleImageView ivPhoto;

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.tvPoints)
        TextView tvPoints;


        RankingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
