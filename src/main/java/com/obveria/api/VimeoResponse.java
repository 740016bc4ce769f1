/*
 * Gson-mapped page of a video list, giving the page number, the total count, the page size and the
 * page's videos.
 */
package com.obveria.api;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of videos in the Vimeo API's paging form.
 */
public class VimeoResponse {

    /**
     * The page count follows from total and page size, rounded up; for example, 45 videos at 20
     * per page make 3 pages.
     */
    private int page;

    private int total;

    /**
     * Read from the JSON key per_page; the videos themselves are read from the key data.
     */
    @SerializedName("per_page")
    private int numVideosOfPage;

    @SerializedName("data")
    private List<VimeoVideo> vimeoVideos;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public int getNumVideosOfPage() {
        return numVideosOfPage;
    }

    public List<VimeoVideo> getVimeoVideos() {
        return vimeoVideos;
    }
}
