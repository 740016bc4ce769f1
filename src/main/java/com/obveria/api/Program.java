/*
 * A program for a goal, split into levels, each of which lists its sessions.
 */
package com.obveria.api;

import java.util.List;

public class Program {

    private String goal;

    private List<ProgramLevel> levels;

    public String getGoal() {
        return goal;
    }

    public List<ProgramLevel> getLevels() {
        return levels;
    }
}
