/*
 * Contract for storing feeds, reading back a filtered subset and wiping the store.
 */
package com.obveria.dashboard.domain.repositories;

import com.obveria.api.Feed;

import java.util.List;

public interface FeedsRepository {
    void saveFeeds(List<Feed> feeds);
    List<Feed> getFilterFeeds();
    void clean();
}
