package com.obveria.api;

import java.io.Serializable;

/**
 * A session's number of exercises and its duration in minutes.
 */
public class Summary implements Serializable {

    private int ejercicios;

    private int duracion;

    public int getEjercicios() {
        return ejercicios;
    }

    public int getDuracion() {
        return duracion;
    }
}
