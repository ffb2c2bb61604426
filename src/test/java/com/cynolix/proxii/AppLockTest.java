/*
 * Tests of the passcode pad that ServicePasscodeScreen lays over the app when the user returns to
 * MainActivity. comeBack stores a passcode and the ALREADYINSTALLED flag, runs the main screen
 * through a leave-and-return cycle, checks that this started the service, and then runs the
 * service by hand. overlay finds the pad among the window manager's views by its tv_code_four
 * view. With ALREADYINSTALLED true, a wrong code toasts and keeps the pad and the stored code
 * removes it. With it false, a new code is asked for twice and stored.
 */
package com.cynolix.proxii;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.database.Prefrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The passcode pad ServicePasscodeScreen lays over the app when the user comes back to it. */
public class AppLockTest extends AppTestBase {

    /** Signs in with the given stored passcode, leaves the main screen and comes back to it. */
    private static View comeBack(String passcode, boolean installed) throws Exception {
        signIn("pat@example.com", "patient123");
        Prefrences.setString("PREF_LOGIN_ROLES", "PATIENT");
        Prefrences.setString("PASSCODEKEY", passcode);
        // The tests show that true makes the pad check PASSCODEKEY, while false makes it set a new
        // code.
        Prefrences.setBoolean("ALREADYINSTALLED", installed);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // No pad is shown after the first setup; only the return brings it up.
        assertNull(overlay());
        // The full pause-to-resume cycle stands for leaving the app and coming back.
        main.pause().stop().restart().start().resume();
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServicePasscodeScreen.class.getName(), lock.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and given a start
        // command with flags 0 and start id 1.
        Robolectric.buildService(ServicePasscodeScreen.class, lock).create().startCommand(0, 1);
        return overlay();
    }

    /** The window holding the passcode pad, or null when none is shown. */
    private static View overlay() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(R.id.tv_code_four) != null) {
                return window;
            }
        }
        return null;
    }

    private static void type(View pad, String code) {
        for (char digit : code.toCharArray()) {
            // Each digit maps to the view id named tv_ plus the digit, so '5' taps tv_5.
            pad.findViewById(pad.getResources().getIdentifier("tv_" + digit, "id", pad.getContext().getPackageName())).performClick();
        }
        // Runs 500 ms of main-looper time so any delayed handling after the last digit takes
        // effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void lockShownOnReturnIsRemovedByTheRightCode() throws Exception {
        View pad = comeBack("1234", true);
        type(pad, "1243");
        assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
        // The very same window is still present after the wrong code.
        assertEquals(pad, overlay());
        type(pad, "1234");
        assertNull(overlay());
    }

    @Test
    public void confirmedNewCodeIsStoredAndUnlocks() throws Exception {
        View pad = comeBack("1234", false);
        type(pad, "5678");
        // tv_one carries the pad's prompt, which asks for the code to be entered again.
        assertEquals("Confirm your Passcode", ((TextView) pad.findViewById(R.id.tv_one)).getText().toString());
        type(pad, "5678");
        assertEquals("5678", Prefrences.gettingString("PASSCODEKEY"));
        assertNull(overlay());
    }
}
