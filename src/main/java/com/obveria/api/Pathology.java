package com.obveria.api;

/**
 * A health condition the user can mark in the sport profile.
 */
public class Pathology {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
