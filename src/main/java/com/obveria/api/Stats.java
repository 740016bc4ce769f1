/*
 * Statistics in four groups, workouts, activity, wearable and equipment, each a list of
 * StatsWorkouts records that share one shape.
 */
package com.obveria.api;

import java.util.List;

public class Stats {

    private List<StatsWorkouts> workouts;

    private List<StatsWorkouts> activity;

    private List<StatsWorkouts> wearable;

    private List<StatsWorkouts> equipment;

    public List<StatsWorkouts> getWorkouts() {
        return workouts;
    }

    public List<StatsWorkouts> getActivity() {
        return activity;
    }

    public List<StatsWorkouts> getWearable() {
        return wearable;
    }

    public List<StatsWorkouts> getEquipment() {
        return equipment;
    }
}
