/*
 * Stand-in server part: the club's coaches and their ratings, the user's chat profile, the personal profile's name
 * and photo, and the centre's properties (support links). Seeded from coaches.json and properties.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class CoachRoutes {

    /** The club's coaches: v2.0/contacts and v1.2/trainers list them; "rating" is the average of the users' ratings. */
    public static final JsonArray coaches = StandInServer.data("coaches.json").getAsJsonArray();
    /** The centre's properties (name, content), as v1.3/{locale}/centro/properties returns them; tests may replace them. */
    public static JsonArray properties = StandInServer.data("properties.json").getAsJsonArray();
    /** Ratings by coach id, then by account id. */
    public static final Map<Long, Map<Long, Integer>> ratings = new LinkedHashMap<>();
    /** Uploaded photos by name, served under /images/. */
    public static final Map<String, byte[]> photos = new LinkedHashMap<>();

    static void register(StandInServer s) {
        s.route("GET", "/v2\\.0/contacts", request -> coaches);
        s.route("GET", "/v1\\.2/trainers", request -> coaches);
        s.route("POST", "/v1\\.2/trainers", CoachRoutes::rate);
        s.route("GET", "/v2\\.0/chat-profile", request -> {
            JsonObject profile = new JsonObject();
            profile.addProperty("uid", chatUid(request.account));
            return profile;
        });
        s.route("PUT", "/users/id/(\\d+)", CoachRoutes::rename);
        s.route("POST", "/v1\\.2/users/fotos", CoachRoutes::photo);
        s.open("GET", "/images/(.+)", request -> photos.containsKey(request.path(1))
                ? new StandInServer.Reply(200, photos.get(request.path(1))) : StandInServer.status(404, "no image " + request.path(1)));
        s.route("GET", "/v1\\.3/[^/]+/centro/properties", request -> {
            JsonObject body = new JsonObject();
            body.add("properties", properties);
            return body;
        });
    }

    /** The chat uid of an account; the chat service creates the chat user at its first login. */
    public static String chatUid(Accounts.Account account) {
        return "user" + account.id;
    }

    private static JsonObject coach(long id) {
        for (JsonElement coach : coaches) {
            if (coach.getAsJsonObject().get("id").getAsLong() == id) {
                return coach.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object rate(StandInServer.Request request) {
        long id = Long.parseLong(request.param("idTrainer"));
        int rating = Integer.parseInt(request.param("rating"));
        JsonObject coach = coach(id);
        if (coach == null) {
            return StandInServer.status(404, "no trainer " + id);
        }
        if (rating < 1 || rating > 5) {
            return StandInServer.status(400, "rating must be 1 to 5");
        }
        Map<Long, Integer> byAccount = ratings.computeIfAbsent(id, k -> new LinkedHashMap<>());
        byAccount.put(request.account.id, rating);
        double sum = 0;
        for (int value : byAccount.values()) {
            sum += value;
        }
        coach.addProperty("rating", sum / byAccount.size());
        return new JsonObject();
    }

    private static Object rename(StandInServer.Request request) {
        if (Long.parseLong(request.path(1)) != request.account.id) {
            return StandInServer.status(404, "no user " + request.path(1));
        }
        String name = request.param("nombre");
        String lastName = request.param("apellidos");
        if (name == null || name.trim().isEmpty() || lastName == null || lastName.trim().isEmpty()) {
            return StandInServer.status(400, "nombre and apellidos are required");
        }
        request.account.profile.addProperty("name", name);
        request.account.profile.addProperty("lastName", lastName);
        JsonObject body = new JsonObject();
        body.add("profile", request.account.profile);
        return body;
    }

    private static Object photo(StandInServer.Request request) {
        String image = request.param("imagen");
        byte[] bytes;
        try {
            bytes = image == null ? new byte[0] : Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return StandInServer.status(400, "imagen must be a Base64 image");
        }
        String name = request.account.id + "-" + (photos.size() + 1) + ".jpg";
        photos.put(name, bytes);
        request.account.profile.addProperty("photo", name);
        return new JsonObject();
    }
}
