/*
 * Stand-in server part: the login service (api.Firebase: client-credentials token, e-mail check, login that
 * creates the account from a Firebase sign-in) and the API routes of the start: customization and club codes,
 * objectives, pathologies, materials, user club, unrated classes and their rating, data-protection acceptance,
 * invitations and the forgotten-password mail. Seeds: login_clubs.json, login_catalog.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LoginRoutes {

    private static LoginRoutes current;

    private final StandInServer server;
    private final JsonObject clubs = StandInServer.data("login_clubs.json").getAsJsonObject();
    private final JsonObject catalog = StandInServer.data("login_catalog.json").getAsJsonObject();
    private final Set<String> clientTokens = new HashSet<>();
    private final Map<Long, String> clubCodes = new LinkedHashMap<>();
    private final Map<Long, List<JsonObject>> unrated = new LinkedHashMap<>();
    /** Every rating sent: {account, idClass, rating}. */
    public final List<JsonObject> ratings = new ArrayList<>();
    /** Invited account id -> the id of the friend who invited it. */
    public final Map<Long, Integer> invitedBy = new LinkedHashMap<>();
    /** The e-mails a password-reset mail went to. */
    public final List<String> passwordMails = new ArrayList<>();

    private LoginRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer s) {
        LoginRoutes routes = new LoginRoutes(s);
        current = routes;
        s.open("POST", "/oauth/v2/token", routes::clientToken);
        s.open("POST", "/v1\\.4/firebase/check", routes::checkEmail);
        s.open("POST", "/v1\\.4/[^/]+/firebase/login", routes::login);
        s.open("POST", "/v1\\.4/es/password/forgot", routes::forgotPassword);
        s.route("GET", "/v2\\.0/[^/]+/customization", r -> routes.customization(r.account));
        s.route("POST", "/v2\\.0/[^/]+/customization", routes::sendCode);
        s.route("GET", "/v1\\.3/[^/]+/user-club", r -> {
            JsonObject body = new JsonObject();
            body.add("clubId", routes.customization(r.account).get("clubId"));
            return body;
        });
        s.route("GET", "/v1\\.3/[^/]+/objectives", r -> routes.list("objectives"));
        s.route("GET", "/v1\\.3/[^/]+/pathologies", r -> routes.list("pathologies"));
        s.route("GET", "/v2\\.0/[^/]+/materials", r -> routes.list("materials"));
        s.route("GET", "/v1\\.3/[^/]+/activities-unrated", r -> routes.unrated(r.account));
        s.route("POST", "/v1\\.3/[^/]+/activities/rating", routes::rate);
        s.route("GET", "/v1\\.2/aceptar/encuestalopd/(\\d+)/(\\d+)", r -> {
            r.account.profile.addProperty("lopd", Integer.parseInt(r.path(1)));
            r.account.profile.addProperty("encuesta", Integer.parseInt(r.path(2)));
            return new JsonObject();
        });
        s.route("GET", "/v2\\.0/invites", routes::invites);
        s.route("POST", "/v2\\.0/invites", routes::invite);
    }

    /** The routes of the running server. */
    public static LoginRoutes current() {
        return current;
    }

    /** A class the account attended and has not rated yet; it is listed by activities-unrated until rated. */
    public synchronized void addUnratedActivity(Accounts.Account account, long id, String name, String date) {
        JsonObject activity = new JsonObject();
        activity.addProperty("id", id);
        activity.addProperty("name", name);
        activity.addProperty("date", date);
        unrated.computeIfAbsent(account.id, a -> new ArrayList<>()).add(activity);
    }

    private synchronized Object clientToken(StandInServer.Request r) {
        if (!"client_credentials".equals(r.param("grant_type"))) {
            // The error name goes in "message" here, for both this case and an unknown client,
            // whereas an OAuth 2.0 token endpoint answers 400 with it in an "error" field.
            return StandInServer.status(400, "unsupported_grant_type");
        }
        for (JsonElement client : clubs.getAsJsonArray("clients")) {
            JsonObject c = client.getAsJsonObject();
            // The client id and secret are read only from form or query parameters, whereas OAuth
            // 2.0 token endpoints also accept them in an HTTP Basic Authorization header, which is
            // not read here.
            if (c.get("client_id").getAsString().equals(r.param("client_id"))
                    && c.get("client_secret").getAsString().equals(r.param("client_secret"))) {
                String token = UUID.randomUUID().toString();
                // The token is kept for the whole run and works for checkEmail and login however
                // old it is, although expires_in is sent; an OAuth 2.0 server rejects a token once
                // that lifetime has passed.
                clientTokens.add(token);
                JsonObject body = new JsonObject();
                body.addProperty("access_token", token);
                body.addProperty("expires_in", ApiAuthRoutes.EXPIRES_IN);
                return body;
            }
        }
        return StandInServer.status(400, "invalid_client");
    }

    /** code 1: the e-mail has an account; -1: it has none yet. */
    private synchronized Object checkEmail(StandInServer.Request r) {
        if (!clientTokens.contains(r.token)) {
            return StandInServer.status(400, "invalid client token");
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", r.param("email") != null && server.accounts.byEmail(r.param("email")) != null ? 1 : -1);
        return body;
    }

    /** Signs in the Firebase user the token belongs to; a first login creates the account with the given profile. */
    private synchronized Object login(StandInServer.Request r) {
        if (!clientTokens.contains(r.param("access_token"))) {
            return StandInServer.status(400, "invalid client token");
        }
        JsonObject user = FirebaseAuthRoutes.lookup(r.param("firebase_token"));
        String email = r.param("email");
        if (user == null || email == null || !user.get("localId").getAsString().equals(r.param("firebase_uid"))
                || !email.equalsIgnoreCase(user.get("email").getAsString())) {
            return StandInServer.status(400, "invalid firebase token");
        }
        if (!user.get("emailVerified").getAsBoolean()) {
            return StandInServer.status(400, "email not verified");
        }
        Accounts.Account account = server.accounts.byEmail(email);
        if (account == null) {
            account = server.accounts.account(email);
            account.profile.addProperty("name", r.param("name"));
            account.profile.addProperty("lastName", r.param("surname"));
            account.profile.addProperty("gender", r.param("gender"));
            account.profile.addProperty("birthDate", r.param("birthDate"));
        }
        return ApiAuthRoutes.tokens(server.accounts, account);
    }

    private synchronized Object forgotPassword(StandInServer.Request r) {
        String email = r.param("email");
        if (email == null || server.accounts.byEmail(email) == null) {
            return StandInServer.status(404, "no account with this e-mail");
        }
        passwordMails.add(email);
        return new JsonObject();
    }

    private synchronized JsonObject customization(Accounts.Account account) {
        String code = clubCodes.get(account.id);
        return (code != null ? clubs.getAsJsonObject("codes").getAsJsonObject(code) : clubs.getAsJsonObject("default")).deepCopy();
    }

    /** The club code typed by the user ("clubId" field); an unknown code is 404. */
    private synchronized Object sendCode(StandInServer.Request r) {
        String code = r.param("clubId") != null ? r.param("clubId").trim().toUpperCase() : "";
        if (!clubs.getAsJsonObject("codes").has(code)) {
            return StandInServer.status(404, "unknown code");
        }
        clubCodes.put(r.account.id, code);
        return new JsonObject();
    }

    private JsonObject list(String name) {
        JsonObject body = new JsonObject();
        body.add(name, catalog.get(name).deepCopy());
        return body;
    }

    private synchronized JsonArray unrated(Accounts.Account account) {
        JsonArray list = new JsonArray();
        unrated.getOrDefault(account.id, new ArrayList<>()).forEach(list::add);
        return list;
    }

    private synchronized Object rate(StandInServer.Request r) {
        long id = Long.parseLong(r.param("idClass"));
        int rating = Integer.parseInt(r.param("rating"));
        if (rating < 1 || rating > 5) {
            return StandInServer.status(400, "rating must be 1 to 5");
        }
        List<JsonObject> list = unrated.getOrDefault(r.account.id, new ArrayList<>());
        if (!list.removeIf(activity -> activity.get("id").getAsLong() == id)) {
            return StandInServer.status(404, "no unrated class " + id);
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("account", r.account.id);
        stored.addProperty("idClass", id);
        stored.addProperty("rating", rating);
        ratings.add(stored);
        return new JsonObject();
    }

    /** How many accounts this one has invited. */
    private synchronized Object invites(StandInServer.Request r) {
        JsonObject body = new JsonObject();
        body.addProperty("invites", invitedBy.values().stream().filter(id -> id == r.account.id).count());
        return body;
    }

    private synchronized Object invite(StandInServer.Request r) {
        int friend = Integer.parseInt(r.param("invitingFriend"));
        if (friend <= 0 || friend == r.account.id) {
            return StandInServer.status(400, "no inviting friend");
        }
        invitedBy.put(r.account.id, friend);
        return new JsonObject();
    }
}
