package com.obveria.workouts.presentation.ui.activities;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.impl.BroadcastDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.R;
import com.obveria.workouts.presentation.presenters.ExpansionFileDownloaderPresenter;
import com.obveria.workouts.presentation.presenters.impl.ExpansionFileDownloaderPresenterImp;

/**
 * Screen that downloads the expansion files, then reports to its caller through the activity
 * result: RESULT_OK with an "activity" extra, or RESULT_CANCELED when nothing had to be
 * downloaded.
 */
public class ExpansionFileDownloaderActivity extends AppCompatActivity
        implements ExpansionFileDownloaderPresenter.View {
    /**
     * Created with the activity so onStart and onStop always register and unregister the same
     * instance.
     */
    private final DownloaderClient downloaderClient = new DownloaderClient();
    @BindView(3212) TextView downloadPercentIndicator;
    private ExpansionFileDownloaderPresenter presenter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onStart, because the download client forwards every
        // broadcast to it.
        createPresenterIfNecessary();
        initializeUI();
    }

    @Override protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so progress and state broadcasts reach
        // the presenter only while the screen is visible.
        downloaderClient.register(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Relies on onCreate having created the presenter.
        presenter.resume();
    }

    @Override protected void onStop() {
        super.onStop();
        downloaderClient.unregister(this);
    }

    /**
     * Left empty so back cannot leave the screen while files are downloading.
     */
    @Override public void onBackPressed() {
        // To disable it
    }

    /**
     * Create the presenter if it doesn't exist yet
     */
    private void createPresenterIfNecessary() {
        if (presenter == null) {
            presenter = new ExpansionFileDownloaderPresenterImp(ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(), this);
        }
    }

    /**
     * Initialize the user interface
     */
    private void initializeUI() {
        setContentView(R.layout.activity_expansion_file_downloader);
        ButterKnife.bind(this);
    }

    @Override public void showProgress() {

    }

    @Override public void hideProgress() {

    }

    /**
     * Starts the expansion file download service if the files are still required; otherwise closes this screen
     * with a cancelled result.
     */
    @Override public void launchDownloader() {
        try {
            Intent notifierIntent = getIntent();
            // Relaunch intent for this same activity, copying the notifier intent's action and
            // categories.
            Intent launchIntent = new Intent(this, getClass());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.setAction(notifierIntent.getAction());

            // getCategories() returns null when the intent has no categories, hence the check.
            if (notifierIntent.getCategories() != null) {
                for (String category : notifierIntent.getCategories()) {
                    launchIntent.addCategory(category);
                }
            }
            // The download service uses this pending intent to reopen the app, for example from
            // its notification. FLAG_UPDATE_CURRENT replaces the extras of an existing pending
            // intent with the same request code (0).
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, notifierIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            // A result of 0 means no download is required because the files are already present.
            // The screen then closes as cancelled. Any other result leaves it open and waits for
            // the client's broadcasts.
            if (DownloaderService.startDownloadServiceIfRequired(this, "downloader-channel", pendingIntent, ExpansionFileDownloaderPresenterImp.SALT, "BASE64_PUBLIC_KEY_PLACEHOLDER")
                    == 0) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package-name lookup failure is only logged, and the screen stays open with no
            // download started.
            e.printStackTrace();
        }
    }

    /**
     * Returns the name of the activity to open to the caller and closes this screen.
     */
    @Override public void showOpenView(String activity) {
        // The caller reads the "activity" extra to decide which screen to open next.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("activity", activity);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Requests the storage read permission, showing a rationale first if needed.
     */
    @Override public void requestStorageReadPermission() {
        // Snackbars are anchored to the root layout, so R.id.rootLayout must exist in
        // activity_expansion_file_downloader.
        View mLayout = findViewById(R.id.rootLayout);

        // True only after an earlier denial. The rationale then stays up indefinitely, and the
        // request is sent only when the user taps OK.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // storage permission before.
            Snackbar.make(mLayout, R.string.read_permission_justification,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat
                                    .requestPermissions(ExpansionFileDownloaderActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            1);
                        }
                    })
                    .show();

        } else {

            Snackbar.make(mLayout, R.string.read_permission_requesting,
                    Snackbar.LENGTH_SHORT).show();
            // Storage permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }

    }

    /**
     * Requests the storage write permission, showing a rationale first if needed.
     */
    @Override public void requestStorageWritePermission() {
        View mLayout = findViewById(R.id.rootLayout);

        // Works like the read request, but uses request code 2 and the same rationale and
        // requesting strings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // storage permission before.
            Snackbar.make(mLayout, R.string.read_permission_justification,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK",
                            view -> ActivityCompat
                                    .requestPermissions(
                                            ExpansionFileDownloaderActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            2))
                    .show();

        } else {

            Snackbar.make(mLayout, R.string.read_permission_requesting,
                    Snackbar.LENGTH_SHORT).show();
            // Storage permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }

    }

    /**
     * This method is used to update the download progress.
     */
    @Override public void updatePercentIndicator(String percent) {
        // Receives preformatted text, and must be called on the main thread.
        downloadPercentIndicator.setText(percent);
    }

    /**
     * Forwards the download state changes and the download progress to the presenter layer.
     */
    public class DownloaderClient extends BroadcastDownloaderClient {
        /**
         * Both callbacks arrive only between register and unregister, and they go to the presenter
         * unchanged.
         */
        @Override public void onDownloadStateChanged(int newState) {
            presenter.onDownloadStateChanged(newState);
        }

        @Override public void onDownloadProgress(DownloadProgressInfo progress) {
            presenter.onDownloadProgress(progress);
        }
    }
}
