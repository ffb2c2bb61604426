/*
 * Drives the Connect messaging screens under Robolectric against the server that AppTestBase runs,
 * signing in as seeded users and checking what the conversation list, its folders, the
 * conversation screen, the message writer, the care-team picker and the search show. Shared static
 * helpers open the tab, read one text view from every laid-out row of whichever screen's list is
 * given, switch folders, open conversations and compose messages, and each test chains them in the
 * order the UI allows. Several tests also read the server's own record in another user's session
 * through asUser, and some plant values with seed before the screens load.
 */
package com.cynolix.proxii.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.proxii.Activities.ConnectAddFromCareTeam;
import com.cynolix.proxii.Activities.ConnectFullmessageScreen;
import com.cynolix.proxii.Activities.ConnectPersonInThisConversation;
import com.cynolix.proxii.Activities.ConnectWriteMessageActivity;
import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.Adapters.SwipeRecyclerViewAdapter;
import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.database.Prefrences;
import com.daimajia.swipe.SwipeLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "h1600dp")
public class ConnectTest extends AppTestBase {

    /** Signs in as Pat, waits for the dashboard's team and taps the Connect tab. */
    static MainActivity openConnect() throws Exception {
        // Pat signs in with the PATIENT role, and the Connect tab is clicked only after the
        // singleton's member array holds at least one entry, so the dashboard's team is loaded
        // before Connect opens.
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        waitFor(() -> ProxiSiglton.getInstance().getArrayMemberDetaiil().size() > 0);
        main.findViewById(R.id.tab_connect).performClick();
        // This wait ends at the first laid-out child, not when every row is there; callers that
        // need all rows read them through rows.
        waitFor(() -> list(main).getChildCount() > 0);
        return main;
    }

    static RecyclerView list(Activity screen) {
        // MainActivity keeps its conversation list in my_recycler_view; any other activity is
        // treated as the conversation screen and read from recycler_full_messageview, so the same
        // helpers serve both screens.
        return (RecyclerView) screen.findViewById(screen instanceof MainActivity ? R.id.my_recycler_view : R.id.recycler_full_messageview);
    }

