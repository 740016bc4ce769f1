/*
 * Full-screen translucent dialog that shows a challenge's title, description and image, and lets
 * the user share a snapshot of part of the dialog together with typed text. The constructor sets
 * the layout, binds the views with ButterKnife, picks a Picasso instance and then fills the views,
 * so the views must be bound before configureUI runs. Sharing renders the lnShare layout to a JPEG
 * in the external cache and hands it to a chooser through a FileProvider URI. Tapping the
 * background container dismisses the dialog.
 */
package com.obveria.challenges.presentation.ui.customs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.api.Challenge;
import com.obveria.challenges.R;
import com.obveria.share.Utils;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Objects;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class AboutDialog extends Dialog {

    public interface PositiveListener {

        void onPositiveButtonClicked();

    }

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.ivPhotoChallenge)
    ImageView ivPhotoChallenge;
    @BindView(R.id.etDescription)
    EditText etDescription;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;
    @BindView(R.id.lnShare)
    LinearLayout lnShare;

    /**
     * Static and shared by all dialogs; it is created by the first dialog opened on API 24 and
     * reused by later ones.
     */
    private static Picasso tlsPicasso;

    private Picasso picasso;
    private Challenge challenge;
    private ThemeRepository themeRepository;

    public AboutDialog(Context context,  Challenge challenge) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // The content view must be set before ButterKnife.bind, which looks the views up in the
        // dialog's window.
        this.setContentView(R.layout.dialog_share_challenge);
        this.challenge = challenge;

        ButterKnife.bind(this);

        themeRepository = new ThemeRepositoryImp(context);

        if (this.picasso == null) {
            this.picasso = Picasso.get();

            // Outside API 24 the default Picasso singleton stays in use.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N && tlsPicasso != null) {
                this.picasso = tlsPicasso;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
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

                tlsPicasso = new Picasso.Builder(context).
                        indicatorsEnabled(false).
                        downloader(okHttp3Downloader).
                        loggingEnabled(false).
                        build();
                this.picasso = tlsPicasso;

            }
        }

        configureUI();
    }

    private void configureUI() {
        this.tvTitle.setText(this.challenge.getTitle());
        this.tvDescription.setText(this.challenge.getDescription());

        // Without an image, the view keeps whatever the layout sets.
        if (this.challenge.getImage() != null && !this.challenge.getImage().equals("")) {
            this.picasso.load(this.challenge.getImage()).
                    fit().
                    centerCrop().
                    into(ivPhotoChallenge);
        }

        // Throws ClassCastException unless the button's background in the layout is a
        // GradientDrawable. An unparsable theme color string makes parseColor throw.
        GradientDrawable drawableShare = (GradientDrawable) btnShare.getBackground();
        drawableShare.setColor(themeRepository.getCustomization() != null &&
                themeRepository.getCustomization().getColor() != null ?
                Color.parseColor(themeRepository.getCustomization().getColor()) :
                ContextCompat.getColor(getContext(), R.color.colorApp));
        btnShare.setBackground(drawableShare);

    }

    @OnClick(R.id.btnShare)
    public void onShareButtonClicked() {

        // Renders the lnShare layout, as currently drawn, into the bitmap that becomes the shared
        // image.
        Bitmap bitmap = Utils.drawToBitmap(lnShare,0,0);

        File file;
        try {
            // The same file name is reused, so each share overwrites the previous image. The
            // try-with-resources closes the stream before the URI is handed out.
            file = new File(getContext().getExternalCacheDir(), "challenge.jpeg");
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                // A null bitmap throws here, and the catch below ends the share.
                Objects.requireNonNull(bitmap).compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            }

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.text_share_challenge));
            intent.putExtra(Intent.EXTRA_TEXT, etDescription.getText().toString());
            // The authority is the package name plus ".fileprovider" and must match a FileProvider
            // declared for the app, or getUriForFile throws. The read grant below lets the
            // receiving app open the content URI.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file));
            intent.setType("image/jpeg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.share_ranking)));

            // Dismissed only after the chooser starts; on any exception the dialog stays open and
            // the error is only printed.
            dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.fondo_dialog_info)
    public void onContainerClicked() {
        dismiss();
    }
}
