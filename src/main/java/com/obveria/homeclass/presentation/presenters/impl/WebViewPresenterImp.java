/*
 * Drives a fragment that hosts a WebView. On the first resume it installs its page and chrome
 * clients, enables JavaScript, and loads one of two things: the fragment's "URL" argument as an
 * address, or, when that value contains no "http", a local video template with the value inserted
 * as the video id. The isLoad flag links these steps. It stays false until the first page
 * finishes; that moment hides the progress indicator and reveals the WebView, and from then on
 * later resumes and page starts no longer reload or show progress. The inner chrome client
 * attaches a page's custom view to the activity's decor view and restores the window state
 * afterwards.
 */
package com.obveria.homeclass.presentation.presenters.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.obveria.homeclass.presentation.presenters.WebViewPresenter;
import com.obveria.homeclass.presentation.ui.fragments.WebViewFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Objects;

import org.apache.commons.io.IOUtils;

public class WebViewPresenterImp extends AbstractPresenter implements WebViewPresenter {

    private WebViewFragment view;
    /**
     * Read once in the constructor; resume uses it both to choose between a direct load and the
     * template, and as the value placed into the template.
     */
    private String URL;
    private boolean isLoad;

    public WebViewPresenterImp(Executor executor, MainThread mainThread, WebViewFragment view) {
        super(executor, mainThread);
        this.view = view;
        // requireNonNull makes construction fail with a NullPointerException when the fragment was
        // created without an arguments bundle.
        URL = Objects.requireNonNull(view.getArguments()).getString("URL");
        this.isLoad = false;
    }

    @Override
    public void create() {}

    @Override
    public void resume() {

        // The null check covers calls after destroy; the isLoad check means a fragment that
        // already finished its first load keeps its page across pause and resume instead of being
        // reconfigured and reloaded.
        if (view != null && !isLoad) {
            view.showProgress();

            view.getWebView().setWebViewClient(new Home());
            view.getWebView().setWebChromeClient(new ChromeClient());

            WebSettings webSettings = view.getWebView().getSettings();
            webSettings.setJavaScriptEnabled(true);

            webSettings.setAllowFileAccess(true);

            if (URL.contains("http")) {
                view.getWebView().loadUrl(URL);
            } else {
                // Anything that is not a URL is treated as a Vimeo video id and embedded in the local template
                try (InputStream in = view.getActivity().getAssets().open("html/vimeo.htm")) {
                    String html = IOUtils.toString(in);

                    // The id is URL-encoded before it replaces every occurrence of the
                    // placeholder, so digits pass unchanged while a space becomes "+".
                    html = html.replace("%VIDEO_ID%", URLEncoder.encode(URL, "UTF-8"));

                    // The asset base URL lets relative references inside the template resolve
                    // against the assets folder.
                    view.getWebView().loadDataWithBaseURL("file:///android_asset/html/vimeo.htm", html, "text/html", "UTF-8", null);
                } catch (Exception e) {
                    // A failure to read the template is only printed; isLoad stays false, so the
                    // next resume runs the whole setup again.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void pause() {}

    @Override
    public void stop() {}

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onBackPressed() {
        view.goBack();
    }

    private class Home extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Progress is shown only before the first finished load, so later navigations inside
            // the page do not bring the indicator back.
            if (!isLoad && WebViewPresenterImp.this.view != null) {
                WebViewPresenterImp.this.view.showProgress();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isLoad && WebViewPresenterImp.this.view != null) {
                WebViewPresenterImp.this.view.hideProgress();
                WebViewPresenterImp.this.view.showWebView();
                // Flipping the flag here ends progress handling in both callbacks and makes resume
                // skip setup from now on.
                isLoad = true;
            }

            super.onPageFinished(view, url);
        }
    }

    private class ChromeClient extends WebChromeClient {
        /**
         * Orientation and system UI flags are saved in onShowCustomView before fullscreen changes
         * and put back in onHideCustomView.
         */
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;
        protected FrameLayout mFullscreenContainer;
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        ChromeClient() {
        }

        public Bitmap getDefaultVideoPoster() {
            // A poster is returned only while a custom view is attached; otherwise null, the same
            // as the base WebChromeClient.
            if (mCustomView == null) {
                return null;
            }

            return BitmapFactory.decodeResource(view.getResources(), 2130837573);
        }

        public void onHideCustomView() {
            ((FrameLayout)view.getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            // Clearing the reference lets the next onShowCustomView attach a new view instead of
            // taking the hide branch.
            this.mCustomView = null;
            view.getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            view.getActivity().setRequestedOrientation(this.mOriginalOrientation);
            // The page's player is told the custom view is gone only after the window state has
            // been restored.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            // A second show while one view is already up hides the current view instead, and the
            // newly offered view is never attached.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }

            this.mCustomView = paramView;
            // The current flags and orientation are captured before the view is added and the
            // flags changed, so onHideCustomView can restore exactly this state.
            this.mOriginalSystemUiVisibility = view.getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = view.getActivity().getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) view.getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            // Immersive fullscreen: hide the system bars while the custom view is shown
            view.getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

}
