package com.obveria.api;

import java.io.Serializable;

public class Summary implements Serializable {

    private int ejercicios;

    public int getEjercicios() {
        return ejercicios;
    }
}
