package com.obveria.api;

import java.util.List;

/**
 * The training cycles of the user's sport plan (currentCycle is the id of the one running) and
 * the workouts of the current week.
 */
public class SportWorkoutsResponse {

    private List<SportCycle> cycles;

    private int currentCycle;

    private List<Session> workouts;

    public List<SportCycle> getCycles() {
        return cycles;
    }

    public int getCurrentCycle() {
        return currentCycle;
    }

    public List<Session> getWorkouts() {
        return workouts;
    }

    /**
     * A sport workout of the week; its exercises are the extra session sesionId/detalleId, and
     * checked tells it was started.
     */
    public static class Session {

        private int id;

        private String name;

        private String date;

        private int sesionId;

        private int detalleId;

        private boolean checked;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public int getSesionId() {
            return sesionId;
        }

        public int getDetalleId() {
            return detalleId;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
