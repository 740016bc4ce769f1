/*
 * Stand-in server part: the home dashboard's news (v2.0/{locale}/feed) and the current premium offers
 * (v2.0/offers), seeded from feeds.json and offers.json. Tests may replace either list.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

public class DashboardRoutes {

    /** The news items, each with its locale ("" for every locale). */
    public static JsonArray feeds = StandInServer.data("feeds.json").getAsJsonArray();
    /** The offers, each valid through its "until" date. */
    public static JsonArray offers = StandInServer.data("offers.json").getAsJsonArray();

    static void register(StandInServer s) {
        s.route("GET", "/v2\\.0/([^/]+)/feed", request -> {
            String locale = request.path(1);
            JsonArray result = new JsonArray();
            for (JsonElement feed : feeds) {
                String feedLocale = feed.getAsJsonObject().get("locale").getAsString();
                if (feedLocale.isEmpty() || feedLocale.equals(locale)) {
                    result.add(feed);
                }
            }
            return result;
        });
        s.route("GET", "/v2\\.0/offers", request -> {
            String today = LocalDate.now().toString();
            JsonArray result = new JsonArray();
            for (JsonElement element : offers) {
                JsonObject offer = element.getAsJsonObject();
                if (offer.get("until").getAsString().compareTo(today) >= 0) {
                    result.add(offer);
                }
            }
            return result;
        });
    }
}
