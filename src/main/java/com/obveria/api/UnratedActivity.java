package com.obveria.api;

/**
 * A class the user attended and has not rated yet; date "yyyy-MM-dd HH:mm:ss".
 */
public class UnratedActivity {

    private long id;

    private String name;

    private String date;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
