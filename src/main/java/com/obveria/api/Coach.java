/*
 * Read-only coach from fetchTrainer or fetchTrainers; absent keys leave id and rating at 0 and the
 * strings null.
 */
package com.obveria.api;

public class Coach {

    private long id;

    private String nombre;

    private String apellidos;

    private String picture;

    private float rating;

    public long getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApellidos() {
        return apellidos;
    }

    public String getPicture() {
        return picture;
    }

    public float getRating() {
        return rating;
    }
}
