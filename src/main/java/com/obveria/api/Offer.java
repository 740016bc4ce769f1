/*
 * Read-only offer with an id, a title and a description; ProfileRepositoryImp stores it as JSON.
 */
package com.obveria.api;

public class Offer {

    private String offerId;

    private String title;

    private String description;

    public String getOfferId() {
        return offerId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
