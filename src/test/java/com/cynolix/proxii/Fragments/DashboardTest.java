package com.cynolix.proxii.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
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

import com.cynolix.proxii.Activities.DashOnBadgeActivity;
import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.Activities.UserProfileDetailActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.ModelClasses.GeometeroyCoordinate;
import com.cynolix.proxii.ModelClasses.SavedDataDashboard;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {

    private static View circle(FrameLayout frame, String name) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            View c = frame.getChildAt(i);
            if (((TextView) c.findViewById(R.id.text_dash_dynamic)).getText().toString().equals(name)) return c;
        }
        throw new AssertionError("no circle " + name);
    }

    private static MotionEvent pinch(int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void pinch(View v, float from, float to, float cx, float y) {
        v.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, cx - from / 2, cx + from / 2, y));
        v.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - from / 2, cx + from / 2, y));
        for (int k = 1; k <= 4; k++) {
            float span = from + (to - from) * k / 4;
            v.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, cx - span / 2, cx + span / 2, y));
        }
        v.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - to / 2, cx + to / 2, y));
        v.dispatchTouchEvent(pinch(MotionEvent.ACTION_UP, cx - to / 2, cx + to / 2, y));
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static GeometeroyCoordinate saved(int id) {
        return new Gson().fromJson(Prefrences.gettingString("SAVED_COORDINATES"), SavedDataDashboard.class).getLocationList().get(id);
    }

    @Test
    public void editModeLayoutIsKeptAndReplayed() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        waitFor(() -> frame.getChildCount() == 3);
        View test = main.findViewById(R.id.test);
        View sam = circle(frame, "Sam");
        sam.findViewById(R.id.text_dash_dynamic).performLongClick();
        assertEquals(0.4f, circle(frame, "Clara").findViewById(R.id.image_dash_dynamic).getAlpha(), 0.01);
        assertFalse(main.findViewById(R.id.tab_connect).isEnabled());

        // drag Sam 50px down, then spread two fingers on the background to enlarge him
        View samInner = sam.findViewById(R.id.relativeLayout_dynamic);
        float x = sam.getX() + sam.getWidth() / 2f, y = sam.getY() + sam.getHeight() / 2f, top = sam.getY();
        touch(samInner, MotionEvent.ACTION_DOWN, x, y);
        touch(samInner, MotionEvent.ACTION_MOVE, x, y + 50);
        touch(samInner, MotionEvent.ACTION_UP, x, y + 50);
        assertEquals(top + 50, sam.getY(), 1);
        pinch(test, 100, 200, test.getWidth() / 2f, test.getHeight() - 10);
        int size = saved(3).getWidth();
        assertTrue(size > sam.getWidth());

        sam.findViewById(R.id.text_dash_dynamic).performLongClick();
        assertEquals(1f, circle(frame, "Clara").findViewById(R.id.image_dash_dynamic).getAlpha(), 0.01);
        assertTrue(main.findViewById(R.id.tab_connect).isEnabled());
        pinch(test, 100, 200, test.getWidth() / 2f, test.getHeight() - 10);
        float scale = frame.getScaleX();
        assertTrue(scale > 1);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout frame2 = again.findViewById(R.id.frame_layout);
        View sam2 = circle(frame2, "Sam");
        assertEquals(top + 50, sam2.getY(), 1);
        assertEquals(size, sam2.getWidth());
        assertEquals(scale, frame2.getScaleX(), 0.001);
    }

    @Test
    public void patientDashboardDrawsTeamWithBadges() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        waitFor(() -> frame.getChildCount() == 3
                && circle(frame, "Clara").findViewById(R.id.relative_badge).getVisibility() == View.VISIBLE);
        assertEquals("Pat", ((TextView) main.findViewById(R.id.patient_name)).getText().toString());
        assertEquals(View.VISIBLE, circle(frame, "Nina").findViewById(R.id.image_question).getVisibility());
        assertEquals(View.INVISIBLE, circle(frame, "Sam").findViewById(R.id.image_question).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.relative_connect_with_clinician).getVisibility());
        assertEquals("3", ((TextView) circle(frame, "Clara").findViewById(R.id.count_badge)).getText().toString());
    }

    private static MainActivity dashboard() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        waitFor(() -> frame.getChildCount() == 3
                && circle(frame, "Clara").findViewById(R.id.relative_badge).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Hands the finished child's result back to main, as Android does on return. */
    private static void returnTo(MainActivity main, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(main).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void memberCardOpensSectionsAndRemovesSupport() throws Exception {
        MainActivity main = dashboard();
        FrameLayout frame = main.findViewById(R.id.frame_layout);
        circle(frame, "Sam").findViewById(R.id.text_dash_dynamic).performClick();
        final Activity card = nextActivity();
        waitFor(() -> text(card, R.id.profile_phn).equals("5550301") && text(card, R.id.circle_assess).equals("1"));
        assertEquals("Sam Stone", text(card, R.id.nameProfile));
        assertEquals("Springfield,IL", text(card, R.id.text_location));
        assertEquals("1", text(card, R.id.circle_reach));
        assertEquals("1", text(card, R.id.circle_connect));
        card.findViewById(R.id.circle_connect).performClick();
        returnTo(main, card);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ConnectFragment);

        main.findViewById(R.id.tab_dashboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final FrameLayout frame2 = main.findViewById(R.id.frame_layout);
        circle(frame2, "Sam").findViewById(R.id.text_dash_dynamic).performClick();
        final Activity card2 = nextActivity();
        card2.findViewById(R.id.button_remove_care).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(card2::isFinishing);
        returnTo(main, card2);
        assertEquals(2, frame2.getChildCount());
        waitFor(() -> !Prefrences.gettingString("PATIENT_DASHBOARD_ID").contains("sam@"));
        main.findViewById(R.id.tab_dashboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((FrameLayout) main.findViewById(R.id.frame_layout)).getChildCount());
    }

    @Test
    public void pendingMemberIsRemovedFromBadgeScreen() throws Exception {
        MainActivity main = dashboard();
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        circle(frame, "Nina").findViewById(R.id.text_dash_dynamic).performClick();
        Activity badge = nextActivity();
        assertTrue(badge instanceof DashOnBadgeActivity);
        badge.findViewById(R.id.btn_remove).performClick();
        waitFor(() -> frame.getChildCount() == 2);
        assertTrue(badge.isFinishing());
        circle(frame, "Sam");
        circle(frame, "Clara");
    }

    private static ActivityController<UserProfileDetailActivity> ownCard(MainActivity main) throws Exception {
        main.findViewById(R.id.rl_center).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<UserProfileDetailActivity> card = Robolectric.buildActivity(UserProfileDetailActivity.class, intent).setup();
        final Activity a = card.get();
        waitFor(() -> text(a, R.id.profile_phn).equals("5550101"));
        return card;
    }

    @Test
    public void ownDetailsAreEditedOnTheCard() throws Exception {
        ActivityController<UserProfileDetailActivity> card = ownCard(dashboard());
        final UserProfileDetailActivity own = card.get();
        assertEquals("Pat Parker", text(own, R.id.nameProfile));
        assertEquals("Springfield,IL", text(own, R.id.text_location));
        own.findViewById(R.id.editinformation).performClick();
        Activity edit = nextActivity();
        EditText name = edit.findViewById(R.id.profile_info_name);
        name.setText("Patricia");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.text_space).getVisibility());
        Dialog shown = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.button_edit_information).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());

        name.setText("Patricia Parker");
        ((EditText) edit.findViewById(R.id.profile_cell_number)).setText("5550199");
        ((EditText) edit.findViewById(R.id.profile_city_name)).setText("Chicago");
        View wheel = edit.findViewById(R.id.wheel_state);
        touch(edit.findViewById(R.id.profile_state_name), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        touch(wheel, MotionEvent.ACTION_DOWN, 10, wheel.getHeight() - 1);
        touch(wheel, MotionEvent.ACTION_UP, 10, wheel.getHeight() - 1);
        assertEquals("Alabama", text(edit, R.id.profile_state_name));
        edit.findViewById(R.id.button_edit_information).performClick();
        waitFor(edit::isFinishing);

        card.pause().resume();
        waitFor(() -> text(own, R.id.profile_phn).equals("5550199"));
        assertEquals("Chicago,Alabama", text(own, R.id.text_location));
        assertEquals("Patricia Parker", text(own, R.id.nameProfile));
    }

    @Test
    public void memberPictureFromGalleryShowsOnCircle() throws Exception {
        // Picasso keeps one instance for the process, whose loader thread an earlier test's end stops
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        MainActivity main = dashboard();
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        final View samImage = circle(frame, "Sam").findViewById(R.id.image_dash_dynamic);
        assertNull(((ImageView) samImage).getDrawable());
        // Picasso's first, failed loads of the missing pictures run on the app's clock: let them
        // end, or the next load of the same file joins them
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        circle(frame, "Sam").findViewById(R.id.text_dash_dynamic).performClick();
        Activity card = nextActivity();
        card.findViewById(R.id.camimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_from_lib).performClick();
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = shadowOf(card).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropImage.class, cropIntent).create().get();
        shadowOf(card).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertNotNull(((ImageView) card.findViewById(R.id.profileimage)).getDrawable());

        card.findViewById(R.id.view).performClick();
        returnTo(main, card);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) circle(frame, "Sam").findViewById(R.id.image_dash_dynamic)).getDrawable() != null;
        });
    }

    /** The device's contacts: e-mail rows of three people. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Email.DISPLAY_NAME, Email.ADDRESS});
            cursor.addRow(new Object[]{"Olive Oak", "olive@example.com"});
            cursor.addRow(new Object[]{"Bob Brown", "bob@example.com"});
            cursor.addRow(new Object[]{"Al Ash", "al@example.com"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactIsInvitedFromTheMenu() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MainActivity main = dashboard();
        final FrameLayout frame = main.findViewById(R.id.frame_layout);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Activity plus = nextActivity();
        plus.findViewById(R.id.btn_invite_member).performClick();
        Activity contacts = nextActivity();
        StickyListHeadersListView list = contacts.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        ((SearchView) contacts.findViewById(R.id.simpleSearchView)).setQuery("oli", false);
        assertEquals(1, list.getAdapter().getCount());
        list.getWrappedList().performItemClick(null, 0, 0);
        Activity invite = nextActivity();
        assertEquals("Olive Oak", text(invite, R.id.text_name_registered));
        ((RadioButton) invite.findViewById(R.id.radio_friend)).setChecked(true);
        invite.findViewById(R.id.button_send_invite).performClick();
        waitFor(() -> frame.getChildCount() == 4);
        assertEquals(View.VISIBLE, circle(frame, "Olive ..").findViewById(R.id.image_question).getVisibility());
    }

    @Test
    public void patientWithoutClinicianSendsRelease() throws Exception {
        final MainActivity main = openMain("sam@example.com", "support123", "PATIENT");
        waitFor(() -> main.findViewById(R.id.relative_connect_with_clinician).getVisibility() == View.VISIBLE);
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.frame_layout)).getChildCount());
        main.findViewById(R.id.relative_connect_with_clinician).performClick();
        Activity connect = nextActivity();
        ((EditText) connect.findViewById(R.id.clinician_email)).setText("doctor@clinic.org");
        connect.findViewById(R.id.button_next).performClick();
        assertEquals("doctor@clinic.org", text(nextActivity(), R.id.text_release_email));
        assertTrue(connect.isFinishing());
    }

    private static JSONObject member(int id, String first, boolean active, Object reason) throws Exception {
        return new JSONObject().put("id", id).put("first_name", first).put("name", first + " X").put("role", "SUPPORT")
                .put("active", active).put("not_active_reason", reason);
    }

    @Test
    public void teamReplyIsFilteredShortenedAndPlacedOnRings() throws Exception {
        MainActivity main = dashboard();
        FrameLayout frame = main.findViewById(R.id.frame_layout);
        JSONArray team = new JSONArray().put(member(1, "Pat", true, JSONObject.NULL).put("role", "PATIENT"))
                .put(member(200, "Gone", false, "DEACTIVATED")).put(member(201, "Declined", false, "INVITATION_DECLINED"))
                .put(member(100, "Abcdefghi", true, JSONObject.NULL)).put(member(101, "Abcdefg", true, "null"))
                .put(member(102, "Invited", true, "INVITATION_NOT_ACCEPTED"));
        for (int i = 3; i < 19; i++) {
            team.put(member(100 + i, "M" + i, true, JSONObject.NULL));
        }
        DashBoardFragment dashboard = (DashBoardFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        dashboard.onHttpResponse(team.toString(), 1);

        assertEquals(19, frame.getChildCount());
        assertEquals("Abcdef..", ((TextView) frame.getChildAt(0).findViewById(R.id.text_dash_dynamic)).getText().toString());
        assertEquals("Abcdefg", ((TextView) frame.getChildAt(1).findViewById(R.id.text_dash_dynamic)).getText().toString());
        assertEquals(View.INVISIBLE, frame.getChildAt(1).findViewById(R.id.image_question).getVisibility());
        assertEquals(View.VISIBLE, frame.getChildAt(2).findViewById(R.id.image_question).getVisibility());
        // the first circle of each ring sits at its top
        int[][] rings = {{0, R.dimen.traslationy}, {8, R.dimen.traslationy2}, {16, R.dimen.traslationy3}};
        for (int[] ring : rings) {
            View first = frame.getChildAt(ring[0]);
            assertEquals(0, first.getTranslationX(), 1);
            assertEquals(-main.getResources().getDimension(ring[1]), first.getTranslationY(), 1);
        }
        // the third ring's other two circles lie at 30 degrees to either side of its bottom
        assertEquals(-frame.getChildAt(17).getTranslationX(), frame.getChildAt(18).getTranslationX(), 1);
        assertTrue(frame.getChildAt(17).getTranslationX() > 0 && frame.getChildAt(17).getTranslationY() > 0);
    }
}
