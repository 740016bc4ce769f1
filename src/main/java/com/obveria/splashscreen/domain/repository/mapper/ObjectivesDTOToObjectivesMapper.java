/*
 * Copies each API objective into a new Objective with the same id, title and sub-objectives, and
 * wraps the resulting list in an Objectives.
 */
package com.obveria.splashscreen.domain.repository.mapper;

import android.content.Context;

import com.obveria.api.Objectives;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the objectives the API lists into the objective tree the objectives repository keeps.
 */
public class ObjectivesDTOToObjectivesMapper {

    public Objectives map(Context context, List<Objectives.Objective> objectives) {
        List<Objectives.Objective> tree = new ArrayList<>();
        // A null input list gives an Objectives with an empty list.
        if (objectives != null) {
            for (Objectives.Objective objective : objectives) {
                // Only the top level is normalised: a null sub-list becomes empty, while the
                // sub-objectives themselves are passed on unchanged and their children are not
                // visited.
                List<Objectives.Objective> subObjectives = objective.getSubObjectives() != null
                        ? objective.getSubObjectives() : new ArrayList<>();
                tree.add(new Objectives.Objective(objective.getId(), objective.getTitle(), subObjectives));
            }
        }
        return new Objectives(tree);
    }
}
