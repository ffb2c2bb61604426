/*
 * Drives the registration, sign-in and password-reset screens under Robolectric and checks what
 * each one leaves behind: the next screen started, toasts, alerts, stored preferences and the test
 * mail server's log. The static helpers are shared, and PasscodeTest also calls noProgressShowing.
 * The register tests call retrofitAsOnAndroid before they build LoginActivity. A submit button
 * shows whether it is enabled through its background colour: white when the form is valid and the
 * colorsign colour otherwise. That is why background reads the colour and not an enabled flag.
 */
package com.cynolix.proxii.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Assumes the background is a plain ColorDrawable; any other drawable makes the cast throw
     * ClassCastException and fails the test.
     */
    static int background(View button) {
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    /**
     * The assertions that follow each call rely on the button colour being updated as soon as the
     * text is set.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** True when no "Loading" progress dialog the app showed is still up. */
    static boolean noProgressShowing() {
        // Walks every dialog shown since the test began, closed ones included, so isShowing is
        // what tells a live spinner from one already dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Retrofit picks its platform once, when first used, by java.vm.name: only on "Dalvik" does
     * it deliver callbacks on the main thread, as LoginActivity expects of Android. Retrofit alone
     * sees that name, while it picks.
     */
    static void retrofitAsOnAndroid() throws Exception {
        // Saved so the real name can be put back once Retrofit has made its choice.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName with one argument initialises the class, so its static platform choice
            // runs now while the property reads Dalvik; a class that is already initialised is not
            // run again.
            Class.forName("retrofit2.Platform");
        } finally {
            // Restored in finally so the faked name does not carry into later code, even if
            // loading throws.
            System.setProperty("java.vm.name", vm);
        }
    }

    @Test
    public void registerLeadsToAccountCreatedAndSignIn() throws Exception {
        // Called before LoginActivity is built so the platform is fixed before the screen makes
        // its request.
        retrofitAsOnAndroid();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email, "jane@example.com");
        type(login, R.id.login_first_name, "Jane Doe");
        ((CompoundButton) login.findViewById(R.id.toggleButton1)).setChecked(true);
        // With a two-word name, a full address and the toggle on, the button turns white, the
        // colour of a valid form.
        assertEquals(Color.WHITE, background(login.findViewById(R.id.login_submit)));
        login.findViewById(R.id.login_submit).performClick();
        // Registration succeeded only if the next screen is the account-created one; otherwise the
        // cast throws.
        AccountCreateActivity created = (AccountCreateActivity) nextActivity();
        assertEquals("Registered Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // The mail log proves that the welcome mail with a generated password went out, greeting
        // the typed name.
        assertTrue(server.mailLog().toString().contains("Hello Jane Doe, your password is"));
        created.findViewById(R.id.button_account_sign_in).performClick();
        // The created screen's sign-in button must start Sign_in; only the intent's class name is
        // checked, and the screen is not launched.
        assertEquals(Sign_in.class.getName(), shadowOf(created).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationButtonStaysInactiveForBadEmailOrOneWordName() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View submit = login.findViewById(R.id.login_submit);
        // Colour of a disabled button, read from resources so the test follows the app's palette.
        int inactive = login.getResources().getColor(R.color.colorsign);
        ((CompoundButton) login.findViewById(R.id.toggleButton1)).setChecked(true);
        type(login, R.id.login_first_name, "Jane Doe");
        // An address with no dot suffix after the @ fails validation even though the name is fine.
        type(login, R.id.login_email, "jane@example");
        assertEquals(inactive, background(submit));
        type(login, R.id.login_email, "jane@example.com");
        // A one-word name also fails, with the address now valid.
        type(login, R.id.login_first_name, "Jane");
        assertEquals(inactive, background(submit));
        // Clicking the inactive button must do nothing: no screen is started and no mail is sent.
        submit.performClick();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(server.mailLog().isEmpty());
    }

    @Test
    public void signInStoresLoginAndOpensPasscode() throws Exception {
        Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        type(signIn, R.id.signin_email, "pat@example.com");
        type(signIn, R.id.signin_password, "patient123");
        // A known patient account; the login response fills the preferences checked below.
        signIn.findViewById(R.id.button_signin).performClick();
        assertEquals(Passcode_screen.class, nextActivity().getClass());
        // The stored flag is what lets the splash screen go straight to the passcode screen on a
        // later launch, as LaunchTest shows.
        assertTrue(Prefrences.gettingBoolean("ALREADYLOGIN"));
        assertEquals("1", Prefrences.gettingString("PREF_LOGIN_ID"));
        assertEquals("PATIENT", Prefrences.gettingString("PREF_LOGIN_ROLES"));
        // Only the presence of a token is checked, since its value comes from the server.
        assertFalse(Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN").isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerDetailAndClosesLoading() throws Exception {
        final Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        type(signIn, R.id.signin_email, "pat@example.com");
        type(signIn, R.id.signin_password, "wrong");
        signIn.findViewById(R.id.button_signin).performClick();
        // The alert carries the server's own error detail for rejected credentials.
        assertEquals("Unable to log in with provided credentials.", alertMessage());
        // The loading dialog must be dismissed on the failure path too.
        assertTrue(noProgressShowing());
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void signInFormNeedsValidEmailAndPassword() throws Exception {
        Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        View button = signIn.findViewById(R.id.button_signin);
        int inactive = signIn.getResources().getColor(R.color.colorsign);
        type(signIn, R.id.signin_email, "pat@example.com");
        // An email alone is not enough; both fields are needed before the button turns white.
        assertEquals(inactive, background(button));
        type(signIn, R.id.signin_password, "patient123");
        assertEquals(Color.WHITE, background(button));
        // Breaking the email after the button went white turns it back to inactive.
        type(signIn, R.id.signin_email, "pat@example");
        assertEquals(inactive, background(button));
        // While the address is invalid, neither the inactive sign-in button nor Forgot password
        // may start a screen or open a dialog.
        button.performClick();
        signIn.findViewById(R.id.tv_forgot_password).performClick();
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** Reset_password as Sign_in's "Forgot password?" opens it for a typed e-mail. */
    static Reset_password openResetPassword() throws Exception {
        Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        type(signIn, R.id.signin_email, "pat@example.com");
        signIn.findViewById(R.id.tv_forgot_password).performClick();
        // The Reset_password instance is launched from the intent Sign_in sent, so the typed
        // address reaches it through that intent.
        return (Reset_password) startActivity(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsMailAndShowsSentPanel() throws Exception {
        final Reset_password reset = openResetPassword();
        reset.findViewById(R.id.button_okay).performClick();
        // Sending is asynchronous, so waitFor polls until the sent panel appears instead of
        // checking at once.
        waitFor(() -> reset.findViewById(R.id.relative_email_sent).getVisibility() == View.VISIBLE);
        // Once the sent panel shows, the form panel is hidden completely.
        assertEquals(View.GONE, reset.findViewById(R.id.relative_full).getVisibility());
        assertTrue(server.mailLog().toString().contains("pat@example.com"));
        assertTrue(noProgressShowing());
    }

    @Test
    public void resetPasswordTermsLinkOpensTheTerms() throws Exception {
        Reset_password reset = openResetPassword();
        reset.findViewById(R.id.terms_condition).performClick();
        // The terms screen is launched from the intent Reset_password sent, and its web view's
        // last loaded URL is checked.
        WebView terms = startActivity(shadowOf(reset).getNextStartedActivity()).findViewById(R.id.terms_webview);
        assertTrue(shadowOf(terms).getLastLoadedUrl().endsWith("/Terms.pdf"));
    }

    @Test
    public void signInTakesAnEmailWithSubdomainHyphenDigitsOrCapitalsInItsDomain() throws Exception {
        Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        // Subdomain, hyphen and digits in the domain.
        type(signIn, R.id.signin_email, "pat@mail.my-clinic2.org");
        signIn.findViewById(R.id.tv_forgot_password).performClick();
        // Forgot password passes the address on unchanged under the recover_email extra, so the
        // pattern accepted it.
        assertEquals("pat@mail.my-clinic2.org", shadowOf(signIn).getNextStartedActivity().getStringExtra("recover_email"));
        // Capitals in the domain are accepted too, and sign-in goes through to the passcode
        // screen.
        type(signIn, R.id.signin_email, "pat@EXAMPLE.com");
        type(signIn, R.id.signin_password, "patient123");
        assertEquals(Color.WHITE, background(signIn.findViewById(R.id.button_signin)));
        signIn.findViewById(R.id.button_signin).performClick();
        assertEquals(Passcode_screen.class, nextActivity().getClass());
    }

    @Test
    public void registerTakesLongerAddressesAndNames() throws Exception {
        retrofitAsOnAndroid();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CompoundButton) login.findViewById(R.id.toggleButton1)).setChecked(true);
        // A subdomain, digits, a hyphen and a country-code suffix in the address.
        type(login, R.id.login_email, "jane.doe@mail2.st-mary-clinic.co.uk");
        type(login, R.id.login_first_name, "Jane Doe");
        // The address is accepted: the button is white with the two-word name.
        assertEquals(Color.WHITE, background(login.findViewById(R.id.login_submit)));
        // Three parts with a hyphenated surname.
        type(login, R.id.login_first_name, "Mary Jo Smith-Jones");
        // The three-part name with a hyphen is still valid.
        assertEquals(Color.WHITE, background(login.findViewById(R.id.login_submit)));
        login.findViewById(R.id.login_submit).performClick();
        assertEquals(AccountCreateActivity.class, nextActivity().getClass());
        // The mail log line shows the exact recipient, subject and greeting built from the full
        // three-part name.
        assertTrue(server.mailLog().toString().contains("MAIL to=jane.doe@mail2.st-mary-clinic.co.uk subject=\"Your new account\" body=\"Hello Mary Jo Smith-Jones,"));
    }
}
