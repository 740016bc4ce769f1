/*
 * A trainer's id and the rating given; the id is fixed at construction, while setRating can change
 * the rating.
 */
package com.obveria.api;

public class Rating {

    private int idTrainer;

    private int rating;

    public Rating(int idTrainer, int rating) {
        this.idTrainer = idTrainer;
        this.rating = rating;
    }

    public int getIdTrainer() {
        return idTrainer;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