    /** Waits until the list shows this many rows and returns the text of a view in each. */
    static String rows(Activity screen, int count, int textId) throws Exception {
        // All three checks must hold together: the adapter exists, it reports exactly count items,
        // and the RecyclerView has laid out exactly count child views, so a stale adapter or a
        // half-laid-out list keeps the wait going. With count 0 this waits for an empty list,
        // which is how tests check that a folder shows nothing.
        waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == count && list(screen).getChildCount() == count);
        StringBuilder texts = new StringBuilder();
        // Texts are joined with "|" and no leading separator, so two rows give for example "Sleep
        // diary|Next appointment" and zero rows give the empty string.
        for (int i = 0; i < count; i++) texts.append(i > 0 ? "|" : "").append(text(list(screen).getChildAt(i), textId));
        return texts.toString();
    }

    static String text(View parent, int id) {
        // The view is cast to TextView, so an id naming another kind of view throws
        // ClassCastException and an id not found under parent throws NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searching from the decor view covers the whole window, so toolbar views and the
        // activity's own layout are both found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the folder header and picks a folder; waits for the folder's list to replace the shown one. */
    static void folder(MainActivity main, int folderId) throws Exception {
        // The adapter is captured before any click so the wait below can tell the chosen folder's
        // adapter from the one already shown.
        RecyclerView.Adapter<?> shown = list(main).getAdapter();
        main.findViewById(R.id.text_inbox).performClick();
        main.findViewById(folderId).performClick();
        // For inbox_new the wait does not require a new adapter and ends at once; for any other
        // folder it ends only when list(main) holds a different adapter object than before the
        // clicks, so a folder that kept the shown adapter would leave it waiting.
        waitFor(() -> folderId == R.id.inbox_new || list(main).getAdapter() != shown);
    }

    /** Taps a row of the Connect list and brings up the conversation screen it opens. */
    static ConnectFullmessageScreen open(MainActivity main, int row) throws Exception {
        // The click goes to relative_recycle_touch inside the row rather than the row view; row is
        // an index among laid-out children, which matches the adapter position because the tall
        // screen lays out every row.
        list(main).getChildAt(row).findViewById(R.id.relative_recycle_touch).performClick();
        // Whatever nextActivity returns is cast, so a tap that starts a different activity fails
        // the test with ClassCastException.
        return (ConnectFullmessageScreen) nextActivity();
    }

    /** Drags a message row's surface from right to left, as a finger swipe. */
    static SwipeLayout swipe(View row) {
        // The DOWN lands 5px inside the right edge, the MOVEs step left 20px at a time from 25px
        // inside it, and the UP ends at x 0; for a 400px wide layout that is DOWN at 395, MOVEs at
        // 375, 355 and so on down to 15, then UP at 0.
        SwipeLayout swipe = (SwipeLayout) row.findViewById(R.id.swipe);
        long t = SystemClock.uptimeMillis();
        // y is the vertical middle and stays fixed, so the drag is purely horizontal.
        float y = swipe.getHeight() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swipe.getWidth() - 5, y, 0));
        for (int x = swipe.getWidth() - 25; x > 0; x -= 20) {
            // Java evaluates the arguments left to right, so each MOVE gets the current t as its
            // down time and t + 10 as its event time, and t ends 10ms further on after every pass.
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP uses t + 10 without storing it, 10ms after the last MOVE.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, y, 0));
        // The layout is returned so callers can read its open status or find the action views the
        // swipe revealed.
        return swipe;
    }

    @Test
    public void inboxListsConversationsWithNamesDateAndUnreadBadge() throws Exception {
        MainActivity main = openConnect();
        // The two seeded conversations are expected in this order; the second, Next appointment,
        // is the row the remaining checks read.
        assertEquals("Sleep diary|Next appointment", rows(main, 2, R.id.textsecondlineconnect));
        View appointment = list(main).getChildAt(1);
        assertEquals("Pat Parker", text(appointment, R.id.textfirstlineconnect));
        assertEquals("Pat Parker, Clara Clark", text(appointment, R.id.textthirdlineconnect));
        assertEquals("1 May", text(appointment, R.id.date_connect_message));
        // The badge shows on the row with one unread message, while the first row's badge is GONE
        // rather than showing a zero.
        assertEquals(View.VISIBLE, appointment.findViewById(R.id.relative_badge).getVisibility());
        assertEquals("1", text(appointment, R.id.badge_count));
        assertEquals(View.GONE, list(main).getChildAt(0).findViewById(R.id.relative_badge).getVisibility());
    }

    @Test
    public void supporterSeesTheConversationsOfThePatientTheDashboardShows() throws Exception {
        // Pat creates a conversation with user 3 and posts into it over the API before Sam's
        // session starts, so it already exists when Sam's Connect list loads.
        String token = token("pat@example.com", "patient123");
        int conversation = post("/api/users/conversations?token=" + token, "{\"subject\":\"For Sam\",\"users\":[3]}").getInt("id");
        post("/api/messages?token=" + token, "{\"conversation\":" + conversation + ",\"text\":\"Hello Sam\"}");
        MainActivity main = openMain("sam@example.com", "support123", "SUPPORT");
        // Connect is opened only once the stored PREF_REACH_ID reads "1"; the single row expected
        // afterwards is the conversation of the patient with that id.
        waitFor(() -> Prefrences.gettingString("PREF_REACH_ID").equals("1"));
        main.findViewById(R.id.tab_connect).performClick();
        assertEquals("For Sam", rows(main, 1, R.id.textsecondlineconnect));
    }

    @Test
    public void supportersNewConversationShowsInTheViewedPatientsConnect() throws Exception {
        MainActivity main = openMain("sam@example.com", "support123", "SUPPORT");
        // Both the reach id and a loaded member list are awaited before the tab is clicked, so the
        // writer's recipient list has entries to pick.
        waitFor(() -> Prefrences.gettingString("PREF_REACH_ID").equals("1") && ProxiSiglton.getInstance().getArrayMemberDetaiil().size() > 0);
        main.findViewById(R.id.tab_connect).performClick();
        // The list must first be empty, so the single row counted later can only be the
        // conversation written here.
        rows(main, 0, R.id.textsecondlineconnect);
        ConnectWriteMessageActivity writer = write(main, "Ride to clinic", "I can drive you on Monday.");
        // Index 0 is a row position, not a view id, so the first care-team member is tapped.
        pickRecipients(writer, 0);
        writer.findViewById(R.id.connect_sendmessage).performClick();
        // Connect is clicked again only after the writer is finishing, so the reloaded list
        // includes the sent conversation.
        waitFor(writer::isFinishing);
        main.findViewById(R.id.tab_connect).performClick();
        assertEquals("Ride to clinic", rows(main, 1, R.id.textsecondlineconnect));
        // Clara's own session asks for patient 1's conversations, and index 0 is expected to hold
        // the new one, proving the server stored it where the clinician sees it.
        JSONObject inClarasInbox = new JSONArray(asUser("clara@example.com", "clinician123", "/api/users/conversations?patient=1")).getJSONObject(0);
        assertEquals("Ride to clinic", inClarasInbox.getString("subject"));
    }

    @Test
    public void patientWithoutAClinicianSeesTheConnectWithAProviderPlaceholder() throws Exception {
        // Sam signs in under the PATIENT role, which gives a patient whose team has no clinician.
        MainActivity main = openMain("sam@example.com", "support123", "PATIENT");
        // Connect is opened only after the stored dashboard value has moved off "empty", so the
        // screen decides what to show with the dashboard's data in place.
        waitFor(() -> !Prefrences.gettingString("PATIENT_DASHBOARD_ID").equals("empty"));
        main.findViewById(R.id.tab_connect).performClick();
        // nomessage_layout belongs to the Connect fragment's view, so it is null until that
        // fragment is attached.
        waitFor(() -> main.findViewById(R.id.nomessage_layout) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.nomessage_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.read).getVisibility());
        // With nothing loaded, the search still opens and cancels.
        shadowOf(main).clickMenuItem(R.id.connect_search);
        main.findViewById(R.id.cancel_icon_main).performClick();
        // Cancelling hides the search bar and brings back the toolbar title.
        assertEquals(View.GONE, main.findViewById(R.id.actionbar_search).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_text).getVisibility());
    }

    @Test
    public void folderListsItsConversationsAndOpensTheirOwnMessages() throws Exception {
        MainActivity main = openConnect();
        folder(main, R.id.text_sent);
        // The folder header takes the name of the chosen folder.
        assertEquals("Sent", text(main, R.id.text_inbox));
        assertEquals("Sleep diary|Next appointment", rows(main, 2, R.id.textsecondlineconnect));
        // open returns the conversation screen, whose single message row is read straight away.
        assertEquals("Will do.", rows(open(main, 0), 1, R.id.message_text_new));
        folder(main, R.id.inbox_new);
        // Splitting on "|" gives one entry per row, and index 1 is the Next appointment row whose
        // count is checked.
        assertEquals("1", rows(main, 2, R.id.badge_count).split("\\|")[1]);
    }

    @Test
    public void conversationScreenMarksReadFlagsAndArchives() throws Exception {
        MainActivity main = openConnect();
        ConnectFullmessageScreen screen = open(main, 1);
        assertEquals("Can we move Friday's session?|Yes, Monday at 10 works.", rows(screen, 2, R.id.message_text_new));
        // The two avatar circles carry the initials of the two people in the conversation, P and
        // C.
        assertEquals("P", text(screen.findViewById(R.id.rl_first), R.id.textview_onimage_first));
        assertEquals("C", text(screen.findViewById(R.id.rl_second), R.id.textview_onimage_second));
        screen.findViewById(R.id.text_more_info_connect).performClick();
        ConnectPersonInThisConversation people = (ConnectPersonInThisConversation) nextActivity();
        // The people screen is started from more-info and lists both participants.
        assertEquals(2, ((ListView) people.findViewById(R.id.connect_list_of_conversation)).getAdapter().getCount());

        View reply = list(screen).getChildAt(1);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.relative_badge_full).getVisibility());
        // One swipe of the reply row is enough to leave it fully open.
        assertEquals(SwipeLayout.Status.Open, swipe(reply).getOpenStatus());
        reply.findViewById(R.id.text_markasread).performClick();
        // Marking as read clears the badge in the conversation screen first and then in the row of
        // the Connect list still open behind it, so both waits must pass.
        waitFor(() -> list(screen).getChildAt(1).findViewById(R.id.relative_badge_full).getVisibility() == View.GONE);
        waitFor(() -> list(main).getChildAt(1).findViewById(R.id.relative_badge).getVisibility() == View.GONE);

        // Row 1 is fetched from the list again instead of reusing reply, since the read may have
        // rebuilt the row views.
        swipe(list(screen).getChildAt(1)).findViewById(R.id.text_flag).performClick();
        assertEquals("Flag", text(list(screen).getChildAt(1), R.id.text_flag));
        // Archiving row 0 removes the question, leaving only the reply in the screen.
        swipe(list(screen).getChildAt(0)).findViewById(R.id.text_archive).performClick();
        assertEquals("Yes, Monday at 10 works.", rows(screen, 1, R.id.message_text_new));
        // Back closes the conversation screen so main's folder header can be used.
        screen.findViewById(R.id.back_icon_connect).performClick();

        // Flagged held Next appointment before, as eachFolderLabelOpensItsOwnFolder expects, so
        // the empty list here shows the flag tap took the flag off.
        folder(main, R.id.flagged);
        rows(main, 0, R.id.textsecondlineconnect);
        folder(main, R.id.text_archieve);
        // Archive now holds the conversation whose message was archived.
        assertEquals("Next appointment", rows(main, 1, R.id.textsecondlineconnect));
    }

    /** What the stand-in server answers another user for a GET of path (their own session). */
    static String asUser(String email, String password, String path) throws Exception {
        // The other user signs in for a token, which is appended with "&" when path already has a
        // query and "?" otherwise; for example "/api/users/conversations?patient=1" becomes
        // "/api/users/conversations?patient=1&token=" plus the token.
        String token = token(email, password);
        return get(path + (path.contains("?") ? "&" : "?") + "token=" + token);
    }

    /** Opens the care-team picker from the writer, taps the given buttons (ids) or rows and hands the result back. */
    static void pickRecipients(ConnectWriteMessageActivity writer, int... taps) throws Exception {
        // The plus icon starts the picker for a result; the request is taken from the writer's
        // shadow and started by hand so the picker's views exist.
        writer.findViewById(R.id.imageview_plus_icon_connect).performClick();
        ShadowActivity.IntentForResult request = shadowOf(writer).getNextStartedActivityForResult();
        ConnectAddFromCareTeam picker = (ConnectAddFromCareTeam) startActivity(request.intent);
        ListView team = (ListView) picker.findViewById(R.id.connect_list_add);
        for (int tap : taps) {
            // Values above 100 are taken as view ids and clicked, since generated R ids are far
            // larger; values up to 100 are row positions in the care-team list, clicked as items
            // with the adapter's row view and the position used as the id too.
            if (tap > 100) picker.findViewById(tap).performClick();
            else team.performItemClick(team.getAdapter().getView(tap, null, team), tap, tap);
        }
        // button_add sets the picker's result, which is then handed to the writer along with the
        // original request intent, as Android does on return.
        picker.findViewById(R.id.button_add).performClick();
        shadowOf(writer).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static ConnectWriteMessageActivity write(MainActivity main, String subject, String message) throws Exception {
        // The write item of main's options menu starts the writer.
        shadowOf(main).clickMenuItem(R.id.connect_write_message);
        ConnectWriteMessageActivity writer = (ConnectWriteMessageActivity) nextActivity();
        ((EditText) writer.findViewById(R.id.edit_conversation_name)).setText(subject);
        ((EditText) writer.findViewById(R.id.edit_message)).setText(message);
        // Nothing is sent yet; callers pick recipients and tap send themselves.
        return writer;
    }

    @Test
    public void newMessageShowsInSentAndInTheRecipientsInbox() throws Exception {
        MainActivity main = openConnect();
        ConnectWriteMessageActivity writer = write(main, "Ride home", "Can someone pick me up?");
        // With no recipient picked yet, the writer's header reads My Care Team.
        assertEquals("My Care Team", text(writer, R.id.connect_name_of_person));
        // Select-all is tapped first, then rows 1 and 2; the first name tag found in the strip
        // afterwards reads the surname Clark.
        pickRecipients(writer, R.id.text_selectall, 1, 2);
        assertEquals("Clark", text(writer.findViewById(R.id.relative_horizontal), R.id.nameofsender));
        writer.findViewById(R.id.text_emergency).performClick();
        // The emergency tap opens a dialog whose btn_call is labelled Mark as emergency, and
        // pressing it sets the mark.
        Dialog emergency = ShadowDialog.getLatestDialog();
        assertEquals("Mark as emergency", ((Button) emergency.findViewById(R.id.btn_call)).getText().toString());
        emergency.findViewById(R.id.btn_call).performClick();
        // relative_marked turns visible once the emergency mark is set.
        assertEquals(View.VISIBLE, writer.findViewById(R.id.relative_marked).getVisibility());
        writer.findViewById(R.id.connect_sendmessage).performClick();
        waitFor(writer::isFinishing);

        main.findViewById(R.id.tab_connect).performClick();
        // The inbox now has three rows, the new conversation among them.
        rows(main, 3, R.id.textsecondlineconnect);
        folder(main, R.id.text_sent);
        // Sent lists the new conversation first, ahead of the two seeded ones.
        assertEquals("Ride home|Sleep diary|Next appointment", rows(main, 3, R.id.textsecondlineconnect));
        folder(main, R.id.text_emergency);
        // The emergency folder holds only the conversation just marked.
        assertEquals("Ride home", rows(main, 1, R.id.textsecondlineconnect));

        JSONObject inClarasInbox = new JSONArray(asUser("clara@example.com", "clinician123", "/api/users/conversations?patient=1")).getJSONObject(0);
        assertEquals("Ride home", inClarasInbox.getString("subject"));
        // Clara's session counts one unread message, the one just sent.
        assertEquals(1, inClarasInbox.getInt("unread"));
    }

    @Test
    public void replyShowsInTheConversation() throws Exception {
        MainActivity main = openConnect();
        ConnectFullmessageScreen screen = open(main, 1);
        Button reply = (Button) screen.findViewById(R.id.button_reply);
        // The reply button's background turns to the colortoolbar color, and the tap waits for
        // that; the background must be a ColorDrawable or the cast fails.
        waitFor(() -> ((ColorDrawable) reply.getBackground()).getColor() == screen.getResources().getColor(R.color.colortoolbar));
        reply.performClick();
        ConnectWriteMessageActivity writer = (ConnectWriteMessageActivity) nextActivity();
        // The writer opens filled in with the conversation's subject and two recipient tags.
        assertEquals("Next appointment", text(writer, R.id.edit_conversation_name));
        assertEquals(2, ((ViewGroup) writer.findViewById(R.id.relative_horizontal)).getChildCount());
        ((EditText) writer.findViewById(R.id.edit_message)).setText("Monday is fine.");
        writer.findViewById(R.id.connect_sendmessage).performClick();
        waitFor(writer::isFinishing);
        // The conversation is reopened from main to read all three messages, the new one last.
        assertEquals("Can we move Friday's session?|Yes, Monday at 10 works.|Monday is fine.", rows(open(main, 1), 3, R.id.message_text_new));
    }

    @Test
    public void searchFiltersBySubjectAndCancelRestores() throws Exception {
        MainActivity main = openConnect();
        shadowOf(main).clickMenuItem(R.id.connect_search);
        assertEquals(View.VISIBLE, main.findViewById(R.id.actionbar_search).getVisibility());
        ((EditText) main.findViewById(R.id.edit_search)).setText("APPOINT");
        assertEquals("Next appointment", rows(main, 1, R.id.textsecondlineconnect));
        main.findViewById(R.id.cancel_icon_main).performClick();
        assertEquals("Sleep diary|Next appointment", rows(main, 2, R.id.textsecondlineconnect));
        // Cancelling restores both rows and hides the search bar again.
        assertEquals(View.GONE, main.findViewById(R.id.actionbar_search).getVisibility());
    }

    @Test
    public void eachFolderLabelOpensItsOwnFolder() throws Exception {
        MainActivity main = openConnect();
        // folders and shown are parallel arrays: shown[i] holds the rows expected in folders[i],
        // joined by "|", with "" meaning none.
        int[] folders = {R.id.text_urgent, R.id.text_emergency, R.id.flagged, R.id.drafts, R.id.text_sent, R.id.text_archieve};
        String[] shown = {"", "", "Next appointment", "", "Sleep diary|Next appointment", ""};
        for (int i = 0; i < folders.length; i++) {
            folder(main, folders[i]);
            String label = text(main, folders[i]);
            // The header must read the same as the label that was tapped.
            assertEquals(label, text(main, R.id.text_inbox));
            // The row count comes from splitting the expected text, so "Sleep diary|Next
            // appointment" waits for 2 rows and "" for 0; the label is the assertion message, so a
            // failure names the folder.
            assertEquals(label, shown[i], rows(main, shown[i].isEmpty() ? 0 : shown[i].split("\\|").length, R.id.textsecondlineconnect));
        }
        folder(main, R.id.inbox_new);
        // Back in the inbox, the list's adapter is a SwipeRecyclerViewAdapter again.
        assertTrue(list(main).getAdapter() instanceof SwipeRecyclerViewAdapter);
    }

    @Test
    public void readingFromAFolderLowersThatConversationsUnreadCount() throws Exception {
        MainActivity main = openConnect();
        folder(main, R.id.flagged);
        // Flagged holds one conversation, Next appointment, and its single message row is read
        // below.
        ConnectFullmessageScreen screen = open(main, 0);
        rows(screen, 1, R.id.message_text_new);
        ((SwipeLayout) list(screen).getChildAt(0).findViewById(R.id.swipe)).getSurfaceView().performClick();
        waitFor(() -> list(screen).getChildAt(0).findViewById(R.id.relative_badge_full).getVisibility() == View.GONE);
        screen.findViewById(R.id.back_icon_connect).performClick();
        folder(main, R.id.inbox_new);
        rows(main, 2, R.id.textsecondlineconnect);
        // Index 1 is Next appointment in the inbox, and its badge is gone, so reading inside a
        // folder lowered the inbox count too.
        assertEquals(View.GONE, list(main).getChildAt(1).findViewById(R.id.relative_badge).getVisibility());
    }

    @Test
    public void newConversationSendsTheTaggedRecipientsAndNoRemovedMark() throws Exception {
        MainActivity main = openConnect();
        ConnectWriteMessageActivity writer = write(main, "Team meeting", "Who can come on Tuesday?");
        // The picker opens twice: first row 0 alone, then select-all and deselect-all before rows
        // 1 and 2, which leaves three tags in the writer.
        pickRecipients(writer, 0);
        pickRecipients(writer, R.id.text_selectall, R.id.deselectall, 1, 2);
        ViewGroup tags = (ViewGroup) writer.findViewById(R.id.relative_horizontal);
        assertEquals(3, tags.getChildCount());
        // The third tag's cancel is tapped before sending, and the server still records users 1, 2
        // and 3 for the conversation.
        tags.getChildAt(2).findViewById(R.id.sendercancel).performClick();
        // Urgent is set and removed, then emergency is set through its dialog and removed, so the
        // conversation goes out with mark_type null.
        writer.findViewById(R.id.text_urgent).performClick();
        writer.findViewById(R.id.text_remove_urgent).performClick();
        writer.findViewById(R.id.text_emergency).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_call).performClick();
        writer.findViewById(R.id.text_remove).performClick();
        writer.findViewById(R.id.connect_sendmessage).performClick();
        waitFor(writer::isFinishing);
        // Pat's own conversation list is read, and index 0 is expected to be the one just sent.
        JSONObject sent = new JSONArray(asUser("pat@example.com", "patient123", "/api/users/conversations")).getJSONObject(0);
        assertEquals("Team meeting", sent.getString("subject"));
        assertEquals("[1,2,3]", ids(sent.getJSONArray("users")));
        assertTrue(sent.isNull("mark_type"));
    }

    static String ids(JSONArray users) throws Exception {
        JSONArray ids = new JSONArray();
        // Only the id of each user object is kept, in order, so the array text reads like [1,2,3].
        for (int i = 0; i < users.length(); i++) ids.put(users.getJSONObject(i).getInt("id"));
        return ids.toString();
    }

    @Test
    public void backOffersToContinueOrToSaveADraftThatLandsInDrafts() throws Exception {
        MainActivity main = openConnect();
        // The message body is left empty while the subject is set.
        ConnectWriteMessageActivity writer = write(main, "Homework", "");
        writer.findViewById(R.id.connect_back_icon).performClick();
        // Continue in the back dialog keeps the writer open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        assertTrue(!writer.isFinishing());
        pickRecipients(writer, 0);
        ((EditText) writer.findViewById(R.id.edit_message)).setText("I need more time for the essay.");
        writer.findViewById(R.id.connect_back_icon).performClick();
        // btn_save stores the draft and closes the writer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        waitFor(writer::isFinishing);
        main.findViewById(R.id.tab_connect).performClick();
        // The inbox count rises to three, so the saved draft is listed there as well as in Drafts.
        rows(main, 3, R.id.textsecondlineconnect);
        folder(main, R.id.drafts);
        assertEquals("Homework", rows(main, 1, R.id.textsecondlineconnect));
    }

    @Test
    public void replyToAConversationWithAOneWordNameShowsThatNameWhole() throws Exception {
        // Registers a patient whose name is only Cher, with no last name.
        int cher = post("/api/users/patient/register", "{\"email\":\"cher@example.com\",\"first_name\":\"Cher\"}").getInt("id");
        String token = token("pat@example.com", "patient123");
        int conversation = post("/api/users/conversations?token=" + token, "{\"subject\":\"For Cher\",\"users\":[" + cher + "]}").getInt("id");
        post("/api/messages?token=" + token, "{\"conversation\":" + conversation + ",\"text\":\"Hello Cher\"}");
        MainActivity main = openConnect();
        // The new conversation lists first, ahead of the two seeded ones.
        assertEquals("For Cher|Sleep diary|Next appointment", rows(main, 3, R.id.textsecondlineconnect));
        ConnectFullmessageScreen screen = open(main, 0);
        Button reply = (Button) screen.findViewById(R.id.button_reply);
        waitFor(() -> ((ColorDrawable) reply.getBackground()).getColor() == screen.getResources().getColor(R.color.colortoolbar));
        reply.performClick();
        ViewGroup tags = (ViewGroup) ((ConnectWriteMessageActivity) nextActivity()).findViewById(R.id.relative_horizontal);
        // Pat's tag shows her surname with a leading space, " Parker", and the one-word name shows
        // whole as "Cher".
        assertEquals(" Parker|Cher", text(tags.getChildAt(0), R.id.nameofsender) + "|" + text(tags.getChildAt(1), R.id.nameofsender));
    }

    @Test
    public void writerRestoredInANewProcessOpensAndItsCallAsksForThePhonePermission() throws Exception {
        signIn("pat@example.com", "patient123");
        // A new process keeps the stored preferences but none of the app's statics.
        ReflectionHelpers.setStaticField(Prefrences.class, "livepreferences", null);
        ReflectionHelpers.setStaticField(Prefrences.class, "pref", null);
        // The writer is started directly with setplusvalue set, with no MainActivity created first
        // in this test.
        Activity writer = startActivity(new Intent(RuntimeEnvironment.getApplication(), ConnectWriteMessageActivity.class).putExtra("setplusvalue", true));
        assertEquals("My Care Team", text(writer, R.id.connect_name_of_person));
        writer.findViewById(R.id.text_emergency).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dismiss).performClick();
        // Dismissing the emergency dialog through btn_dismiss leads to a request whose first
        // permission is CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(writer).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void messageTimesShowTheServersUtcTimeInLocalTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // UTC+5 shifts server times by five hours; the old default is put back in finally so later
        // tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        try {
            // Message 402 is created at 12:30 UTC, which is 17:30 locally, and conversation 301 is
            // modified at 20:00 UTC, which is 01:00 on 2 May locally.
            seed("messages", 402, "created", "2024-05-01T12:30:00.000000Z");
            seed("conversations", 301, "modified", "2024-05-01T20:00:00.000000Z");
            MainActivity main = openConnect();
            // Both rows show the local date, 2 May, for conversation times late on 1 May in UTC.
            assertEquals("2 May|2 May", rows(main, 2, R.id.date_connect_message));
            ConnectFullmessageScreen inbox = open(main, 1);
            rows(inbox, 2, R.id.message_text_new);
            // 12:30 UTC plus five hours is 17:30, shown as "May 01,05:30 PM".
            assertEquals("May 01,05:30 PM", text(list(inbox).getChildAt(1), R.id.textsecondlineconnect_fullmessage));
            inbox.findViewById(R.id.back_icon_connect).performClick();
            folder(main, R.id.flagged);
            ConnectFullmessageScreen flagged = open(main, 0);
            // The flagged folder's conversation screen converts the same message time the same
            // way.
            assertEquals("May 01,05:30 PM", rows(flagged, 1, R.id.textsecondlineconnect_fullmessage));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFailedMessagesRequestClosesTheLoadingDialogAndSaysSo() throws Exception {
        MainActivity main = openConnect();
        // With the server stopped, the messages request made by the row tap fails.
        server.stop();
        list(main).getChildAt(0).findViewById(R.id.relative_recycle_touch).performClick();
        assertEquals("Please try again.", alertMessage());
        // No ProgressDialog is left showing after the failure.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void aPersonWithAnEmptyNameGetsNoInitial() throws Exception {
        // User 2's first and last names are both emptied before the list loads.
        seed("users", 2, "first_name", "");
        seed("users", 2, "last_name", "");
        MainActivity main = openConnect();
        assertEquals("Sleep diary|Next appointment", rows(main, 2, R.id.textsecondlineconnect));
        // With no name to take a letter from, row 0's avatar initial is empty.
        assertEquals("", text(list(main).getChildAt(0), R.id.textview_onimage_connect));
        list(main).getChildAt(0).findViewById(R.id.relative_recycle_touch).performClick();
        // The conversation screen is not run; only the intent the row tap started is taken, and
        // its extras feed the people screen directly.
        Intent messages = nextStartedIntent();
        // The people of the conversation, as the conversation screen's more-info starts them.
        Activity people = startActivity(new Intent(main, ConnectPersonInThisConversation.class)
                .putExtra("connectnamelist", messages.getSerializableExtra("connectmessagemodelsextra"))
                .putExtra("poid", messages.getStringExtra("positionid")));
        ListView names = (ListView) people.findViewById(R.id.connect_list_of_conversation);
        // Position 0 is the nameless user and shows no initial, while position 1 shows P.
        assertEquals("", text(names.getAdapter().getView(0, null, names), R.id.connect_textview_onimage));
        assertEquals("P", text(names.getAdapter().getView(1, null, names), R.id.connect_textview_onimage));
    }

    static Intent nextStartedIntent() throws Exception {
        final Intent[] started = new Intent[1];
        // The polled intent is stored in a one-slot array because a lambda can only capture
        // effectively final locals; the first non-null intent ends the wait and is returned.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
