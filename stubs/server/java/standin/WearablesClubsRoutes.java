/*
 * Stand-in server part: wearables and clubs. Each account's wearable connections (seeded from
 * data/connections.json when first asked for) with their removal, and the network's centres (data/clubs.json) open
 * to partners or to visitors, of one corporate group (corporate=0: every centre).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class WearablesClubsRoutes {

    private final Map<Long, JsonArray> connections = new HashMap<>();
    private final JsonArray clubs = StandInServer.data("clubs.json").getAsJsonArray();

    static void register(StandInServer s) {
        WearablesClubsRoutes routes = new WearablesClubsRoutes();
        s.route("GET", "/v2\\.0/connections", r -> routes.connections(r.account));
        s.route("DELETE", "/v2\\.0/connections", r -> {
            JsonArray list = routes.connections(r.account);
            for (JsonElement connection : list) {
                if (connection.getAsJsonObject().get("slug").getAsString().equals(r.param("connection_slug"))) {
                    list.remove(connection);
                    return new JsonObject();
                }
            }
            return StandInServer.status(404, "no connection " + r.param("connection_slug"));
        });
        s.route("GET", "/v1\\.3/[^/]+/clubs", r -> routes.clubs(r, false));
        s.route("GET", "/v1\\.3/[^/]+/clubs-visitors", r -> routes.clubs(r, true));
    }

    private JsonArray connections(Accounts.Account account) {
        return connections.computeIfAbsent(account.id, id -> StandInServer.data("connections.json").getAsJsonArray());
    }

    private JsonArray clubs(StandInServer.Request request, boolean visitors) {
        String corporate = request.param("corporate");
        int group = corporate == null || corporate.isEmpty() ? 0 : Integer.parseInt(corporate);
        JsonArray result = new JsonArray();
        for (JsonElement club : clubs) {
            JsonObject c = club.getAsJsonObject();
            if ((group == 0 || c.get("corporate").getAsInt() == group) && (!visitors || c.get("visitors").getAsBoolean())) {
                result.add(c);
            }
        }
        return result;
    }
}
