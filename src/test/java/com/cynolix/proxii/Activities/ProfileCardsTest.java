/*
 * Robolectric tests of the profile editing form and of the two profile card screens. They check
 * that the form sends only once every field passes its checks, that each card closes its loading
 * dialog when its fetch fails, and that cancelling the camera does not lead on to CropImage. Each
 * test signs in through AppTestBase, starts its activity from an intent carrying the extras it
 * reads, then taps views and runs the main looper with waitFor. saves tells a sent form from a
 * refused one by whether tapping save opened a new dialog.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileCardsTest extends AppTestBase {

    /** Taps save and tells whether the form went on to send (its loading dialog opened). */
    private static boolean saves(Activity edit) {
        // Keep the latest dialog so a newly opened one shows up as a different object. A refused
        // save opens nothing, so the reference stays the same and the method returns false. A null
        // here still compares correctly with !=.
        Dialog before = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.button_edit_information).performClick();
        return ShadowDialog.getLatestDialog() != before;
    }

    /**
     * setText fires the field's TextWatchers, so checks the form makes while typing react as they
     * would to keyboard input.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void editFormSendsOnlyAValidForm() throws Exception {
        signIn("paul@example.com", "patient456");
        // The phone and state extras are the literal string "null", and with them as given the
        // first save is expected to be refused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInformationActivity.class)
                .putExtra("sname", "Paul Price").putExtra("sphn", "null").putExtra("scity", "Shelbyville").putExtra("sstate", "null");
        final Activity edit = startActivity(intent);
        assertFalse(saves(edit));
        type(edit, R.id.profile_state_name, "IL");
        // A state alone is not enough, because the phone is still unfilled.
        assertFalse(saves(edit));
        type(edit, R.id.profile_cell_number, "5550400");
        type(edit, R.id.profile_info_name, "Paul");
        // With the one-word name "Paul", text_space is visible and the save below is refused.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.text_space).getVisibility());
        assertFalse(saves(edit));
        // A name of several words, hyphen included, hides text_space and lets the form send.
        type(edit, R.id.profile_info_name, "Paul J Price-Hall");
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.text_space).getVisibility());
        assertTrue(saves(edit));
        // The stored values are read only once the activity is finishing, which the save reply
        // leads to. The method reference serves as a Callable<Boolean> by autoboxing.
        waitFor(edit::isFinishing);
        assertEquals("5550400", Prefrences.gettingString("PREF_PHN_COMPANY"));
        assertEquals("Paul J Price-Hall", Prefrences.gettingString("PATIENT_NAME"));
    }

    @Test
    public void cardsCloseTheirLoadingDialogWhenTheFetchFails() throws Exception {
        signIn("pat@example.com", "patient123");
        Prefrences.setString("PREF_LOGIN_ROLES", "PATIENT");
        // The stored token is replaced by one the sign-in did not hand out, so the cards' fetches
        // that use it are the failing case.
        Prefrences.setString("PREF_LOGIN_AUTH_TOKEN", "expired");
        startActivity(new Intent(RuntimeEnvironment.getApplication(), UserProfileDetailActivity.class).putExtra("UserID", "1"));
        // Passes once the latest dialog, the loading dialog the card opened, is no longer showing.
        // If it stays open, waitFor fails after 15 seconds.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The second card is opened on another team member, with that member's id, role and name.
        startActivity(new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class)
                .putExtra("UserID", "3").putExtra("UserRole", "SUPPORT").putExtra("UserFullname", "Sam Stone"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCancelledCameraStartsNoCrop() throws Exception {
        signIn("pat@example.com", "patient123");
        Prefrences.setString("PREF_LOGIN_ROLES", "PATIENT");
        Activity own = startActivity(new Intent(RuntimeEnvironment.getApplication(), UserProfileDetailActivity.class).putExtra("UserID", "1"));
        Activity member = startActivity(new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class)
                .putExtra("UserID", "3").putExtra("UserRole", "SUPPORT").putExtra("UserFullname", "Sam Stone"));
        // The same camera steps run on both the user's own card and a member's card.
        for (Activity card : new Activity[]{own, member}) {
            card.findViewById(R.id.camimage).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.new_photo).performClick();
            // Taking this entry off the queue means the loop below sees only what was started
            // after the cancelled result.
            Intent camera = shadowOf(card).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // Returns a cancelled result with no data to the card, as the camera does when the
            // user backs out.
            shadowOf(card).receiveResult(camera, Activity.RESULT_CANCELED, null);
            // Takes every remaining started-for-result intent off the queue, and none of them may
            // target CropImage.
            for (ShadowActivity.IntentForResult next; (next = shadowOf(card).getNextStartedActivityForResult()) != null; ) {
                assertNotEquals(CropImage.class.getName(), next.intent.getComponent().getClassName());
            }
        }
    }
}
