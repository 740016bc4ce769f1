/*
 * Loads a channel's video list by paging through its Vimeo showcase and gathering every page
 * before anything is shown or saved. For a channel whose subtitle reads mootivlive in any letter
 * case, it then pages through the live events and puts the ones streaming now at the top. The
 * finished list is saved in the library repository with the channel id and the load date, and a
 * search box filters it in memory. Each resume starts over from page one, pause cancels queries
 * still running, and after destroy the callbacks do nothing.
 */
package com.obveria.homeclass.presentation.presenters.impl;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.VimeoService;
import com.obveria.api.VimeoVideo;
import com.obveria.homeclass.R;
import com.obveria.homeclass.presentation.domain.interactors.GetVimeoLiveInteractor;
import com.obveria.homeclass.presentation.domain.interactors.GetVimeoShowcaseInteractor;
import com.obveria.homeclass.presentation.domain.interactors.impl.GetVimeoLiveInteractorImp;
import com.obveria.homeclass.presentation.domain.interactors.impl.GetVimeoShowcaseInteractorImp;
import com.obveria.homeclass.presentation.domain.model.Channel;
import com.obveria.homeclass.presentation.domain.repository.VimeoLibraryRepository;
import com.obveria.homeclass.presentation.presenters.VimeoPresenter;
import com.obveria.homeclass.presentation.ui.fragments.VimeoFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VimeoPresenterImp extends AbstractPresenter implements VimeoPresenter,
        GetVimeoShowcaseInteractor.Callback, GetVimeoLiveInteractor.Callback {

    private VimeoFragment view;
    private VimeoLibraryRepository vimeoLibraryRepository;
    private GetVimeoShowcaseInteractor vimeoShowcaseInteractor;
    private GetVimeoLiveInteractor vimeoLiveInteractor;
    private FirebaseAnalytics firebaseAnalytics;

    private Channel channel;
    /**
     * The complete list that is shown and searched; the search never changes it.
     */
    private List<VimeoVideo> vimeoVideos;
    /**
     * Showcase pages gathered so far, copied into vimeoVideos only when the last page arrives.
     */
    private List<VimeoVideo> presentationVideos;
    private List<VimeoVideo> liveVideos;
    /**
     * The showcase page last requested; an error is reported to the user only while this is 1.
     */
    private int page;
    /**
     * Same role as page for the live-event query, reset to 1 when that query starts.
     */
    private int pageLive;
    /**
     * Load date saved with the list: the year, the month from 1 to 12 without padding, and the
     * day, joined by hyphens.
     */
    private String currentDate;

    public VimeoPresenterImp(Executor executor,
                             MainThread mainThread,
                             VimeoFragment view,
                             VimeoLibraryRepository vimeoLibraryRepository) {
        super(executor, mainThread);
        this.view = view;
        this.vimeoLibraryRepository = vimeoLibraryRepository;

        channel = (Channel) view.getArguments().getSerializable("channel");
        vimeoVideos = new ArrayList<>();
        presentationVideos = new ArrayList<>();
        liveVideos = new ArrayList<>();
        page = 1;
        pageLive = 1;

        Calendar calendar = Calendar.getInstance();
        // Only the day is padded: day 7 becomes "07", while day 17 stays "17".
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)).length() == 1 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        currentDate = String.format("%s-%s-%s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, day);
    }

    /**
     * Clears every list and restarts the showcase query at page 1 with the list and the search box
     * hidden, so each return to the screen reloads through VimeoService.
     */
    @Override
    public void resume() {
        vimeoVideos.clear();
        liveVideos.clear();
        presentationVideos.clear();
        page = 1;
        view.showProgress();
        view.hideList();
        view.hideSearchView();

        vimeoShowcaseInteractor = new GetVimeoShowcaseInteractorImp(
                mExecutor,
                mMainThread,
                this,
                new VimeoService(),
                channel.getId(),
                1
        );
        vimeoShowcaseInteractor.execute();
    }

    /**
     * Cancels whichever query is still running; the next resume starts the load over.
     */
    @Override
    public void pause() {
        if (vimeoShowcaseInteractor != null && vimeoShowcaseInteractor.isRunning()) {
            vimeoShowcaseInteractor.cancel();
        }

        if (vimeoLiveInteractor != null && vimeoLiveInteractor.isRunning()) {
            vimeoLiveInteractor.cancel();
        }
    }

    @Override
    public void destroy() {
        this.view = null;
    }


    @Override
    public void onSearchTextInputCleared() {
        view.showSearchView();
        view.hideNotFoundVideos();
        view.showList();
        view.showVimeoVideos(vimeoVideos);
    }

    /**
     * Both the name and the text have accents stripped, are lowercased and have all whitespace
     * removed, then are matched by substring. The text "yoga bas" finds "Yoga Básico", because
     * "yogabasico" contains "yogabas". Empty text matches every named video, and a video without a
     * name never matches.
     */
    @Override
    public void onSearchTextInputChanged(String text) {
        List<VimeoVideo> vimeoVideosFilter = new ArrayList<>();
        if (vimeoVideos != null) {
            for (int i = 0; i < vimeoVideos.size(); i++) {
                VimeoVideo vimeoVideo = vimeoVideos.get(i);
                if (vimeoVideo.getName() != null && StringUtils.deleteWhitespace(StringUtils.lowerCase(StringUtils.stripAccents(vimeoVideo.getName()))).contains(StringUtils.deleteWhitespace(StringUtils.lowerCase(StringUtils.stripAccents(text))))) {
                    vimeoVideosFilter.add(vimeoVideo);
                }
            }

            if (vimeoVideosFilter.size() > 0) {
                view.showList();
                view.hideNotFoundVideos();
                view.showVimeoVideos(vimeoVideosFilter);
            } else {
                view.hideList();
                view.showNotFoundVideos();
            }
        }
    }

    @Override
    public void onBackPressed() {
        view.goBack();
    }

    /**
     * Each page is added to presentationVideos, and page currentPage + 1 is requested until
     * currentPage equals lastPage. With lastPage 3, pages 1 and 2 each trigger the next request,
     * and page 3 moves everything gathered into vimeoVideos, saves it with the channel id and
     * date, and shows it.
     */
    @Override
    public void onGetVideosSuccess(int currentPage, int lastPage, List<VimeoVideo> vimeoVideos) {

        if (view != null) {

            try {
                if (vimeoVideos != null && !vimeoVideos.isEmpty()) {

                    presentationVideos.addAll(vimeoVideos);

                    if (currentPage == lastPage) {

                        view.hideProgress();
                        view.showSearchView();
                        this.vimeoVideos.addAll(presentationVideos);
                        vimeoLibraryRepository.setLastAlbumLoad(channel.getId());
                        vimeoLibraryRepository.setVideosDateLoad(currentDate);
                        vimeoLibraryRepository.saveVimeoVideos(this.vimeoVideos);

                        if (this.vimeoVideos.size() > 0) {
                            view.showList();
                            view.hideNotFoundVideos();
                            view.showVimeoVideos(this.vimeoVideos);
                        } else {
                            view.hideList();
                            view.showNotFoundVideos();
                        }


                        // Live events are fetched only after the showcase is complete, so their
                        // entries can go in front of it.
                        if (channel.getSubtitle().toLowerCase().equals("mootivlive")) {
                            pageLive = 1;
                            vimeoLiveInteractor = new GetVimeoLiveInteractorImp(
                                    mExecutor,
                                    mMainThread,
                                    this,
                                    new VimeoService(),
                                    "MootivLIVE",
                                    1
                            );
                            vimeoLiveInteractor.execute();
                        }

                    } else {

                        page = currentPage + 1;
                        vimeoShowcaseInteractor = new GetVimeoShowcaseInteractorImp(
                                mExecutor,
                                mMainThread,
                                this,
                                new VimeoService(),
                                channel.getId(),
                                page
                        );
                        vimeoShowcaseInteractor.execute();
                    }
                } else {
                    // A null or empty page ends the load here: the progress is hidden and the
                    // search box shown, but nothing is moved into vimeoVideos or saved.
                    view.hideProgress();
                    view.showSearchView();

                }
            } catch (Exception e) {
                // An exception while handling a page is printed, and loading stops at that point.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetVideoError(String message) {
        if (view != null) {
            view.hideProgress();

            // A failure on a later page only hides the progress.
            if (page == 1) {
                view.showError(view.getString(R.string.conection_error));
            }
        }
    }

    /**
     * Pages through the live events into liveVideos, the same way as the showcase. On the last
     * page, each event with duration "0" whose live badge reports streaming is inserted at index 0
     * in turn, so matches A then B make the list start with B and then A, ahead of the showcase
     * videos. The merged list is then shown and saved again. A null or empty page changes nothing.
     */
    @Override
    public void onGetLiveVideosSuccess(int currentPage, int lastPage, List<VimeoVideo> vimeoLiveEventBodyArrayList) {
        if (view != null && vimeoLiveEventBodyArrayList != null) {
            try {

                if (!vimeoLiveEventBodyArrayList.isEmpty()) {
                    liveVideos.addAll(vimeoLiveEventBodyArrayList);

                    if (currentPage == lastPage) {

                        view.hideProgress();
                        view.showSearchView();

                        for (VimeoVideo vimeoVideo : liveVideos) {
                            if (vimeoVideo.getDuration().equals("0") && vimeoVideo.getVimeoEmbed().getVimeoBadges().getVimeoLive().isStreaming()) {
                                vimeoVideos.add(0, vimeoVideo);
                            }
                        }
                        view.showVimeoVideos(vimeoVideos);
                        vimeoLibraryRepository.setLastAlbumLoad(channel.getId());
                        vimeoLibraryRepository.setVideosDateLoad(currentDate);
                        vimeoLibraryRepository.saveVimeoVideos(vimeoVideos);

                    } else {
                        pageLive = currentPage + 1;
                        vimeoLiveInteractor = new GetVimeoLiveInteractorImp(
                                mExecutor,
                                mMainThread,
                                this,
                                new VimeoService(),
                                "MootivLIVE",
                                pageLive
                        );
                        vimeoLiveInteractor.execute();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetLiveVideoError(String message) {
        if (view != null) {
            view.hideProgress();

            // As with the showcase, only a failure on the first live page shows the connection
            // error.
            if (pageLive == 1) {
                view.showError(view.getString(R.string.conection_error));
            }
        }
    }

    @Override
    public void create() {
    }

    @Override
    public void stop() {
    }
}
