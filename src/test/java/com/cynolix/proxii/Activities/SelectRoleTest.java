/*
 * Tests of SelectRoleActivity, the screen reached after unlocking with passcode 1234. A user with
 * several roles sees tiles for exactly those roles, and picking one stores the role and opens
 * MainActivity. An invited user accepts or declines the invitation. The outcome is checked in the
 * list, and on the server through a later unlock or sign-in. A failed accept must close its
 * loading dialog, show the error and leave the invitation listed.
 */
package com.cynolix.proxii.Activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectRoleTest extends AppTestBase {

    /** Unlocks as the given user, as a user with passcode 1234 would, and brings up the next screen. */
    static android.app.Activity unlock(String email, String password) throws Exception {
        // Chains the PasscodeTest helpers, then builds whatever screen the unlock started.
        PasscodeTest.enter(PasscodeTest.signedInLock(email, password), "1234");
        return nextActivity();
    }

    static View invitationRow(SelectRoleActivity select) {
        ListView list = select.findViewById(R.id.list_add);
        // Builds the first row straight from the adapter with a null convertView, so no layout
        // pass is needed. Taps on it reach the listeners the adapter set.
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void userWithSeveralRolesPicksOneAndOpensMain() throws Exception {
        SelectRoleActivity select = (SelectRoleActivity) unlock("sam@example.com", "support123");
        assertEquals(View.VISIBLE, select.findViewById(R.id.relative_patient).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.relative_careteam).getVisibility());
        // Sam's account gives the patient and care team tiles but hides the clinician one.
        assertEquals(View.GONE, select.findViewById(R.id.relative_clinician).getVisibility());
        select.findViewById(R.id.relative_careteam).performClick();
        assertEquals(MainActivity.class, nextActivity().getClass());
        // The care team tile stores the role as "SUPPORT".
        assertEquals("SUPPORT", Prefrences.gettingString("PREF_LOGIN_ROLES"));
    }

    @Test
    public void acceptedInvitationLeavesListAndOpensMain() throws Exception {
        final SelectRoleActivity select = (SelectRoleActivity) unlock("nina@example.com", "support456");
        View row = invitationRow(select);
        assertEquals("Pat Parker", ((TextView) row.findViewById(R.id.name_of_invite)).getText().toString());
        row.findViewById(R.id.accept_invites).performClick();
        assertEquals(MainActivity.class, nextActivity().getClass());
        assertEquals(0, ((ListView) select.findViewById(R.id.list_add)).getAdapter().getCount());
        assertTrue(AccountTest.noProgressShowing());
        // Accepted on the server: the next unlock has no invitation left to show.
        assertEquals(MainActivity.class, unlock("nina@example.com", "support456").getClass());
    }

    @Test
    public void declinedInvitationLeavesListAndTeam() throws Exception {
        final SelectRoleActivity select = (SelectRoleActivity) unlock("nina@example.com", "support456");
        invitationRow(select).findViewById(R.id.decline_invites).performClick();
        // Declining opens no screen to wait on, so the test waits for the list to empty.
        waitFor(() -> ((ListView) select.findViewById(R.id.list_add)).getAdapter().getCount() == 0);
        assertTrue(AccountTest.noProgressShowing());
        // Declined on the server: Nina has no place, so no role, left to sign in with.
        PasscodeTest.enter(Robolectric.buildActivity(Passcode_screen.class).setup().get(), "1234");
        assertEquals("This account has no active role.", alertMessage());
    }

    @Test
    public void aFailedAcceptClosesLoadingAndShowsTheError() throws Exception {
        final SelectRoleActivity select = (SelectRoleActivity) unlock("nina@example.com", "support456");
        // The server is stopped before the tap, so the accept call fails. The error alert must
        // contain "errorMsg", and the invitation must stay as the one row.
        server.stop();
        invitationRow(select).findViewById(R.id.accept_invites).performClick();
        assertTrue(alertMessage().contains("errorMsg"));
        assertTrue(AccountTest.noProgressShowing());
        assertEquals(1, ((ListView) select.findViewById(R.id.list_add)).getAdapter().getCount());
    }
}
