package com.obveria.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The video service: a showcase's videos and the live events found by a search, page by page.
 */
public interface Vimeo {

    @GET("vimeo/albums/{album_id}/videos")
    Call<VimeoResponse> getShowcaseVideos(@Path("album_id") int albumId, @Query("page") int page);

    @GET("vimeo/videos")
    Call<VimeoResponse> getLiveVideos(@Query("page") int page, @Query("query") String query,
                                      @Query("sort") String sort, @Query("filter_embeddable") boolean filterEmbeddable);
}
