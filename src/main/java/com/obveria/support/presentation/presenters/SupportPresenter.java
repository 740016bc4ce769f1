/*
 * Contract for the support screen. The view forwards the website, social and contact buttons to
 * the presenter. The presenter updates the view with properties, shows or hides the contact
 * button, and asks it to open support with an email address.
 */
package com.obveria.support.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Property;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface SupportPresenter extends BasePresenter {

    interface View extends BaseView {
        void openSupportView(String email);
        void updateUI(List<Property> properties);
        void showContactButton(boolean show);
    }

    void onWebButtonClicked();
    void onYoutubeButtonClicked();
    void onTwitterButtonClicked();
    void onInstagramButtonClicked();
    void onFacebookButtonClicked();
    void onLinkedinkButtonClicked();
    void onContactButtonClicked();
    Custom getCustomization();
}
