/*
 * Drives MyFcmService the way Firebase would, then checks what the app leaves behind for each
 * push. push wraps proxi-type, proxi-count and proxi-id into a RemoteMessage that also has a
 * notification body, and hands it to onMessageReceived. The tests then read the results from
 * several places: saved preferences, the proxiCount table, Robolectric's record of broadcasts and
 * notifications, and the server's care-team list fetched through get. The @Before receiver is
 * registered before any test body runs, so badge broadcasts from every push find a target.
 */
package com.cynolix.proxii;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.cynolix.proxii.Activities.DataBaseHelper;
import com.cynolix.proxii.Activities.DialogActivityInvitation;
import com.cynolix.proxii.database.Prefrences;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages handed to MyFcmService as Firebase would, and the invitation dialog they open. */
public class PushTest extends AppTestBase {

    @Before
    public void installBadgingLauncher() {
        // A launcher that takes ShortcutBadger's default badge broadcast, so the count can be read.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        pm.addReceiverIfNotPresent(launcher);
        // The filter is attached to the same ComponentName added above; the broadcast resolves to
        // this receiver only through that filter.
        pm.addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    /**
     * Each call builds and creates a new MyFcmService instance. Anything one push leaves for a
     * later push must therefore be kept outside the service object. The body "Hello" means no
     * message sent here is data-only.
     */
    private static void push(String type, String count, String id) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("proxi-type", type);
        data.put("proxi-count", count);
        data.put("proxi-id", id);
        Robolectric.buildService(MyFcmService.class).create().get().onMessageReceived(new RemoteMessage("server", data, "Hello"));
    }

    private static int badge() {
        // The -1 start is returned when no broadcast carries badge_count. Each broadcast that does
        // carry it overwrites the value, and one without it keeps the previous value. The result
        // is the count from the last broadcast that had one.
        int count = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            count = sent.getIntExtra("badge_count", count);
        }
        return count;
    }

    /** Title and target activity of each posted notification. */
    private static List<String> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<String>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Each entry is the title, a space, then the short class name of the component the
            // content intent starts. That name begins with a dot when the class sits in the app's
            // package, as in .Activities.MainActivity.
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + " " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
        return shown;
    }

    /** The signed-in user's care-team places, as the server now has them. */
    private static String places(String token) throws Exception {
        return get("/api/teammembers?token=" + token);
    }

    @Test
    public void countPushIsStoredNotifiedAndBadged() throws Exception {
        push("connect", "3", "7");
        assertEquals("3", Prefrences.gettingString("PREF_CONNECT_COUNT"));
        Cursor row = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT type, count FROM proxiCount WHERE id = ?", new String[]{"7"});
        assertTrue(row.moveToFirst());
        assertEquals("connect 3", row.getString(0) + " " + row.getString(1));
        row.close();
        assertEquals("[You received a Connect. .Activities.MainActivity]", notifications().toString());
        // The badge equals this push's count because it is the only push in the test.
        assertEquals(3, badge());
    }

    @Test
    public void eachTypeStoresItsOwnCountAndTheBadgeSumsThem() throws Exception {
        push("reach", "2", "1");
        push("assessment", "4", "2");
        push("connect", "x", "3");
        // 6 is 2 from reach plus 4 from assessment. The connect push with the non-numeric count
        // "x" adds nothing to the sum.
        assertEquals(6, badge());
        push("assess", "9", "4");
        push("connect", "1", "5");
        // The assess push with 9 leaves PREF_ASSESS_COUNT at the 4 from the assessment push, so
        // "assess" is not treated as the assessment type.
        assertEquals("2 4 1", Prefrences.gettingString("PREF_REACH_COUNT") + " " + Prefrences.gettingString("PREF_ASSESS_COUNT")
                + " " + Prefrences.gettingString("PREF_CONNECT_COUNT"));
        // 7 is 2 + 4 + 1: the later connect count 1 is counted and the assess 9 is not.
        assertEquals(7, badge());
    }

    @Test
    public void inviteInForegroundOpensDialogWhoseButtonsAnswerAndClose() throws Exception {
        openMain("nina@example.com", "support456", "SUPPORT");
        String token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
        // With MainActivity open after sign-in, an add_ctm push is expected to start
        // DialogActivityInvitation. Its proxi-id value 1 arrives as the proxi_id extra.
        push("add_ctm", "1", "1");
        DialogActivityInvitation dialog = (DialogActivityInvitation) nextActivity();
        assertEquals("1", dialog.getIntent().getStringExtra("proxi_id"));
        dialog.findViewById(R.id.btn_accept).performClick();
        waitFor(dialog::isFinishing);
        // The token was read before the push, so the server is asked about the same signed-in user
        // the dialog answered for.
        assertTrue(places(token).contains("\"active\":true"));

        // The same invitation id is pushed again to test decline. Afterwards the server lists no
        // places at all, so the entry the earlier accept made active is gone as well.
        push("add_ctm", "1", "1");
        DialogActivityInvitation second = (DialogActivityInvitation) nextActivity();
        second.findViewById(R.id.btn_decline).performClick();
        waitFor(second::isFinishing);
        assertEquals("[]", places(token));
    }

    @Test
    public void inviteInBackgroundKeepsTheNotificationThatOpensThePasscode() throws Exception {
        // No screen of the app is started in this test, so the push only posts a notification.
        // That notification opens Passcode_screen, and no activity is started directly.
        push("add_ctm", "1", "1");
        assertTrue(notifications().contains("You received a invite. .Activities.Passcode_screen"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anInviteInBackgroundPostsOnlyTheNotificationThatOpensThePasscode() throws Exception {
        push("add_ctm", "1", "1");
        // Comparing the whole list makes this fail if any second notification is posted, which the
        // contains check in the test above would allow.
        assertEquals("[You received a invite. .Activities.Passcode_screen]", notifications().toString());
    }
}
