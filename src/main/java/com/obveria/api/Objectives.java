package com.obveria.api;

import java.util.List;

/**
 * The objective tree: each objective (its id is the pseudo id) groups the sub-objectives a
 * profile's goal names.
 */
public class Objectives {

    private List<Objective> objectives;

    public Objectives(List<Objective> objectives) {
        this.objectives = objectives;
    }

    public List<Objective> getObjectives() {
        return objectives;
    }

    public static class Objective {

        private int id;

        private String title;

        private List<Objective> subObjectives;

        public Objective(int id, String title, List<Objective> subObjectives) {
            this.id = id;
            this.title = title;
            this.subObjectives = subObjectives;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<Objective> getSubObjectives() {
            return subObjectives;
        }
    }
}
