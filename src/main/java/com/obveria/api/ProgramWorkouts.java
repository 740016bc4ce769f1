/*
 * Serializable session entry of a program level, with its own id, name and duration, plus the name
 * and duration of its program.
 */
package com.obveria.api;

import java.io.Serializable;

public class ProgramWorkouts implements Serializable {

    private int id;

    private String name;

    /**
     * The session's duration is a String, while programDuration is an int.
     */
    private String duration;

    private String programName;

    private int programDuration;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getProgramName() {
        return programName;
    }

    public int getProgramDuration() {
        return programDuration;
    }
}
