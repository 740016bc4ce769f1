/*
 * Presenter contract for a web view screen. The presenter gets the WebView from the view and calls
 * showWebView when it should become visible.
 */
package com.obveria.support.presentation.presenters;

import android.webkit.WebView;

import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface SocialNetworkWebViewPresenter extends BasePresenter {

    interface View extends BaseView {
        WebView getWebView();
        void showWebView();
    }
}
