/*
 * Read-only holder of a goal, a program name and a program duration, carried by
 * PersonalizedResponse as its headers.
 */
package com.obveria.api;

public class Headers {

    private String goal;

    private String program;

    private int programDuration;

    public String getGoal() {
        return goal;
    }

    public String getProgram() {
        return program;
    }

    public int getProgramDuration() {
        return programDuration;
    }
}
