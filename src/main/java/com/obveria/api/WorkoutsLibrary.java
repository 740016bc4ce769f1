package com.obveria.api;

/**
 * A workout of the library offered as training of the day; duration in minutes.
 */
public class WorkoutsLibrary {

    private String title;

    private String description;

    private int duration;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }
}
