package com.obveria.api;

/**
 * A piece of training material the user can have (sport profile).
 */
public class Material {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
