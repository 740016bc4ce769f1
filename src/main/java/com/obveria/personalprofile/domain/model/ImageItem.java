/*
 * Immutable holder for one image string; GalleryActivity fills it with a media store file path.
 */
package com.obveria.personalprofile.domain.model;

public class ImageItem {

    private final String image;

    public ImageItem(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
