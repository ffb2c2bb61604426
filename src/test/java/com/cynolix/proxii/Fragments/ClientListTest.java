/*
 * Robolectric tests of the main screen's patient lists for a clinician and a support person: the
 * two client pages, name search, tapping a client or patient to fetch and draw their team, and
 * switching networks in the chooser dialog. Helpers read what the screen shows (circle labels
 * under frame_layout, row names built from a list's adapter, shown texts under a view), and
 * waitFor polls them until the asynchronous replies have been applied. Each test signs in through
 * openMain, or through signIn plus the stored role before building MainActivity.
 */
package com.cynolix.proxii.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.Event.ClinicianClickedEvent;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clinician's client list, a support person's patients, and switching between networks. */
public class ClientListTest extends AppTestBase {

    /**
     * Each child of frame_layout is one team circle; the labels come back in child order, which is
     * the order the assertions expect.
     */
    private static List<String> circles(MainActivity main) {
        FrameLayout frame = main.findViewById(R.id.frame_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            names.add(((TextView) frame.getChildAt(i).findViewById(R.id.text_dash_dynamic)).getText().toString());
        }
        return names;
    }

    /**
     * Rows are built from the adapter, so rows that are not laid out count too; a list without an
     * adapter gives an empty list.
     */
    private static List<String> rows(MainActivity main, int listId) {
        ListView list = main.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textviewitem_patient)).getText().toString());
        }
        return names;
    }

    /**
     * Matches the whole name exactly and clicks the name text of a freshly built row; throws
     * AssertionError when no row matches.
     */
    private static void tapRow(MainActivity main, int listId, String name) {
        ListView list = main.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.textviewitem_patient);
            if (text.getText().toString().equals(name)) {
                text.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The shown texts under a view. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Signs Clara in and opens the main screen as the app does; waits for her client list. */
    private static MainActivity openClinician() throws Exception {
        MainActivity main = openMain("clara@example.com", "clinician123", "CLINICIAN");
        // Two rows on the all-clients page mean the client list reply has been applied.
        waitFor(() -> rows(main, R.id.allpatient_list).size() == 2);
        return main;
    }

    /**
     * relative_caretext opens the chooser; each adapter item is compared with label using equals,
     * so the label must match an item exactly.
     */
    private static void chooseNetwork(MainActivity main, String label) {
        main.findViewById(R.id.relative_caretext).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < chooser.getListView().getAdapter().getCount(); i++) {
            if (label.equals(chooser.getListView().getAdapter().getItem(i))) {
                shadowOf(chooser).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no network " + label);
    }

    /** Opens a section and waits until it shows the expected text; returns all it shows. */
    private static List<String> section(MainActivity main, int tab, String expected) throws Exception {
        main.findViewById(tab).performClick();
        // Polls until the expected text is shown, then collects everything shown in main_container
        // once more.
        waitFor(() -> texts(main.findViewById(R.id.main_container)).contains(expected));
        return texts(main.findViewById(R.id.main_container));
    }

    @Test
    public void clinicianSeesClientsOnBothPages() throws Exception {
        MainActivity main = openClinician();
        assertEquals(Arrays.asList("Pat Parker", "Paul Price"), rows(main, R.id.inNeedlist));
        assertEquals(Arrays.asList("Pat Parker", "Paul Price"), rows(main, R.id.allpatient_list));
        // The client count label reads "(2)" for the two clients.
        assertEquals("(2)", text(main, R.id.number_of_list));
    }

    @Test
    public void clinicianReachBeforePickingAClientAsksForOneAndStays() throws Exception {
        MainActivity main = openClinician();
        main.findViewById(R.id.tab_reach).performClick();
        // No screen is started before a client is picked; a toast asks for one and the client list
        // stays shown.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Pick a client first.", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing() && main.findViewById(R.id.inNeedlist).isShown());
    }

    @Test
    public void searchFiltersEitherPageByNameAndCancelRestores() throws Exception {
        MainActivity main = openClinician();
        shadowOf(main).clickMenuItem(R.id.search_icon_message);
        ((EditText) main.findViewById(R.id.edit_search)).setText("PAR");
        // Matching ignores case and looks at any part of the name: "PAR" is in "Parker" but
        // nowhere in "Paul Price".
        assertEquals(Arrays.asList("Pat Parker"), rows(main, R.id.inNeedlist));
        main.findViewById(R.id.cancel_icon_main).performClick();
        assertEquals(2, rows(main, R.id.inNeedlist).size());
        // Cancel clears the filter and brings back the toolbar title.
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_text).getVisibility());

        // button_Second switches to the all-clients page, whose search is tested the same way.
        main.findViewById(R.id.button_Second).performClick();
        shadowOf(main).clickMenuItem(R.id.search_icon_message);
        ((EditText) main.findViewById(R.id.edit_search)).setText("pau");
        assertEquals(Arrays.asList("Paul Price"), rows(main, R.id.allpatient_list));
        main.findViewById(R.id.cancel_icon_main).performClick();
        assertEquals(Arrays.asList("Pat Parker", "Paul Price"), rows(main, R.id.allpatient_list));
    }

    @Test
    public void tappedClientsTeamIsDrawnAndSectionsShowThatClient() throws Exception {
        final MainActivity main = openClinician();
        tapRow(main, R.id.allpatient_list, "Paul Price");
        waitFor(() -> circles(main).equals(Arrays.asList("Clara", "Sam")));
        assertEquals("Paul Price", text(main, R.id.toolbar_text));
        // Tapping a client hides fullscreen_container, so the dashboard with that client's team
        // shows.
        assertEquals(View.GONE, main.findViewById(R.id.fullscreen_container).getVisibility());

        // The Assess section lists only Paul's Worry Check, not Pat's Mood Check.
        assertTrue(!section(main, R.id.tab_assess, "Worry Check").contains("Mood Check"));
        main.findViewById(R.id.tab_reach).performClick();
        // Reach, now that a client is picked, opens a screen addressed to that client.
        assertEquals("To: Paul Price", ((TextView) nextActivity().findViewById(R.id.tv_receipt_reach)).getText().toString());

        // The ClinicianClickedEvent twin of the tap draws the team it fetches too.
        main.findViewById(R.id.tab_dashboard).performClick();
        waitFor(() -> circles(main).size() == 2);
        // Client id 1 is Pat Parker, whose team has three members.
        EventBus.getDefault().post(new ClinicianClickedEvent(1, "Pat Parker"));
        waitFor(() -> circles(main).equals(Arrays.asList("Clara", "Sam", "Nina")));
    }

    @Test
    public void supportOpensOnFirstPatientAndPicksAnother() throws Exception {
        final MainActivity main = openMain("sam@example.com", "support123", "SUPPORT");
        waitFor(() -> circles(main).equals(Arrays.asList("Clara", "Sam", "Nina")));
        // A support person lands on the first patient, Pat, without picking one.
        assertEquals("Pat Parker", text(main, R.id.toolbar_text));
        assertEquals(Arrays.asList("Pat Parker", "Paul Price"), rows(main, R.id.list_patient_name));
        assertTrue(main.findViewById(R.id.list_patient_name).isShown());

        tapRow(main, R.id.list_patient_name, "Paul Price");
        waitFor(() -> circles(main).equals(Arrays.asList("Clara", "Sam")));
        // list_name shows only Paul's first name.
        assertEquals("Paul", text(main, R.id.list_name));
        assertEquals("Paul Price", text(main, R.id.toolbar_text));
        section(main, R.id.tab_assess, "Worry Check");
        // Opening the Assess section hides the patient list.
        assertTrue(!main.findViewById(R.id.list_patient_name).isShown());
    }

    @Test
    public void firstPatientsTeamIsFetchedWhenAnotherIsCached() throws Exception {
        signIn("sam@example.com", "support123");
        Prefrences.setString("PREF_LOGIN_ROLES", "SUPPORT");
        ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> circles(before.get()).size() == 3);
        tapRow(before.get(), R.id.list_patient_name, "Paul Price");
        waitFor(() -> circles(before.get()).size() == 2);
        // The first activity leaves Paul as the last patient picked before it is torn down.
        before.pause().stop().destroy();

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh main screen shows the first patient, Pat, with her three-member team.
        waitFor(() -> circles(main).equals(Arrays.asList("Clara", "Sam", "Nina")));
    }

    @Test
    public void supportSwitchesBetweenOwnAndOtherNetworks() throws Exception {
        final MainActivity main = openMain("sam@example.com", "support123", "SUPPORT");
        waitFor(() -> circles(main).size() == 3);
        chooseNetwork(main, "My Support Network");
        // Sam's own network has no team circles and shows his name in patient_name.
        waitFor(() -> main.findViewById(R.id.patient_name).isShown() && circles(main).isEmpty());
        assertEquals("Sam", text(main, R.id.patient_name));
        assertEquals("Dashboard", text(main, R.id.toolbar_text));
        assertTrue(!main.findViewById(R.id.list_patient_name).isShown());

        chooseNetwork(main, "Other Support Networks");
        // Going back to the other networks draws Pat's team again and shows the patient list.
        waitFor(() -> circles(main).equals(Arrays.asList("Clara", "Sam", "Nina")));
        assertTrue(main.findViewById(R.id.list_patient_name).isShown());
        assertTrue(main.findViewById(R.id.tv_care_support).isShown());
    }

    @Test
    public void clinicianNetworkShowsClientListAgain() throws Exception {
        final MainActivity main = openClinician();
        tapRow(main, R.id.inNeedlist, "Pat Parker");
        waitFor(() -> circles(main).size() == 3);
        // Picking the Clinician network after viewing a client returns to both client pages and
        // the full-screen list.
        chooseNetwork(main, "Clinician");
        waitFor(() -> rows(main, R.id.allpatient_list).size() == 2 && rows(main, R.id.inNeedlist).size() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fullscreen_container).getVisibility());
        assertTrue(main.findViewById(R.id.tv_care).isShown());
    }


    @Test
    public void pickedNetworksBadgeCountsThatPatient() throws Exception {
        // Pat writes to Sam in her network, so Sam has an unread conversation there only; with the
        // reach he sent her (unseen) and her pending assessment, her network counts 3.
        String token = token("pat@example.com", "patient123");
        // The conversation is made with Pat's token and user 3 as the other member.
        int conversation = post("/api/users/conversations?token=" + token, "{\"subject\":\"Hi\",\"users\":[3]}").getInt("id");
        post("/api/messages?token=" + token, "{\"conversation\":" + conversation + ",\"text\":\"Hello Sam\"}");

        final MainActivity main = openMain("sam@example.com", "support123", "SUPPORT");
        waitFor(() -> text(main, R.id.badge_count_list).equals("3"));
        // Picked before PREF_CLINICIAN_CLICK_ID changes: the badge still counts the picked network.
        tapRow(main, R.id.list_patient_name, "Paul Price");
        // After switching to Paul, the badge counts 1 for his network.
        waitFor(() -> circles(main).size() == 2 && text(main, R.id.badge_count_list).equals("1"));
    }

    @Test
    public void offlineSearchCancelClosesTheSearch() throws Exception {
        signIn("clara@example.com", "clinician123");
        Prefrences.setString("PREF_LOGIN_ROLES", "CLINICIAN");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the connectivity service reports is marked disconnected before
        // MainActivity is built, so the screen starts offline.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_Second).performClick();
        shadowOf(main).clickMenuItem(R.id.search_icon_message);
        main.findViewById(R.id.cancel_icon_main).performClick();
        // Cancel hides the search bar and shows the toolbar title even though no list was loaded
        // offline.
        assertEquals(View.GONE, main.findViewById(R.id.actionbar_search).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_text).getVisibility());
    }
}
