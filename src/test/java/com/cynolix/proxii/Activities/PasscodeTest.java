/*
 * Covers the passcode lock that follows sign-in: creating and confirming a code on first run,
 * unlocking with it later, signing out through Forgot passcode, and where unlocking leads for
 * different accounts. enter taps digit keys the way a user would. signedInLock sets the stored
 * code and install flag so the screen opens in unlock mode, not create mode. Unlocking signs in
 * again with the stored password, so changing that password makes unlock fail with the server's
 * message.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.widget.TextView;

import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasscodeTest extends AppTestBase {
    /**
     * Indexed by digit value, so KEYS[3] is the key for 3.
     */
    private static final int[] KEYS = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};

    static void enter(Activity passcode, String code) {
        for (char digit : code.toCharArray()) {
            // digit - '0' maps '0'…'9' to 0…9; any other character indexes outside the array and
            // throws; for example, "1234" taps tv_1 to tv_4.
            passcode.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    static String title(Activity passcode) {
        return ((TextView) passcode.findViewById(R.id.tv_one)).getText().toString();
    }

    /** Signs in, as if passcode 1234 had been made on an earlier run, and opens the lock. */
    static Passcode_screen signedInLock(String email, String password) throws Exception {
        signIn(email, password);
        Prefrences.setString("PASSCODEKEY", "1234");
        // With the install flag set, the lock greets the user and asks to unlock instead of asking
        // for a new code.
        Prefrences.setBoolean("ALREADYINSTALLED", true);
        return Robolectric.buildActivity(Passcode_screen.class).setup().get();
    }

    @Test
    public void firstRunCreatesPasscodeThenLaterRunsUnlockWithIt() throws Exception {
        signIn("pat@example.com", "patient123");
        Passcode_screen create = Robolectric.buildActivity(Passcode_screen.class).setup().get();
        assertEquals("Create your passcode", title(create));
        // Under Robolectric there is no fingerprint hardware, so the screen shows its unsupported
        // message.
        assertEquals("This device does not support fingerprint technology",
                ((TextView) create.findViewById(R.id.auth_message_tv)).getText().toString());
        enter(create, "1234");
        // Four digits move the screen on to the confirm step.
        assertEquals("Confirm your Passcode", title(create));
        enter(create, "1234");
        assertEquals(MainActivity.class, nextActivity().getClass());
        assertEquals("1234", Prefrences.gettingString("PASSCODEKEY"));
        assertTrue(AccountTest.noProgressShowing());

        Passcode_screen unlock = Robolectric.buildActivity(Passcode_screen.class).setup().get();
        // A second screen greets the signed-in user by first name.
        assertEquals("Welcome back,Pat!", title(unlock));
        enter(unlock, "9999");
        assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
        // Checked on the application, because a wrong code must start no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        enter(unlock, "1234");
        assertEquals(MainActivity.class, nextActivity().getClass());
    }

    @Test
    public void confirmationThatDiffersSavesNoPasscode() throws Exception {
        signIn("pat@example.com", "patient123");
        Passcode_screen create = Robolectric.buildActivity(Passcode_screen.class).setup().get();
        enter(create, "1234");
        // A different confirmation shows the error, saves nothing and stays on the confirm step
        // for another try.
        enter(create, "4321");
        assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
        // As asserted here, gettingString answers "empty" for a key that was never saved.
        assertEquals("empty", Prefrences.gettingString("PASSCODEKEY"));
        assertFalse(Prefrences.gettingBoolean("ALREADYINSTALLED"));
        assertEquals("Confirm your Passcode", title(create));
    }

    @Test
    public void forgotPasscodeSignsOut() throws Exception {
        Passcode_screen lock = signedInLock("pat@example.com", "patient123");
        lock.findViewById(R.id.forgot_passcode).performClick();
        // The dialog's sign-out button clears the login flag and the passcode, returns to sign-in
        // and closes the lock.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_signout).performClick();
        assertEquals(Sign_in.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Prefrences.gettingBoolean("ALREADYLOGIN"));
        assertEquals("empty", Prefrences.gettingString("PASSCODEKEY"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void unlockRoutesByRolesAndPendingInvitations() throws Exception {
        // A support account with no pending invitations reaches role selection without an
        // invitation list.
        enter(signedInLock("sam@example.com", "support123"), "1234");
        Activity sam = nextActivity();
        assertEquals(SelectRoleActivity.class, sam.getClass());
        assertFalse(sam.getIntent().hasExtra("arrayListExtra"));

        // The second support account has pending invitations, which are passed on as
        // arrayListExtra.
        enter(signedInLock("nina@example.com", "support456"), "1234");
        Activity nina = nextActivity();
        assertEquals(SelectRoleActivity.class, nina.getClass());
        assertTrue(nina.getIntent().hasExtra("arrayListExtra"));
    }

    @Test
    public void failedReloginClosesLoadingAndSaysWhy() throws Exception {
        Passcode_screen lock = signedInLock("pat@example.com", "patient123");
        // Changing the stored password makes the sign-in that runs after unlock fail.
        Prefrences.setString("PREF_LOGIN_PASSWORD", "changed-elsewhere");
        enter(lock, "1234");
        assertEquals("Unable to log in with provided credentials.", alertMessage());
        assertTrue(AccountTest.noProgressShowing());
        // Nothing is started, so the user stays on the lock.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
