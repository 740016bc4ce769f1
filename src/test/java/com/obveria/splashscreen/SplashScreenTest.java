/*
 * Robolectric tests of the app's start flow from the launcher or a deep link. They follow the
 * screens it opens with Screens and inspect the server's request log and account records
 * afterwards. The cases are a first start with no account, a signed-in start and the requests it
 * makes, rating unrated classes before the main screen, and an invitation link kept across
 * sign-up. requestsSince and ratingsOf read the server state that the assertions compare.
 */
package com.obveria.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.test.core.app.ApplicationProvider;

import com.obveria.R;
import com.obveria.api.ObjectivesRepositoryImp;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.activities.MainActivity;
import com.obveria.login.presentation.ui.activities.LoginTutorialActivity;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.splashscreen.presentation.ui.activities.SplashScreenActivity;
import com.obveria.splashscreen.presentation.ui.activities.UnratedActivitiesActivity;
import com.obveria.testing.Screens;
import com.obveria.testing.Session;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Accounts;
import standin.LoginRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Class name the main screen must forward to, compared against started intents.
     */
    private static final String DASHBOARD = DashBoardActivity.class.getName();

    /**
     * Returned by Wait.server() in setUp; its log and accounts are read by the tests.
     */
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        server = Wait.server();
        context = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void firstStartWithoutAccountOpensTheSignInChoice() {
        assertTrue(Screens.start(Screens.launcher()) instanceof SplashScreenActivity);

        // The splash screen moves on by itself, and with no account the next screen is the sign-in
        // choice.
        Activity choice = Screens.next();

        assertTrue(choice instanceof LoginTutorialActivity);
        // The sign-in choice must offer all four options, whatever other texts the screen holds.
        assertTrue(Screens.texts(choice).containsAll(Arrays.asList("Iniciar sesión", "Crear cuenta",
                "Continuar con Google", "Continuar con Facebook")));
    }

    @Test
    public void signedInStartLoadsTheAccountThenOpensMainActivity() {
        Accounts.Account account = Session.signIn("splash-signed-in@example.com");
        // The log size is recorded before the launch, so only this start's requests are compared.
        int before = server.log.size();

        Screens.start(Screens.launcher());
        Intent main = Screens.awaitStarted();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default passed is true, so this passes only if the extra is present and false.
        assertFalse(main.getBooleanExtra("isFromRegister", true));
        String locale = new LanguageRepositoryImp(context).getLanguage();
        // The first seven requests must arrive in exactly this order, with the language
        // repository's locale inside the paths.
        assertEquals(Arrays.asList("GET /v1.2/profiles", "GET /v1.2/aceptar/encuestalopd/1/0", "GET /v1.3/" + locale + "/user-club",
                "GET /v1.3/" + locale + "/objectives", "GET /v1.3/" + locale + "/pathologies", "GET /v2.0/" + locale + "/materials",
                "GET /v1.3/" + locale + "/activities-unrated"), requestsSince(before).subList(0, 7));
        // The profile fetched at start is stored locally, so its email matches the signed-in
        // account.
        assertEquals("splash-signed-in@example.com", new ProfileRepositoryImp(context).getProfile().getEmail());
        ObjectivesRepositoryImp objectives = new ObjectivesRepositoryImp(context);
        // Loaded objectives are stored: sub-objective 40 maps back to the objective titled
        // "Rendimiento deportivo".
        assertEquals("Rendimiento deportivo", objectives.getObjectiveTitleFromPseudoId(objectives.getObjectivePseudoIdFromSubObjective(40)));
        // The acceptance request leaves the account's lopd flag at 1.
        assertEquals(1, account.profile.get("lopd").getAsInt());
        // MainActivity is started by hand, because Screens does not follow it, and must forward to
        // the dashboard.
        Screens.start(main);
        assertEquals(DASHBOARD, Screens.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void unratedClassesAreRatedBeforeTheDashboard() {
        Accounts.Account account = Session.signIn("splash-unrated@example.com");
        // Two unrated classes, ids 501 and 502, are queued so the splash shows the rating screen
        // before the main screen.
        LoginRoutes.current().addUnratedActivity(account, 501, "Spinning", "2024-03-04 18:30:00");
        LoginRoutes.current().addUnratedActivity(account, 502, "Yoga", "2024-03-05 09:00:00");

        Screens.start(Screens.launcher());
        Activity rating = Screens.next();
        assertTrue(rating instanceof UnratedActivitiesActivity);
        assertTrue(Screens.texts(rating).contains("Spinning"));

        String error = context.getString(R.string.unrated_rating_error);
        rating.findViewById(R.id.btnSendRating).performClick();
        // Sending with no rating shows the error string and keeps the same class, Spinning, on
        // screen.
        Wait.until(() -> Screens.texts(rating).contains(error));
        assertTrue(Screens.texts(rating).contains("Spinning"));

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        rating.findViewById(R.id.btnSendRating).performClick();
        // A rating of 4 is sent and the screen moves on to the next class, Yoga.
        Wait.until(() -> Screens.texts(rating).contains("Yoga"));
        // Only the first class has been rated, stored as "idClass:rating", giving "501:4".
        assertEquals(Arrays.asList("501:4"), ratingsOf(account));

        // "Later" skips the remaining class and continues to MainActivity.
        rating.findViewById(R.id.btnLater).performClick();
        Intent main = Screens.awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void invitationLinkIsKeptAndSentOnceTheNewAccountExists() {
        // the inviting friend's account, so that the new one is never the friend itself
        int friend = (int) server.accounts.account("splash-friend@example.com").id;
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.fitapp.example/inviteFriend?friend=" + friend))
                .setPackage(context.getPackageName());
        // Resolves which activity in this package handles the link, then makes the intent
        // explicit, so Screens.start launches that activity.
        ActivityInfo target = context.getPackageManager().resolveActivity(link, 0).activityInfo;
        link.setClassName(target.packageName, target.name);

        Screens.start(link);
        Screens.next();
        // Two screens after the link the sign-in choice appears, with the friend's id already
        // stored locally.
        assertTrue(Screens.next() instanceof LoginTutorialActivity);
        assertEquals(friend, new ProfileRepositoryImp(context).getInvitationId());

        Accounts.Account account = Session.signIn("splash-invited@example.com");
        // The isFromRegister extra marks a start right after sign-up, which is when the stored
        // invitation is sent.
        Screens.start(Screens.launcher().putExtra("isFromRegister", true));
        Screens.next();
        // The server records the new account id against the inviting friend's id.
        Wait.until(() -> LoginRoutes.current().invitedBy.containsKey(account.id));
        assertEquals(friend, (int) LoginRoutes.current().invitedBy.get(account.id));
    }

    private List<String> requestsSince(int index) {
        // Copies under the log's lock, so the returned list is a snapshot unaffected by later
        // appends.
        synchronized (server.log) {
            return new ArrayList<>(server.log.subList(index, server.log.size()));
        }
    }

    private static List<String> ratingsOf(Accounts.Account account) {
        List<String> ratings = new ArrayList<>();
        // Keeps only the given account's ratings and formats each as idClass, a colon, then the
        // rating.
        LoginRoutes.current().ratings.stream().filter(r -> r.get("account").getAsLong() == account.id)
                .forEach(r -> ratings.add(r.get("idClass").getAsLong() + ":" + r.get("rating").getAsInt()));
        return ratings;
    }
}
