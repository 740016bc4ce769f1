package com.obveria.homeclass.presentation.presenters;

import android.webkit.WebView;

import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface WebViewPresenter extends BasePresenter {

    void onBackPressed();

    /** Not named View: WebViewPresenterImp, which implements this interface, uses android.view.View. */
    interface Screen extends BaseView {

        WebView getWebView();

        void showWebView();

        void goBack();
    }
}
