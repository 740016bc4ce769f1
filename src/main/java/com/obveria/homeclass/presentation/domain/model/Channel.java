package com.obveria.homeclass.presentation.domain.model;

import java.io.Serializable;

/**
 * A video channel: id is its showcase id at the video service, image a drawable name.
 */
public class Channel implements Serializable {

    private int id;

    private String title;

    private String subtitle;

    private String image;

    public Channel() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }
}
