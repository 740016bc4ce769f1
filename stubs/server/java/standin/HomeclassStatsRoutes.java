/*
 * Stand-in server part: home classes and stats. The workouts library of the locale asked (training of the day);
 * the video service (a showcase's videos, page by page) from the video data;
 * each account's stats records (seeded relative to today) filtered by the date range and kind asked.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeclassStatsRoutes {

    static final int PER_PAGE = 10;
    private static final String[] GROUPS = {"workouts", "activity", "wearable", "equipment"};
    private static final Map<Long, List<JsonObject>> STATS = new HashMap<>();

    static void register(StandInServer s) {
        JsonObject library = StandInServer.data("workouts_library.json").getAsJsonObject();
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement video : StandInServer.data("vimeo_videos.json").getAsJsonArray()) {
            videos.add(video.getAsJsonObject());
        }

        s.route("GET", "/v2\\.0/([^/]+)/workouts/library", request -> {
            JsonObject body = new JsonObject();
            body.add("libraryWorkouts", library.has(request.path(1)) ? library.get(request.path(1)) : new JsonArray());
            return body;
        });

        s.open("GET", "/vimeo/albums/(\\d+)/videos", request -> {
            int album = Integer.parseInt(request.path(1));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject video : videos) {
                if (video.get("album").getAsInt() == album) {
                    found.add(video);
                }
            }
            return found.isEmpty() ? StandInServer.status(404, "no showcase " + album) : page(found, request);
        });

        s.route("GET", "/v2\\.0/stats", request -> {
            String[] range = request.param("filter").split(",");
            boolean daily = Integer.parseInt(request.param("type")) == 1;
            JsonObject stats = new JsonObject();
            for (String group : GROUPS) {
                Map<String, JsonObject> rows = new LinkedHashMap<>();
                for (JsonObject record : stats(request.account)) {
                    String day = record.get("date").getAsString().substring(0, 10);
                    if (!record.get("group").getAsString().equals(group) || day.compareTo(range[0]) < 0 || day.compareTo(range[1]) >= 0) {
                        continue;
                    }
                    String key = daily ? day : String.valueOf(rows.size());
                    JsonObject row = rows.get(key);
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("date", daily ? day + " 00:00:00" : record.get("date").getAsString());
                        rows.put(key, row);
                    }
                    for (String field : new String[]{"cal", "distance", "steps", "time"}) {
                        float sum = record.get(field).getAsFloat() + (row.has(field) ? row.get(field).getAsFloat() : 0);
                        row.addProperty(field, sum);
                    }
                }
                JsonArray list = new JsonArray();
                rows.values().forEach(list::add);
                stats.add(group, list);
            }
            JsonObject body = new JsonObject();
            body.add("stats", stats);
            return body;
        });
    }

    /** The account's stats records ({group, date "yyyy-MM-dd HH:mm:ss", cal, distance, steps, time}), seeded on first use. */
    public static synchronized List<JsonObject> stats(Accounts.Account account) {
        return STATS.computeIfAbsent(account.id, id -> {
            List<JsonObject> records = new ArrayList<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (JsonElement element : StandInServer.data("stats.json").getAsJsonArray()) {
                JsonObject seed = element.getAsJsonObject();
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -seed.get("daysAgo").getAsInt());
                JsonObject record = new JsonObject();
                record.add("group", seed.get("group"));
                record.addProperty("date", day.format(calendar.getTime()) + " " + seed.get("at").getAsString());
                for (String field : new String[]{"cal", "distance", "steps", "time"}) {
                    record.add(field, seed.get(field));
                }
                records.add(record);
            }
            return records;
        });
    }

    private static JsonObject page(List<JsonObject> videos, StandInServer.Request request) {
        int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(videos.size(), page * PER_PAGE); i++) {
            data.add(videos.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        // The page size is fixed at 10, no per_page parameter is read, and the body has no
        // "paging" links; the Vimeo API takes per_page from the request and adds next, previous,
        // first and last links.
        body.addProperty("per_page", PER_PAGE);
        body.addProperty("total", videos.size());
        body.add("data", data);
        return body;
    }
}
