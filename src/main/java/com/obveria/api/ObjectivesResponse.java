/*
 * Wraps the server's list of objectives, each of which may nest sub-objectives.
 */
package com.obveria.api;

import java.util.List;

public class ObjectivesResponse {

    private List<Objectives.Objective> objectives;

    public List<Objectives.Objective> getObjectives() {
        return objectives;
    }
}
