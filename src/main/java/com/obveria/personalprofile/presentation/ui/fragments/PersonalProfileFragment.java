/*
 * Personal profile screen acting as the presenter's View: it shows name, last name, email and a
 * remote profile photo, and hands save, change-password and image clicks to
 * PersonalProfilePresenterImp. The presenter is built once in onCreate, the layout is bound and
 * styled in onViewCreated, and only then is presenter.resume called, so callbacks such as
 * showProfile find their views ready. Save and change-password clicks share the actionInProgress
 * guard, which is cleared in onResume and on an error toast. An image tap goes through the
 * presenter to a permission check and ImageDialog, and the picked path comes back through
 * onActivityFragmentResult.
 */
package com.obveria.personalprofile.presentation.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.personalprofile.Actions;
import com.obveria.personalprofile.R;
import com.obveria.personalprofile.R2;
import com.obveria.personalprofile.presentation.presenters.PersonalProfilePresenter;
import com.obveria.personalprofile.presentation.presenters.impl.PersonalProfilePresenterImp;
import com.obveria.personalprofile.presentation.ui.custom.ImageDialog;
import com.obveria.share.IOnActivityResult;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class PersonalProfileFragment extends Fragment implements PersonalProfilePresenter.View, IOnBackPressed, IOnActivityResult {

    private static final String TAG = "PersonalProfileFragment";

    /**
     * Request code for the permission request; onRequestPermissionsResult does not check it.
     */
    private static final int CAMARA = 123;
    private static final int GALERIA = 124;

    @BindView(R2.id.ibFotografia)
    CircleImageView cImagen;

    @BindView(R2.id.etNombre)
    EditText etNombre;

    @BindView(R2.id.etApellido)
    EditText etApellido;

    @BindView(R2.id.etEmail)
    EditText etEmail;

    @BindView(R2.id.tvCambioContrasena)
    TextView tvCambioContrasena;

    @BindView(R2.id.bGuardar)
    Button bGuardar;

    @BindView(R2.id.image_progressbar)
    ProgressBar progressBarImage;

    @BindView(R2.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set by the save and change-password clicks so that further clicks are ignored; it stays set
     * until the next onResume or showImageProfileUpdatedErrorToast.
     */
    private boolean actionInProgress = false;

    private PersonalProfilePresenterImp presenter;

    /**
     * This fragment's own Picasso, created only on API 24 and shut down in onDestroy; other levels
     * use the shared default instance, which is not shut down here.
     */
    private Picasso picasso;

    public PersonalProfileFragment() { /* Required empty public constructor */ }

    public static PersonalProfileFragment newInstance() { return new PersonalProfileFragment(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated reads its customization; the null check
        // keeps one presenter per fragment instance.
        createPresenterIfNecessary();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the guarded clicks when the screen comes back, for example after returning
        // from another screen.
        actionInProgress = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Picasso is shut down after the presenter, and only if this fragment created one.
        presenter.destroy();
        if (picasso != null) picasso.shutdown();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_personal_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // setPaintFlags replaces all paint flags with underline alone.
        tvCambioContrasena.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Assumes the button background is a GradientDrawable. Its fill becomes the customization
        // colour when one is set, parsed by Color.parseColor (for example "#3366FF"), and colorApp
        // otherwise. A malformed colour string makes parseColor throw IllegalArgumentException.
        GradientDrawable bgShape = (GradientDrawable) bGuardar.getBackground();
        bgShape.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        bGuardar.setBackground(bgShape);


        // Called after binding because the presenter answers through View methods that touch the
        // bound views.
        presenter.resume();
    }

    private void createPresenterIfNecessary() {
        if (this.presenter == null)
            this.presenter = new PersonalProfilePresenterImp(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    new ProfileRepositoryImp(getActivity()),
                    new ThemeRepositoryImp(getActivity()));
    }

    @Override
    public void showProfile(Profile profile) {
        // The image is requested before the text fields are filled; the load itself finishes later
        // through Picasso's callback.
        loadProfileImage(profile.getPhoto());
        etNombre.setText(profile.getName());
        etApellido.setText(profile.getLastName());
        etEmail.setText(profile.getEmail());
    }

    @Override
    public void showChangePasswordView() {
        Actions.openChangePassword(this);
    }

    @Override
    public void showImageDialogOrRequestPermissionsView() {
        _showImageDialogOrRequestPermissions();
    }


    @Override
    public void showImageProfiledSuccessfullyToast() {
        Toast.makeText(getActivity(), R.string.profile_update_success_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showImageProfileUpdatedErrorToast(String message) {
        actionInProgress = false;
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMainMenuView() {
        Actions.openDashboard(this);
    }

    /**
     * Shows a local file straight from its Uri, bypassing Picasso.
     */
    @Override
    public void refreshImage(File fileImg) { cImagen.setImageURI(Uri.fromFile(fileImg)); }

    @Override
    public void deleteImageView() { cImagen.setImageDrawable(null); }

    @Override
    public String getName() {
        // Read live from the field, so the presenter gets whatever the user has typed at the
        // moment it asks.
        return etNombre.getText().toString();
    }

    @Override
    public String getLastName() {
        return etApellido.getText().toString();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R2.id.bGuardar)
    public void onSaveButtonClicked() {
        // A second tap while the flag is set does nothing, so only one save reaches the presenter
        // until the flag is cleared.
        if (!actionInProgress) {
            actionInProgress = true;
            presenter.onSaveButtonClicked();
        }
    }

    @OnClick(R2.id.tvCambioContrasena)
    public void onChangePasswordButtonClicked() {
        if(!actionInProgress){
            actionInProgress = true;
            presenter.onChangePasswordButtonClicked();
        }
    }

    @OnClick(R2.id.ibFotografia)
    public void onProfileImageClicked(){
        // Not guarded by actionInProgress, so repeated taps each reach the presenter.
        presenter.onProfileImageClicked();
    }

    @Override
    public boolean onActivityFragmentResult(int requestCode, int resultCode, Intent data) {
        // A null Intent is ignored, yet the method still reports the result as handled. The path
        // comes from the "result" extra that GaleryImageAdapter sets.
        if (data != null) {
            presenter.onPickImageResult(requestCode, resultCode, data.getStringExtra("result"));
        }
        return true;
    }


    /**
     * Cargamos la imagen del perfil en la vista
     *
     * @param photo Ruta de la imagen
     */
    private void loadProfileImage(String photo) {

        // The photo name is appended to the base URL as is; a null photo gives the base followed
        // by the text "null".
        String url_image = Actions.URL_IMAGE + photo;

        // Only API 24 exactly takes the custom-TLS path; every other level uses Picasso.get().
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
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
            // The client and downloader are built on every call, but only the first call's are
            // used, while picasso is still null.
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            okHttpClient.connectionSpecs(Collections.singletonList(spec));
            OkHttpClient okHttpBuild = okHttpClient.build();
            OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(okHttpBuild);
            if (picasso == null) picasso = new Picasso.Builder(getActivity())
                    .downloader(okHttp3Downloader)
                    .loggingEnabled(true)
                    .build();

            // error() shows the avatar drawable on failure, and onError below sets the same
            // drawable again after hiding the spinner.
            picasso.load(url_image)
                    .error(R.drawable.avatar)
                    .into(cImagen, new Callback() {
                        @Override
                        public void onSuccess() {
                            // A Handler made with no looper uses the current thread's, here the
                            // main thread that runs Picasso callbacks. After 100 ms it hides the
                            // spinner, shows the image and sets the loaded bitmap again; the cast
                            // assumes Picasso left a BitmapDrawable in the view.
                            Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                progressBarImage.setVisibility(View.GONE);
                                cImagen.setVisibility(View.VISIBLE);
                                BitmapDrawable drawable = (BitmapDrawable) cImagen.getDrawable();
                                Bitmap bitmap = drawable.getBitmap();
                                cImagen.setImageBitmap(bitmap);

                            }, 100);
                        }

                        @Override
                        public void onError(Exception e) {
                            // Skipped when the fragment is no longer attached, since getDrawable
                            // needs an activity context.
                            if (getActivity() != null) {
                                progressBarImage.setVisibility(View.GONE);
                                cImagen.setVisibility(View.VISIBLE);
                                cImagen.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.avatar));
                            }
                        }
                    });
        } else {
            // Same callbacks as above, through the default Picasso singleton.
            Picasso.get()
                    .load(url_image)
                    .error(R.drawable.avatar)
                    .into(cImagen, new Callback() {
                        @Override
                        public void onSuccess() {
                            Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                progressBarImage.setVisibility(View.GONE);
                                cImagen.setVisibility(View.VISIBLE);
                                BitmapDrawable drawable = (BitmapDrawable) cImagen.getDrawable();
                                Bitmap bitmap = drawable.getBitmap();
                                cImagen.setImageBitmap(bitmap);

                            }, 100);
                        }

                        @Override
                        public void onError(Exception e) {
                            if (getActivity() != null) {
                                progressBarImage.setVisibility(View.GONE);
                                cImagen.setVisibility(View.VISIBLE);
                                cImagen.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.avatar));
                            }
                        }
                    });
        }
    }

    private void _showImageDialogOrRequestPermissions() {
        // Collects only the permissions not yet granted. For example, if storage is granted and
        // camera is not, only CAMERA is requested. If both are granted, the request is skipped and
        // the dialog opens at once.
        List<String> permissionsToRequest = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.CAMERA);
        }
        if (permissionsToRequest.size() > 0) {
            String[] permissions = new String[permissionsToRequest.size()];
            permissionsToRequest.toArray(permissions);
            // The fragment's own requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(permissions, CAMARA);
        } else {
            ImageDialog dialog = new ImageDialog(getActivity());
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code is accepted; if any permission is denied, nothing is shown and the user
        // must tap the image again.
        if (permissionsGranted(grantResults)) {
            ImageDialog dialog = new ImageDialog(getActivity());
            dialog.show();
        }
    }

    /**
     * Checks if all permissions were granted.
     *
     * @param grantResults granted results.
     * @return true if all permissions were granted.
     */
    private boolean permissionsGranted(int[] grantResults) {
        // One denial is enough to return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        // An empty array counts as not granted, which the loop alone would not catch.
        return grantResults.length > 0;
    }

    @Override
    public boolean onBackPressed() {
        // Back always opens the dashboard and returns true, so the host treats the press as
        // handled.
        Actions.openDashboard(PersonalProfileFragment.this);
        return true;
    }
}
