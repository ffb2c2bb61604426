/*
 * Exercises the help and support screen opened from the main screen: its token and feedback rows,
 * the error-reporting switch, the role-dependent reset row, and the coach marks it can reset.
 * closesWithOk plays the part of the framework when help finishes, handing its result back to
 * MainActivity so the main screen's reaction can be checked. The main looper is idled at several
 * points because the coach marks and the screen's timed close run as posted tasks.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpSupportTest extends AppTestBase {
    private static HelpandSupportActivity openHelp(MainActivity main) throws Exception {
        // The help icon on the main screen opens this screen; the cast fails if anything else is
        // started.
        main.findViewById(R.id.iv_help_support).performClick();
        return (HelpandSupportActivity) nextActivity();
    }

    /** Lets the message slide up, wait and close the screen, then hands its result to main. */
    private static void closesWithOk(HelpandSupportActivity help, MainActivity main) {
        // Three seconds of simulated time covers the message and the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
        // Delivers the result against help's launch intent; the idle that follows runs main's
        // response.
        shadowOf(main).receiveResult(help.getIntent(), Activity.RESULT_OK, shadowOf(help).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void helpShowsTokenSendsFeedbackAndErrorSwitchClosesIt() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        HelpandSupportActivity help = openHelp(main);
        // The token row shows the stored push token.
        assertEquals(Prefrences.gettingString("PREF_FCM_TOKEN"), ((TextView) help.findViewById(R.id.token_copy)).getText().toString());
        help.findViewById(R.id.rl_feedback).performClick();
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent, which is addressed to a single support address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        ((SwitchCompat) help.findViewById(R.id.toggle_help)).performClick();
        // The snackhelp button's text confirms the switch change.
        assertEquals("Error Reporting enabled", ((Button) help.findViewById(R.id.snackhelp)).getText().toString());
        closesWithOk(help, main);
    }

    @Test
    public void resetRowHiddenForSupportAndClinician() {
        Prefrences.getInstance(RuntimeEnvironment.getApplication(), PrefKEYConst.PREF1KKEY);
        String[] roles = {"PATIENT", "SUPPORT", "CLINICIAN"};
        int[] shown = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < roles.length; i++) {
            Prefrences.setString("PREF_LOGIN_ROLES", roles[i]);
            HelpandSupportActivity help = Robolectric.buildActivity(HelpandSupportActivity.class).setup().get();
            // The role is the assertion message, so a failure names the role that saw the wrong
            // visibility.
            assertEquals(roles[i], shown[i], help.findViewById(R.id.rl_reset).getVisibility());
        }
    }

    @Test
    public void coachMarksGoOnTapsAndComeBackAfterReset() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        // Idling runs the posted task that puts up the coach marks.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.coachmarkplus).performClick();
        View person = main.findViewById(R.id.coachmarkperson);
        assertEquals(View.VISIBLE, person.getVisibility());
        // Tapping the last mark removes the overlay, so the first mark is no longer in the view
        // tree.
        person.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.coachmarkplus));

        HelpandSupportActivity help = openHelp(main);
        // Reset shows a confirmation, and once the result reaches main the marks come back.
        help.findViewById(R.id.text_reset_coach).performClick();
        assertEquals("Coach Marks Reset", ((Button) help.findViewById(R.id.snackhelp)).getText().toString());
        closesWithOk(help, main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.coachmarkplus).getVisibility());
    }

    @Test
    public void coachMarksOnlyWhileUnseenAndOnlyForPatients() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.coachmarkplus).performClick();
        main.findViewById(R.id.coachmarkperson).performClick();
        HelpandSupportActivity help = openHelp(main);
        ((SwitchCompat) help.findViewById(R.id.toggle_help)).performClick();
        closesWithOk(help, main);
        assertNull(main.findViewById(R.id.coachmarkplus));

        // A support user never gets coach marks, even on a fresh main screen.
        MainActivity support = openMain("sam@example.com", "support123", "SUPPORT");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(support.findViewById(R.id.coachmarkplus));
    }
}
