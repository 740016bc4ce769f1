package com.obveria.api;

/**
 * A health condition the user can mark in the sport profile.
 */
public class Pathology {

    private int id;

    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
