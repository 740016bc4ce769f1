/*
 * Puts the app in a signed-in state without going through its login screens. It takes the account
 * that the server's accounts store gives for the address and issues tokens for it the way the
 * server's auth routes do. It then writes those tokens into the app's Authentication storage, with
 * the provider recorded as email.
 */
package com.obveria.testing;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.obveria.authentication.Authentication;

import standin.Accounts;
import standin.ApiAuthRoutes;
import standin.StandInServer;

/** A signed-in user: an account on the stand-in server whose tokens the app has stored, as after a login. */
public final class Session {

    private Session() {
    }

    public static Accounts.Account signIn(String email) {
        // Wait.server starts the server if it has not been started yet, so the accounts store used
        // here is the same one the app's own calls reach.
        StandInServer server = Wait.server();
        Accounts.Account account = server.accounts.account(email);
        JsonObject tokens = ApiAuthRoutes.tokens(server.accounts, account);
        Authentication authentication = new Authentication(ApplicationProvider.getApplicationContext());
        authentication.saveAccessToken(tokens.get("access_token").getAsString());
        authentication.saveRefreshToken(tokens.get("refresh_token").getAsString());
        // expires_in is stored as the server gives it, with no conversion.
        authentication.saveAccessTokenTime(tokens.get("expires_in").getAsLong());
        authentication.saveProvider("email");
        return account;
    }
}
