/*
 * Two static helpers for the support screen. One hands an email address to an app that takes
 * mailto links; the other swaps the social web view fragment into the screen.
 */
package com.obveria.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obveria.support.presentation.ui.fragments.SocialWebViewFragment;
import com.obveria.support.presentation.ui.fragments.SupportFragment;

public class Actions {

    public static void openSupport(Activity activity, String email) {
        // ACTION_SENDTO with a mailto URI narrows the choice to email apps. startActivity throws
        // ActivityNotFoundException if none is installed.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        activity.startActivity(intent);
    }

    public static void openSocialNetworkWebview(SupportFragment fragment, int id) {
        // The web view replaces whatever R.id.fragment holds. The transaction goes on the back
        // stack under the support fragment's tag, so popping it restores the replaced content.
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, SocialWebViewFragment.newInstance(id), "social_webview")
                .addToBackStack(fragment.getTag()).commit();
    }
}
