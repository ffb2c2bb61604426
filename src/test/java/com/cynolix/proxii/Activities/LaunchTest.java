/*
 * Checks where the app goes at launch: the splash screen picks the welcome or passcode screen from
 * the stored ALREADYLOGIN flag, and the welcome screen's buttons lead to sign-in or, through the
 * invitation screen, to registration.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;

import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {
    /**
     * Binds preferences, stores the flag, runs the splash screen and returns the class of the
     * screen it starts next.
     */
    private Class<?> screenAfterSplash(boolean alreadyLogin) throws Exception {
        Prefrences.getInstance(RuntimeEnvironment.getApplication(), PrefKEYConst.PREF1KKEY);
        Prefrences.setBoolean("ALREADYLOGIN", alreadyLogin);
        Robolectric.buildActivity(Splash_screen.class).setup();
        return nextActivity().getClass();
    }

    @Test
    public void splashOpensWelcomeBeforeSignIn() throws Exception {
        assertEquals(Welcome_screen.class, screenAfterSplash(false));
    }

    @Test
    public void splashOpensPasscodeOnceSignedIn() throws Exception {
        assertEquals(Passcode_screen.class, screenAfterSplash(true));
    }

    @Test
    public void welcomeButtonsOpenSignInAndAccountInvitation() throws Exception {
        Welcome_screen welcome = Robolectric.buildActivity(Welcome_screen.class).setup().get();
        welcome.findViewById(R.id.already_account_welcome).performClick();
        // For sign-in only the intent is checked; the invitation screen is actually launched so
        // that its own button can be tried.
        Intent signIn = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Sign_in.class.getName(), signIn.getComponent().getClassName());
        welcome.findViewById(R.id.welcome_createaccount).performClick();
        AccountInvitationActivity invitation = (AccountInvitationActivity) startActivity(shadowOf(welcome).getNextStartedActivity());
        invitation.findViewById(R.id.button_not_invited).performClick();
        // Not invited leads on to the registration screen.
        assertTrue(shadowOf(invitation).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }
}
