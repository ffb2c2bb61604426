/*
 * End-to-end tests of Reach: sending a picture or text reach to a picked care team member, the
 * crisis tile's hand-off to the SMS composer, and a person's reach history with read marking,
 * swipe deletion and search. The static helpers are shared by the tests. openReach and
 * openReachHistory walk from the main screen to the Reach views, and openPerson opens one person's
 * reaches through a Parcel round trip. text, tapRow and reachRow read list rows by what they show.
 * reaches and addReach read and seed StubServer's store by reflection, so the tests can assert on
 * both the screens and the server's records.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;
import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReachTest extends AppTestBase {

    /** Opens the Reach tab of the main screen once the dashboard holds the care team. */
    public static ReachActivity openReach(MainActivity main) throws Exception {
        // The tab is tapped only once PATIENT_DASHBOARD_ID holds a value other than "empty", which
        // the condition treats as not yet loaded.
        waitFor(() -> !Prefrences.gettingString("PATIENT_DASHBOARD_ID").equals("empty"));
        main.findViewById(R.id.tab_reach).performClick();
        return (ReachActivity) nextActivity();
    }

    /** Like nextActivity, with the extras copied through a Parcel as between two processes. */
    public static Activity nextActivityParcelled() throws Exception {
        // The one-element array lets the lambda hand the intent out, since lambdas may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Parcel parcel = Parcel.obtain();
        started[0].writeToParcel(parcel, 0);
        // The parcel is rewound to the start, or createFromParcel would read from past the written
        // data. The round trip makes the started activity work on unparcelled copies of the
        // extras.
        parcel.setDataPosition(0);
        return startActivity(Intent.CREATOR.createFromParcel(parcel));
    }

    public static void swipe(View view, float x1, float y1, float x2, float y2) {
        // All three events share one down time. The move goes to the midpoint after 40 ms and the
        // up to the end point after 80 ms. For example, swipe(v, 100, 400, 100, 50) passes through
        // (100, 225), an upward swipe.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** All the text a view shows, its children's joined by spaces. */
    public static String text(View view) {
        if (view instanceof TextView) {
            // Only a TextView's own visibility is checked; INVISIBLE or GONE text contributes "".
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        String text = "";
        // The instanceof test in the condition makes a view that is neither text nor group yield
        // "". trim removes the blanks left by empty children: children "A", "" and "B" give "A",
        // then "A", then "A B".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text = (text + " " + text(((ViewGroup) view).getChildAt(i))).trim();
        }
        return text;
    }

    /** Taps the row of a reach list that shows the given text. */
    public static void tapRow(ListView list, String shown) throws Exception {
        // At least two rows must be laid out before the search starts. Only laid-out children are
        // searched, and the first row whose text starts with the given text is tapped.
        waitFor(() -> list.getChildCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).startsWith(shown)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(shown + " not listed");
    }

    /** What a row of a person's reaches shows: the message, then Sent or Received and the date. */
    public static String reachRow(RecyclerView rows, int i) {
        // getChildAt counts laid-out rows from the first one shown, not adapter positions.
        View row = rows.getChildAt(i);
        // The space comes from this join. "''Thinking of you today!'' Received\n05/02/24\n12:00
        // PM" is the quoted message followed by the date view's text, which starts with Received
        // or Sent.
        return ((TextView) row.findViewById(R.id.message_text)).getText() + " " + ((TextView) row.findViewById(R.id.message_date)).getText();
    }

    /** Taps the recipient line and picks the team member at the given row. */
    static void pickRecipient(ReachActivity reach, int row) throws Exception {
        reach.findViewById(R.id.tv_receipt_reach).performClick();
        // The picker is started as an ordinary activity from the intent Reach started. Its result
        // is then handed back by hand through receiveResult, which needs that same intent to match
        // the request.
        Intent pick = shadowOf(reach).getNextStartedActivity();
        Activity picker = startActivity(pick);
        ListView members = picker.findViewById(R.id.receipt_lists);
        // Waits until the row to pick has been laid out, so getChildAt(row) is not null. The click
        // passes the row as both position and id.
        waitFor(() -> members.getChildCount() > row);
        members.performItemClick(members.getChildAt(row), row, row);
        shadowOf(reach).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The stand-in server's reach records. */
    public static List<Object> reaches(StubServer server) {
        // Reads the private store, then its reaches field. The list returned is the server's own
        // object, so adding to it changes what the server serves.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "reaches");
    }

    /** Adds a reach to the stand-in server, created at the given local time. */
    public static void addReach(StubServer server, int id, int sender, int receiver, String message, LocalDateTime created) {
        // Fields are set by reflection, with int values autoboxed. patient is set to the sender.
        stubserver.Store.Reach reach = new stubserver.Store.Reach();
        ReflectionHelpers.setField(reach, "id", id);
        ReflectionHelpers.setField(reach, "patient", sender);
        ReflectionHelpers.setField(reach, "sender", sender);
        ReflectionHelpers.setField(reach, "receiver", receiver);
        ReflectionHelpers.setField(reach, "image", "heart");
        ReflectionHelpers.setField(reach, "message", message);
        // The pattern writes six fraction digits and a literal Z after the local date and time,
        // with no zone conversion.
        ReflectionHelpers.setField(reach, "created", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").format(created));
        reaches(server).add(reach);
    }

    /**
     * The newest record is taken as the last one in the list; an empty list throws
     * IndexOutOfBoundsException.
     */
    Object lastReach() {
        return reaches(server).get(reaches(server).size() - 1);
    }

    /** The rows of a person's reaches once shown. */
    static RecyclerView reachRows(Activity screen) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.recycler_reach);
        // Waits until every adapter item has a laid-out row; with no items this holds at once.
        waitFor(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
        return rows;
    }

    /** Pat's Reach screen with its history of reaches by person shown. */
    static ReachActivity openReachHistory() throws Exception {
        ReachActivity reach = openReach(openMain("pat@example.com", "patient123", "PATIENT"));
        // The history opens inside the same ReachActivity, so the wait is for list_sort_detail to
        // enter its view hierarchy.
        reach.findViewById(R.id.vectorobject).performClick();
        waitFor(() -> reach.findViewById(R.id.list_sort_detail) != null);
        return reach;
    }

    /** Pat's reaches from the Reach screen's history, opened at one person. */
    static ReachDetailMessage_Screen openPersonReaches(String person) throws Exception {
        return openPerson(openReachHistory(), person);
    }

    static ReachDetailMessage_Screen openPerson(ReachActivity reach, String person) throws Exception {
        tapRow(reach.findViewById(R.id.list_sort_detail), person);
        return (ReachDetailMessage_Screen) nextActivityParcelled();
    }

    @Test
    public void patientSendsPictureReachToPickedMember() throws Exception {
        ReachActivity reach = openReach(openMain("pat@example.com", "patient123", "PATIENT"));
        ((Gallery) reach.findViewById(R.id.simple_gallery)).setSelection(1);
        // A condition that is always true just runs the main looper once, so the selection's
        // callbacks run before the next tap.
        waitFor(() -> true);
        reach.findViewById(R.id.circle_blue).performClick();
        // An upward swipe over the chosen image, from y 400 to y 50, before the recipient is
        // picked.
        swipe(reach.findViewById(R.id.selectedImageView), 100, 400, 100, 50);
        // Row 1 of the picker is Sam Stone, who is receiver 3 on the server.
        pickRecipient(reach, 1);
        assertEquals("To Sam Stone", ((TextView) reach.findViewById(R.id.tv_receipt_reach)).getText().toString());
        Gallery texts = reach.findViewById(R.id.gallery_predefined);
        waitFor(() -> texts.getSelectedView() != null);
        ((EditText) texts.getSelectedView().findViewById(R.id.edit_gallery)).setText("Proud of you");
        texts.performItemClick(texts.getSelectedView(), 0, 0);
        reach.findViewById(R.id.send_object).performClick();
        // Success is read from the toast; the server record is checked only after it appears.
        waitFor(() -> "Reach Sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Proud of you", ReflectionHelpers.getField(lastReach(), "message"));
        assertEquals("flower", ReflectionHelpers.getField(lastReach(), "image"));
        assertEquals(3, (int) ReflectionHelpers.getField(lastReach(), "receiver"));
    }

    @Test
    public void textTileSendsPickedFixedMessage() throws Exception {
        ReachActivity reach = openReach(openMain("pat@example.com", "patient123", "PATIENT"));
        waitFor(() -> true);
        reach.findViewById(R.id.circle_blue).performClick();
        pickRecipient(reach, 0);
        Gallery texts = reach.findViewById(R.id.gallery_predefined);
        // Tile 3 holds the fixed message "You can do it!". The server stores it with the image
        // "text", sent to receiver 2, picker row 0.
        texts.setSelection(3);
        waitFor(() -> texts.getSelectedItemPosition() == 3 && texts.getSelectedView() != null);
        texts.performItemClick(texts.getSelectedView(), 3, 3);
        reach.findViewById(R.id.send_object).performClick();
        waitFor(() -> "Reach Sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("You can do it!", ReflectionHelpers.getField(lastReach(), "message"));
        assertEquals("text", ReflectionHelpers.getField(lastReach(), "image"));
        assertEquals(2, (int) ReflectionHelpers.getField(lastReach(), "receiver"));
    }

    @Test
    public void crisisTileHandsCrisisTextToSmsComposer() throws Exception {
        ReachActivity reach = openReach(openMain("pat@example.com", "patient123", "PATIENT"));
        ((Gallery) reach.findViewById(R.id.simple_gallery)).setSelection(12);
        waitFor(() -> true);
        reach.findViewById(R.id.circle_blue).performClick();
        Activity crisis = nextActivity();
        assertTrue(reach.isFinishing());
        crisis.findViewById(R.id.button_continue).performClick();
        Intent sms = shadowOf(crisis).getNextStartedActivity();
        assertEquals("com.android.mms.ui.ComposeMessageActivity", sms.getComponent().getClassName());
        assertEquals("741741", sms.getStringExtra("address"));
        assertEquals("hello", sms.getStringExtra("sms_body"));
    }

    @Test
    public void openedReachIsMarkedReadAndPlayedWithItsMessage() throws Exception {
        ReachDetailMessage_Screen screen = openPersonReaches("Pat Parker");
        View row = reachRows(screen).getChildAt(0);
        // The first row in Pat's history with Pat Parker is a received reach whose badge is
        // visible before it is opened.
        assertEquals("''Thinking of you today!'' Received\n05/02/24\n12:00 PM", reachRow(reachRows(screen), 0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.badge_reach_message).getVisibility());
        row.findViewById(R.id.relative_reach).performClick();
        ReachActivity opened = (ReachActivity) nextActivity();
        assertEquals("Thinking of you today!", ((TextView) opened.findViewById(R.id.tv_text_message)).getText().toString());
        VideoView video = opened.findViewById(R.id.selectedImagevideo);
        assertEquals("android.resource://com.cynolix.proxii/" + R.raw.flowerslice, shadowOf(video).getVideoPath());
        // Opening marks record 0 as seen by id 1 on the server. The badge on the list row turns
        // GONE once the list shows that change.
        waitFor(() -> ((Collection<?>) ReflectionHelpers.getField(reaches(server).get(0), "seen_by")).contains(1));
        waitFor(() -> reachRows(screen).getChildAt(0).findViewById(R.id.badge_reach_message).getVisibility() == View.GONE);
    }

    @Test
    public void swipedReachIsDeletedFromListAndServer() throws Exception {
        ReachDetailMessage_Screen screen = openPersonReaches("Pat Parker");
        SwipeLayout row = (SwipeLayout) reachRows(screen).getChildAt(0);
        // A leftward swipe from 10 px inside the right edge to x 10 at height 20 opens the row's
        // delete action.
        swipe(row, row.getWidth() - 10, 20, 10, 20);
        assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
        row.findViewById(R.id.text_delete).performClick();
        waitFor(() -> reachRows(screen).getAdapter().getItemCount() == 0);
        // Deleting keeps the record on the server and adds 1 to its hidden_for.
        assertTrue(((Collection<?>) ReflectionHelpers.getField(reaches(server).get(0), "hidden_for")).contains(1));
    }

    @Test
    public void deletedReachStaysGoneAfterSearchAndOnReopening() throws Exception {
        // A second reach to Pat an hour old, so two rows are listed. Both messages contain
        // "today", so the search must not bring back the deleted one.
        addReach(server, 501, 3, 1, "Good luck today", LocalDateTime.now().minusHours(1));
        ReachActivity history = openReachHistory();
        ReachDetailMessage_Screen screen = openPerson(history, "Pat Parker");
        RecyclerView rows = reachRows(screen);
        SwipeLayout row = (SwipeLayout) rows.getChildAt(0);
        String kept = reachRow(rows, 1);
        swipe(row, row.getWidth() - 10, 20, 10, 20);
        row.findViewById(R.id.text_delete).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        screen.findViewById(R.id.search_icon).performClick();
        ((EditText) screen.findViewById(R.id.editTextSearch)).setText("today");
        // Asserted with no wait, so the filter has to apply during setText itself.
        assertEquals(1, rows.getAdapter().getItemCount());
        screen.findViewById(R.id.iv_cancel_icon).performClick();
        assertEquals(1, reachRows(screen).getChildCount());
        assertEquals(kept, reachRow(rows, 0));
        // Reopening from the same history loads the list again from the server, and the deleted
        // reach must stay hidden there too.
        RecyclerView reopened = reachRows(openPerson(history, "Pat Parker"));
        assertEquals(1, reopened.getChildCount());
        assertEquals(kept, reachRow(reopened, 0));
    }

    @Test
    public void ownReachesReadSentAndSearchFiltersByMessage() throws Exception {
        // Two reaches sent by Pat to Sam Stone, the older first; both rows must read Sent and show
        // no badge.
        addReach(server, 501, 1, 3, "See you soon", LocalDateTime.now().minusHours(2));
        addReach(server, 502, 1, 3, "Good luck today", LocalDateTime.now().minusHours(1));
        ReachDetailMessage_Screen screen = openPersonReaches("Sam Stone");
        RecyclerView rows = reachRows(screen);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(reachRow(rows, i).contains("'' Sent\n"));
            assertFalse(rows.getChildAt(i).findViewById(R.id.badge_reach_message).isShown());
        }
        screen.findViewById(R.id.search_icon).performClick();
        ((EditText) screen.findViewById(R.id.editTextSearch)).setText("SOON");
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(reachRow(rows, 0).startsWith("''See you soon''"));
    }
}
