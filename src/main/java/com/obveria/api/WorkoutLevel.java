package com.obveria.api;

import java.io.Serializable;

public class WorkoutLevel implements Serializable {

    private float ponderation;

    public float getPonderation() {
        return ponderation;
    }
}
