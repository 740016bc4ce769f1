/*
 * Serializable level of a program, holding its level label and its sessions as ProgramWorkouts
 * items.
 */
package com.obveria.api;

import java.io.Serializable;
import java.util.List;

public class ProgramLevel implements Serializable {

    private String level;

    private List<ProgramWorkouts> sessions;

    public String getLevel() {
        return level;
    }

    public List<ProgramWorkouts> getSessions() {
        return sessions;
    }
}
