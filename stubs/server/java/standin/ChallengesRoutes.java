/*
 * Stand-in server part: challenges (v2.0/challenges...) and the club ranking (v2.0/ranking), seeded from
 * data/challenges.json (dates given in days from the server's start). Joining and leaving change a
 * challenge's entries; every answer recomputes, for the caller, the accumulated score, the positions, the
 * top-10 leaderboard and the caller's own points and position.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the seeded participants, challenges and ranking points once, then serves them through
 * routes that share one instance. Every challenge answer is a fresh view ranked by score, so joins
 * and leaves show at once. The ranking totals the point records of each user over the current week
 * (from Monday), the current month and all time.
 */
public class ChallengesRoutes {

    private static final int TOP = 10;
    private static ChallengesRoutes running;

    private static class Entry {
        final long userId;
        final transient Accounts.Account account;
        double score;
        Integer contributionType;

        Entry(long userId, Accounts.Account account, double score) {
            this.userId = userId;
            this.account = account;
            this.score = score;
        }
    }

    private static class Challenge {
        final JsonObject fields = new JsonObject();
        final List<Entry> entries = new ArrayList<>();
        Date end;
    }

    private final Map<Long, JsonObject> people = new HashMap<>();
    private final Map<Integer, Challenge> challenges = new LinkedHashMap<>();
    private final JsonArray points;

