/*
 * Stand-in server part: the Firebase Authentication backend the auth stand-in (stubs/android
 * com.google.firebase.auth) calls. It keeps users with their passwords, e-mail verification state and
 * id tokens, records each verification mail with its link code, and verifies an account when that
 * link is called. All routes are open (POST JSON under /firebase/v1/); errors are 400 with the
 * Firebase error code in "code".
 *
 * Tests: POST /firebase/v1/idp {providerId, token, email, displayName} tells the server whose Google
 * or Facebook token that is; GET /firebase/v1/mails?email=.. lists the verification mails sent to an
 * address, and GET on a mail's link verifies the account. Other routes check a user's id token with
 * FirebaseAuthRoutes.lookup(idToken).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseAuthRoutes {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static FirebaseAuthRoutes current;

    private static class User {
        final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        final String email;
        String password;
        String displayName;
        boolean emailVerified;

        User(String email) {
            this.email = email;
        }
    }

    private static class Mail {
        final String email;
        final String oobCode = UUID.randomUUID().toString();
        final String continueUrl;

        Mail(String email, String continueUrl) {
            this.email = email;
            this.continueUrl = continueUrl;
        }
    }

    private final Map<String, User> usersByEmail = new LinkedHashMap<>();
    private final Map<String, User> usersByIdToken = new LinkedHashMap<>();
    private final Map<String, JsonObject> providerIdentities = new LinkedHashMap<>();
    private final List<Mail> mails = new ArrayList<>();

    public static void register(StandInServer s) {
        FirebaseAuthRoutes routes = new FirebaseAuthRoutes();
        current = routes;
        s.open("POST", "/firebase/v1/accounts:signUp", routes::signUp);
        s.open("POST", "/firebase/v1/accounts:signInWithPassword", routes::signInWithPassword);
        s.open("POST", "/firebase/v1/accounts:signInWithIdp", routes::signInWithIdp);
        s.open("POST", "/firebase/v1/accounts:sendOobCode", routes::sendOobCode);
        s.open("POST", "/firebase/v1/accounts:reauthenticate", routes::reauthenticate);
        s.open("POST", "/firebase/v1/accounts:update", routes::update);
        s.open("POST", "/firebase/v1/token", r -> routes.withUser(r, routes::signedIn));
        s.open("POST", "/firebase/v1/idp", routes::identity);
        s.open("GET", "/firebase/v1/mails", routes::mails);
        s.open("GET", "/firebase/v1/verify", routes::verify);
    }

    /** The user record (localId, email, displayName, emailVerified) of a valid id token, else null. */
    public static JsonObject lookup(String idToken) {
        FirebaseAuthRoutes routes = current;
        if (routes == null || idToken == null) {
            return null;
        }
        synchronized (routes) {
            User user = routes.usersByIdToken.get(idToken);
            return user == null ? null : routes.record(user, idToken);
        }
    }

    private synchronized Object signUp(StandInServer.Request r) {
        JsonObject body = r.json();
        String email = string(body, "email");
        String password = string(body, "password");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return error("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
        if (usersByEmail.containsKey(email.toLowerCase())) {
            return error("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
        }
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            return error("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
        }
        User user = new User(email);
        user.password = password;
        usersByEmail.put(email.toLowerCase(), user);
        return signedIn(user);
    }

    private synchronized Object signInWithPassword(StandInServer.Request r) {
        JsonObject body = r.json();
        String email = string(body, "email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return error("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
        User user = usersByEmail.get(email.toLowerCase());
        if (user == null) {
            return error("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        return passwordMatches(user, string(body, "password")) ? signedIn(user) : wrongPasswordError();
    }

    private static boolean passwordMatches(User user, String password) {
        return user.password != null && user.password.equals(password);
    }

    private static StandInServer.Reply wrongPasswordError() {
        return error("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
    }

    /** A Google or Facebook token the server knows (see /idp) signs in its person, whose e-mail the provider has verified. */
    private synchronized Object signInWithIdp(StandInServer.Request r) {
        JsonObject body = r.json();
        // The provider token is only looked up among those registered through /idp, whereas
        // Firebase checks the token with the provider itself.
        JsonObject identity = providerIdentities.get(string(body, "providerId") + " " + string(body, "token"));
        if (identity == null) {
            return error("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.");
        }
        String email = string(identity, "email");
        User user = usersByEmail.computeIfAbsent(email.toLowerCase(), e -> new User(email));
        user.emailVerified = true;
        if (user.displayName == null) {
            user.displayName = string(identity, "displayName");
        }
        return signedIn(user);
    }

    private synchronized Object identity(StandInServer.Request r) {
        JsonObject body = r.json();
        if (string(body, "providerId") == null || string(body, "token") == null || string(body, "email") == null) {
            return StandInServer.status(400, "providerId, token and email are required");
        }
        providerIdentities.put(string(body, "providerId") + " " + string(body, "token"), body);
        return body;
    }

    private synchronized Object sendOobCode(StandInServer.Request r) {
        return withUser(r, user -> {
            // Every call records an e-mail verification mail, whatever else the body asks for,
            // whereas Firebase's sendOobCode can also send password-reset mails.
            Mail mail = new Mail(user.email, string(r.json(), "continueUrl"));
            mails.add(mail);
            JsonObject answer = new JsonObject();
            answer.addProperty("email", user.email);
            return answer;
        });
    }

    private synchronized Object mails(StandInServer.Request r) {
        String email = r.param("email");
        JsonArray list = new JsonArray();
        for (Mail mail : mails) {
            if (email == null || mail.email.equalsIgnoreCase(email)) {
                JsonObject item = new JsonObject();
                item.addProperty("email", mail.email);
                item.addProperty("oobCode", mail.oobCode);
                item.addProperty("link", "/firebase/v1/verify?oobCode=" + mail.oobCode);
                item.addProperty("continueUrl", mail.continueUrl);
                list.add(item);
            }
        }
        return list;
    }

    private synchronized Object verify(StandInServer.Request r) {
        String code = r.param("oobCode");
        for (Mail mail : mails) {
            // The mail stays in the list after its link is used, so the same code verifies the
            // account again, whereas Firebase action codes work only once.
            if (mail.oobCode.equals(code)) {
                User user = usersByEmail.get(mail.email.toLowerCase());
                if (user == null) {
                    break;
                }
                user.emailVerified = true;
                JsonObject answer = new JsonObject();
                answer.addProperty("email", user.email);
                answer.addProperty("emailVerified", true);
                return answer;
            }
        }
        return error("ERROR_INVALID_ACTION_CODE", "The action code is invalid. This can happen if the code is malformed, expired, or has already been used.");
    }

    /** A signed-in user (valid id token) confirms the sign-in with their own e-mail and current password. */
    private synchronized Object reauthenticate(StandInServer.Request r) {
        return withUser(r, user -> {
            if (!user.email.equalsIgnoreCase(String.valueOf(string(r.json(), "email")))) {
                return error("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user.");
            }
            return passwordMatches(user, string(r.json(), "password")) ? signedIn(user) : wrongPasswordError();
        });
    }

    private synchronized Object update(StandInServer.Request r) {
        return withUser(r, user -> {
            String password = string(r.json(), "password");
            if (password != null) {
                if (password.length() < MIN_PASSWORD_LENGTH) {
                    return error("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
                }
                user.password = password;
            }
            return signedIn(user);
        });
    }

    private interface UserAction {
        Object apply(User user);
    }

    private synchronized Object withUser(StandInServer.Request r, UserAction action) {
        User user = usersByIdToken.get(string(r.json(), "idToken"));
        if (user == null) {
            return error("ERROR_INVALID_USER_TOKEN", "This user's credential isn't valid for this project anymore.");
        }
        return action.apply(user);
    }

    /** A new id token for the user (older ones stay valid) and the user's record with it. */
    private JsonObject signedIn(User user) {
        // Each sign-in adds a token that stays valid for the whole run, whereas Firebase id tokens
        // expire an hour after they are issued.
        String idToken = UUID.randomUUID().toString();
        usersByIdToken.put(idToken, user);
        return record(user, idToken);
    }

    private JsonObject record(User user, String idToken) {
        JsonObject record = new JsonObject();
        record.addProperty("localId", user.uid);
        record.addProperty("email", user.email);
        record.addProperty("displayName", user.displayName);
        record.addProperty("emailVerified", user.emailVerified);
        record.addProperty("idToken", idToken);
        return record;
    }

    private static StandInServer.Reply error(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return new StandInServer.Reply(400, body);
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
