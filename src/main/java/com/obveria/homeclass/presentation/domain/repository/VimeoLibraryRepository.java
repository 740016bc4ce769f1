/*
 * Contract for persisting the cached Vimeo video list, together with a load-date string and the id
 * of the last album loaded.
 */
package com.obveria.homeclass.presentation.domain.repository;

import com.obveria.api.VimeoVideo;

import java.util.List;

public interface VimeoLibraryRepository {
    void saveVimeoVideos(List<VimeoVideo> vimeoVideos);
    List<VimeoVideo> getVimeoVideos();
    void setVideosDateLoad(String date);
    String getVideosDateLoad();
    int getLastAlbumLoad();
    void setLastAlbumLoad(int albumId);
}
