/*
 * Hosts a WebView whose address is stored under the "URL" argument. The WebViewPresenter built in
 * onCreate reaches the WebView only through getWebView and drives its loading, visibility, the
 * progress bar and closing through the Screen callbacks. The views are bound in onCreateView,
 * which runs before onResume calls presenter.resume().
 */
package com.obveria.homeclass.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.obveria.homeclass.R;
import com.obveria.homeclass.presentation.presenters.WebViewPresenter;
import com.obveria.homeclass.presentation.presenters.impl.WebViewPresenterImp;
import com.obveria.share.FragmentUtils;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;

/**
 * The class channel as a web page, or one video embedded in the local page when given its id.
 */
public class WebViewFragment extends Fragment implements WebViewPresenter.Screen, IOnBackPressed {

    /**
     * Built once in onCreate, where the null check keeps an existing instance; it receives this
     * fragment as its Screen.
     */
    private WebViewPresenter presenter;
    private WebView webView;
    private View progressBar;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        // Stored under the "URL" key as given, so a null url is kept as null.
        args.putString("URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = new WebViewPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // getWebView returns null until this line runs, so presenter calls that need the WebView
        // belong in resume or later.
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void showWebView() {
        // Only sets VISIBLE; nothing in this class hides the WebView again, so its starting
        // visibility comes from the layout.
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void goBack() {
        // Removes this screen through FragmentUtils.cleanFragments with true, like the other class
        // screens.
        FragmentUtils.cleanFragments(this, true);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true whatever happens; any navigation back is left to the presenter.
        presenter.onBackPressed();
        return true;
    }
}
