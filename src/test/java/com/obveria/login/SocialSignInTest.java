/*
 * Drives the login choice screen through both social sign-in buttons and checks each chain end to
 * end. setUp starts the launcher and keeps the next started screen as the choice screen. Each test
 * clicks a provider button, captures the activity the screen started for a result, and feeds a
 * hand-built provider answer back through receiveResult. For Google, a first answer with a token
 * the server does not know keeps the user on the choice screen. After the server learns the
 * identity, a second answer reaches the splash screen, with the provider stored and the full name
 * split into first and last name.
 */
package com.obveria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.obveria.R;
import com.obveria.authentication.Authentication;
import com.obveria.login.presentation.ui.activities.LoginTutorialActivity;
import com.obveria.splashscreen.presentation.ui.activities.SplashScreenActivity;
import com.obveria.testing.Http;
import com.obveria.testing.Screens;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import standin.Accounts;
import standin.StandInServer;

/** Google and Facebook sign-in: the screen starts the provider's flow; the credential it returns completes the chain. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    private StandInServer server;
    private Context context;
    private Activity choice;

    @Before
    public void setUp() throws Exception {
        // The server handle kept here is later queried by email to check the account that sign-in
        // created.
        server = Wait.server();
        context = ApplicationProvider.getApplicationContext();
        Screens.start(Screens.launcher());
        // Every test starts from the login choice screen, so the launcher must hand over to it.
        choice = Screens.next();
        assertTrue(choice instanceof LoginTutorialActivity);
    }

    /** The Google sign-in flow's answer, as play-services-auth reads it. */
    private static Intent googleResult(String idToken, String email) throws Exception {
        // The JSON is shaped as the sign-in library stores an account. expirationTime is in
        // seconds, one hour ahead (currentTimeMillis / 1000 + 3600), so the token is not yet
        // expired when read.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"tokenId\":\"" + idToken + "\",\"email\":\"" + email
                + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}");
        // A success status makes the answer count as a completed sign-in carrying the account
        // above.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    @Test
    public void googleSignInStartsItsFlowAndItsCredentialCompletesTheChain() throws Exception {
        choice.findViewById(R.id.btnGoogle).performClick();
        Screens.awaitStarted();
        // The captured flow intent is replayed twice below, so one started flow serves both Google
        // answers.
        ShadowActivity.IntentForResult flow = shadowOf(choice).getNextStartedActivityForResult();
        assertEquals(LoginTutorialActivity.RC_SIGN_IN, flow.requestCode);
        // While the provider flow is out, the screen shows the loading text.
        assertTrue(Screens.texts(choice).contains(context.getString(R.string.loading)));

        // The server has not been given this token, so sign-in fails: the screen stays and shows
        // both the empty-credentials message and the Google login text.
        shadowOf(choice).receiveResult(flow.intent, Activity.RESULT_OK, googleResult("google-unknown", "social-google@example.com"));
        Wait.until(() -> Screens.texts(choice).contains(context.getString(R.string.password_or_email_empty)));
        assertTrue(Screens.texts(choice).contains(context.getString(R.string.login_google)));

        // Registering the identity for this token lets the second answer succeed. The two-word
        // name ends up as name and lastName on the account, as checked below.
        Http.providerIdentity("google.com", "google-token-1", "social-google@example.com", "Lucia Perez");
        shadowOf(choice).receiveResult(flow.intent, Activity.RESULT_OK, googleResult("google-token-1", "social-google@example.com"));

        Intent splash = Screens.awaitStarted();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        // isFromRegister set to true shows that this email was taken through registration rather
        // than an existing login.
        assertTrue(splash.getBooleanExtra("isFromRegister", false));
        assertEquals("google", new Authentication(context).getProvider());
        Accounts.Account account = server.accounts.byEmail("social-google@example.com");
        assertEquals("Lucia", account.profile.get("name").getAsString());
        assertEquals("Perez", account.profile.get("lastName").getAsString());
    }

    @Test
    public void facebookSignInStartsItsFlowAndItsTokenCompletesTheChain() throws Exception {
        choice.findViewById(R.id.btnFacebook).performClick();
        Screens.awaitStarted();
        ShadowActivity.IntentForResult flow = shadowOf(choice).getNextStartedActivityForResult();
        // Facebook's login runs in the SDK's own activity, with a request code the SDK recognises
        // as its own.
        assertEquals(FacebookActivity.class.getName(), flow.intent.getComponent().getClassName());
        assertTrue(FacebookSdk.isFacebookRequestCode(flow.requestCode));

        Http.providerIdentity("facebook.com", "facebook-token-1", "social-facebook@example.com", "Marta Gil");
        // Unlike the Google test, the identity is registered before the only answer, so one result
        // completes the chain.
        shadowOf(choice).receiveResult(flow.intent, Activity.RESULT_OK, facebookResult(flow.intent, "facebook-token-1"));

        Intent splash = Screens.awaitStarted();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("facebook", new Authentication(context).getProvider());
        assertEquals("Marta", server.accounts.byEmail("social-facebook@example.com").profile.get("name").getAsString());
    }

    /**
     * The Facebook login flow's answer for the request the SDK sent (its result type has no public
     * constructor: built the way FacebookActivity builds it).
     */
    private static Intent facebookResult(Intent flow, String token) throws Exception {
        // The SDK's request travels inside the flow intent. The result must be built from that
        // same request object.
        Bundle extras = flow.getBundleExtra("com.facebook.LoginFragment:Request");
        Parcelable request = extras.getParcelable("request");
        // The token is valid for one hour (3,600,000 ms) and grants email and public_profile. Its
        // permission lists for declined and expired are empty.
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "1001",
                Arrays.asList("email", "public_profile"), Collections.emptyList(), Collections.emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3_600_000L), new Date(), new Date());
        // The result type and its factory are not public, so they are reached by reflection.
        // setAccessible lets the static factory be invoked with a null receiver.
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        Method create = result.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        create.setAccessible(true);
        // The result goes under the result key that pairs with the request key read above.
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, accessToken));
    }
}
