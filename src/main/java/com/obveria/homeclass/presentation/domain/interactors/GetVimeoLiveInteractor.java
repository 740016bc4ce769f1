/*
 * Contract for loading live Vimeo videos; its Callback receives the page, the total page count and
 * the videos, or an error message.
 */
package com.obveria.homeclass.presentation.domain.interactors;

import com.obveria.api.VimeoVideo;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetVimeoLiveInteractor extends Interactor {
    interface Callback {
        void onGetLiveVideosSuccess(int page, int pages, List<VimeoVideo> vimeoVideos);
        void onGetLiveVideoError(String error);
    }
}
