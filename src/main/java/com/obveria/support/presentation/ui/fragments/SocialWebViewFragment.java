/*
 * Shows one social network page in a WebView within the support flow. newInstance stores the
 * network id in the arguments, and onCreate builds the presenter from that id and a properties
 * repository. onCreateView binds the web view and progress bar, which the presenter reaches
 * through getWebView, showWebView and the progress methods. The presenter follows the fragment's
 * lifecycle through resume, pause and destroy, and back presses are handled here rather than
 * passed on.
 */
package com.obveria.support.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obveria.api.PropertiesRepositoryImp;
import com.obveria.share.FragmentUtils;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.support.R;
import com.obveria.support.presentation.presenters.SocialNetworkWebViewPresenter;
import com.obveria.support.presentation.presenters.impl.SocialNetworkWebViewPresenterImp;

public class SocialWebViewFragment extends Fragment implements SocialNetworkWebViewPresenter.View, IOnBackPressed {

    /**
     * Argument key; Actions.openSocialNetworkWebview supplies the id through newInstance.
     */
    private static final String SOCIAL_NETWORK_ID = "social_network_id";

    private SocialNetworkWebViewPresenter presenter;
    private WebView webView;
    private ProgressBar progressBar;

    public static SocialWebViewFragment newInstance(int id) {
        SocialWebViewFragment fragment = new SocialWebViewFragment();
        Bundle args = new Bundle();
        args.putInt(SOCIAL_NETWORK_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before onCreateView, so getWebView returns null until the view is
        // inflated. requireArguments throws IllegalStateException if the fragment was built
        // without newInstance.
        if (presenter == null) {
            presenter = new SocialNetworkWebViewPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                    this, new PropertiesRepositoryImp(getContext()), requireArguments().getInt(SOCIAL_NETWORK_ID));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_webview, container, false);
        // Both fields are assigned here so they are ready before onResume calls presenter.resume.
        webView = view.findViewById(R.id.socialWebView);
        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle step is passed on after super, in the order the fragment receives it.
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy runs in onDestroy rather than onDestroyView, so the presenter is released only
        // when the fragment itself goes.
        presenter.destroy();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void showWebView() {
        // Nothing here hides the web view again; until this call its visibility comes from the
        // layout.
        webView.setVisibility(View.VISIBLE);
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
        // Removes this fragment through FragmentUtils.cleanLastFragment, then returns true to
        // report the back press as handled.
        FragmentUtils.cleanLastFragment(this);
        return true;
    }
}
