/*
 * Checks Pat's dashboard of care-team circles under Robolectric, together with the screens reached
 * from it: badges, the long-press edit mode with its drags and pinches, saving and redrawing the
 * chosen layout, member cards, removing and adding members, editing one's own details, picking a
 * picture, inviting a device contact and the clinician release. Tests sign in through AppTestBase,
 * find circles by their shown label, record circle positions to compare after a tab switch or a
 * relaunch, and build raw MotionEvents for touches and two-finger pinches. Activities started for
 * a result are finished by hand and their results passed back to MainActivity.
 */
package com.cynolix.proxii.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.cynolix.proxii.Activities.ConnectWithClinician;
import com.cynolix.proxii.Activities.DashOnBadgeActivity;
import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.Activities.UserProfileDetailActivity;
import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.ContactFetcherAll.Contact;
import com.cynolix.proxii.ModelClasses.SavedDataDashboard;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import eu.janmuller.android.simplecropimage.CropImage;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {

    /** Pat's dashboard once the team and the badge totals are in. */
    private static MainActivity dashboard() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        // Three circles and Clara's visible badge are awaited together, so both the team and the
        // badge totals have arrived.
        waitFor(() -> frame.getChildCount() == 3
                && circle(frame, "Clara").findViewById(R.id.relative_badge).getVisibility() == View.VISIBLE);
        return main;
    }

    private static View circle(FrameLayout frame, String name) {
        // The label must match exactly, so a shortened label such as "Olive .." is looked up as
        // shown; no match throws AssertionError naming the circle.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (text(frame.getChildAt(i), R.id.text_dash_dynamic).equals(name)) return frame.getChildAt(i);
        }
        throw new AssertionError("no circle " + name);
    }

    /** Each circle's place by name, once every circle's centre is checked to lie in the frame. */
    private static Map<String, PointF> places(FrameLayout frame) {
        Map<String, PointF> places = new HashMap<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View c = frame.getChildAt(i);
            // x and y are the circle's centre; getX and getY include translation, so circles moved
            // by drags or ring placement are measured where they are drawn.
            float x = c.getX() + c.getWidth() / 2f, y = c.getY() + c.getHeight() / 2f;
            // A centre outside the frame fails the test here for any circle.
            assertTrue(x > 0 && x < frame.getWidth() && y > 0 && y < frame.getHeight());
            // The top-left corner, not the centre, is stored under the label, so two circles with
            // the same label would overwrite one entry.
            places.put(text(c, R.id.text_dash_dynamic), new PointF(c.getX(), c.getY()));
        }
        return places;
    }

    /** The dashboard opened again shows each circle where it was, once the team is fetched. */
    private static void assertPlaces(Map<String, PointF> expected, MainActivity main) throws Exception {
        // Pending server calls are awaited and the main looper is run to idle, so the redraw after
        // the team fetch has happened before positions are read.
        awaitCalls();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, PointF> now = places((FrameLayout) main.findViewById(R.id.frame_layout));
        assertEquals(expected.keySet(), now.keySet());
        for (String name : expected.keySet()) {
            // Each coordinate may differ by up to 1px, with the name as the failure message.
            assertEquals(name, expected.get(name).x, now.get(name).x, 1);
            assertEquals(name, expected.get(name).y, now.get(name).y, 1);
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Hands the finished child's result back to main, as Android does on return. */
    private static void returnTo(MainActivity main, Activity child) {
        // The child must already be finishing; its own starting intent is passed as the request
        // with the result code and data it set, and idling the looper runs main's handling.
        assertTrue(child.isFinishing());
        shadowOf(main).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, so each call makes a separate event with no
        // history.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Two fingers on a line at y, centred on x, moving apart from span `from` to span `to`. */
    private static void pinch(View v, float from, float to, float x, float y) {
        // Shifting 1 by the pointer index shift puts index 1 into the action, so POINTER_DOWN and
        // POINTER_UP refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // One finger down, the second down, three moves, the second up, then the first up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        for (int k = 0; k < actions.length; k++) {
            // The span grows in thirds: k 0 and 1 keep from, k 2 to 4 reach one, two and three
            // thirds of the way, and k 5 and 6 stay at to; from 180 to 280 that gives 180, 180,
            // 213.3, 246.7, 280, 280, 280.
            float span = from + (to - from) * Math.max(0, Math.min(k - 1, 3)) / 3;
            // Only the first DOWN and the last UP carry a single pointer; every event between
            // carries two.
            int count = k == 0 || k == actions.length - 1 ? 1 : 2;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            for (int i = 0; i < count; i++) {
                props[i] = new MotionEvent.PointerProperties();
                props[i].id = i;
                coords[i] = new MotionEvent.PointerCoords();
                // Finger 0 sits span/2 left of x and finger 1 span/2 right of it, so their
                // distance is exactly span.
                coords[i].x = x + (i == 0 ? -span : span) / 2;
                coords[i].y = y;
            }
            long now = SystemClock.uptimeMillis();
            // metaState and buttonState are 0, precision is 1 on both axes, and device, edge
            // flags, source and flags are all 0.
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[k], count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void patientDashboardDrawsTeamWithBadges() throws Exception {
        MainActivity main = dashboard();
        FrameLayout frame = main.findViewById(R.id.frame_layout);
        assertEquals("Pat", text(main, R.id.patient_name));
        assertEquals(View.VISIBLE, circle(frame, "Nina").findViewById(R.id.image_question).getVisibility());
        assertEquals(View.INVISIBLE, circle(frame, "Sam").findViewById(R.id.image_question).getVisibility());
        // Pat's team has a clinician, so the connect-with-clinician prompt stays invisible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.relative_connect_with_clinician).getVisibility());
        // one unseen reach, one unread message, one pending assessment
        assertEquals("3", text(circle(frame, "Clara"), R.id.count_badge));
    }

    @Test
    public void editModeLayoutIsKeptAndReplayed() throws Exception {
        MainActivity main = dashboard();
        FrameLayout frame = main.findViewById(R.id.frame_layout);
        View test = main.findViewById(R.id.test);
        View sam = circle(frame, "Sam"), clara = circle(frame, "Clara");
        // pinches go to the free band between Clara and the centre; the fingers must end over
        // 170px apart to be taken as a pinch
        float band = (clara.getY() + clara.getHeight() + main.findViewById(R.id.rl_center).getY()) / 2;
        // A long click on a label enters edit mode: the other circles dim to 0.4 alpha and the
        // Connect tab is disabled.
        sam.findViewById(R.id.text_dash_dynamic).performLongClick();
        assertEquals(0.4f, clara.findViewById(R.id.image_dash_dynamic).getAlpha(), 0.01);
        assertFalse(main.findViewById(R.id.tab_connect).isEnabled());

        // drag Sam 50px down, then spread two fingers to enlarge him
        View samInner = sam.findViewById(R.id.relativeLayout_dynamic);
        float x = sam.getX() + sam.getWidth() / 2f, y = sam.getY() + sam.getHeight() / 2f, top = sam.getY();
        touch(samInner, MotionEvent.ACTION_DOWN, x, y);
        touch(samInner, MotionEvent.ACTION_MOVE, x, y + 50);
        touch(samInner, MotionEvent.ACTION_UP, x, y + 50);
        // The drag moves Sam's top by the same 50px the finger moved.
        assertEquals(top + 50, sam.getY(), 1);
        // The fingers go from 180 to 280px apart, ending past the 170px needed, centred across the
        // test view at the band's height.
        pinch(test, 180, 280, test.getWidth() / 2f, band);
        // The layout saved under SAVED_COORDINATES is read back, and its entry at index 3 must be
        // wider than Sam's drawn circle, showing the pinch enlarged him.
        int size = new Gson().fromJson(Prefrences.gettingString("SAVED_COORDINATES"), SavedDataDashboard.class)
                .getLocationList().get(3).getWidth();
        assertTrue(size > sam.getWidth());

        // A second long click leaves edit mode, restoring full alpha and the Connect tab.
        sam.findViewById(R.id.text_dash_dynamic).performLongClick();
        assertEquals(1f, clara.findViewById(R.id.image_dash_dynamic).getAlpha(), 0.01);
        assertTrue(main.findViewById(R.id.tab_connect).isEnabled());
        // Out of edit mode the same pinch scales the whole frame instead of one circle.
        pinch(test, 180, 280, test.getWidth() / 2f, band);
        float scale = frame.getScaleX();
        assertTrue(scale > 1);
        // The looper is idled so the layout after the zoom has run before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, PointF> placed = places(frame);

        // another tab and back, then the next launch: Sam where he was dropped, the others on
        // their rings
        main.findViewById(R.id.tab_connect).performClick();
        main.findViewById(R.id.tab_dashboard).performClick();
        // Both a tab round trip and a fresh MainActivity must put every circle back within 1px;
        // the fresh one must also restore Sam's saved width and the frame's scale.
        assertPlaces(placed, main);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertPlaces(placed, again);
        FrameLayout frame2 = again.findViewById(R.id.frame_layout);
        assertEquals(size, circle(frame2, "Sam").getWidth());
        assertEquals(scale, frame2.getScaleX(), 0.001);
    }

    @Test
    public void memberCardOpensSectionsAndRemovesSupport() throws Exception {
        MainActivity main = dashboard();
        // Positions before the card opens, compared after returning to the dashboard.
        Map<String, PointF> drawn = places((FrameLayout) main.findViewById(R.id.frame_layout));
        circle((FrameLayout) main.findViewById(R.id.frame_layout), "Sam").findViewById(R.id.text_dash_dynamic).performClick();
        final Activity card = nextActivity();
        // The card is read only once both the phone and the assessment count have loaded.
        waitFor(() -> text(card, R.id.profile_phn).equals("5550301") && text(card, R.id.circle_assess).equals("1"));
        assertEquals("Sam Stone", text(card, R.id.nameProfile));
        assertEquals("Springfield,IL", text(card, R.id.text_location));
        assertEquals("1", text(card, R.id.circle_reach));
        assertEquals("1", text(card, R.id.circle_connect));
        // Tapping the connect count finishes the card; once its result reaches main, a
        // ConnectFragment fills main_container.
        card.findViewById(R.id.circle_connect).performClick();
        returnTo(main, card);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ConnectFragment);

        main.findViewById(R.id.tab_dashboard).performClick();
        assertPlaces(drawn, main);
        FrameLayout frame = main.findViewById(R.id.frame_layout);
        circle(frame, "Sam").findViewById(R.id.text_dash_dynamic).performClick();
        final Activity card2 = nextActivity();
        // Remove care asks for confirmation; after OK the card finishes and, with its result
        // passed back, the frame drops to two circles.
        card2.findViewById(R.id.button_remove_care).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(card2::isFinishing);
        returnTo(main, card2);
        assertEquals(2, frame.getChildCount());
        // the next opening draws the refreshed team
        waitFor(() -> !Prefrences.gettingString("PATIENT_DASHBOARD_ID").contains("sam@"));
        // The dashboard is opened again only once PATIENT_DASHBOARD_ID no longer mentions sam@, so
        // the redraw uses the refetched team.
        main.findViewById(R.id.tab_dashboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((FrameLayout) main.findViewById(R.id.frame_layout)).getChildCount());
    }

    @Test
    public void memberWhoLeftIsGoneAtTheNextOpening() throws Exception {
        MainActivity main = dashboard();
        String token = token("sam@example.com", "support123");
        // Sam leaves patient 1's team over the API while Pat's dashboard is still open.
        post("/api/users/deactivate/teammember/3?token=" + token, "{\"patient\":1}");
        // Switching to another tab and back makes the dashboard fetch the team again, and the wait
        // and idle let that redraw finish.
        main.findViewById(R.id.tab_connect).performClick();
        main.findViewById(R.id.tab_dashboard).performClick();
        awaitCalls();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout frame = main.findViewById(R.id.frame_layout);
        assertEquals(2, frame.getChildCount());
        circle(frame, "Clara");
        circle(frame, "Nina");
    }

    @Test
    public void firstMemberOfAnEmptyTeamIsLaidOutAndKept() throws Exception {
        // Sam under the PATIENT role starts with an empty team, shown by the clinician prompt
        // becoming visible.
        final MainActivity main = openMain("sam@example.com", "support123", "PATIENT");
        waitFor(() -> main.findViewById(R.id.relative_connect_with_clinician).getVisibility() == View.VISIBLE);
        // Uma is registered as a team member with Sam's token while his dashboard is open.
        post("/api/users/register/teammember?token=" + token("sam@example.com", "support123"),
                "{\"email\":\"uma.u@mailbox.org\",\"first_name\":\"Uma\",\"last_name\":\"Underwood\"}");
        main.findViewById(R.id.tab_connect).performClick();
        main.findViewById(R.id.tab_dashboard).performClick();
        awaitCalls();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, PointF> first = places((FrameLayout) main.findViewById(R.id.frame_layout));
        // Exactly one circle is drawn, labelled Uma.
        assertEquals(Collections.singleton("Uma"), first.keySet());
        main.findViewById(R.id.tab_connect).performClick();
        main.findViewById(R.id.tab_dashboard).performClick();
        // A second reopening must draw Uma at the place she got the first time.
        assertPlaces(first, main);
    }

    @Test
    public void pendingMemberIsRemovedFromBadgeScreen() throws Exception {
        MainActivity main = dashboard();
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        // Nina's circle opens DashOnBadgeActivity instead of a member card; remove there takes her
        // circle away and finishes that screen.
        circle(frame, "Nina").findViewById(R.id.text_dash_dynamic).performClick();
        Activity badge = nextActivity();
        assertTrue(badge instanceof DashOnBadgeActivity);
        badge.findViewById(R.id.btn_remove).performClick();
        waitFor(() -> frame.getChildCount() == 2);
        assertTrue(badge.isFinishing());
        circle(frame, "Sam");
        circle(frame, "Clara");
    }

    @Test
    public void ownDetailsAreEditedOnTheCard() throws Exception {
        dashboard().findViewById(R.id.rl_center).performClick();
        // The centre tap starts the own-profile card, built through an ActivityController so it
        // can later be paused and resumed.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<UserProfileDetailActivity> card = Robolectric.buildActivity(UserProfileDetailActivity.class, started).setup();
        final UserProfileDetailActivity own = card.get();
        waitFor(() -> text(own, R.id.profile_phn).equals("5550101"));
        assertEquals("Pat Parker", text(own, R.id.nameProfile));
        assertEquals("Springfield,IL", text(own, R.id.text_location));
        own.findViewById(R.id.editinformation).performClick();
        Activity edit = nextActivity();
        EditText name = edit.findViewById(R.id.profile_info_name);
        name.setText("Patricia");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.text_space).getVisibility());
        // Saving with the one-word name Patricia opens no new dialog and leaves the screen open;
        // only after a full name is given does the save below finish it.
        Dialog shown = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.button_edit_information).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());

        name.setText("Patricia Parker");
        ((EditText) edit.findViewById(R.id.profile_cell_number)).setText("5550199");
        ((EditText) edit.findViewById(R.id.profile_city_name)).setText("Chicago");
        View wheel = edit.findViewById(R.id.wheel_state);
        // A tap on the state field shows the state wheel, and idling lets the wheel lay out before
        // it is touched.
        touch(edit.findViewById(R.id.profile_state_name), MotionEvent.ACTION_DOWN, 1, 1);
        touch(edit.findViewById(R.id.profile_state_name), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // a tap below the wheel's middle row turns it one state on
        touch(wheel, MotionEvent.ACTION_DOWN, 10, wheel.getHeight() - 1);
        touch(wheel, MotionEvent.ACTION_UP, 10, wheel.getHeight() - 1);
        // The state field takes the value the wheel turned to.
        assertEquals("Alabama", text(edit, R.id.profile_state_name));
        edit.findViewById(R.id.button_edit_information).performClick();
        waitFor(edit::isFinishing);

        // Pausing and resuming the card makes it load the profile again, now with the edited
        // values.
        card.pause().resume();
        waitFor(() -> text(own, R.id.profile_phn).equals("5550199"));
        // The location is the city and the state joined by a comma with no space.
        assertEquals("Chicago,Alabama", text(own, R.id.text_location));
        assertEquals("Patricia Parker", text(own, R.id.nameProfile));
    }

    @Test
    public void memberPictureFromGalleryShowsOnCircle() throws Exception {
        // Picasso keeps one instance for the process, whose loader thread an earlier test's end stops
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        MainActivity main = dashboard();
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        // Sam has no picture yet, so his circle's image has no drawable.
        assertNull(((ImageView) circle(frame, "Sam").findViewById(R.id.image_dash_dynamic)).getDrawable());
        // Picasso's first, failed loads of the missing pictures run on the app's clock: let them
        // end, or the next load of the same file joins them
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // A 40 by 30 PNG written to the cache dir serves as the picked picture.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        circle(frame, "Sam").findViewById(R.id.text_dash_dynamic).performClick();
        Activity card = nextActivity();
        // The camera icon opens a dialog whose upload_from_lib starts an ACTION_PICK for a result.
        card.findViewById(R.id.camimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_from_lib).performClick();
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file's Uri is handed back as the pick, and the card then starts the cropper for a
        // result.
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = shadowOf(card).getNextStartedActivityForResult().intent;
        // CropImage is only created, not resumed, and its result is passed straight back to the
        // card.
        Activity crop = Robolectric.buildActivity(CropImage.class, cropIntent).create().get();
        shadowOf(card).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertNotNull(((ImageView) card.findViewById(R.id.profileimage)).getDrawable());

        // view closes the card; the circle then shows the picture once Picasso's load ends, with
        // the looper advanced 100ms before each check.
        card.findViewById(R.id.view).performClick();
        returnTo(main, card);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) circle(frame, "Sam").findViewById(R.id.image_dash_dynamic)).getDrawable() != null;
        });
    }

    /** The device's contacts: e-mail rows of three people. */
    public static class Contacts extends ContentProvider {
        /**
         * Any query gets the same three rows with only the display name and address columns,
         * whatever the uri, projection, selection or order; the names differ in the case of their
         * first letters.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Email.DISPLAY_NAME, Email.ADDRESS});
            cursor.addRow(new Object[]{"Olive Oak", "olive@example.com"});
            cursor.addRow(new Object[]{"bob Brown", "bob@example.com"});
            cursor.addRow(new Object[]{"Al Ash", "al@example.com"});
            return cursor;
        }

        /**
         * The remaining methods do nothing: onCreate reports success and the others return null or
         * 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactIsInvitedFromTheMenu() throws Exception {
        // The provider is registered under the contacts authority, so the app's contact query
        // reads these three rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MainActivity main = dashboard();
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        nextActivity().findViewById(R.id.btn_invite_member).performClick();
        Activity contacts = nextActivity();
        StickyListHeadersListView list = contacts.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // sorted by name whatever the case of its first letter
        assertEquals("bob Brown", ((Contact) list.getAdapter().getItem(1)).getName());
        ((SearchView) contacts.findViewById(R.id.simpleSearchView)).setQuery("oli", false);
        // Searching "oli" leaves only Olive Oak in the list.
        assertEquals(1, list.getAdapter().getCount());
        // The wrapped list's first item is clicked, which opens the invite screen for that
        // contact.
        list.getWrappedList().performItemClick(null, 0, 0);
        Activity invite = nextActivity();
        assertEquals("Olive Oak", text(invite, R.id.text_name_registered));
        ((RadioButton) invite.findViewById(R.id.radio_friend)).setChecked(true);
        // Choosing friend and sending the invite adds a fourth circle.
        invite.findViewById(R.id.button_send_invite).performClick();
        waitFor(() -> frame.getChildCount() == 4);
        // The new circle's label is cut to "Olive .." and carries the question mark of an invited
        // member.
        assertEquals(View.VISIBLE, circle(frame, "Olive ..").findViewById(R.id.image_question).getVisibility());
    }

    @Test
    public void patientWithoutClinicianSendsRelease() throws Exception {
        final MainActivity main = openMain("sam@example.com", "support123", "PATIENT");
        // Sam as PATIENT has no circles, and the clinician prompt is what is shown.
        waitFor(() -> main.findViewById(R.id.relative_connect_with_clinician).getVisibility() == View.VISIBLE);
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.frame_layout)).getChildCount());
        main.findViewById(R.id.relative_connect_with_clinician).performClick();
        Activity connect = nextActivity();
        ((EditText) connect.findViewById(R.id.clinician_email)).setText("doctor@clinic.org");
        // Next opens the release screen with the typed email and finishes the connect screen.
        connect.findViewById(R.id.button_next).performClick();
        assertEquals("doctor@clinic.org", text(nextActivity(), R.id.text_release_email));
        assertTrue(connect.isFinishing());
    }

    private static JSONObject member(int id, String first, boolean active, Object reason) throws Exception {
        // Every entry has role SUPPORT and name first plus " X"; reason may be JSONObject.NULL for
        // a JSON null or any string.
        return new JSONObject().put("id", id).put("first_name", first).put("name", first + " X").put("role", "SUPPORT")
                .put("active", active).put("not_active_reason", reason);
    }

    @Test
    public void teamReplyIsFilteredShortenedAndPlacedOnRings() throws Exception {
        MainActivity main = dashboard();
        FrameLayout frame = main.findViewById(R.id.frame_layout);
        // Pat herself and the DEACTIVATED and INVITATION_DECLINED members are dropped; the others,
        // including one whose reason is the string "null" and one INVITATION_NOT_ACCEPTED, are
        // drawn.
        JSONArray team = new JSONArray().put(member(1, "Pat", true, JSONObject.NULL).put("role", "PATIENT"))
                .put(member(200, "Gone", false, "DEACTIVATED")).put(member(201, "Declined", false, "INVITATION_DECLINED"))
                .put(member(100, "Abcdefghi", true, JSONObject.NULL)).put(member(101, "Abcdefg", true, "null"))
                .put(member(102, "Invited", true, "INVITATION_NOT_ACCEPTED"));
        // Sixteen more plain members, M3 to M18, bring the drawn circles to 3 + 16 = 19.
        for (int i = 3; i < 19; i++) {
            team.put(member(100 + i, "M" + i, true, JSONObject.NULL));
        }
        ((DashBoardFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container)).onHttpResponse(team.toString(), 1);

        // The reply goes straight to the fragment's handler with request code 1, with no server
        // call, and the 19 circles replace the three drawn before.
        assertEquals(19, frame.getChildCount());
        // The nine-letter Abcdefghi is cut to six letters plus "..", while the seven-letter
        // Abcdefg is shown whole.
        assertEquals("Abcdef..", text(frame.getChildAt(0), R.id.text_dash_dynamic));
        assertEquals("Abcdefg", text(frame.getChildAt(1), R.id.text_dash_dynamic));
        // A reason given as the string "null" counts as none, so index 1 has no question mark,
        // while the invited member at index 2 has one.
        assertEquals(View.INVISIBLE, frame.getChildAt(1).findViewById(R.id.image_question).getVisibility());
        assertEquals(View.VISIBLE, frame.getChildAt(2).findViewById(R.id.image_question).getVisibility());
        // the first circle of each ring sits at its top
        int[][] rings = {{0, R.dimen.traslationy}, {8, R.dimen.traslationy2}, {16, R.dimen.traslationy3}};
        for (int[] ring : rings) {
            // Sitting at the top means no horizontal shift and an upward shift of that ring's
            // radius dimension.
            assertEquals(0, frame.getChildAt(ring[0]).getTranslationX(), 1);
            assertEquals(-main.getResources().getDimension(ring[1]), frame.getChildAt(ring[0]).getTranslationY(), 1);
        }
        // the third ring's other two circles lie 60 degrees to either side of its bottom
        assertEquals(-frame.getChildAt(17).getTranslationX(), frame.getChildAt(18).getTranslationX(), 1);
        assertTrue(frame.getChildAt(17).getTranslationX() > 0 && frame.getChildAt(17).getTranslationY() > 0);
    }

    @Test
    public void invitedMemberWithOneWordNameOpensDashboard() throws Exception {
        // Pat invites Tom as a friend with an empty last name.
        post("/api/users/register/teammember?token=" + token("pat@example.com", "patient123"),
                "{\"patient\":1,\"role\":\"FRIEND\",\"email\":\"tom@example.com\",\"first_name\":\"Tom\",\"last_name\":\"\"}");
        // The password is the text after the last space of the first logged mail, without its
        // final character.
        String mail = server.mailLog().get(0);
        MainActivity main = openMain("tom@example.com", mail.substring(mail.lastIndexOf(' ') + 1, mail.length() - 1), "SUPPORT");
        // The header shows the one-word name with nothing added.
        assertEquals("Tom", text(main, R.id.patient_name));
    }

    @Test
    public void releaseTakesAClinicianEmailOnASubdomain() throws Exception {
        // The connect screen is built on its own, with no one signed in first.
        Activity connect = Robolectric.buildActivity(ConnectWithClinician.class).setup().get();
        ((EditText) connect.findViewById(R.id.clinician_email)).setText("dr.lee@mail.city-clinic.org");
        connect.findViewById(R.id.button_next).performClick();
        // The started activity's email extra holds the subdomain address unchanged, so it passed
        // the email check.
        assertEquals("dr.lee@mail.city-clinic.org", shadowOf(connect).getNextStartedActivity().getStringExtra("email"));
    }
}
