/*
 * A presenter contract for the invitations screen. The view forwards the share tap and reads the
 * colour customization. The view is told to toggle the share area, open sharing for a short link
 * and print the invite count.
 */
package com.obveria.social.presentation.presenters;

import android.net.Uri;

import com.obveria.api.Custom;
import com.obveria.api.Invite;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface InvitationsPresenter extends BasePresenter {

    void onSharedButtonClicked();

    Custom getCustomization();

    interface View extends BaseView {
        void hideOpenSharedInvitation();

        void showOpenSharedInvitation();

        void showInvitations(Uri shortLink);

        void printInvitations(Invite invite);
    }
}
