/*
 * Contract for the profile screen: the presenter reacts to clicks and to the picked-image result,
 * and the view renders a Profile, shows toasts and navigation, swaps the shown image for a file or
 * removes it, and returns the typed name and last name.
 */
package com.obveria.personalprofile.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Profile;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.io.File;

public interface PersonalProfilePresenter extends BasePresenter {

    interface View extends BaseView {
        void showProfile(Profile profile);
        void showChangePasswordView();
        void showImageDialogOrRequestPermissionsView();
        void showImageProfiledSuccessfullyToast();
        void showImageProfileUpdatedErrorToast(String message);
        void showMainMenuView();
        void refreshImage(File file);
        void deleteImageView();
        String getName();
        String getLastName();
    }

    void onChangePasswordButtonClicked();
    void onSaveButtonClicked();
    void onProfileImageClicked();
    /**
     * Receives the picker's request and result codes with the chosen image's path as a string.
     */
    void onPickImageResult(int requestCode, int resultCode, String imageFile);
    Custom getCustomization();
}
