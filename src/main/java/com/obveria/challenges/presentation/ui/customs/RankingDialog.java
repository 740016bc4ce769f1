/*
 * Shows a full-screen dialog with a challenge's title, its top three leaderboard entries and the
 * current user's own rank, and lets the user share that card as a JPEG image. The constructor
 * inflates the layout, binds the views, creates the theme and profile repositories, chooses a
 * Picasso instance and then calls configureUI. configureUI reads all data from the Challenge once,
 * and nothing refreshes it afterwards. The theme's customization colour, or the app colour when no
 * customization colour is set, tints the rank circles, photo borders, names and share button.
 * Tapping share renders lnShare to a bitmap, writes it to the external cache and opens a share
 * chooser; tapping fondo_dialog_info dismisses the dialog.
 */
package com.obveria.challenges.presentation.ui.customs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.api.Challenge;
import com.obveria.api.Leaderboard;
import com.obveria.api.ProfileRepository;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.challenges.R;
import com.obveria.challenges.R2;
import com.obveria.share.Utils;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class RankingDialog extends Dialog {

    /**
     * Supplies the title, goal type, leaderboard, user points and user position read in
     * configureUI; configureUI dereferences it without checks, so it must not be null.
     */
    private Challenge challenge;

    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.ivTop)
    CircleImageView ivTop;
    @BindView(R2.id.ivTop2)
    CircleImageView ivTop2;
    @BindView(R2.id.ivTop3)
    CircleImageView ivTop3;
    @BindView(R2.id.tvTop)
    TextView tvTop;
    @BindView(R2.id.tvTop2)
    TextView tvTop2;
    @BindView(R2.id.tvTop3)
    TextView tvTop3;
    @BindView(R2.id.tvCircle)
    TextView tvTopCircle;
    @BindView(R2.id.tvCircle2)
    TextView tvTopCircle2;
    @BindView(R2.id.tvCircle3)
    TextView tvTopCircle3;
    @BindView(R2.id.tvPoints)
    TextView tvPoints;
    @BindView(R2.id.tvPoints2)
    TextView tvPoints2;
    @BindView(R2.id.tvPoints3)
    TextView tvPoints3;
    @BindView(R2.id.etDescription)
    EditText etDescription;
    @BindView(R2.id.btnShare)
    Button btnShare;
    @BindView(R2.id.ivPhoto)
    ImageView ivPhoto;

    /**
     * Root of the area captured into the shared JPEG; anything outside it does not appear in the
     * image.
     */
    @BindView(R2.id.lnShare)
    LinearLayout lnShare;

    @BindView(R2.id.tvMyPosition)
    TextView tvMyPosition;
    @BindView(R2.id.civMyPhoto)
    CircleImageView civMyPhoto;
    @BindView(R2.id.tvMyName)
    TextView tvMyName;
    @BindView(R2.id.tvMyPoints)
    TextView tvMyPoints;

    /**
     * Row for the user's own rank, hidden in configureUI when the user holds position 1, 2 or 3.
     */
    @BindView(R2.id.lnMyRanking)
    LinearLayout lnMyRanking;

    /**
     * Read for the customization colour in every tint expression in configureUI; each expression
     * queries getCustomization again rather than caching it.
     */
    private ThemeRepository themeRepository;
    /**
     * Supplies the current profile's name for the user's row; getProfile's result is dereferenced
     * directly, so it must return a profile.
     */
    private ProfileRepository profileRepository;

    /**
     * Loads leaderboard photos; it is either the shared Picasso singleton or, on API level 24, an
     * instance built only for this dialog.
     */
    private Picasso picasso;

    public RankingDialog(@NonNull Context context, Challenge challenge) {
        // The translucent, no-title, full-screen theme makes the dialog cover the whole window, so
        // taps outside the card land on the layout's own views, where fondo_dialog_info handles
        // dismissal.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // setContentView must come before ButterKnife.bind, which looks views up in the inflated
        // window; binding first would fail on the first required view.
        setContentView(R.layout.dialog_share_ranking);
        this.challenge = challenge;
        ButterKnife.bind(this);
        // Both repositories must exist before configureUI runs at the end of the constructor.
        themeRepository = new ThemeRepositoryImp(context);
        profileRepository = new ProfileRepositoryImp(context);

        if (picasso == null) {
            picasso = Picasso.get();

            // Only devices on API level 24 get a custom HTTP client; all other levels keep
            // Picasso.get().
            if (android.os.Build.VERSION.SDK_INT == 24) {

                // Restricts connections to TLS 1.2 and the listed cipher suites; if a server
                // offers none of them, the handshake fails and Picasso shows the error avatar
                // instead.
                ConnectionSpec spec =
                        new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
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
                                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA).build();

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Replaces OkHttp's default connection specs with this single one, so there is no
                // fallback to other TLS versions, and plain http URLs have no matching spec.
                builder.connectionSpecs(Collections.singletonList(spec));
                OkHttpClient client = builder.build();
                OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(client);
                // Indicators and logging are off; this instance is not set as the Picasso
                // singleton, so only this dialog uses it.
                picasso = new Picasso.Builder(context).indicatorsEnabled(false).downloader(okHttp3Downloader).loggingEnabled(false).build();

            }
        }

        // Runs last because it needs the bound views, both repositories and picasso.
        configureUI();
    }

    @SuppressLint("SetTextI18n")
    private void configureUI() {

        // A single drawable is shared by all three rank circles, so setting its colour once tints
        // all three.
        ShapeDrawable mDrawable1 = new ShapeDrawable(new OvalShape());
        // A customization colour string, parsed with Color.parseColor, wins when present;
        // otherwise the app colour resource is used at its own alpha.
        mDrawable1.getPaint().setColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));

        tvTopCircle.setBackground(mDrawable1);
        tvTopCircle2.setBackground(mDrawable1);
        tvTopCircle3.setBackground(mDrawable1);

        // The fallback border is the app colour at half alpha. An opaque colour such as 0xFF1E88E5
        // becomes "#ff1e88e5", then "#1e88e5" after the ff is dropped, then "#801e88e5" after 80
        // is inserted. A customization colour is used unchanged, at whatever alpha its string
        // carries.
        ivTop.setBorderColor(Color.parseColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? themeRepository.getCustomization().getColor() : ("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.colorApp))).replace("#ff", "#").replace("#", "#80")));
        ivTop2.setBorderColor(Color.parseColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? themeRepository.getCustomization().getColor() : ("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.colorApp))).replace("#ff", "#").replace("#", "#80")));
        ivTop3.setBorderColor(Color.parseColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? themeRepository.getCustomization().getColor() : ("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.colorApp))).replace("#ff", "#").replace("#", "#80")));

        // The top-three names follow the same colour rule as the circles.
        tvTop.setTextColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        tvTop2.setTextColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        tvTop3.setTextColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));

        // This list may be null or empty, in which case the top-three slots keep whatever the
        // layout defines.
        List<Leaderboard> leaderboards = challenge.getLeaderboards();

        tvTitle.setText(challenge.getTitle());

        if (leaderboards != null && !leaderboards.isEmpty()) {
            String type = "";
            // Chooses the unit suffix from the goal type, ignoring case; for example, "Steps" with
            // a score of 1200 gives "1200 pasos". A type that is not listed leaves the suffix
            // empty, giving text such as "250 " with a trailing space. getGoalType must not return
            // null.
            switch (challenge.getGoalType().toLowerCase()) {
                case "points":
                case "distance":
                    type = "Km";
                    break;
                case "steps":
                    type = "pasos";
                    break;
                case "calories":
                    type = "cal";
                    break;
                case "duration":
                    type = "min";
                    break;
            }

            // Each slot is filled only if the list reaches that index; entries past the third are
            // not shown, and slots beyond the list size keep their layout defaults.
            if (leaderboards.size() >= 1) {
                tvTop.setText(leaderboards.get(0).getName());
                tvPoints.setText(String.format("%s %s", leaderboards.get(0).getScore(), type));
                // Loads the photo only for a non-empty URL. fit and centerCrop scale it to the
                // circle's laid-out size, and a failed load shows the avatar drawable. Without a
                // URL, the image view keeps its layout image.
                if (leaderboards.get(0).getPhoto() != null && !leaderboards.get(0).getPhoto().equals("")) {
                    picasso.load(leaderboards.get(0).getPhoto())
                            .fit()
                            .centerCrop()
                            .error(R.drawable.avatar)
                            .into(ivTop);
                }
            }
            if (leaderboards.size() >= 2) {
                tvTop2.setText(leaderboards.get(1).getName());
                tvPoints2.setText(String.format("%s %s", leaderboards.get(1).getScore(), type));
                if (leaderboards.get(1).getPhoto() != null && !leaderboards.get(1).getPhoto().equals("")) {
                    picasso.load(leaderboards.get(1).getPhoto())
                            .fit()
                            .centerCrop()
                            .error(R.drawable.avatar)
                            .into(ivTop2);
                }
            }
            if (leaderboards.size() >= 3) {
                tvTop3.setText(leaderboards.get(2).getName());
                tvPoints3.setText(String.format("%s %s", leaderboards.get(2).getScore(), type));
                if (leaderboards.get(2).getPhoto() != null && !leaderboards.get(2).getPhoto().equals("")) {
                    picasso.load(leaderboards.get(2).getPhoto())
                            .fit()
                            .centerCrop()
                            .error(R.drawable.avatar)
                            .into(ivTop3);
                }
            }
        }

        //Mi posicion
        tvMyPoints.setText(String.valueOf(challenge.getUserPoints()));
        tvMyName.setText(profileRepository.getProfile().getName());
        // Position 0 is shown as a dash; String.valueOf receives either the dash or the boxed
        // number.
        tvMyPosition.setText(String.valueOf(challenge.getUserPosition() == 0 ? "-" : challenge.getUserPosition()));

        // Positions 1 to 3 are the ones the top-three slots show, so the own-rank row is hidden
        // for them and shown for 0 or any position above 3.
        lnMyRanking.setVisibility(challenge.getUserPosition() > 0 && challenge.getUserPosition() <= 3 ? View.GONE : View.VISIBLE);

        // The cast requires btnShare's layout background to be a GradientDrawable shape; any other
        // background throws ClassCastException here, during construction.
        GradientDrawable shape = (GradientDrawable) btnShare.getBackground();
        shape.setColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnShare.setBackground(shape);
    }

    @OnClick(R2.id.btnShare)
    public void onShareButtonClicked() {

        //Capturar Bitmap para compartir
        Bitmap bitmap = Utils.drawToBitmap(lnShare, 0, 0);

        // If the bitmap is null, requireNonNull below turns it into a NullPointerException, which
        // ends in the catch and leaves the dialog open.
        try {
            // The file name never changes and the file sits in the external cache directory, so
            // each share overwrites the previous image.
            File file = new File(getContext().getExternalCacheDir(), "ranking.jpeg");
            // try-with-resources closes the stream before the file is handed to another app,
            // including when compress throws.
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                // 100 is the highest JPEG quality setting.
                Objects.requireNonNull(bitmap).compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            }
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.text_share_ranking));
            intent.putExtra(Intent.EXTRA_TEXT, etDescription.getText().toString());
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // the external cache; otherwise getUriForFile throws and the share is abandoned in the
            // catch.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file));
            intent.setType("image/jpeg");
            // Lets the app picked in the chooser read the content URI without needing any storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.share_ranking)));
            // The dialog is dismissed only after the chooser starts; any exception skips this
            // line, so the dialog stays open and the error is only printed.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the fondo_dialog_info view; any tap on it closes the dialog without sharing.
     */
    @OnClick(R2.id.fondo_dialog_info)
    public void onContainerClicked() {
        dismiss();
    }
}
