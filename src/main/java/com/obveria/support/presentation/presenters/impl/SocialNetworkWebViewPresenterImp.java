/*
 * Loads one social network page into the fragment's web view. The URL comes from the stored
 * property that matches the network index, or from the center_url string resource when no property
 * matches. The first resume installs a client that reports when the page has loaded, enables
 * scripting, storage and zoom, and starts the load. Pause stops loading and sets a flag so that a
 * completion callback from the stopped load does not reveal the page. A completion that arrives
 * while the flag is clear hides the progress indicator and shows the web view.
 */
package com.obveria.support.presentation.presenters.impl;

import android.webkit.WebSettings;

import com.obveria.api.PropertiesRepository;
import com.obveria.api.Property;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.presentation.ui.custom.CustomwebViewClient;
import com.obveria.share.threading.MainThread;
import com.obveria.support.R;
import com.obveria.support.presentation.presenters.SocialNetworkWebViewPresenter;
import com.obveria.support.presentation.ui.fragments.SocialWebViewFragment;

import java.util.List;

public class SocialNetworkWebViewPresenterImp extends AbstractPresenter
        implements SocialNetworkWebViewPresenter, CustomwebViewClient.PageLoadedListener {

    private static final String EMPTY_STRING = "";
    private SocialWebViewFragment view;
    private PropertiesRepository propertiesRepository;
    private int socialNetworkId;
    /**
     * Set by pause and cleared by resume; while it is set, onPageLoaded ignores completion
     * callbacks.
     */
    private boolean forceStopLoading = false;
    /**
     * Becomes true only when a load completes while not paused, and is never reset, so resume
     * reloads pageUrl only until one load has finished.
     */
    private boolean pageLoaded = false;
    /**
     * Resolved once in the first resume and reused by every later reload, so the property lookup
     * is not repeated.
     */
    private String pageUrl;
    private CustomwebViewClient webViewClient;


    public SocialNetworkWebViewPresenterImp(Executor executor, MainThread mainThread, SocialWebViewFragment view, PropertiesRepository propertiesRepository, int socialNetworkId) {
        super(executor, mainThread);
        this.view = view;
        this.propertiesRepository = propertiesRepository;
        this.socialNetworkId = socialNetworkId;
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        forceStopLoading = false;
        // A non-null client means setup already ran, so later resumes keep the loaded page instead
        // of reloading it; a page whose load was stopped by pause is loaded again.
        if (webViewClient == null) {
            view.showProgress();
            webViewClient = new CustomwebViewClient();
            webViewClient.setPageLoadedListener(this);
            view.getWebView().setWebViewClient(webViewClient);
            WebSettings settings = view.getWebView().getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // getUrlProperty runs twice, once for the test and once for the value. For example, id
            // 3 looks up "facebook": if the list has no property with that name, the result is ""
            // and the center_url resource is loaded instead.
            pageUrl = !getUrlProperty(socialNetworkId).equals(EMPTY_STRING) ?
                    getUrlProperty(socialNetworkId) : view.getString(R.string.center_url);
            view.getWebView().loadUrl(pageUrl);
        } else if (!pageLoaded) {
            view.getWebView().loadUrl(pageUrl);
        }
    }

    @Override
    public void pause() {
        view.getWebView().stopLoading();
        forceStopLoading = true;
    }

    @Override
    public void destroy() {
        view = null;
    }


    @Override
    public void onPageLoaded() {
        // A completion from a load that pause stopped is dropped here, so the web view stays
        // hidden until a later resume's reload finishes.
        if (!forceStopLoading) {
            pageLoaded = true;
            view.hideProgress();
            view.showWebView();
        }
    }

    /**
     * Maps the index to a property name through the switch, then returns the content of the first
     * property whose name matches that name ignoring case. It returns "" when the repository list
     * is null or has no match; any index outside 0 to 6 takes the default branch.
     */
    private String getUrlProperty(int item) {
        String socialNetwork;
        switch (item) {
            case 0:
                socialNetwork = "blog";
                break;
            case 1:
                socialNetwork = "youtube";
                break;
            case 2:
                socialNetwork = "twitter";
                break;
            case 3:
                socialNetwork = "facebook";
                break;
            case 4:
                socialNetwork = "instagram";
                break;
            case 5:
                socialNetwork = "linkedin";
                break;
            case 6:
                socialNetwork = "web";
                break;
            default:
                socialNetwork = "";
                break;
        }

        List<Property> list = propertiesRepository.getProperties();
        if (list != null) {
            for (Property property : list) {
                if (property.getName().equalsIgnoreCase(socialNetwork)) {
                    return property.getContent();
                }
            }
        }
        return "";
    }

}
