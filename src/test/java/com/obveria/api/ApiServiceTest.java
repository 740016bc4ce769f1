/*
 * Checks how ApiService handles tokens against the server from Wait.server(). An expired access
 * token paired with a refresh token the server issued is replaced before fetchProfile runs, while
 * a missing token or an unknown refresh token yields 401. Every call goes through
 * fetchProfileStatus, which waits until the status has been posted back on the main looper.
 */
package com.obveria.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Accounts;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private StandInServer server;
    private Accounts.Account account;
    private Authentication authentication;

    @Before
    public void setUp() {
        // Each test gets the server's account for a fixed e-mail and an Authentication on the
        // application context, whose saved tokens are what ApiService sends.
        server = Wait.server();
        account = server.accounts.account("core-api@example.com");
        Context context = ApplicationProvider.getApplicationContext();
        authentication = new Authentication(context);
    }

    /** fetchProfile run the way interactors run: on a ThreadExecutor worker, answered on the main looper. */
    private int fetchProfileStatus() {
        // 0 means no answer yet. HTTP codes and the -1 used for an IOException are all nonzero, so
        // the wait below ends on any outcome.
        AtomicInteger status = new AtomicInteger();
        Api api = new ApiService(authentication);
        new AbstractInteractor(ThreadExecutor.getInstance(), MainThreadImpl.getInstance()) {
            @Override
            public void run() {
                try {
                    // execute() runs the call synchronously on the worker thread, so the status is
                    // known before it is posted.
                    int code = api.fetchProfile().execute().code();
                    mMainThread.post(() -> status.set(code));
                } catch (IOException e) {
                    mMainThread.post(() -> status.set(-1));
                }
            }
        }.execute();
        Wait.until(() -> status.get() != 0);
        return status.get();
    }

    @Test
    public void expiredAccessTokenIsRefreshedBeforeTheCall() {
        // An access-token time of -1 with a refresh token the server issued for this account sets
        // up the case where a refresh is expected before the profile call.
        authentication.saveAccessToken("expired-token");
        authentication.saveRefreshToken(server.accounts.issueRefreshToken(account));
        authentication.saveAccessTokenTime(-1);

        assertEquals(200, fetchProfileStatus());
        assertNotEquals("expired-token", authentication.getAccessToken());
        // The new token must belong to the same account on the server, not merely differ from the
        // old one.
        assertSame(account, server.accounts.byToken(authentication.getAccessToken()));
        assertFalse(authentication.isAccessTokenExpired());
    }

    @Test
    public void callWithoutValidTokenGetsTheErrorStatus() {
        // No token has been saved yet in this test.
        assertEquals(401, fetchProfileStatus());

        authentication.saveAccessToken("expired-token");
        authentication.saveRefreshToken("unknown-refresh-token");
        authentication.saveAccessTokenTime(-1);
        assertEquals(401, fetchProfileStatus());
        // When the refresh fails, the stored access token is left unchanged.
        assertEquals("expired-token", authentication.getAccessToken());
    }
}
