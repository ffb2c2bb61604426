/*
 * Checks the assessment screens: choosing a custom assessment type, the circular mood slider, and
 * how the history screen colours and labels one past score. history stores the login id, name and
 * role, then starts MfqActivity with a single score in its intent, so each case differs only in
 * score, completer and the viewer's role. Touches go straight to the slider's dispatchTouchEvent.
 * Drawing into an offscreen bitmap lets the canvas shadow record the circle and arc the slider
 * paints.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.ModelClasses.AssessGraphDataModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AssessScreensTest extends AppTestBase {
    @Test
    public void aCustomAssessmentIsWordBasedOrNumerical() throws Exception {
        ChooseAssessment choose = Robolectric.buildActivity(ChooseAssessment.class).setup().get();
        choose.findViewById(R.id.relative_custom).performClick();
        CustomAssessmentActivity custom = (CustomAssessmentActivity) nextActivity();
        ((EditText) custom.findViewById(R.id.assessment_title)).setText(" Sleep diary ");
        // Word-based closes the chooser and opens the word-based editor, with the title trimmed of
        // its surrounding spaces.
        custom.findViewById(R.id.button_wordbased).performClick();
        assertTrue(custom.isFinishing());
        CustomWordbasedAssessment words = (CustomWordbasedAssessment) nextActivity();
        assertEquals("Sleep diary", text(words, R.id.text_title_assessment));
        // Saving returns to the chooser, which is then used to try the numerical path.
        words.findViewById(R.id.button_save_assessment).performClick();
        CustomAssessmentActivity again = (CustomAssessmentActivity) nextActivity();
        again.findViewById(R.id.button_numerical).performClick();
        TextBasedAsssessmentActivity form = (TextBasedAsssessmentActivity) nextActivity();
        // Cancel on the numerical form closes it.
        form.findViewById(R.id.cancel_text).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void theMoodFollowsTheSliderFromTheTopClockwise() throws Exception {
        Mood_Assessment_Activity mood = Robolectric.buildActivity(Mood_Assessment_Activity.class).setup().get();
        View slider = mood.findViewById(R.id.circular);
        View window = mood.getWindow().getDecorView();
        // Draws the whole window once into an offscreen bitmap so the slider has been through a
        // draw pass before it is touched.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        int x = slider.getWidth() / 2;
        int y = slider.getHeight() / 2;
        // The radius is 20 px inside half the smaller side; for example, a 400×300 slider gives
        // centre (200,150) and r = 130.
        int r = Math.min(x, y) - 20;
        // The press starts at the top of the ring.
        touch(slider, MotionEvent.ACTION_DOWN, x, y - r);
        String[] moods = new String[4];
        // With d = 2r/3 each diagonal point lies d·√2 ≈ 0.94r from the centre, just inside radius
        // r; with r = 130, d = 86.
        int d = r * 2 / 3;
        // Upper-right, lower-right, lower-left, upper-left: a clockwise sweep from the top, with
        // the label read after each move.
        int[][] points = {{x + d, y - d}, {x + d, y + d}, {x - d, y + d}, {x - d, y - d}};
        for (int i = 0; i < points.length; i++) {
            touch(slider, MotionEvent.ACTION_MOVE, points[i][0], points[i][1]);
            moods[i] = text(mood, R.id.text_center);
        }
        // Four different moods in sweep order, so the label must change with the angle.
        assertEquals("Upset Meh Happy Ectastic!", String.join(" ", moods));
    }

    @Test
    public void theLatestScoreIsRedAbove15OrAt0() throws Exception {
        // 16 is above the cut-off and shows red; 15 does not.
        assertEquals(R.drawable.assesscompleted_red, background(history(16, "Pat Parker", "PATIENT")));
        assertEquals(R.drawable.assesscompleted_background, background(history(15, "Pat Parker", "PATIENT")));
        MfqActivity zero = history(0, "Pat Parker", "PATIENT");
        // A zero score is red as well and shows text_for_o; the number is made INVISIBLE, so it
        // keeps its space.
        assertEquals(R.drawable.assesscompleted_red, background(zero));
        assertEquals(View.VISIBLE, zero.findViewById(R.id.text_for_o).getVisibility());
        assertEquals(View.INVISIBLE, zero.findViewById(R.id.text_number).getVisibility());
    }

    @Test
    public void thePatientSeesWhoCompletedItOnlyWhenItWasThemselves() throws Exception {
        // The stored name in lower case still counts as the viewer, so the match ignores case.
        assertTrue(text(history(4, "pat parker", "PATIENT"), R.id.text_ondate).endsWith(" by you"));
        // Another person's name is hidden from a patient as Unknown but shown to a support user.
        assertTrue(text(history(4, "Clara Clark", "PATIENT"), R.id.text_ondate).endsWith(" by Unknown"));
        assertTrue(text(history(4, "Clara Clark", "SUPPORT"), R.id.text_ondate).endsWith(" by Clara Clark"));
    }

    /** MfqActivity for one score completed by the named user, seen by Pat in the given role. */
    private static MfqActivity history(int score, String completedBy, String role) {
        // Binds the preference store to the test application before any value is set.
        Prefrences.getInstance(RuntimeEnvironment.getApplication(), PrefKEYConst.PREF1KKEY);
        Prefrences.setString("PREF_LOGIN_ID", "1");
        Prefrences.setString("PREF_LOGIN_NAME", "Pat Parker");
        Prefrences.setString("PREF_LOGIN_ROLES", role);
        // The score model is an inner class, so it needs an enclosing AssessGraphDataModel
        // instance.
        AssessGraphDataModel.AssessGraphScoreDataModel result = new AssessGraphDataModel().new AssessGraphScoreDataModel();
        result.setScore(score);
        result.setDate(new Date());
        result.setUser_name(completedBy);
        result.setAssessment_name("Mood Check");
        result.setAllowedviewers(new ArrayList<Integer>());
        ArrayList<AssessGraphDataModel.AssessGraphScoreDataModel> scores = new ArrayList<>();
        scores.add(result);
        // An ArrayList goes into the intent through the Serializable putExtra overload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfqActivity.class).putExtra("notifictionmodel", scores);
        return Robolectric.buildActivity(MfqActivity.class, intent).setup().get();
    }

    private static int background(MfqActivity history) {
        // Compares resource ids, not drawables: the shadow reports which drawable resource the
        // background was created from.
        return shadowOf(history.findViewById(R.id.relative_mood_date_mfq).getBackground()).getCreatedFromResId();
    }

    private static void touch(View view, int action, int x, int y) {
        // Down time and event time are both now; the event is recycled after dispatch because
        // obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theFilledArcLiesOnTheRing() throws Exception {
        Mood_Assessment_Activity mood = Robolectric.buildActivity(Mood_Assessment_Activity.class).setup().get();
        View slider = mood.findViewById(R.id.circular);
        Canvas canvas = new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888));
        slider.draw(canvas);
        // The first circle drawn is taken as the ring, and the first arc as the filled part.
        ShadowCanvas.CirclePaintHistoryEvent ring = shadowOf(canvas).getDrawnCircle(0);
        RectF arc = shadowOf(canvas).getDrawnArc(0).oval;
        // Centre and radius are joined into one string so that a failure shows all three values
        // together.
        assertEquals(ring.centerX + " " + ring.centerY + " " + ring.radius, arc.centerX() + " " + arc.centerY() + " " + arc.width() / 2);
    }
}
