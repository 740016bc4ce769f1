/*
 * Stores the objective tree and answers lookups from an id to a pseudo id and from an id to a
 * title.
 */
package com.obveria.api;

public interface ObjectivesRepository {

    void saveObjectives(Objectives objectives);

    int getObjectivePseudoIdFromSubObjective(Integer subObjectiveId);

    String getObjectiveTitleFromPseudoId(int pseudoId);

    String getSubObjectiveTitleFromId(int subObjectiveId);
}
