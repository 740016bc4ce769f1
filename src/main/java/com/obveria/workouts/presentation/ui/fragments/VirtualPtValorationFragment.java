/*
 * Collects the like and difficulty ratings for a finished session through a presenter built from
 * the fragment's arguments, and carries out the screen changes the presenter asks for. The
 * selectors and the finish, share, close and back controls pass each event to the presenter. The
 * presenter calls back into the View methods here to show the greeting, the ratings dialog or the
 * share card, or to leave the screen. The presenter exists from onCreate, before any view listener
 * is set, and follows the fragment's resume, pause and destroy.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.obveria.api.ObjectivesRepositoryImp;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.api.Ratings;
import com.obveria.share.AppRater;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.presentation.presenters.VirtualPtValorationPresenter;
import com.obveria.workouts.presentation.presenters.impl.VirtualPtValorationPresenterImp;
import com.obveria.workouts.presentation.ui.customs.BarsSelectorView;
import com.obveria.workouts.presentation.ui.customs.LikeSelectorView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Rating of a finished session: like and difficulty; finish sends them, then a dialog shows what
 * the session added up to and offers its card to share.
 */
public class VirtualPtValorationFragment extends Fragment implements VirtualPtValorationPresenter.View, IOnBackPressed {

    /**
     * Created in onCreate, so it already exists when onViewCreated hands its methods to the
     * selector listeners.
     */
    private VirtualPtValorationPresenter presenter;
    /**
     * Kept as a field because showLoadFragment writes to it after the view is built.
     */
    private TextView tvGreeting;

    /**
     * The bundle keys must match the ones onCreate reads. A key that is missing there reads as 0
     * for the ints, false for the boolean and null for the strings.
     */
    public static VirtualPtValorationFragment newInstance(int position, int currentRepeat, String trainCode, boolean fromGui, String validId) {
        VirtualPtValorationFragment fragment = new VirtualPtValorationFragment();
        Bundle args = new Bundle();
        args.putInt("sesion", position);
        args.putInt("personalizado", currentRepeat);
        args.putString("nombre_sesion", trainCode);
        args.putBoolean("from_gui", fromGui);
        args.putString("tag", validId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, for example
        // when the fragment is made with its plain constructor instead of newInstance.
        Bundle args = requireArguments();
        // Each repository and the rater get the host activity as their context, and the session
        // values are passed straight from the bundle in the order newInstance stored them.
        presenter = new VirtualPtValorationPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ProfileRepositoryImp(getActivity()), args.getInt("sesion"), args.getInt("personalizado"),
                args.getString("nombre_sesion"), args.getBoolean("from_gui"), args.getString("tag"),
                new LanguageRepositoryImp(getActivity()), new ObjectivesRepositoryImp(getActivity()),
                new ThemeRepositoryImp(getActivity()), new AppRater(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_virtual_pt_valoration, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvGreeting = view.findViewById(R.id.tvGreeting);
        LikeSelectorView likeSelectorView = view.findViewById(R.id.likeSelectorView);
        BarsSelectorView barsSelectorView = view.findViewById(R.id.barsSelectorView);
        // The listeners are attached before the default selections below, so if the selector views
        // report a selection made in code, the presenter starts from those defaults.
        likeSelectorView.setLikeChangeListener(presenter::onLikeChanged);
        barsSelectorView.setBarChangeListener(presenter::onBarSelectedChanged);
        // Defaults on screen are like option 1 and bar 2.
        likeSelectorView.setOptionSelected(1);
        barsSelectorView.setSelection(2);
        view.findViewById(R.id.btnFinish).setOnClickListener(v -> presenter.onFinishButtonClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume, pause and destroy are forwarded one to one, so the presenter's work follows the
        // fragment's lifecycle.
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void showLoadFragment(Profile profile) {
        // A null profile leaves an empty name in the greeting. Otherwise Utils.capFirstLetter
        // capitalizes the name's first letter before it is formatted in.
        tvGreeting.setText(getString(R.string.valoration_greeting, profile != null ? Utils.capFirstLetter(profile.getName()) : ""));
    }

    @Override
    public void showRatingsDialog(Ratings ratings) {
        // Inflated with no parent because the dialog hosts this view, not a layout of the
        // fragment.
        View content = getLayoutInflater().inflate(R.layout.dialog_ratings, null);
        ((TextView) content.findViewById(R.id.tvRatings)).setText(getString(R.string.ratings_message, ratings.getMinutes(), ratings.getCalories()));
        // Not cancelable, so back and outside taps do not close it, and only the close button
        // dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(content).setCancelable(false).create();
        // Share leaves the dialog open, so close still has to be pressed afterwards.
        content.findViewById(R.id.btnShare).setOnClickListener(v -> presenter.onSharedButtonClicked(ratings));
        // This listener uses the dialog built above, which is why the dialog is created before it.
        // The dialog is dismissed before the presenter hears of the close.
        content.findViewById(R.id.btnClose).setOnClickListener(v -> {
            dialog.dismiss();
            presenter.onCloseDialogClicked();
        });
        dialog.show();
    }

    @Override
    public void showCardShareView(Ratings ratings, String title) {
        // The card is inflated without a parent and never attached, so it only serves as the
        // source of the bitmap. Its texts put the number before the unit: for example, 250
        // calories and 30 minutes read "250 Kcal" and "30 Min".
        View card = getLayoutInflater().inflate(R.layout.item_card, null);
        ((TextView) card.findViewById(R.id.tvActividad)).setText(title);
        ((TextView) card.findViewById(R.id.tvKal)).setText(String.format("%s %s", ratings.getCalories(), "Kcal"));
        ((TextView) card.findViewById(R.id.tvMin)).setText(String.format("%s %s", ratings.getMinutes(), "Min"));
        Bitmap bitmap = Utils.drawToBitmap(card, 0, 0);
        try {
            // The same file name is used every time, so each share overwrites the previous card in
            // the app's external cache.
            File file = new File(requireActivity().getExternalCacheDir(), "workout_card.jpeg");
            // try-with-resources closes the stream before the intent is built, so the JPEG is
            // fully written by the time another app reads it.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 100 is the highest quality Bitmap.compress accepts for JPEG.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // FileProvider needs an authority that matches a provider declared for this package.
            // The receiving app reads the content URI it returns instead of a file path.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", file));
            intent.setType("image/jpeg");
            // Without this flag the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser, titled with the share string, lets the user pick the target app.
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } catch (Exception e) {
            // Any failure, whether writing the file, getting the URI or starting the chooser, is
            // only printed, and nothing is shared.
            e.printStackTrace();
        }
    }

    /** Leaves the rating and the session's player (and its exercise list when it came from there). */
    @Override
    public void showTrainingMenuView(boolean fromGui) {
        // fromGui true gives two openDashboard calls and false gives three, each made from this
        // same fragment.
        for (int screens = fromGui ? 2 : 3; screens > 0; screens--) {
            Actions.openDashboard(this);
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean onBackPressed() {
        // Every back press goes to the presenter, and true is returned whatever the presenter
        // does.
        presenter.onBackButtonClicked();
        return true;
    }
}
