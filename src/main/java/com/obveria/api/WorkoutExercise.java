package com.obveria.api;

import java.io.Serializable;

public class WorkoutExercise implements Serializable {
}
