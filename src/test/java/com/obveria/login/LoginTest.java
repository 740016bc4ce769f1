/*
 * Walks the sign-in screens from the launcher: registration and its form rules, sign-in before and
 * after email verification, wrong credentials and the password reset. Each test reaches its screen
 * through openFromSignInChoice, fills fields with type, and waits with awaitDialog or Wait.until
 * for the text the screen shows. The server side is prepared first through Http helpers or
 * server.accounts. The tests then check the Authentication stored on the device, the server
 * account's profile and the mails the server recorded.
 */
package com.obveria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obveria.R;
import com.obveria.authentication.Authentication;
import com.obveria.login.presentation.ui.activities.LoginActivity;
import com.obveria.login.presentation.ui.activities.LoginTutorialActivity;
import com.obveria.login.presentation.ui.activities.RecoveryPasswordActivity;
import com.obveria.login.presentation.ui.activities.RegisterActivity;
import com.obveria.splashscreen.presentation.ui.activities.SplashScreenActivity;
import com.obveria.testing.Http;
import com.obveria.testing.Screens;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.LoginRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        // The returned server is kept so tests can create and read its accounts.
        server = Wait.server();
        context = ApplicationProvider.getApplicationContext();
    }

    /** From the launcher to the screen the sign-in choice's button opens. */
    private Activity openFromSignInChoice(int button) {
        // The launcher's first screen offers the sign-in choice; the button given picks the login
        // or the register screen.
        Screens.start(Screens.launcher());
        Activity choice = Screens.next();
        choice.findViewById(button).performClick();
        return Screens.next();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static Dialog awaitDialog(String message) {
        // Requires a showing dialog that contains the message, so an earlier dialog still on
        // record doesn't end the wait.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog()).contains(message));
        return ShadowDialog.getLatestDialog();
    }

    /** Signs in on the login screen; returns that screen. */
    private Activity signIn(String email, String password) {
        Activity login = openFromSignInChoice(R.id.btnLogin);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    @Test
    public void registeringAnAccountShowsTheVerificationDialog() {
        Activity register = openFromSignInChoice(R.id.btnRegister);
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.etName, "Ana");
        type(register, R.id.etLastName, "Ruiz");
        type(register, R.id.etEmail, "login-register@example.com");
        type(register, R.id.etPassword, "secret123");
        type(register, R.id.etRepeatPassword, "secret123");

        register.findViewById(R.id.registerBtn).performClick();

        Dialog dialog = awaitDialog(context.getString(R.string.dialog_register_firebase));
        // Registration sends exactly one mail to the address, read back from the server's mail
        // list.
        assertEquals(1, Http.get("/firebase/v1/mails?email=login-register@example.com").getAsJsonArray().size());
        // The name entered is kept in the local session even before verification.
        assertEquals("Ana", new Authentication(context).getUserSession().getName());
        dialog.dismiss();
        // Dismissing the dialog moves on to the login tutorial.
        assertTrue(Screens.next() instanceof LoginTutorialActivity);
    }

    @Test
    public void registrationFormRules() {
        Activity register = openFromSignInChoice(R.id.btnRegister);
        type(register, R.id.etName, "Ana");
        type(register, R.id.etLastName, "Ruiz");
        type(register, R.id.etEmail, "login-rules@example.com");
        type(register, R.id.etPassword, "secret123");

        // Each later rule is reached by fixing what the previous click reported: first the empty
        // repeat field, then mismatched passwords, then "secretos", which is refused where
        // "secret123" passes, then an email already taken.
        register.findViewById(R.id.registerBtn).performClick();
        Wait.until(() -> Screens.texts(register).contains(context.getString(R.string.all_field_required)));

        type(register, R.id.etRepeatPassword, "secret124");
        register.findViewById(R.id.registerBtn).performClick();
        Wait.until(() -> Screens.texts(register).contains(context.getString(R.string.invalid_password)));

        type(register, R.id.etPassword, "secretos");
        type(register, R.id.etRepeatPassword, "secretos");
        register.findViewById(R.id.registerBtn).performClick();
        Wait.until(() -> Screens.texts(register).contains(context.getString(R.string.change_password_title)));

        // Creates a user for this email beforehand, with another password, so the next attempt
        // fails as already in use.
        Http.firebaseUser("login-rules@example.com", "other123", false);
        type(register, R.id.etPassword, "secret123");
        type(register, R.id.etRepeatPassword, "secret123");
        register.findViewById(R.id.registerBtn).performClick();
        Wait.until(() -> Screens.texts(register).contains(context.getString(R.string.error_email_already_in_use)));
    }

    @Test
    public void signingInUnverifiedThenVerified() {
        // Created with false as the last argument, this user gets the verification dialog on
        // sign-in until openVerificationMail is called.
        Http.firebaseUser("login-verify@example.com", "secret123", false);

        signIn("login-verify@example.com", "secret123");
        Dialog dialog = awaitDialog(context.getString(R.string.dialog_login_register_firebase));
        dialog.dismiss();
        assertTrue(Screens.next() instanceof LoginTutorialActivity);
        // No refresh token is stored while the account is unverified.
        assertTrue(new Authentication(context).getRefreshToken() == null);

        Http.openVerificationMail("login-verify@example.com");
        signIn("login-verify@example.com", "secret123");
        Intent splash = Screens.awaitStarted();

        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        // isFromRegister is true on the first successful login and false on a later one, as the
        // final sign-in checks.
        assertTrue("a first login creates the account", splash.getBooleanExtra("isFromRegister", false));
        Authentication authentication = new Authentication(context);
        assertEquals("email", authentication.getProvider());
        assertNotNull(authentication.getRefreshToken());
        Accounts.Account account = server.accounts.byEmail("login-verify@example.com");
        String pushToken = FirebaseMessaging.getInstance().getToken().getResult();
        // The profile may not hold the token yet when the splash intent is seen, hence the wait
        // before comparing it with the FirebaseMessaging token.
        Wait.until(() -> account.profile.has("pushToken"));
        assertEquals(pushToken, account.profile.get("pushToken").getAsString());
        assertEquals("android", account.profile.get("pushDevice").getAsString());

        // Clearing the stored session forces a full sign-in again for the same account.
        authentication.clean();
        signIn("login-verify@example.com", "secret123");
        assertFalse("the account exists now", Screens.awaitStarted().getBooleanExtra("isFromRegister", true));
    }

    @Test
    public void wrongPasswordAndUnknownEmailShowTheirMessages() {
        Http.firebaseUser("login-wrong@example.com", "secret123", true);
        Activity login = openFromSignInChoice(R.id.btnLogin);
        type(login, R.id.etEmail, "login-wrong@example.com");
        type(login, R.id.etPassword, "secret999");

        login.findViewById(R.id.loginBtn).performClick();
        Wait.until(() -> Screens.texts(login).contains(context.getString(R.string.error_wrong_password)));
        // A wrong password also empties the password field.
        assertEquals("", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());

        type(login, R.id.etEmail, "login-nobody@example.com");
        type(login, R.id.etPassword, "secret123");
        login.findViewById(R.id.loginBtn).performClick();
        Wait.until(() -> Screens.texts(login).contains(context.getString(R.string.error_user_not_found)));
        // Neither failed attempt stores a refresh token.
        assertTrue(new Authentication(context).getRefreshToken() == null);
    }

    @Test
    public void forgottenPasswordSendsTheResetMail() {
        // Only this email has an account on the server, so the first address tried gets the error
        // text.
        server.accounts.account("login-forgot@example.com");
        Activity login = openFromSignInChoice(R.id.btnLogin);
        login.findViewById(R.id.btnForgotten).performClick();
        Activity recovery = Screens.next();
        assertTrue(recovery instanceof RecoveryPasswordActivity);

        type(recovery, R.id.etEmail, "login-nobody@example.com");
        recovery.findViewById(R.id.btnSend).performClick();
        Wait.until(() -> Screens.texts(recovery).contains(context.getString(R.string.recovery_password_error)));

        type(recovery, R.id.etEmail, "login-forgot@example.com");
        recovery.findViewById(R.id.btnSend).performClick();
        awaitDialog(context.getString(R.string.recovery_password_sent)).dismiss();
        // Once the sent dialog is dismissed the recovery screen finishes, and the server has
        // recorded a reset mail for the address.
        Wait.until(recovery::isFinishing);
        assertTrue(LoginRoutes.current().passwordMails.contains("login-forgot@example.com"));
    }
}
