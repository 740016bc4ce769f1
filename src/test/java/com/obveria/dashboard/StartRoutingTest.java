/*
 * Drives what happens after sign-in through MainActivity. A first login goes to the club code
 * screen, and its result decides the welcome colour and which dashboard the welcome button opens.
 * A valid code such as PLAN612 stores club 612 and leads to PronokalActivity. Skipping with an
 * empty code leads to DashBoardActivity. The last test sends the code through ApiService instead,
 * and shows that club 612 reaches the second dashboard for a new account but DashBoardActivity
 * once createdAt is 15 days old.
 */
package com.obveria.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;

import com.obveria.R;
import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.activities.PronokalActivity;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Screens;
import com.obveria.testing.Session;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Accounts;

/** After sign-in: MainActivity's club code screen and welcome for a new account, and the choice of dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    /**
     * Tests compare these names with the component class of each started intent, since
     * awaitStarted hands back intents rather than activities.
     */
    private static final String DASHBOARD = DashBoardActivity.class.getName();
    private static final String SECOND_DASHBOARD = PronokalActivity.class.getName();

    private Context context;

    @Before
    public void setUp() {
        Wait.server();
        context = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void newAccountEntersAClubCodeAfterAWrongOneAndIsWelcomed() {
        Activity main = Dashboards.startAfterFirstLogin("start-code@example.com");
        Activity code = Dashboards.awaitCodeScreen(main);

        Dashboards.enterCode(code, "NOPE77");
        // A wrong code shows an error that quotes the code and clears the field, so the second
        // code is typed into an empty field.
        Wait.until(() -> Screens.texts(code).contains("El código NOPE77 no es válido."));
        assertEquals("", ((EditText) code.findViewById(R.id.etCode)).getText().toString());

        Dashboards.enterCode(code, "PLAN612");
        Dashboards.returnResult(code, main);
        // The code screen hands the club id back under "clubId"; 0 is the default when the extra
        // is absent, so 612 shows that it was set.
        assertEquals(612, shadowOf(code).getResultIntent().getIntExtra("clubId", 0));
        // The id is also persisted, so a new ThemeRepositoryImp built on the same context reads it
        // back.
        assertEquals(612, new ThemeRepositoryImp(context).getCustomization().getClubId());

        View welcome = main.findViewById(R.id.welcomeView);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        // With a club, the welcome background takes a colour other than R.color.colorApp, which
        // the skip case uses.
        assertEquals(Color.parseColor("#6a1b9a"), ((ColorDrawable) welcome.getBackground()).getColor());
        main.findViewById(R.id.btnWelcomeProfile).performClick();
        assertEquals(SECOND_DASHBOARD, Screens.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void anEmptyCodeAsksBeforeSkippingToTheFreeWelcome() {
        Activity main = Dashboards.startAfterFirstLogin("start-skip@example.com");
        Activity code = Dashboards.awaitCodeScreen(main);

        Dashboards.enterCode(code, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog).contains(context.getString(R.string.code_dialog_message)));
        // btnBack closes the dialog and keeps the code screen open for another try; in the second
        // round, btnNext confirms the skip.
        dialog.findViewById(R.id.btnBack).performClick();
        Wait.until(() -> !dialog.isShowing());
        assertTrue(!code.isFinishing());

        Dashboards.enterCode(code, "");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        Dashboards.returnResult(code, main);
        // Skipping ends the code screen with RESULT_CANCELED rather than a result carrying a club
        // id.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(code).getResultCode());

        View welcome = main.findViewById(R.id.welcomeView);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals(ContextCompat.getColor(context, R.color.colorApp), ((ColorDrawable) welcome.getBackground()).getColor());
        main.findViewById(R.id.btnWelcomeProfile).performClick();
        assertEquals(DASHBOARD, Screens.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void clubOf612OpensTheSecondDashboardDuringTheFirstFourteenDays() throws Exception {
        Accounts.Account account = Session.signIn("start-club612@example.com");
        // Sends the code straight through ApiService with the signed-in session, bypassing the
        // code screen; 200 means the server accepted it.
        assertEquals(200, new ApiService(new Authentication(context)).sendCustomization("es", "PLAN612").execute().code());

        // Two hops: the launcher intent is started, then the intent it fires is started, and the
        // next intent started is the dashboard chosen.
        Screens.start(Screens.launcher());
        Intent main = Screens.awaitStarted();
        Screens.start(main);
        assertEquals(SECOND_DASHBOARD, Screens.awaitStarted().getComponent().getClassName());
        assertEquals(612, new ThemeRepositoryImp(context).getCustomization().getClubId());

        // Moves createdAt 15 days back (15 × 86,400,000 ms), in the yyyy-MM-dd HH:mm:ss form the
        // profile holds, so the next launch sees an older account.
        account.profile.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 15 * 86_400_000L)));
        Screens.start(Screens.launcher());
        Intent later = Screens.awaitStarted();
        Screens.start(later);
        // Same club 612 and same launch path, but the older account now gets DashBoardActivity.
        assertEquals(DASHBOARD, Screens.awaitStarted().getComponent().getClassName());
    }
}
