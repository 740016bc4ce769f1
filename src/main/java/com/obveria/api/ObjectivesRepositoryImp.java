/*
 * Persists the objective tree as one Gson JSON string in SharedPreferences, and each lookup
 * re-reads and re-parses that string. saveObjectives writes the tree. Pseudo-id lookups search the
 * top level, and sub-objective lookups search the second level, both through the shared linear
 * find helper. Until something is saved, every lookup falls back to -1 or an empty string.
 */
package com.obveria.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the objective tree in "objectives_store". Unknown ids give pseudo id -1 and title "".
 */
public class ObjectivesRepositoryImp implements ObjectivesRepository {

    private final SharedPreferences store;
    private final Gson gson = new Gson();

    public ObjectivesRepositoryImp(Context context) {
        store = context.getSharedPreferences("objectives_store", Context.MODE_PRIVATE);
    }

    @Override
    public void saveObjectives(Objectives objectives) {
        // apply() writes to disk asynchronously, but SharedPreferences updates its in-memory copy
        // at once, so a later read in this process sees the new tree.
        store.edit().putString("objectives", gson.toJson(objectives)).apply();
    }

    @Override
    public int getObjectivePseudoIdFromSubObjective(Integer subObjectiveId) {
        // With nothing stored, getString returns null and Gson's fromJson of a null string returns
        // null, which the check below handles.
        Objectives objectives = gson.fromJson(store.getString("objectives", null), Objectives.class);
        if (objectives == null || objectives.getObjectives() == null || subObjectiveId == null) {
            return -1;
        }
        for (Objectives.Objective objective : objectives.getObjectives()) {
            // For example, with the tree [{id 3, subs [{id 7}]}] and subObjectiveId 7, this
            // returns 3. If the same sub id appears under several objectives, the first one wins.
            if (find(objective.getSubObjectives(), subObjectiveId) != null) {
                return objective.getId();
            }
        }
        return -1;
    }

    @Override
    public String getObjectiveTitleFromPseudoId(int pseudoId) {
        Objectives objectives = gson.fromJson(store.getString("objectives", null), Objectives.class);
        // Only the top level is searched, so passing a sub-objective id here finds nothing and
        // yields "".
        Objectives.Objective objective = objectives == null ? null : find(objectives.getObjectives(), pseudoId);
        return objective == null || objective.getTitle() == null ? "" : objective.getTitle();
    }

    @Override
    public String getSubObjectiveTitleFromId(int subObjectiveId) {
        Objectives objectives = gson.fromJson(store.getString("objectives", null), Objectives.class);
        if (objectives != null && objectives.getObjectives() != null) {
            for (Objectives.Objective objective : objectives.getObjectives()) {
                Objectives.Objective sub = find(objective.getSubObjectives(), subObjectiveId);
                // A match whose title is null does not end the loop, so a later objective holding
                // the same sub id can still supply a title.
                if (sub != null && sub.getTitle() != null) {
                    return sub.getTitle();
                }
            }
        }
        return "";
    }

    /**
     * Linear search by id that returns the first match; a null list, such as absent subObjectives,
     * returns null, and so does no match.
     */
    private static Objectives.Objective find(Iterable<Objectives.Objective> objectives, int id) {
        if (objectives != null) {
            for (Objectives.Objective objective : objectives) {
                if (objective.getId() == id) {
                    return objective;
                }
            }
        }
        return null;
    }
}
