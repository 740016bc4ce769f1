/*
 * Robolectric tests that drive the dashboard's personal profile screen. The first test saves a new
 * name and a photo picked in the gallery, then checks what the server and the local profile
 * repository hold. The other two tests change the password through the profile's password screen
 * and then sign in with Firebase auth to see which password counts. openProfile is the shared way
 * into the screen, used by the photo test and by openPasswordChange. submit fills the three
 * password fields and presses send, and snackbar reads whatever message is showing.
 * MediaStoreProvider answers the gallery's media query with the one image the photo test writes.
 */
package com.obveria.personalprofile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.fragments.DashBoardFragment;
import com.obveria.personalprofile.presentation.ui.activities.GalleryActivity;
import com.obveria.personalprofile.presentation.ui.fragments.CustomizePasswordFragment;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import standin.Accounts;
import standin.CoachRoutes;

@RunWith(RobolectricTestRunner.class)
public class PersonalProfileTest {

    /** The device's images, as the media store lists them. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Path returned by every query. It is static because Robolectric creates the provider
         * instance itself, so the test sets it before registering the provider.
         */
        static String image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Uri, projection, selection and sort order are all ignored: each query yields a
            // one-column DATA cursor with a single row, so the gallery lists exactly one picture.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{image});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insertion is not supported; returning null reports that no row was created, just as
            // delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Application context used for the cache directory, permission grants, string lookups and the
     * profile repository.
     */
    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Runs before each test; other tests in this document use its return value as the server
        // whose accounts and request log they inspect.
        Wait.server();
    }

    @Test
    public void theProfileSavesANewNameAndAPickedPhoto() throws Exception {
        // The nanoTime suffix gives each run a fresh address, so no earlier account's profile or
        // photo leaks into the assertions.
        Accounts.Account account = Dashboards.signIn("profile-save-" + System.nanoTime() + "@example.com");
        // Seeding "Old" lets the test confirm at the first assertion that the screen loaded the
        // server's profile before any edit.
        account.profile.addProperty("name", "Old");
        account.profile.addProperty("lastName", "Name");
        File picked = new File(context.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            // A 3x2 bitmap is written into the picked file; its width of 3 is how the reopened
            // screen's photo is recognized at the end.
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path must be set before the provider is registered and queried, or the gallery would
        // list a null path.
        MediaStoreProvider.image = picked.getAbsolutePath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Storage and camera permissions are granted up front, so no permission dialog has to be
        // answered in the flow.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        DashBoardActivity dashboard = Dashboards.start();
        View activity = openProfile(dashboard);
        EditText name = activity.findViewById(R.id.etNombre);
        assertEquals("Old", name.getText().toString());
        name.setText("Marta");
        ((EditText) activity.findViewById(R.id.etApellido)).setText("Lopez");

        // Tapping the photo opens a chooser dialog; choosing the gallery starts GalleryActivity
        // for a result from the dashboard.
        activity.findViewById(R.id.ibFotografia).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.galleryOption).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dashboard).getNextStartedActivityForResult();
        // Robolectric does not launch started activities itself, so the gallery is built from the
        // captured intent and set up by hand.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick.intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.galleryRecycler);
        // Grid rows are bound asynchronously; the first holder exists only once the adapter has
        // the provider's row.
        Wait.until(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(gallery.isFinishing());
        // The gallery finishes with result code 124, and that code and its data intent are passed
        // back unchanged on the next line.
        assertEquals(124, shadowOf(gallery).getResultCode());
        // Delivering the result to the dashboard is what hands the picked photo to the profile
        // fragment; without it the save sends no photo.
        shadowOf(dashboard).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        activity.findViewById(R.id.bGuardar).performClick();
        // Both sides must be done: the server profile has a photo id, and the locally stored
        // profile already reports the new name.
        Wait.until(() -> account.profile.has("photo") && "Marta".equals(new ProfileRepositoryImp(context).getProfile().getName()));
        assertEquals("Lopez", account.profile.get("lastName").getAsString());
        // The uploaded bytes must equal the file on disk exactly; CoachRoutes.photos is keyed by
        // the photo id stored in the profile.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), CoachRoutes.photos.get(account.profile.get("photo").getAsString()));

        // both saved, the app returns home; reopened, the profile shows the photo the server holds
        Wait.until(() -> Dashboards.screen(dashboard) instanceof DashBoardFragment);
        // Reopening waits for the dashboard to finish loading, so the drawer header's photo button
        // is ready to tap again.
        Dashboards.loaded();
        ImageView photo = openProfile(dashboard).findViewById(R.id.ibFotografia);
        // Width 3 identifies the bitmap written above, which proves the photo shown is the one
        // downloaded back from the server.
        Wait.until(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 3);
    }

    /** Opens the personal profile from the drawer header's photo; returns the screen's view. */
    private static View openProfile(DashBoardActivity dashboard) {
        // The drawer header's photo button uses the same id as the profile's photo button; here it
        // is looked up on the dashboard, not on the profile screen.
        dashboard.findViewById(R.id.ibFotografia).performClick();
        // Both the tag and the resumed state are required, because getView would be null before
        // the fragment is resumed.
        Wait.until(() -> "personal_profile".equals(Dashboards.screen(dashboard).getTag()) && Dashboards.screen(dashboard).isResumed());
        return Dashboards.screen(dashboard).getView();
    }

    /** Signs in a user of the e-mail provider and opens the password change from the personal profile. */
    private static DashBoardActivity openPasswordChange(String email) {
        Dashboards.signIn(email);
        // Creates the Firebase user with "first1234", the current password that both password
        // tests submit; the task is expected to be complete on return.
        assertTrue(FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "first1234").isSuccessful());
        DashBoardActivity dashboard = Dashboards.start();
        // The password-change link lives on the profile screen, so opening the profile is the only
        // way to reach CustomizePasswordFragment here.
        openProfile(dashboard).findViewById(R.id.tvCambioContrasena).performClick();
        Wait.until(() -> Dashboards.screen(dashboard) instanceof CustomizePasswordFragment);
        return dashboard;
    }

    private static String snackbar(AppCompatActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when no snackbar text view is attached, so callers can wait for a message
        // to appear and later to disappear.
        return text != null ? text.getText().toString() : null;
    }

    /**
     * Arguments are entered in the form's order: current password, new password, then its
     * repetition.
     */
    private static void submit(AppCompatActivity activity, String current, String password, String repeat) {
        ((EditText) activity.findViewById(R.id.input_password_current)).setText(current);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        ((EditText) activity.findViewById(R.id.input_password_repeat)).setText(repeat);
        activity.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void changePasswordChangesTheSignInPassword() {
        String email = "password-change-" + System.nanoTime() + "@example.com";
        DashBoardActivity activity = openPasswordChange(email);

        submit(activity, "first1234", "second123", "second123");
        // The success message proves the change went through the screen before the password is
        // checked against Firebase.
        Wait.until(() -> context.getString(R.string.password_changed_ok).equals(snackbar(activity)));
        // The snackbar is waited out, so the dashboard is idle before the user signs out.
        Wait.until(() -> snackbar(activity) == null);

        FirebaseAuth.getInstance().signOut();
        // After the change the old password must fail and the new one must succeed.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "first1234").isSuccessful());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "second123").isSuccessful());
    }

    @Test
    public void aPasswordChangeNeedsTheCurrentPasswordAndANewOneRepeatedWithLettersAndDigits() {
        String email = "password-rules-" + System.nanoTime() + "@example.com";
        DashBoardActivity activity = openPasswordChange(email);

        // A wrong current password is rejected; no message is asserted, only that the dashboard
        // settles before the next attempt.
        submit(activity, "wrong1234", "second123", "second123");
        Dashboards.loaded();
        // A new password with a mismatched repetition is expected to show the empty_password
        // string.
        submit(activity, "first1234", "second123", "second124");
        Wait.until(() -> context.getString(R.string.empty_password).equals(snackbar(activity)));
        // Eight-plus letters with no digit are expected to show the change_password_title string,
        // which the form uses as its rule message.
        submit(activity, "first1234", "onlyletters", "onlyletters");
        Wait.until(() -> context.getString(R.string.change_password_title).equals(snackbar(activity)));

        FirebaseAuth.getInstance().signOut();
        // None of the three submissions may change the password: the new one fails and "first1234"
        // still signs in.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "second123").isSuccessful());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "first1234").isSuccessful());
    }
}
