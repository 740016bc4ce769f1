/*
 * Drives the personal profile screen. On resume it shows the stored profile. On save it starts up
 * to two background jobs: an image upload when a picture was picked, and a name change when both
 * name fields are filled. The flags updateImage and updateProfile record which part has finished
 * or was skipped, and whichever success callback arrives second hides the progress and opens the
 * main menu. Either error hides the progress and shows a toast. pause() cancels any job still
 * running, and onPickImageResult sets the file that the next save will upload.
 */
package com.obveria.personalprofile.presentation.presenters.impl;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.authentication.Authentication;
import com.obveria.personalprofile.domain.interactors.ChangeProfileInteractor;
import com.obveria.personalprofile.domain.interactors.UpdateImageProfileInteractor;
import com.obveria.personalprofile.domain.interactors.impl.ChangeProfileInteractorImpl;
import com.obveria.personalprofile.domain.interactors.impl.UpdateImageProfileInteractorImpl;
import com.obveria.personalprofile.presentation.presenters.PersonalProfilePresenter;
import com.obveria.personalprofile.presentation.ui.custom.ImageDialog;
import com.obveria.personalprofile.presentation.ui.fragments.PersonalProfileFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.io.File;
import java.util.Objects;

public class PersonalProfilePresenterImp extends AbstractPresenter implements PersonalProfilePresenter,
        UpdateImageProfileInteractor.Callback, ChangeProfileInteractor.Callback {


    /**
     * Compared against resultCode in onPickImageResult to tell a camera pick from a gallery pick.
     */
    private static final int CAMARA = 123;
    private static final int GALERIA = 124;
    private static final String TAG = PersonalProfilePresenterImp.class.getSimpleName();
    private PersonalProfileFragment view;
    private UpdateImageProfileInteractor updateImageProfileInteractor;
    private ChangeProfileInteractor changeProfileInteractor;
    /**
     * Stays null until an image is picked, and decides whether onSaveButtonClicked starts an
     * upload.
     */
    private File imageFile;

    /**
     * Each flag becomes true when its part has succeeded or was skipped; the screen finishes only
     * when both are true.
     */
    private boolean updateImage = false;
    private boolean updateProfile = false;
    private ProfileRepositoryImp profileRepository;
    private ThemeRepository themeRepository;

    public PersonalProfilePresenterImp(Executor mExecutor, MainThread mMainThread,
                                       PersonalProfileFragment view, ProfileRepositoryImp profileRepository, ThemeRepository themeRepository) {
        super(mExecutor, mMainThread);
        this.profileRepository = profileRepository;
        this.view = view;
        this.themeRepository = themeRepository;
    }


    @Override
    public void resume() {
        // The repository copy is shown on every resume, so a profile saved by
        // onProfileChangeSuccess appears the next time the screen resumes.
        final Profile profile = profileRepository.getProfile();
        view.showProfile(profile);
    }

    @Override
    public void pause() {
        // Only running jobs are cancelled; their cancelled requests report neither success nor
        // error.
        if (updateImageProfileInteractor != null && updateImageProfileInteractor.isRunning()) {
            updateImageProfileInteractor.cancel();
        }

        if(changeProfileInteractor != null && changeProfileInteractor.isRunning()) {
            changeProfileInteractor.cancel();
        }
    }

    @Override
    public void create() {

    }

    @Override
    public void stop() {}

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onChangePasswordButtonClicked() {
        view.showChangePasswordView();
    }

    @Override
    public void onSaveButtonClicked() {
        view.showProgress();
        // Both flags are reset so a completion from an earlier save cannot count toward this one.
        updateImage = false;
        updateProfile = false;
        //Upload the profile image only if a new one was picked
        if (imageFile != null) {
            String foto = imageFile.getAbsolutePath();
            updateImageProfileInteractor = new UpdateImageProfileInteractorImpl(this.mExecutor, mMainThread, this, new ApiService(new Authentication(Objects.requireNonNull(view.getContext()))), foto);
            updateImageProfileInteractor.execute();
        }else{
            // With no new image, the image part counts as done, so the profile success alone can
            // finish the screen.
            updateImage = true;
        }

        //Update the customer data only if name and last name are filled in
        if (!view.getName().equals("") && !view.getLastName().equals("")){
            // The user id comes from the stored profile, while the names come from the view.
            changeProfileInteractor = new ChangeProfileInteractorImpl(mExecutor, mMainThread, this, new ApiService(new Authentication(Objects.requireNonNull(view.getContext()))), profileRepository.getProfile().getId(), view.getName(), view.getLastName());
            changeProfileInteractor.execute();
        }else{
            // Marks the profile part as skipped. With an image pending, the upload's success
            // callback sees this flag and finishes the screen.
            updateProfile = true;
            // When both parts are skipped there is no callback to wait for, so the screen finishes
            // immediately.
            if (imageFile == null) {
                view.hideProgress();
                view.showMainMenuView();
            }
        }


    }

    @Override
    public void onProfileImageClicked() {
        view.showImageDialogOrRequestPermissionsView();
    }

    @Override
    public void onPickImageResult(int requestCode, int resultCode, String imageFile) {
        if (requestCode == ImageDialog.PICK_PHOTO && resultCode == CAMARA) {
            view.deleteImageView();
            try {
                // A camera result is taken from the fixed file mootiv/profile.jpg under external
                // storage, and the folder is created if it is absent.
                File path = Environment.getExternalStorageDirectory();
                File dir = new File(path.getAbsolutePath() + "/mootiv/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String filename = path.getAbsolutePath() + "/mootiv/" + "profile.jpg";
                this.imageFile = new File(filename);
                view.refreshImage(this.imageFile);
            } catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), "Error writing bitmap", e);
            }
        } else if (requestCode == ImageDialog.PICK_PHOTO && resultCode == GALERIA) {
            view.deleteImageView();
            try {
                // Here imageFile is the String parameter, which shadows the field; it is the path
                // the gallery pick returned.
                File selectedImage = new File(imageFile);
                this.imageFile = selectedImage;
                view.refreshImage(this.imageFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }


    @Override
    public void onUpdateImageProfileSuccess() {
        updateImage = true;
        // The "new_profile_image" broadcast goes out on every successful upload, whether or not
        // the profile part has finished.
        sendImageProfileUpdatedSuccessfully();
        // Example: image and names both sent, with the image finishing first. updateProfile is
        // still false, so nothing happens here, and onProfileChangeSuccess finishes the screen
        // later.
        if (updateProfile) {
            if (view != null) {
                view.hideProgress();
                view.showImageProfiledSuccessfullyToast();
                view.showMainMenuView();
            }
        }
    }

    private void sendImageProfileUpdatedSuccessfully() {
        Intent intent = new Intent("new_profile_image");
        try {
            view.getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateImageProfileError(String s) {
        view.hideProgress();
        view.showImageProfileUpdatedErrorToast(s);
    }


    @Override
    public void onProfileChangeSuccess(Profile profile) {
        // The profile is saved before the flag check, so the repository is updated even if the
        // image part is still pending.
        profileRepository.saveProfile(profile);
        updateProfile = true;
        if (updateImage) {
            if (view != null) {
                view.hideProgress();
                view.showImageProfiledSuccessfullyToast();
                view.showMainMenuView();
            }
        }
    }

    @Override
    public void onProfileChangeError(String error) {
        // Both error callbacks share the same toast, so the message text is the only thing that
        // shows which request failed.
        view.hideProgress();
        view.showImageProfileUpdatedErrorToast(error);
    }
}
