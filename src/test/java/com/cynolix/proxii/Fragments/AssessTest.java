/*
 * Robolectric tests drive the Assess tab of the main screen end to end against the HTTP backend,
 * signing in with patient, supporter and clinician accounts, tapping views and asserting the rows,
 * screens and dialogs that follow. Most tests go through openAssess or assessTab, which wait for
 * the stored team reply and for the list to fill before any assertion. Questionnaire tests then
 * find question pages by their visible text with find and page, answer them and press Finish. The
 * main field, the stored preferences and the static CONSTANTS.sectionValuePair are state the tests
 * share, and some tests stop the server to force a failed request.
 */
package com.cynolix.proxii.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.proxii.Activities.AssessProductWebView;
import com.cynolix.proxii.Activities.AssessQuestionActivity;
import com.cynolix.proxii.Activities.ChooseAssessment;
import com.cynolix.proxii.Activities.Mood_Assessment_Activity;
import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.Activities.MfqActivity;
import com.cynolix.proxii.Activities.WhoCanListViewActivity;
import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.Event.PatientFirstItem;
import com.cynolix.proxii.R;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.spinnerwheel.WheelVerticalView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AssessTest extends AppTestBase {
    /**
     * Set by openAssess or openMain; assessTab and the tests read views from it, so one of those
     * must run before assessTab.
     */
    private MainActivity main;

    /** Signs in, waits for the dashboard's team and opens the Assess tab; returns its list. */
    private RecyclerView openAssess(String email, String password, String role, PatientFirstItem patient) throws Exception {
        main = openMain(email, password, role);
        // Only the supporter test passes a patient; it is posted on the default EventBus before
        // the wait, so the Assess tab opens after the dashboard has had the chance to switch to
        // that patient. Null posts nothing.
        if (patient != null) {
            EventBus.getDefault().post(patient);
        }
        // The stored MENBERCALLRESPONSE string beginning with "[" is read as the team reply having
        // arrived as a JSON array; opening the tab earlier would load assessments before the team
        // is known.
        waitFor(() -> Prefrences.gettingString("MENBERCALLRESPONSE").startsWith("["));
        return assessTab();
    }

    /** Taps the Assess tab and waits for its list. */
    private RecyclerView assessTab() throws Exception {
        main.findViewById(R.id.tab_assess).performClick();
        // The list only exists once the tab's fragment has been added, so the wait must come
        // before the cast on the next line.
        waitFor(() -> main.findViewById(R.id.assessmentlist_recycle) != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.assessmentlist_recycle);
        // The results reply, which comes after the pending one, closes the loading dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getAdapter() != null
                && list.getAdapter().getItemCount() == list.getChildCount());
        // By now the adapter's count equals the laid-out children, so getChildAt can reach every
        // row.
        return list;
    }

    @Test
    public void patientSeesPendingAndCompletedNewestFirst() throws Exception {
        RecyclerView list = openAssess("pat@example.com", "patient123", "PATIENT", null);
        // Pat has one pending assessment and one result: the pending Mood Check row comes first
        // and the completed result second.
        assertEquals(2, list.getChildCount());
        assertEquals("Mood Check", text(list.getChildAt(0), R.id.tv_assignmnegt));
        View result = list.getChildAt(1);
        assertEquals("4", text(result, R.id.text_number_layout));
        assertEquals("Completed by You", text(result, R.id.text_completed));
        assertEquals("on 04/02/2024", text(result, R.id.text_ondate));
        // The requester names put the signed-in patient last, as "You".
        assertEquals("Clara Clark, Sam Stone, You", text(result, R.id.text_requestername));
    }

    @Test
    public void supporterSeesTheResultsOfThePatientTheDashboardShows() throws Exception {
        // The PatientFirstItem's first argument, 1, is the patient id for Pat Parker.
        RecyclerView list = openAssess("sam@example.com", "support123", "SUPPORT", new PatientFirstItem(1, "Pat Parker", ""));
        // Paul's pending Worry Check, which Sam may also see, is not Pat's.
        assertEquals(1, list.getChildCount());
        assertEquals("Completed by Pat Parker", text(list.getChildAt(0), R.id.text_completed));
    }

    @Test
    public void supportersStartAssessmentCompletesTheShownPatientsPendingOne() throws Exception {
        main = openMain("sam@example.com", "support123", "SUPPORT");
        waitFor(() -> Prefrences.gettingString("MENBERCALLRESPONSE").contains("Pat Parker"));
        ListView patients = (ListView) main.findViewById(R.id.list_patient_name);
        // Builds row 1 (Paul) fresh from the adapter and clicks its name text, so the click does
        // not depend on the list having been laid out on screen.
        patients.getAdapter().getView(1, null, patients).findViewById(R.id.textviewitem_patient).performClick();
        // The team reply changing to one that names Paul Price shows the switch has been applied
        // before the Assess tab opens.
        waitFor(() -> Prefrences.gettingString("MENBERCALLRESPONSE").contains("Paul Price"));
        RecyclerView list = assessTab();
        main.findViewById(R.id.relative_start_asessment).performClick();
        AssessQuestionActivity questions = (AssessQuestionActivity) nextActivity();
        View screen = questions.getWindow().getDecorView();
        click(page(screen, "Feeling nervous or on edge"), "Not at all");
        ((WheelVerticalView) page(screen, "What worries you most?").findViewById(R.id.wheelView)).setCurrentItem(1);
        // Advances the main looper by 2 s before Finish, so delayed main-thread work queued after
        // the wheel selection has run.
        idle(2000);
        questions.findViewById(R.id.button_finish_question).performClick();
        waitFor(() -> text(screen, R.id.snackbutton).startsWith("Assessment completed."));
        // The snackbar is followed by a delayed step; after 3 s the questionnaire has closed and
        // the Assess list refreshes, as the next wait relies on.
        idle(3000);
        // One row that has a text_completed view is a result, not a pending item, so Paul's
        // pending Worry Check has been replaced by its result.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.text_completed) != null);
        assertEquals("Completed by You", text(list.getChildAt(0), R.id.text_completed));
    }

    @Test
    public void withoutAClinicianThePatientIsAskedToConnectOne() throws Exception {
        // Sam's account signed in with the PATIENT role has no clinician, so the tab shows its
        // empty layout instead of a list.
        main = openMain("sam@example.com", "support123", "PATIENT");
        main.findViewById(R.id.tab_assess).performClick();
        waitFor(() -> main.findViewById(R.id.nomessage_layout_assesss) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.nomessage_layout_assesss).getVisibility());
        // Nothing is loaded, so "Start assessment" has nothing to open.
        main.findViewById(R.id.relative_start_asessment).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void takingThePendingAssessmentPostsTheAnswersAndListsTheNewResult() throws Exception {
        RecyclerView list = openAssess("pat@example.com", "patient123", "PATIENT", null);
        main.findViewById(R.id.relative_start_asessment).performClick();
        AssessQuestionActivity questions = (AssessQuestionActivity) nextActivity();
        View screen = questions.getWindow().getDecorView();
        // The first section has two questions; the counter tracks the current section and drops to
        // the singular "1 question left" after one answer.
        assertEquals("2 questions left", text(screen, R.id.text_length));
        click(page(screen, "Little interest or pleasure in doing things"), "Several days");
        assertEquals("1 question left", text(screen, R.id.text_length));
        // Finish sends nothing before every question is answered.
        int dialogs = ShadowDialog.getShownDialogs().size();
        questions.findViewById(R.id.button_finish_question).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        click(page(screen, "Feeling down or hopeless"), "Nearly every day");
        idle(300);
        // The first section is done: the pager shows the second one and counts its questions.
        assertEquals(1, ((ViewPager) questions.findViewById(R.id.question_pager)).getCurrentItem());
        assertEquals("2 questions left", text(screen, R.id.text_length));
        View sleep = page(screen, "How many hours do you sleep a night?");
        WheelVerticalView wheel = (WheelVerticalView) sleep.findViewById(R.id.wheelView);
        // Item 3 is the wheel's Other choice; its label changes to "Other: Nine" only after the
        // typed text is committed with the Done action.
        wheel.setCurrentItem(3);
        EditText other = (EditText) sleep.findViewById(R.id.edit_other);
        other.setText("Nine");
        other.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Other: Nine", wheel.getViewAdapter().getItemText(3));
        assertEquals("1 question left", text(screen, R.id.text_length));
        EditText note = (EditText) page(screen, "Anything else you want your team to know?").findViewById(R.id.edit_expiry_date);
        note.setText("All good");
        note.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("0 questions left", text(screen, R.id.text_length));
        // The answers posted: choice values, the Other choice's value with the typed text, the text.
        assertEquals("{0={0=1, 1=3}, 1={0=1: Nine, 1=All good}}", CONSTANTS.sectionValuePair.toString());
        questions.findViewById(R.id.button_finish_question).performClick();
        waitFor(() -> text(screen, R.id.snackbutton).equals("Assessment completed. Score: 5"));
        idle(3000);
        // After the 3 s delay that follows the snackbar, a successful completion closes the
        // questionnaire.
        assertTrue(questions.isFinishing());
        waitFor(() -> list.getChildCount() == 1);
        // The pending row is gone, and its place is taken by the new result scored 5.
        assertEquals("5", text(list.getChildAt(0), R.id.text_number_layout));
    }

    @Test
    public void cancelAsksFirstAndAFailedCompletionKeepsTheScreen() throws Exception {
        // Paul's only row is his pending Worry Check, and tapping it opens the questionnaire
        // directly.
        RecyclerView list = openAssess("paul@example.com", "patient456", "PATIENT", null);
        list.getChildAt(0).performClick();
        AssessQuestionActivity questions = (AssessQuestionActivity) nextActivity();
        View screen = questions.getWindow().getDecorView();
        questions.findViewById(R.id.cancel_question).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // btn_cancel in the confirmation dialog dismisses the dialog and leaves the questions
        // open.
        ask.findViewById(R.id.btn_cancel).performClick();
        assertFalse(ask.isShowing() || questions.isFinishing());
        click(page(screen, "Feeling nervous or on edge"), "Not at all");
        // "Other" on a section's last question.
        View worry = page(screen, "What worries you most?");
        ((WheelVerticalView) worry.findViewById(R.id.wheelView)).setCurrentItem(3);
        // Here Other is picked on the last question of the section, so committing its text must
        // still count the section as answered for Finish to send.
        EditText other = (EditText) worry.findViewById(R.id.edit_other);
        other.setText("Exams");
        other.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With the server stopped, the completion request fails.
        server.stop();
        questions.findViewById(R.id.button_finish_question).performClick();
        waitFor(() -> text(screen, R.id.snackbutton).equals("Error finishing assessment, please try again."));
        idle(3000);
        // On failure the loading dialog is dismissed and the screen stays open, so the answers can
        // be sent again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(questions.isFinishing());
        questions.findViewById(R.id.cancel_question).performClick();
        // btn_close is the confirming button; it finishes the questionnaire without sending.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(questions.isFinishing());
    }

    @Test
    public void aResultOpensItsHistoryAndWhoCanSeeIt() throws Exception {
        RecyclerView list = openAssess("pat@example.com", "patient123", "PATIENT", null);
        // Row 1 is the completed result; tapping it opens its history screen rather than the
        // questionnaire.
        list.getChildAt(1).performClick();
        MfqActivity history = (MfqActivity) nextActivity();
        View screen = history.getWindow().getDecorView();
        assertEquals("4", text(screen, R.id.text_number));
        assertEquals("Last completed 04/02/2024 by you", text(screen, R.id.text_ondate));
        // The three round labels read C, S and P, the first letters of Clara, Sam and Pat, the
        // result's requesters.
        assertEquals("CSP", text(screen, R.id.textview_onimage_first) + text(screen, R.id.textview_onimage_second) + text(screen, R.id.textview_onimage_third));
        View chart = history.findViewById(R.id.line_view_float);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // The chart has no size until it is laid out; drawing it onto a 400×300 bitmap canvas lets
        // the shadow canvas record the text it draws, and the first text drawn is the date label.
        chart.layout(0, 0, 400, 300);
        chart.draw(canvas);
        assertEquals("04/02", shadowOf(canvas).getDrawnTextEvent(0).text);
        history.findViewById(R.id.text_more_info).performClick();
        WhoCanListViewActivity viewers = (WhoCanListViewActivity) nextActivity();
        // Three people can see the result, the same three listed as requesters on the row.
        assertEquals(3, ((ListView) viewers.findViewById(R.id.who_can_top)).getAdapter().getCount());
    }

    @Test
    public void theMenuOpensTheProductSurvey() throws Exception {
        main = openMain("pat@example.com", "patient123", "PATIENT");
        // Set after sign-in and before the tab is opened.
        Prefrences.setBoolean("PREF_LOGIN_ISVPA", true);
        main.findViewById(R.id.tab_assess).performClick();
        // Lets the tab's fragment attach before its options-menu item is invoked by id.
        idle(100);
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.plus_menu_assess, 0);
        Activity plus = nextActivity();
        plus.findViewById(R.id.btn_product_survey).performClick();
        AssessProductWebView survey = (AssessProductWebView) nextActivity();
        WebView web = (WebView) survey.findViewById(R.id.terms_webview);
        // The survey page is the staging base URL with "/survey/" appended.
        assertEquals(CONSTANTS.Staging_URL + "/survey/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aChosenMoodAssessmentEndsOnTheCompletedList() throws Exception {
        openAssess("pat@example.com", "patient123", "PATIENT", null);
        main.findViewById(R.id.button_choose_assess).performClick();
        Intent chooseIntent = shadowOf(main).getNextStartedActivity();
        // Robolectric records started intents without launching them, so each screen is built from
        // its intent here and its result is handed back with receiveResult.
        ChooseAssessment choose = (ChooseAssessment) startActivity(chooseIntent);
        choose.findViewById(R.id.relative_mood).performClick();
        Intent moodIntent = shadowOf(choose).getNextStartedActivity();
        // Back on the mood screen: no result, the choice stays open.
        shadowOf(choose).receiveResult(moodIntent, Activity.RESULT_CANCELED, null);
        // A cancelled result from the mood screen leaves the choice screen open.
        assertFalse(choose.isFinishing());
        Mood_Assessment_Activity mood = (Mood_Assessment_Activity) startActivity(moodIntent);
        mood.findViewById(R.id.button_finish_assess).performClick();
        // The mood screen's own result code and intent are passed back, and the choice screen
        // finishes on them.
        shadowOf(choose).receiveResult(moodIntent, shadowOf(mood).getResultCode(), shadowOf(mood).getResultIntent());
        assertTrue(choose.isFinishing());
        shadowOf(main).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle(100);
        // After the chosen assessment returns, the main Assess root is made invisible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.relative_root_assess).getVisibility());
        main.findViewById(R.id.button_set_reminder).performClick();
        Intent reminderIntent = shadowOf(main).getNextStartedActivity();
        Activity reminder = startActivity(reminderIntent);
        reminder.findViewById(R.id.button_set_reminder).performClick();
        // Only after the reminder screen's result is delivered does the completed list show; it
        // has 8 items, headed by "Hello Mood".
        shadowOf(main).receiveResult(reminderIntent, shadowOf(reminder).getResultCode(), shadowOf(reminder).getResultIntent());
        idle(100);
        RecyclerView completed = (RecyclerView) main.findViewById(R.id.recyclerView_assess_completed);
        assertEquals(8, completed.getAdapter().getItemCount());
        assertEquals("Hello Mood", text(completed.getChildAt(0), R.id.text_completed));
    }

    /**
     * Runs main-looper tasks due within ms, so delayed posts such as the snackbar follow-up run
     * inside the test.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The question page (of the nested pagers) that shows the question. */
    static View page(View root, String question) {
        View v = find(root, question);
        while (!(v.getParent() instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Clicks the first view whose whole text equals text; the text must be present.
     */
    static void click(View root, String text) {
        find(root, text).performClick();
    }

    /**
     * Depth-first, parent before children, first match wins; it also searches views that are not
     * shown. contentEquals compares characters, so styled text matches too. Returns null if
     * nothing matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The id must name a TextView under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tall screen, so that every row is laid out. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void aResultRowThatShowedAZeroScoreShowsTheNextResultsScore() throws Exception {
        // Pat has taken a Worry Check of her own and scored 0.
        HttpURLConnection worry = (HttpURLConnection) new URL(CONSTANTS.Staging_URL + "/api/mark_assessment_completed/2?token="
                + token("pat@example.com", "patient123")).openConnection();
        // Pat completes assessment 2, the Worry Check, through the API before the app opens, with
        // answer "0" to question 1, so the result scores 0.
        worry.setRequestMethod("POST");
        worry.setDoOutput(true);
        worry.getOutputStream().write("{\"details\":[{\"question\":1,\"answer\":\"0\"},{\"question\":2,\"answer\":\"school\"}]}".getBytes("UTF-8"));
        assertEquals(200, worry.getResponseCode());
        RecyclerView list = openAssess("pat@example.com", "patient123", "PATIENT", null);
        // The newest row, the zero-score Worry Check result, shows text_for_zero in place of its
        // number.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.text_for_zero).getVisibility());
        main.findViewById(R.id.relative_start_asessment).performClick();
        AssessQuestionActivity questions = (AssessQuestionActivity) nextActivity();
        View screen = questions.getWindow().getDecorView();
        click(page(screen, "Little interest or pleasure in doing things"), "Several days");
        click(page(screen, "Feeling down or hopeless"), "Nearly every day");
        idle(300);
        ((WheelVerticalView) page(screen, "How many hours do you sleep a night?").findViewById(R.id.wheelView)).setCurrentItem(1);
        // Advances the main looper by 2 s before the note is answered.
        idle(2000);
        EditText note = (EditText) page(screen, "Anything else you want your team to know?").findViewById(R.id.edit_expiry_date);
        note.setText("All good");
        note.onEditorAction(EditorInfo.IME_ACTION_DONE);
        questions.findViewById(R.id.button_finish_question).performClick();
        waitFor(() -> text(screen, R.id.snackbutton).equals("Assessment completed. Score: 5"));
        idle(3000);
        // After the refresh, the new Mood result scored 5 sits at position 0, in the row view that
        // earlier showed the zero score.
        waitFor(() -> list.getChildCount() == 2 && "5".equals(text(list.getChildAt(0), R.id.text_number_layout)));
        View mood = list.getChildAt(0);
        assertEquals(View.VISIBLE, mood.findViewById(R.id.text_number_layout).getVisibility());
        assertEquals(View.VISIBLE, mood.findViewById(R.id.text_onrelative).getVisibility());
        // The reused row has to show the number and text_onrelative again and hide text_for_zero;
        // otherwise the zero state would carry over to the next result shown in that row.
        assertEquals(View.GONE, mood.findViewById(R.id.text_for_zero).getVisibility());
    }

    @Test
    public void aFailedContentRequestClosesTheLoadingDialogAndSaysSo() throws Exception {
        RecyclerView list = openAssess("paul@example.com", "patient456", "PATIENT", null);
        // Stopping the server makes the content request from tapping the pending row fail.
        server.stop();
        list.getChildAt(0).findViewById(R.id.relative_main_noti).performClick();
        assertEquals("Please try again.", alertMessage());
        // Checks every dialog shown so far, so a progress dialog left open by the failed request
        // would be caught.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void theQuestionScreenMadeAgainShowsTheSameQuestions() throws Exception {
        openAssess("pat@example.com", "patient123", "PATIENT", null);
        main.findViewById(R.id.relative_start_asessment).performClick();
        // A one-element array lets the lambda store the intent, because a local variable it
        // captures must be effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        // As when the screen turns: made again from the same intent.
        ActivityController<AssessQuestionActivity> questions = Robolectric.buildActivity(AssessQuestionActivity.class, started[0]).setup();
        // recreate destroys the activity and builds it again from the same intent.
        questions.recreate();
        idle(100);
        View screen = questions.get().getWindow().getDecorView();
        // After recreation the first section's questions are still numbered from 1, not continued
        // from the earlier build.
        assertEquals("1.", text(page(screen, "Little interest or pleasure in doing things"), R.id.text_number));
        assertEquals("2.", text(page(screen, "Feeling down or hopeless"), R.id.text_number));
    }

    @Test
    public void aResultCompletedInTheNoonHourSortsByItsTime() throws Exception {
        // Pat completed her earlier Mood Check at 12:30 on the day the next one was asked for, at 10:00.
        seed("assessments", 102, "time_completed", "2024-05-02T12:30:00.000000Z");
        RecyclerView list = openAssess("pat@example.com", "patient123", "PATIENT", null);
        // 12:30 on 05/02 is later than the 10:00 request that day, so the result row comes first
        // and the pending Mood Check second.
        assertEquals("on 05/02/2024", text(list.getChildAt(0), R.id.text_ondate));
        assertEquals("Mood Check", text(list.getChildAt(1), R.id.tv_assignmnegt));
    }

    @Test
    public void aResultsHistoryOpensAgainInANewProcess() throws Exception {
        RecyclerView list = openAssess("pat@example.com", "patient123", "PATIENT", null);
        list.getChildAt(1).performClick();
        // The history intent is read from the application's shadow.
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The process ends while the history shows; Android starts a new one with that screen first.
        ReflectionHelpers.setStaticField(Prefrences.class, "livepreferences", null);
        ReflectionHelpers.setStaticField(Prefrences.class, "pref", null);
        View screen = startActivity(history).getWindow().getDecorView();
        assertEquals("Last completed 04/02/2024 by you", text(screen, R.id.text_ondate));
    }

    @Test
    public void cancelLeavesWhoCanSeeAResultAsItWas() throws Exception {
        RecyclerView list = openAssess("pat@example.com", "patient123", "PATIENT", null);
        list.getChildAt(1).performClick();
        MfqActivity history = (MfqActivity) nextActivity();
        history.findViewById(R.id.text_more_info).performClick();
        WhoCanListViewActivity viewers = (WhoCanListViewActivity) nextActivity();
        ListView members = (ListView) viewers.findViewById(R.id.whocan_viewlistbottom);
        // The first member's tick starts hidden.
        assertEquals(View.GONE, tick(members));
        members.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, tick(members));
        // Cancel drops the tick that was just set, so the history screen's next opening of the
        // list shows it hidden again.
        viewers.findViewById(R.id.text_cancelchanges).performClick();
        history.findViewById(R.id.text_more_info).performClick();
        viewers = (WhoCanListViewActivity) nextActivity();
        assertEquals(View.GONE, tick((ListView) viewers.findViewById(R.id.whocan_viewlistbottom)));
    }

    /** The visibility of the tick on the first member's row. */
    static int tick(ListView members) {
        // Builds the row fresh from the adapter, so it reflects the adapter's current state rather
        // than an old on-screen row.
        return members.getAdapter().getView(0, null, members).findViewById(R.id.assess_tickicon).getVisibility();
    }
}
