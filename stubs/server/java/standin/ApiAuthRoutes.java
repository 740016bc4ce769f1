/*
 * Stand-in server part: renewal of the app's access tokens (Api.refreshToken, GET email/refresh).
 */
package standin;

import com.google.gson.JsonObject;

public class ApiAuthRoutes {

    /** Lifetime, in seconds, of the access tokens this route hands out. */
    public static final long EXPIRES_IN = 3600;

    static void register(StandInServer s) {
        s.open("GET", "/email/refresh", request -> {
            Accounts.Account account = s.accounts.byRefreshToken(request.param("refresh_token"));
            if (account == null) {
                return StandInServer.status(401, "invalid refresh token");
            }
            return tokens(s.accounts, account);
        });
    }

    /** A LoginResponse body with a new access and refresh token of the account. */
    public static JsonObject tokens(Accounts accounts, Accounts.Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("access_token", accounts.issueToken(account));
        body.addProperty("refresh_token", accounts.issueRefreshToken(account));
        body.addProperty("expires_in", EXPIRES_IN);
        return body;
    }
}
