/*
 * Stand-in server part: the workouts. The exercise library, programs, the personalized plan and its sessions, the
 * virtual PT session built from the posted choices, the sport plan with its cycles and sessions, alternative
 * exercises, and the ratings of sessions and workouts. Sessions live in memory (seeded from workouts_sessions.json,
 * built ones added); what is posted is stored: ratings, started sport workouts, switched exercises.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorkoutsRoutes {

    /** Session ratings as posted, with the rating account's e-mail. */
    public static final List<JsonObject> sessionRatings = new ArrayList<>();
    /** Workout ratings as posted, with the rating account's e-mail. */
    public static final List<JsonObject> workoutRatings = new ArrayList<>();

    private static final Map<Integer, JsonObject> exercises = new HashMap<>();
    private static final Map<Integer, JsonObject> sessions = new HashMap<>();
    private static final Map<Long, Set<Integer>> startedSportWorkouts = new HashMap<>();
    private static int nextSession = 9000;

    static void register(StandInServer s) {
        for (JsonElement exercise : StandInServer.data("workouts_exercises.json").getAsJsonArray()) {
            exercises.put(exercise.getAsJsonObject().get("id").getAsInt(), exercise.getAsJsonObject());
        }
        for (JsonElement seed : StandInServer.data("workouts_sessions.json").getAsJsonArray()) {
            JsonObject session = seed.getAsJsonObject();
            store(session.get("sesion").getAsInt(), session.get("name").getAsString(), session.get("duracion").getAsInt(),
                    session.getAsJsonArray("details"));
        }

        s.route("GET", "/v2\\.0/[^/]+/exercise-library", request -> StandInServer.data("workouts_exercise_library.json"));
        s.route("GET", "/v2\\.0/[^/]+/workouts/programs", request -> StandInServer.data("workouts_programs.json"));
        s.route("GET", "/v2\\.0/[^/]+/workouts/pt", request -> personalized(request.account));
        s.route("GET", "/v2\\.0/[^/]+/workouts/pt/(\\d+)", request -> session(Integer.parseInt(request.path(1))));
        s.route("POST", "/v2\\.0/[^/]+/workouts", WorkoutsRoutes::virtualPt);
        s.route("POST", "/v2\\.0/[^/]+/workouts/(\\d+)/ratings", WorkoutsRoutes::rateSession);
        s.route("POST", "/v2\\.0/[^/]+/workouts/switch-exercise", WorkoutsRoutes::switchExercise);
        s.route("GET", "/v2\\.0/[^/]+/sport-workouts", request -> sportWorkouts(request.account));
        s.route("POST", "/v2\\.0/[^/]+/sport-workouts/(\\d+)", WorkoutsRoutes::startSportWorkout);
        s.route("GET", "/v2\\.0/[^/]+/sport-workout-extra/(\\d+)/(\\d+)", WorkoutsRoutes::sportWorkoutSession);
        s.route("POST", "/v1\\.2/[^/]+/workouts/ratings", WorkoutsRoutes::rateWorkout);
    }

    /** The plan, unless the account's profile says "personalizedPlan": false (then 400, as the service answers). */
    private static Object personalized(Accounts.Account account) {
        if (account.profile.has("personalizedPlan") && !account.profile.get("personalizedPlan").getAsBoolean()) {
            return StandInServer.status(400, "No personalized training assigned to the user");
        }
        JsonObject plan = StandInServer.data("workouts_personalized.json").getAsJsonObject();
        for (JsonElement workout : plan.getAsJsonArray("workouts")) {
            JsonObject session = sessions.get(workout.getAsJsonObject().get("id").getAsInt());
            workout.getAsJsonObject().add("name", session.get("name"));
            workout.getAsJsonObject().add("summary", session.get("summary"));
            workout.getAsJsonObject().add("exercises", session.get("exercises"));
        }
        return plan;
    }

    private static Object session(int id) {
        JsonObject session = sessions.get(id);
        return session == null ? StandInServer.status(404, "No session " + id) : session.deepCopy();
    }

    /**
     * A session for the choices: strength exercises for the place (two per ten minutes, starting further along the
     * list the better the user feels), the chosen cardio (outside: running; equipment: a machine of the place),
     * another cardio when extra cardio is asked, and a closing core circuit, twice when the user feels well.
     */
    private static Object virtualPt(StandInServer.Request request) {
        int feel = Integer.parseInt(request.param("todayIFeel"));
        boolean gym = "2".equals(request.param("trainingPlace"));
        int minutes = Integer.parseInt(request.param("workoutTime"));
        List<Integer> strength = new ArrayList<>();
        List<Integer> core = new ArrayList<>();
        Integer race = null;
        Integer machine = null;
        for (JsonObject exercise : exercises.values()) {
            int id = exercise.get("id").getAsInt();
            if (!gym && "gym".equals(exercise.get("place").getAsString())) {
                continue;
            }
            if (!exercise.has("cardio")) {
                (exercise.get("tiempo").getAsInt() > 0 ? core : strength).add(id);
            } else if ("race".equals(exercise.get("cardio").getAsString())) {
                race = race == null ? id : race;
            } else {
                machine = machine == null ? id : machine;
            }
        }
        strength.sort(null);
        core.sort(null);
        JsonArray details = new JsonArray();
        for (int i = 0; i < Math.max(2, minutes / 10); i++) {
            details.add(strength.get((feel - 1 + i) % strength.size()));
        }
        boolean outside = "1".equals(request.param("cardioOutside"));
        boolean equipment = "1".equals(request.param("cardioEquipment"));
        if (outside) {
            details.add(race);
        }
        if (equipment) {
            details.add(machine);
        }
        if ("1".equals(request.param("alternativeCardio"))) {
            details.add(outside ? machine : race);
        }
        JsonObject circuit = new JsonObject();
        circuit.addProperty("nombre", "Circuito final");
        circuit.addProperty("series", feel >= 3 ? 2 : 1);
        JsonArray items = new JsonArray();
        core.forEach(items::add);
        circuit.add("circuito", items);
        details.add(circuit);
        return store(nextSession++, "Entrenador virtual", minutes, details).deepCopy();
    }

    /** Stores the rating; answers what the session added up to: its minutes and the calories for the effort. */
    private static Object rateSession(StandInServer.Request request) {
        JsonObject session = sessions.get(Integer.parseInt(request.path(1)));
        if (session == null) {
            return StandInServer.status(404, "No session " + request.path(1));
        }
        int energy = Integer.parseInt(request.param("energia"));
        JsonObject rating = new JsonObject();
        rating.addProperty("sesion", session.get("sesion").getAsInt());
        rating.addProperty("energia", energy);
        rating.addProperty("like", Integer.parseInt(request.param("like")));
        rating.addProperty("personalizado", Integer.parseInt(request.param("personalizado")));
        rating.addProperty("fecha", request.param("fecha"));
        rating.addProperty("account", request.account.email);
        synchronized (sessionRatings) {
            sessionRatings.add(rating);
        }
        int minutes = session.getAsJsonObject("summary").get("duracion").getAsInt();
        float weight = request.account.profile.has("weight") ? request.account.profile.get("weight").getAsFloat() : 70f;
        JsonObject ratings = new JsonObject();
        ratings.addProperty("minutes", minutes);
        ratings.addProperty("calories", Math.round((3 + energy) * weight * minutes / 60f));
        return ratings;
    }

    /** Puts the first alternative in the detail's place; the one it replaces becomes one of its alternatives. */
    private static Object switchExercise(StandInServer.Request request) {
        JsonObject session = sessions.get(Integer.parseInt(request.param("workoutId")));
        int detailId = Integer.parseInt(request.param("detailId"));
        JsonArray slots = session == null ? null : slotsOf(session.getAsJsonArray("exercises"), detailId);
        if (slots == null) {
            return StandInServer.status(404, "No exercise " + detailId);
        }
        for (int i = 0; i < slots.size(); i++) {
            JsonObject current = slots.get(i).getAsJsonObject();
            if (current.get("detailId").getAsInt() != detailId) {
                continue;
            }
            JsonArray alternatives = current.getAsJsonArray("ejerciciosAlternativos");
            if (alternatives == null || alternatives.size() == 0) {
                return StandInServer.status(404, "No alternative for exercise " + detailId);
            }
            JsonObject chosen = alternatives.get(0).getAsJsonObject().deepCopy();
            JsonArray rest = new JsonArray();
            for (int j = 1; j < alternatives.size(); j++) {
                rest.add(alternatives.get(j));
            }
            current.remove("ejerciciosAlternativos");
            rest.add(current);
            chosen.add("ejerciciosAlternativos", rest);
            slots.set(i, chosen);
            return chosen.deepCopy();
        }
        return StandInServer.status(404, "No exercise " + detailId);
    }

    private static JsonArray slotsOf(JsonArray slots, int detailId) {
        for (JsonElement slot : slots) {
            JsonObject exercise = slot.getAsJsonObject();
            if (exercise.get("detailId").getAsInt() == detailId) {
                return slots;
            }
            JsonArray circuit = exercise.getAsJsonArray("circuito");
            if (circuit != null && slotsOf(circuit, detailId) != null) {
                return circuit;
            }
        }
        return null;
    }

    /** The sport plan, each workout marked checked once the account started it. */
    private static Object sportWorkouts(Accounts.Account account) {
        JsonObject plan = StandInServer.data("workouts_sport.json").getAsJsonObject();
        Set<Integer> started = startedSportWorkouts.getOrDefault(account.id, new HashSet<>());
        for (JsonElement workout : plan.getAsJsonArray("workouts")) {
            workout.getAsJsonObject().addProperty("checked", started.contains(workout.getAsJsonObject().get("id").getAsInt()));
        }
        return plan;
    }

    private static Object startSportWorkout(StandInServer.Request request) {
        int id = Integer.parseInt(request.path(1));
        if (sportWorkout("id", id, null, 0) == null) {
            return StandInServer.status(404, "No sport workout " + id);
        }
        startedSportWorkouts.computeIfAbsent(request.account.id, account -> new HashSet<>()).add(id);
        return new JsonObject();
    }

    private static Object sportWorkoutSession(StandInServer.Request request) {
        int session = Integer.parseInt(request.path(1));
        if (sportWorkout("sesionId", session, "detalleId", Integer.parseInt(request.path(2))) == null) {
            return StandInServer.status(404, "No sport workout session " + session + "/" + request.path(2));
        }
        return session(session);
    }

    private static JsonObject sportWorkout(String key, int value, String otherKey, int otherValue) {
        for (JsonElement workout : StandInServer.data("workouts_sport.json").getAsJsonObject().getAsJsonArray("workouts")) {
            JsonObject candidate = workout.getAsJsonObject();
            if (candidate.get(key).getAsInt() == value && (otherKey == null || candidate.get(otherKey).getAsInt() == otherValue)) {
                return candidate;
            }
        }
        return null;
    }

    private static Object rateWorkout(StandInServer.Request request) {
        JsonObject rating = new JsonObject();
        for (String field : new String[]{"workout", "like", "energy", "cal", "minutes"}) {
            if (request.param(field) == null) {
                return StandInServer.status(400, "Missing " + field);
            }
            rating.addProperty(field, Integer.parseInt(request.param(field)));
        }
        rating.addProperty("account", request.account.email);
        synchronized (workoutRatings) {
            workoutRatings.add(rating);
        }
        return new JsonObject();
    }

    /** A session as the app reads it (sesion, name, summary, exercises), its details numbered from 1. */
    private static JsonObject store(int id, String name, int minutes, JsonArray details) {
        JsonArray list = new JsonArray();
        int[] detailId = {0};
        for (JsonElement detail : details) {
            if (detail.isJsonObject()) {
                JsonObject circuit = new JsonObject();
                circuit.addProperty("detailId", ++detailId[0]);
                circuit.addProperty("id", 1000 + detailId[0]);
                circuit.add("nombre", detail.getAsJsonObject().get("nombre"));
                circuit.addProperty("intruciones", detail.getAsJsonObject().get("series").getAsInt() + " series");
                circuit.add("series", detail.getAsJsonObject().get("series"));
                JsonArray items = new JsonArray();
                for (JsonElement item : detail.getAsJsonObject().getAsJsonArray("circuito")) {
                    items.add(exercise(item.getAsInt(), ++detailId[0]));
                }
                circuit.add("circuito", items);
                list.add(circuit);
            } else {
                list.add(exercise(detail.getAsInt(), ++detailId[0]));
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("ejercicios", list.size());
        summary.addProperty("duracion", minutes);
        JsonObject session = new JsonObject();
        session.addProperty("sesion", id);
        session.addProperty("name", name);
        session.add("summary", summary);
        session.add("exercises", list);
        sessions.put(id, session);
        return session;
    }

    private static JsonObject exercise(int id, int detailId) {
        JsonObject exercise = plain(id, detailId);
        JsonArray alternatives = new JsonArray();
        for (JsonElement alternative : exercises.get(id).getAsJsonArray("alternatives")) {
            alternatives.add(plain(alternative.getAsInt(), detailId));
        }
        exercise.add("ejerciciosAlternativos", alternatives);
        return exercise;
    }

    private static JsonObject plain(int id, int detailId) {
        JsonObject exercise = exercises.get(id).deepCopy();
        exercise.remove("place");
        exercise.remove("cardio");
        exercise.remove("alternatives");
        exercise.addProperty("detailId", detailId);
        return exercise;
    }
}
