package com.obveria.splashscreen.domain.repository;

import com.obveria.api.UnratedActivity;

import java.util.List;

/**
 * Storage contract for the list of classes still waiting for a rating, always saved and read as a
 * whole list.
 */
public interface UnratedActivitiesRepository {

    void saveAll(List<UnratedActivity> unratedActivities);

    List<UnratedActivity> getAll();
}
