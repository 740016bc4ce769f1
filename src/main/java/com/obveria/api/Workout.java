package com.obveria.api;

import java.io.Serializable;

/**
 * time in minutes.
 */
public class Workout implements Serializable {

    private int id;

    private String title;

    private int time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTime() {
        return time;
    }
}
