package com.cynolix.proxii.Fragments;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.proxii.Activities.ConnectFullmessageScreen;
import com.cynolix.proxii.Activities.ConnectPersonInThisConversation;
import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConnectTest extends AppTestBase {

    /** Signs in as Pat, waits for the dashboard's team and taps the Connect tab. */
    static MainActivity openConnect() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        waitFor(() -> ProxiSiglton.getInstance().getArrayMemberDetaiil().size() > 0);
        main.findViewById(R.id.tab_connect).performClick();
        waitFor(() -> list(main).getChildCount() > 0);
        return main;
    }

    static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(screen instanceof MainActivity ? R.id.my_recycler_view : R.id.recycler_full_messageview);
    }

    /** Waits until the list shows this many rows and returns the text of a view in each. */
    static String rows(Activity screen, int count, int textId) throws Exception {
        waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == count && list(screen).getChildCount() == count);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < count; i++) texts.append(i > 0 ? "|" : "").append(text(list(screen).getChildAt(i), textId));
        return texts.toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the folder header and picks a folder; waits for the folder's list to replace the shown one. */
    static void folder(MainActivity main, int folderId) throws Exception {
        RecyclerView.Adapter<?> shown = list(main).getAdapter();
        main.findViewById(R.id.text_inbox).performClick();
        main.findViewById(folderId).performClick();
        waitFor(() -> folderId == R.id.inbox_new || list(main).getAdapter() != shown);
    }

    /** Taps a row of the Connect list and brings up the conversation screen it opens. */
    static ConnectFullmessageScreen open(MainActivity main, int row) throws Exception {
        list(main).getChildAt(row).findViewById(R.id.relative_recycle_touch).performClick();
        return (ConnectFullmessageScreen) nextActivity();
    }

    /** Drags a message row's surface from right to left, as a finger swipe. */
    static SwipeLayout swipe(View row) {
        SwipeLayout swipe = (SwipeLayout) row.findViewById(R.id.swipe);
        long t = SystemClock.uptimeMillis();
        float y = swipe.getHeight() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swipe.getWidth() - 5, y, 0));
        for (int x = swipe.getWidth() - 25; x > 0; x -= 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, y, 0));
        return swipe;
    }

    @Test
    public void inboxListsConversationsWithNamesDateAndUnreadBadge() throws Exception {
        MainActivity main = openConnect();
        assertEquals("Sleep diary|Next appointment", rows(main, 2, R.id.textsecondlineconnect));
        View appointment = list(main).getChildAt(1);
        assertEquals("Pat Parker", text(appointment, R.id.textfirstlineconnect));
        assertEquals("Pat Parker, Clara Clark", text(appointment, R.id.textthirdlineconnect));
        assertEquals("1 May", text(appointment, R.id.date_connect_message));
        assertEquals(View.VISIBLE, appointment.findViewById(R.id.relative_badge).getVisibility());
        assertEquals("1", text(appointment, R.id.badge_count));
        assertEquals(View.GONE, list(main).getChildAt(0).findViewById(R.id.relative_badge).getVisibility());
    }

    @Test
    public void folderListsItsConversationsAndOpensTheirOwnMessages() throws Exception {
        MainActivity main = openConnect();
        folder(main, R.id.text_sent);
        assertEquals("Sent", text(main.getWindow().getDecorView(), R.id.text_inbox));
        assertEquals("Sleep diary|Next appointment", rows(main, 2, R.id.textsecondlineconnect));
        assertEquals("Will do.", rows(open(main, 0), 1, R.id.message_text_new));
        folder(main, R.id.inbox_new);
        assertEquals("1", rows(main, 2, R.id.badge_count).split("\\|")[1]);
    }

    @Test
    public void conversationScreenMarksReadFlagsAndArchives() throws Exception {
        MainActivity main = openConnect();
        ConnectFullmessageScreen screen = open(main, 1);
        assertEquals("Can we move Friday's session?|Yes, Monday at 10 works.", rows(screen, 2, R.id.message_text_new));
        assertEquals("P", text(screen.findViewById(R.id.rl_first), R.id.textview_onimage_first));
        assertEquals("C", text(screen.findViewById(R.id.rl_second), R.id.textview_onimage_second));
        screen.findViewById(R.id.text_more_info_connect).performClick();
        ConnectPersonInThisConversation people = (ConnectPersonInThisConversation) nextActivity();
        assertEquals(2, ((ListView) people.findViewById(R.id.connect_list_of_conversation)).getAdapter().getCount());

        View reply = list(screen).getChildAt(1);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.relative_badge_full).getVisibility());
        assertEquals(SwipeLayout.Status.Open, swipe(reply).getOpenStatus());
        reply.findViewById(R.id.text_markasread).performClick();
        waitFor(() -> list(screen).getChildAt(1).findViewById(R.id.relative_badge_full).getVisibility() == View.GONE);
        waitFor(() -> list(main).getChildAt(1).findViewById(R.id.relative_badge).getVisibility() == View.GONE);

        swipe(list(screen).getChildAt(1)).findViewById(R.id.text_flag).performClick();
        assertEquals("Flag", text(list(screen).getChildAt(1), R.id.text_flag));
        swipe(list(screen).getChildAt(0)).findViewById(R.id.text_archive).performClick();
        assertEquals("Yes, Monday at 10 works.", rows(screen, 1, R.id.message_text_new));
        screen.findViewById(R.id.back_icon_connect).performClick();

        folder(main, R.id.flagged);
        rows(main, 0, R.id.textsecondlineconnect);
        folder(main, R.id.text_archieve);
        assertEquals("Next appointment", rows(main, 1, R.id.textsecondlineconnect));
    }
}
