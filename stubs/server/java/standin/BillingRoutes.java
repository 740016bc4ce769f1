/*
 * Stand-in server part: the premium purchases the app reports (v2.0/purchases/{id}), kept per account with
 * their expiry day. The billing stand-in never grants a purchase, so only tests that set billing paid post one.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class BillingRoutes {

    private final Map<String, JsonObject> purchases = new HashMap<>();

    static void register(StandInServer s) {
        BillingRoutes billing = new BillingRoutes();
        s.route("POST", "/v2\\.0/purchases/([^/]+)", request -> {
            if (request.param("expiresAt") == null) {
                return StandInServer.status(400, "expiresAt is required");
            }
            JsonObject purchase = new JsonObject();
            purchase.addProperty("id", request.path(1));
            purchase.addProperty("expiresAt", request.param("expiresAt"));
            billing.purchases.put(request.account.id + "/" + request.path(1), purchase);
            return purchase;
        });
        s.route("GET", "/v2\\.0/purchases/([^/]+)", request -> {
            JsonObject purchase = billing.purchases.get(request.account.id + "/" + request.path(1));
            return purchase == null ? StandInServer.status(404, "no such purchase") : purchase;
        });
    }
}
