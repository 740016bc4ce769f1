/*
 * Passes each finished page load to a single optional listener. The base WebViewClient callback
 * runs first. When no listener is set, the event is dropped.
 */
package com.obveria.share.presentation.ui.custom;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells its listener when a page has finished loading.
 */
public class CustomwebViewClient extends WebViewClient {

    public interface PageLoadedListener {

        void onPageLoaded();
    }

    /**
     * Only one listener is kept. Setting another replaces it, and setting null stops the
     * notifications.
     */
    private PageLoadedListener pageLoadedListener;

    public void setPageLoadedListener(PageLoadedListener pageLoadedListener) {
        this.pageLoadedListener = pageLoadedListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageLoadedListener != null) {
            pageLoadedListener.onPageLoaded();
        }
    }
}