    private ChallengesRoutes(JsonObject data) {
        for (JsonElement person : data.getAsJsonArray("participants")) {
            people.put(person.getAsJsonObject().get("userId").getAsLong(), person.getAsJsonObject());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (JsonElement element : data.getAsJsonArray("challenges")) {
            JsonObject seed = element.getAsJsonObject();
            Challenge challenge = new Challenge();
            for (Map.Entry<String, JsonElement> field : seed.entrySet()) {
                if (!field.getKey().equals("entries") && !field.getKey().endsWith("InDays")) {
                    challenge.fields.add(field.getKey(), field.getValue());
                }
            }
            challenge.fields.addProperty("start", format.format(inDays(seed.get("startInDays").getAsInt())));
            challenge.end = inDays(seed.get("endInDays").getAsInt());
            challenge.fields.addProperty("end", format.format(challenge.end));
            for (JsonElement entry : seed.getAsJsonArray("entries")) {
                challenge.entries.add(new Entry(entry.getAsJsonObject().get("userId").getAsLong(), null,
                        entry.getAsJsonObject().get("score").getAsDouble()));
            }
            challenges.put(challenge.fields.get("id").getAsInt(), challenge);
        }
        points = data.getAsJsonArray("ranking");
    }

    static void register(StandInServer s) {
        ChallengesRoutes routes = new ChallengesRoutes(StandInServer.data("challenges.json").getAsJsonObject());
        running = routes;
        s.route("GET", "/v2\\.0/challenges/all", request -> routes.all(request.account));
        s.route("GET", "/v2\\.0/challenges/(\\d+)", request -> routes.one(Integer.parseInt(request.path(1)), request.account));
        s.route("POST", "/v2\\.0/challenges/(\\d+)/join", request -> routes.join(Integer.parseInt(request.path(1)),
                request.account, request.param("contributionType")));
        s.route("POST", "/v2\\.0/challenges/(\\d+)/leave", request -> routes.leave(Integer.parseInt(request.path(1)), request.account));
        s.route("GET", "/v2\\.0/ranking", request -> routes.ranking(request.account, request.param("group_name")));
    }

    /** The user's entry in a challenge ({userId, score, contributionType}), or null when not enrolled. */
    public static synchronized JsonObject entry(int challengeId, long userId) {
        Entry entry = running.find(running.challenges.get(challengeId), userId);
        return entry == null ? null : StandInServer.GSON.toJsonTree(entry).getAsJsonObject();
    }

    private static Date inDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private Entry find(Challenge challenge, long userId) {
        for (Entry entry : challenge.entries) {
            if (entry.userId == userId) {
                return entry;
            }
        }
        return null;
    }

    private synchronized Object all(Accounts.Account me) {
        JsonArray all = new JsonArray();
        for (Challenge challenge : challenges.values()) {
            all.add(view(challenge, me));
        }
        return all;
    }

    private synchronized Object one(int id, Accounts.Account me) {
        Challenge challenge = challenges.get(id);
        return challenge == null ? StandInServer.status(404, "no challenge " + id) : view(challenge, me);
    }

    private synchronized Object join(int id, Accounts.Account me, String contributionType) {
        Challenge challenge = challenges.get(id);
        if (challenge == null) {
            return StandInServer.status(404, "no challenge " + id);
        }
        if (find(challenge, me.id) != null) {
            return StandInServer.status(400, "already enrolled");
        }
        // Joining is refused once the end has passed. Ends are day offsets from the time the
        // routes were registered, so a negative endInDays seeds a challenge that has already
        // ended.
        if (challenge.end.before(new Date())) {
            return StandInServer.status(400, "the challenge has ended");
        }
        Entry entry = new Entry(me.id, me, 0);
        entry.contributionType = contributionType == null ? null : Integer.valueOf(contributionType);
        challenge.entries.add(entry);
        return new JsonObject();
    }

    private synchronized Object leave(int id, Accounts.Account me) {
        Challenge challenge = challenges.get(id);
        if (challenge == null) {
            return StandInServer.status(404, "no challenge " + id);
        }
        Entry entry = find(challenge, me.id);
        if (entry == null) {
            return StandInServer.status(400, "not enrolled");
        }
        challenge.entries.remove(entry);
        return new JsonObject();
    }

    private JsonObject view(Challenge challenge, Accounts.Account me) {
        List<Entry> ranked = new ArrayList<>(challenge.entries);
        ranked.sort(Comparator.comparingDouble((Entry e) -> e.score).reversed());
        JsonObject view = challenge.fields.deepCopy();
        JsonArray leaderboards = new JsonArray();
        double sum = 0;
        int position = 0;
        Entry mine = null;
        for (int i = 0; i < ranked.size(); i++) {
            Entry entry = ranked.get(i);
            sum += entry.score;
            if (entry.userId == me.id) {
                mine = entry;
                position = i + 1;
            }
            if (i < TOP) {
                JsonObject row = person(entry.userId, entry.account);
                row.addProperty("position", i + 1);
                row.addProperty("score", entry.score);
                leaderboards.add(row);
            }
        }
        boolean individual = "individual".equalsIgnoreCase(view.get("type").getAsString());
        // For individual challenges the accumulated score is the caller's own score alone;
        // otherwise it is the sum of all entries, so scores 5, 3 and 2 give 10.
        view.addProperty("accumulatedScore", individual ? (mine == null ? 0 : mine.score) : sum);
        view.add("leaderboards", leaderboards);
        view.addProperty("enrolled", mine != null);
        view.addProperty("userPosition", position);
        view.addProperty("userPoints", mine == null ? 0 : mine.score);
        return view;
    }

    /** {userId, name, photo} of a seeded participant or of an account ("Name L." from its profile). */
    private JsonObject person(long userId, Accounts.Account account) {
        if (account == null) {
            return people.get(userId).deepCopy();
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("name", displayName(account));
        row.add("photo", account.profile.get("photo"));
        return row;
    }

    private static String displayName(Accounts.Account account) {
        JsonElement name = account.profile.get("name");
        JsonElement lastName = account.profile.get("lastName");
        if (name == null || name.isJsonNull()) {
            return account.email.substring(0, account.email.indexOf('@'));
        }
        String last = lastName == null || lastName.isJsonNull() || lastName.getAsString().isEmpty()
                ? "" : " " + lastName.getAsString().charAt(0) + ".";
        return name.getAsString() + last;
    }

    private synchronized Object ranking(Accounts.Account me, String group) {
        LocalDate today = LocalDate.now();
        JsonObject body = new JsonObject();
        body.add("rankingWeek", period(me, group, today.with(DayOfWeek.MONDAY), today));
        body.add("rankingMonth", period(me, group, today.withDayOfMonth(1), today));
        body.add("rankingTotal", period(me, group, LocalDate.MIN, today));
        return body;
    }

    private JsonObject period(Accounts.Account me, String group, LocalDate from, LocalDate today) {
        Map<Long, Integer> sums = new LinkedHashMap<>();
        for (JsonElement element : points) {
            JsonObject record = element.getAsJsonObject();
            // A record counts when its day, today minus daysAgo, is on or after from. On a
            // Wednesday, daysAgo 2 falls on Monday and counts for the week.
            if (!today.minusDays(record.get("daysAgo").getAsLong()).isBefore(from)) {
                sums.merge(record.get("userId").getAsLong(), record.get("points").getAsInt(), Integer::sum);
            }
        }
        List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort(Map.Entry.<Long, Integer>comparingByValue().reversed());
        int myPoints = sums.getOrDefault(me.id, 0);
        int myPosition = 1;
        JsonArray users = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            Map.Entry<Long, Integer> entry = ranked.get(i);
            // The position counts only users with strictly more points, so ties share a rank: with
            // sums 9, 7 and 7 and my 7, myPosition is 2.
            if (entry.getValue() > myPoints) {
                myPosition++;
            }
            if (i < TOP) {
                JsonObject person = person(entry.getKey(), entry.getKey() == me.id ? me : null);
                JsonObject user = new JsonObject();
                user.addProperty("userId", entry.getKey());
                user.add("user", person.get("name"));
                user.addProperty("club", group);
                user.add("foto", person.get("photo"));
                user.addProperty("position", i + 1);
                user.addProperty("points", entry.getValue());
                users.add(user);
            }
        }
        JsonObject mine = person(me.id, me);
        JsonObject ranking = new JsonObject();
        ranking.add("rankingUsers", users);
        ranking.add("userName", mine.get("name"));
        ranking.add("userPhoto", mine.get("photo"));
        ranking.addProperty("userPoints", myPoints);
        ranking.addProperty("userPosition", myPosition);
        return ranking;
    }
}
