package com.obveria.api;

import java.util.List;

/**
 * An exercise of the library; tags holds the ids of the tags it carries.
 */
public class LibraryExercises {

    private String name;

    private String image;

    private String videoProvider;

    private String videoCode;

    private List<Integer> tags;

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

    public List<Integer> getTags() {
        return tags;
    }
}
