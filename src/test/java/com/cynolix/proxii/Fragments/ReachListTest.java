/*
 * Robolectric tests of the reach list. The list is opened either from a team member's profile card
 * on the dashboard or from the history view of the reach screen. The tests cover rows grouped
 * under since headers with the newest reach per person, search by name, marking a reach seen after
 * it is opened from a search, and restoring the title when search is cancelled after a failed
 * load. Reaches are seeded on the test server through ReachTest's static helpers.
 * openDashboardReaches and rows are package-visible so that other tests can use them.
 */
package com.cynolix.proxii.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.Activities.ReachActivity;
import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import static com.cynolix.proxii.Activities.ReachTest.addReach;
import static com.cynolix.proxii.Activities.ReachTest.nextActivityParcelled;
import static com.cynolix.proxii.Activities.ReachTest.openReach;
import static com.cynolix.proxii.Activities.ReachTest.reachRow;
import static com.cynolix.proxii.Activities.ReachTest.reaches;
import static com.cynolix.proxii.Activities.ReachTest.tapRow;
import static com.cynolix.proxii.Activities.ReachTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReachListTest extends AppTestBase {

    /** Pat's dashboard with the reach list opened from a team member's profile card. */
    static MainActivity openDashboardReaches() throws Exception {
        // The no-op hook lets the list load normally.
        return openDashboardReaches(() -> { });
    }

    /** As above, with beforeList run as the profile card returns, before the list opens. */
    static MainActivity openDashboardReaches(Runnable beforeList) throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        View circles = main.findViewById(R.id.frame_layout);
        // The dashboard circles are added after loading, so the test waits until the first tagged
        // circle exists before clicking it.
        waitFor(() -> circles.findViewWithTag("dynamictext1") != null);
        circles.findViewWithTag("dynamictext1").performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        Activity profile = startActivity(card);
        // The badge tap sets the card's result, which is then handed back by hand.
        profile.findViewById(R.id.text_reach).performClick();
        // Runs before the result reaches the main screen, so a caller can, for example, stop the
        // server before the list requests its data.
        beforeList.run();
        // Robolectric does not route results between activities, so the card's result code and
        // intent are passed to the main activity here.
        shadowOf(main).receiveResult(card, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        waitFor(() -> main.findViewById(R.id.list_sort_detail) != null);
        return main;
    }

    /** The rows a reach list shows, each ended by "|". */
    static String rows(ListView list) throws Exception {
        // The adapter is set only once the reaches arrive.
        waitFor(() -> list.getAdapter() != null);
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes each row build fresh, so rows off screen are read too.
            rows += text(list.getAdapter().getView(i, null, list)) + "|";
        }
        return rows;
    }

    @Test
    public void profileCardReachBadgeListsReachesByPersonAndSearchesByName() throws Exception {
        addReach(server, 501, 1, 3, "See you soon", LocalDateTime.now().minusHours(1));
        MainActivity main = openDashboardReaches();
        ListView list = main.findViewById(R.id.list_sort_detail);
        // The age row is matched loosely because its wording depends on when the test runs.
        assertTrue(rows(list), rows(list).matches("Earlier\\|Sam Stone See you soon\\|[^|]+ ago\\|Pat Parker Thinking of you today!\\|"));
        shadowOf(main).clickMenuItem(R.id.search_icon_message);
        ((EditText) main.findViewById(R.id.edit_search)).setText("PAT");
        assertEquals("Pat Parker Thinking of you today!|", rows(list));
    }

    @Test
    public void listKeepsNewestReachPerPersonUnderSinceHeaders() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Local time is made 06:xx, so that a reach of yesterday afternoon is less than a day old.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(18 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24) - 12)));
        try {
            LocalDate today = LocalDate.now();
            addReach(server, 501, 1, 2, "For Clara", today.minusDays(1).atTime(15, 0));
            addReach(server, 502, 1, 3, "Older for Sam", today.minusDays(5).atTime(9, 0));
            addReach(server, 503, 1, 3, "For Sam", today.minusDays(2).atTime(20, 0));
            reaches(server).remove(0);
            addReach(server, 504, 3, 1, "From Sam", today.minusDays(3).atTime(10, 0));
            ReachActivity reach = openReach(openMain("pat@example.com", "patient123", "PATIENT"));
            reach.findViewById(R.id.vectorobject).performClick();
            waitFor(() -> reach.findViewById(R.id.list_sort_detail) != null);
            // The five-day-old reach to the same person is dropped in favour of the two-day-old
            // one, and the reach from 15:00 yesterday reads as yesterday.
            assertEquals("Earlier|Clara Clark For Clara|yesterday|Sam Stone For Sam|2 days ago|Pat Parker From Sam|",
                    rows(reach.findViewById(R.id.list_sort_detail)));
        } finally {
            // In finally, so a failed assert cannot leave the shifted zone set for later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void readingAReachFoundBySearchMarksThatReachSeen() throws Exception {
        addReach(server, 501, 2, 1, "Hope you're okay!", LocalDateTime.now().minusHours(1));
        MainActivity main = openDashboardReaches();
        ListView list = main.findViewById(R.id.list_sort_detail);
        tapRow(list, "Pat Parker");
        Activity screen = nextActivityParcelled();
        screen.findViewById(R.id.search_icon).performClick();
        ((EditText) screen.findViewById(R.id.editTextSearch)).setText("thinking");
        RecyclerView rows = screen.findViewById(R.id.recycler_reach);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.relative_reach).performClick();
        // Opening the found reach is what marks it seen.
        nextActivityParcelled();
        tapRow(list, "Pat Parker");
        RecyclerView again = nextActivityParcelled().findViewById(R.id.recycler_reach);
        waitFor(() -> again.getChildCount() == 2);
        assertTrue(reachRow(again, 0).startsWith("''Hope you're okay!''"));
        // Only the reach that was not opened keeps its unseen badge after the history reloads.
        assertEquals(View.VISIBLE, again.getChildAt(0).findViewById(R.id.badge_reach_message).getVisibility());
        assertEquals(View.GONE, again.getChildAt(1).findViewById(R.id.badge_reach_message).getVisibility());
    }

    @Test
    public void searchCancelledWhenReachesFailedShowsTitleAgain() throws Exception {
        // The server stops before the list is handed over, so the list's load fails.
        MainActivity main = openDashboardReaches(() -> server.stop());
        awaitCalls();
        // Runs the failure callbacks queued on the main thread before the menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.search_icon_message);
        main.findViewById(R.id.cancel_icon_main).performClick();
        // Cancelling must bring the title back even though no list was ever loaded.
        assertTrue(main.findViewById(R.id.toolbar_text).isShown());
    }

    @Test
    public void historySearchCancelledWhenReachesFailedShowsTitleAgain() throws Exception {
        ReachActivity reach = openReach(openMain("pat@example.com", "patient123", "PATIENT"));
        awaitCalls();
        // Stopped only after the screen's first calls finish, so that only the history load fails.
        server.stop();
        reach.findViewById(R.id.vectorobject).performClick();
        waitFor(() -> reach.findViewById(R.id.search_icon) != null);
        awaitCalls();
        shadowOf(Looper.getMainLooper()).idle();
        reach.findViewById(R.id.search_icon).performClick();
        reach.findViewById(R.id.cancel_icon_main).performClick();
        assertTrue(reach.findViewById(R.id.toolbar_text).isShown());
    }
}
