/*
 * Stand-in server part: the app's user accounts and their access tokens (issued at login, checked on every
 * API route registered with StandInServer.route).
 */
package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    public static class Account {
        public final long id;
        public final String email;
        /** The profile as v1.2/profiles returns it; routes that change the profile write here. */
        public final JsonObject profile = new JsonObject();

        Account(long id, String email) {
            this.id = id;
            this.email = email;
            profile.addProperty("id", id);
            profile.addProperty("email", email);
            profile.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        }
    }

    private final Map<String, Account> byEmail = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new LinkedHashMap<>();
    private final Map<String, Account> byRefreshToken = new LinkedHashMap<>();
    private long nextId = 1;

    public synchronized Account byEmail(String email) {
        return byEmail.get(email);
    }

    /** The account of an email, created on first use. */
    public synchronized Account account(String email) {
        return byEmail.computeIfAbsent(email, e -> new Account(nextId++, e));
    }

    public synchronized Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** A new access token for the account; older ones stay valid. */
    public synchronized String issueToken(Account account) {
        String token = UUID.randomUUID().toString();
        byToken.put(token, account);
        return token;
    }

    public synchronized String issueRefreshToken(Account account) {
        String token = UUID.randomUUID().toString();
        byRefreshToken.put(token, account);
        return token;
    }

    public synchronized Account byRefreshToken(String token) {
        return token == null ? null : byRefreshToken.get(token);
    }
}
