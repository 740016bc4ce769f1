package com.obveria.api;

public class LibraryExercises {

    private String name;

    private String image;

    private String videoProvider;

    private String videoCode;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getVideoProvider() {
        return videoProvider;
    }

    public String getVideoCode() {
        return videoCode;
    }
}
