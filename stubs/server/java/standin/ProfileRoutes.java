/*
 * Stand-in server part: the signed-in user's profile (v1.2/profiles). The POST stores every field it is given
 * (push token, sport profile), so the next GET returns them.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Map;

public class ProfileRoutes {

    static void register(StandInServer s) {
        s.route("GET", "/v1\\.2/profiles", request -> {
            JsonObject body = new JsonObject();
            body.add("profile", request.account.profile);
            return body;
        });
        s.route("POST", "/v1\\.2/profiles", request -> {
            for (Map.Entry<String, String> field : request.form.entrySet()) {
                request.account.profile.addProperty(field.getKey(), field.getValue());
            }
            return new JsonObject();
        });
    }
}
