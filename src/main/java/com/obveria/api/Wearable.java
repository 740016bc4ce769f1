package com.obveria.api;

/**
 * A wearable connected to the user's account: slug identifies the connection (removeWearable), name
 * is the provider shown to the user.
 */
public class Wearable {

    private String slug;

    private String name;

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }
}
