/*
 * Runs one assessment as a pager of question sections and submits the answers. onCreate takes the
 * assessment model and id from the launching Intent. The pager adapter then calls back through the
 * QuestionChecked methods to update the questions-left label, advance pages, edit choice texts and
 * mark the assessment complete. Answers live in the static CONSTANTS.sectionValuePair, keyed by
 * section index and then by question index. completeAssessment turns them into a JSON POST, and
 * the HTTP callbacks show the outcome on the slide-in snackbutton before the screen closes on
 * success.
 */
package com.cynolix.proxii.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Adapters.AssessQuestionListAdapter;
import com.cynolix.proxii.Adapters.SubAssessQuestionListAdapter;
import com.cynolix.proxii.ModelClasses.AssessmentContentModelClass;
import com.cynolix.proxii.ModelClasses.AssessmentContentSections;
import com.cynolix.proxii.ModelClasses.ContentChoices;
import com.cynolix.proxii.ModelClasses.ContentOptions;
import com.cynolix.proxii.ModelClasses.ContentQuestions;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.PostCallWithcookies;
import com.cynolix.proxii.spinnerwheel.WheelVerticalView;
import com.cynolix.proxii.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class AssessQuestionActivity extends BaseActivity implements View.OnClickListener, AsyncTaskListener, AssessQuestionListAdapter.QuestionChecked {
    private ImageView cancel_question;
    private ViewPager questionPager = null;
    private Button snackbutton, button_finish_question;
    /**
     * Assessment id from the "idintent" extra, appended to the completion URL; stays null if the
     * extra is missing.
     */
    String intentpos;
    private TextView text_assignmentname, text_length;
    private AssessQuestionListAdapter questionListAdapter;
    private AssessQuestionListAdapter mAdapter;
    /**
     * Same list object as the model's sections; notifyAdapter and notifyAdapterText edit it in
     * place, and the pager adapter is built on it.
     */
    ArrayList<AssessmentContentSections> sectionsesList;
    /**
     * Set only by onQuestionChecked; until then the finish button just logs that the assessment is
     * pending.
     */
    private boolean assessmentCompleted;
    /**
     * Read from the login preferences in onCreate: the token goes in the completion URL query and
     * the roles go to the POST call.
     */
    private String auth_token;
    private Prefrences login_pref;
    private String currentroles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_question);

        //auth token
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
        // Reset on every launch so answers held in the static map from an earlier assessment are
        // neither counted toward completion nor sent.
        CONSTANTS.sectionValuePair = new HashMap<>();
        Intent intent = getIntent();
        if (intent.hasExtra("idintent")) {
            intentpos = getIntent().getStringExtra("idintent");
        }
        // The model is required: if this extra is absent the field stays null and the getName call
        // below throws.
        if (intent.hasExtra("questionlistextra")) {
            assessmentContentModelClass = (AssessmentContentModelClass) intent.getSerializableExtra("questionlistextra");
        }
        questionPager = (ViewPager) findViewById(R.id.question_pager);
        text_assignmentname = (TextView) findViewById(R.id.text_assignmentname);
        cancel_question = (ImageView) findViewById(R.id.cancel_question);
        snackbutton = (Button) findViewById(R.id.snackbutton);
        button_finish_question = (Button) findViewById(R.id.button_finish_question);
        text_length = (TextView) findViewById(R.id.text_length);
        button_finish_question.setOnClickListener(this);
        cancel_question.setOnClickListener(this);
        text_assignmentname.setText(assessmentContentModelClass.getName());
        // A limit equal to the number of sections keeps every section page alive, so pages the
        // user moves away from are not destroyed and rebuilt.
        questionPager.setOffscreenPageLimit(assessmentContentModelClass.getContentSectionses().size());
        sectionsesList = assessmentContentModelClass.getContentSectionses();
        mAdapter = new AssessQuestionListAdapter(getApplicationContext(), sectionsesList, this);
        questionPager.setAdapter(mAdapter);
        // The first label counts the questions of section 0 only; for example, a first section of
        // 4 questions shows "4 questions left".
        onLeftQuesChecked(assessmentContentModelClass.getContentSectionses().get(0).getContentQuestionses().size());
    }

    @Override
    public void onClick(View v) {

        if (v == cancel_question) {
            // The dialog can only be closed by its buttons: btn_cancel just dismisses it, while
            // btn_close leaves the screen with the anim3/anim4 transition.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_question_cancel);
            Window window = dialog.getWindow();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            window.getDecorView().setPadding(10, 5, 10, 10);
            Button button_positive = (Button) dialog.findViewById(R.id.btn_cancel);
            Button button_negative = (Button) dialog.findViewById(R.id.btn_close);
            dialog.setCancelable(false);
            button_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    overridePendingTransition(R.anim.anim3, R.anim.anim4);
                }
            });
            button_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (v == button_finish_question) {

            // Submits only when online; without a connection a toast is shown and the user can tap
            // again.
            if (assessmentCompleted) {

                if (Util.haveNetworkConnection(this)) {
                    completeAssessment();
                } else {
                    Toast.makeText(this, "Network problem", Toast.LENGTH_SHORT).show();
                }
                // Recolours the finish button white on the toolbar colour for each non-empty
                // section map, the same colours onQuestionChecked sets.
                for (int i = 0; i < CONSTANTS.sectionValuePair.size(); i++) {

                    HashMap<Integer, String> valuePair = CONSTANTS.sectionValuePair.get(i);
                    for (int j = 0; j < valuePair.size(); j++) {
                        if (valuePair.size() != 0) {
                            button_finish_question.setTextColor(getResources().getColor(R.color.colorwhite));
                            button_finish_question.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                        }
                    }
                }
            } else {
                Log.e("Assessment", "Assessment pending ");
            }
        }
    }

    void completeAssessment() {
        try {

            JSONObject request = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Questions are numbered from 1 across all sections, counting only answered ones. If
            // section 0 answers only its second question and section 1 its first, they go out as
            // question 1 and question 2.
            int questionCount=1;
            for (int i = 0; i < assessmentContentModelClass.getContentSectionses().size(); i++) {
                ArrayList<ContentQuestions> list = assessmentContentModelClass.getContentSectionses().get(i).getContentQuestionses();

                // A section index with no entry in the map makes answer null; the resulting
                // exception lands in the catch below before any request is sent.
                HashMap<Integer, String> answer = CONSTANTS.sectionValuePair.get(i);
                for (int j = 0; j < list.size(); j++) {
                    JSONObject detail = new JSONObject();
                    if (answer.get(j) != null) {
                        detail.put("answer", answer.get(j));
                        detail.put("question", questionCount++);
                        jsonArray.put(detail);
                    }
                }
            }
            request.put("details", jsonArray);
            Log.e("asssessmentid", "asssessmentid" + intentpos);
            Log.e("request", "request" + request.toString());
            // Request code 101; the assessment id forms the end of the path and the token the
            // query.
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.completeassessmentdata + intentpos + "?token=" + auth_token, request, null, this, 101, true, true,currentroles);
            Log.e("json", "Assessssquestion " + CONSTANTS.Staging_URL + CONSTANTS.completeassessmentdata + intentpos);
            Log.e("Assessssquestion ", "Assessssquestion " + CONSTANTS.Staging_URL + CONSTANTS.completeassessmentdata + intentpos);
            postCall.execute();
            // Shown only after execute succeeds; onHttpResponse and onError both close it.
            ViewUtils.showDialog(this, getApplicationContext().getString(R.string.Please_wait), getApplicationContext().getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows message on snackbutton. Both the success and error callbacks come here. When the
     * slide-up plays, its end waits 1200 ms and slides the button down; only after a completion
     * does it also leave the screen and post "COMPLETED" on the EventBus.
     */
    void setDisplaymessageVisibility(String message, final boolean completed) {
        Animation sideup = AnimationUtils.loadAnimation(this, R.anim.snackslideup);
        final Animation sidedown = AnimationUtils.loadAnimation(this, R.anim.snackslidedown);
        // A button already on screen only slides down with the new text, so the slide-up listener
        // does not run, and with it neither does the closing on completion.
        if (snackbutton.getVisibility() == View.VISIBLE) {
            snackbutton.setText(message);
            snackbutton.startAnimation(sidedown);
        } else {
            snackbutton.setVisibility(View.VISIBLE);
            snackbutton.setText(message);
            snackbutton.startAnimation(sideup);

        }
        Animation.AnimationListener sideUpAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        snackbutton.startAnimation(sidedown);
                        if (completed) {
                            onBackPressed();
                            EventBus.getDefault().post("COMPLETED");
                        }
                    }
                }, 1200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        final Animation.AnimationListener sideDownAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The button is set to GONE after sliding down, so the next call takes the
                // slide-up branch again.
                snackbutton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        sideup.setAnimationListener(sideUpAnimationListener);
        sidedown.setAnimationListener(sideDownAnimationListener);

    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("completedAssessment", "completedAssessment" + callResponse);
        // The raw response body is shown as the message. completed=true lets the slide-up end
        // close the screen and post "COMPLETED" after the delay.
        setDisplaymessageVisibility(callResponse, true);
        ViewUtils.closeDialog();
    }

    @Override
    public void onError(String error, int pageId) {
        Log.e("error ", "error " + error);
        // The screen stays open so the user can try again.
        setDisplaymessageVisibility("Error finishing assessment, please try again.", false);
        ViewUtils.closeDialog();
    }

    @Override
    public void onQuestionChecked(int position, HashMap<Integer, String> value) {
        if (mAdapter != null) {
            Log.e(AssessQuestionListAdapter.class.getSimpleName(), "onQuestionChecked: done");
            // The assessment counts as complete once the map holds as many section entries as the
            // pager has pages; for example, 3 pages with entries for sections 0 to 2.
            if (mAdapter.getCount() == CONSTANTS.sectionValuePair.size()) {
                button_finish_question.setTextColor(getResources().getColor(R.color.colorwhite));
                button_finish_question.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                assessmentCompleted = true;
            }
        }
    }

    @Override
    public void onLeftQuesChecked(int position) {
        int number = position;
        String qusText;
        // The label is plural for more than one and for zero, singular otherwise: 3 gives "3
        // questions left", 1 gives "1 question left".
        if (number > 1) {
            qusText = number + " questions left";
        } else if (number == 0) {
            qusText = 0 + " questions left";
        } else {
            qusText = (number + " question left");
        }
        text_length.setText(qusText);
    }

    @Override
    public void onMoveChecked(int position, int leftNumbers) {
        // Advances only when a next page exists; on the last page neither the page nor the label
        // changes. The label shows leftNumbers minus one. For example, with 4 pages, position 1
        // and leftNumbers 5 moves to position 2 and shows "4 questions left".
        if ((position + 1) < assessmentContentModelClass.getContentSectionses().size()) {
            questionPager.setCurrentItem(position + 1, true);
            int number = leftNumbers - 1;
            String qusText;
            if (number > 1) {
                qusText = number + " questions left";
            } else if (number == 0) {
                qusText = 0 + " questions left";
            } else {
                qusText = (number + " question left");
            }
            text_length.setText(qusText);
        }
    }

    @Override
    public void notifyAdapter(int subposition, SubAssessQuestionListAdapter adapter, ArrayList<ContentQuestions> mData, int innerPosition, String text, int postion, WheelVerticalView ad) {
        AssessmentContentSections sections = sectionsesList.get(postion);
        // the caller passes the next page, position + 1: use the question on the current page
        subposition -= 1;
        ContentQuestions questions = mData.get(subposition);
        ContentOptions options = questions.getContentOptionses();
        ArrayList<ContentChoices> list = options.getContentChoices();
        ContentChoices item = list.get(innerPosition);
        // Rewrites the picked choice's label as "Other: " plus the typed text, so "Walking"
        // becomes "Other: Walking". The edited objects are then written back through the setters
        // into sectionsesList.
        String temp = "Other";
        temp = temp.concat(": " + text);
        item.setText(temp);
        list.set(innerPosition, item);
        options.setContentChoices(list);
        questions.setContentOptionses(options);
        mData.set(subposition, questions);
        sections.setContentQuestionses(mData);
        sectionsesList.set(postion, sections);
        adapter.notifyDataSetChanged();
        // The wheel is rebuilt from the edited choices' texts so it lists the new label, showing
        // three rows at a time.
        ArrayList<String> answerlist = new ArrayList<>();
        ArrayList<ContentChoices> choices = sectionsesList.get(postion).getContentQuestionses().get(subposition).getContentOptionses().getContentChoices();
        for (int k = 0; k < choices.size(); k++) {
            answerlist.add(choices.get(k).getText());
        }
        ArrayWheelAdapter wheelAdapter = new ArrayWheelAdapter<String>(getApplicationContext(), answerlist);
        wheelAdapter.setItemResource(R.layout.wheel_assess_question);
        wheelAdapter.setItemTextResource(R.id.wheel_answer);
        ad.setViewAdapter(wheelAdapter);
        ad.setVisibleItems(3);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyAdapterText(int subposition, SubAssessQuestionListAdapter adapter, ArrayList<ContentQuestions> mData, int innerPosition, String text, int postion) {
        AssessmentContentSections sections = sectionsesList.get(postion);
        // use the preceding question, never below index 0
        subposition -= 1;
        // With this clamp, a subposition of 0 or 1 both edit mData[0], and 3 edits mData[2].
        if (subposition == -1) {
            subposition = 0;
        }
        ContentQuestions questions = mData.get(subposition);
        ContentOptions options = questions.getContentOptionses();
        ArrayList<ContentChoices> list = options.getContentChoices();
        ContentChoices item = list.get(innerPosition);
        // Unlike notifyAdapter, the typed text goes into the choice's newValue and its label is
        // left unchanged.
        item.setNewValue(text);
        list.set(innerPosition, item);
        options.setContentChoices(list);
        questions.setContentOptionses(options);
        mData.set(subposition, questions);
        sections.setContentQuestionses(mData);
        sectionsesList.set(postion, sections);
        // The inner adapter redraws the section's questions, and mAdapter redraws the pager pages.
        adapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Filled from the "questionlistextra" Intent extra in onCreate; read by onCreate,
     * completeAssessment and onMoveChecked.
     */
    private AssessmentContentModelClass assessmentContentModelClass = null;
}
