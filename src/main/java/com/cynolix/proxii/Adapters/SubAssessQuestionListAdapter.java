/*
 * Builds ViewPager pages for one assessment section. Page 0 shows only the section heading, and
 * every later page renders one ContentQuestions entry as radio buttons, a free-text field or a
 * dropdown wheel, chosen by its input type. Each answer is stored in valuePair under the
 * question's zero-based index. The adapter then reports it through SubInterface, first with the
 * count of questions still unanswered and then with the completed value. The wheel's "Other"
 * index, the pending debounce timer and its flag are fields shared by all pages this adapter
 * creates.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.ModelClasses.AssessmentContentSections;
import com.cynolix.proxii.ModelClasses.ContentChoices;
import com.cynolix.proxii.ModelClasses.ContentQuestions;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.spinnerwheel.AbstractWheel;
import com.cynolix.proxii.spinnerwheel.OnWheelChangedListener;
import com.cynolix.proxii.spinnerwheel.WheelVerticalView;
import com.cynolix.proxii.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One adapter instance serves one section, and its answer map outlives individual pages because
 * destroyItem only detaches views.
 */
public class SubAssessQuestionListAdapter extends PagerAdapter {
    private Context context;
    /**
     * Index 0 belongs to the heading page, so real questions occupy indices 1 to size()-1.
     */
    private ArrayList<ContentQuestions> mData;
    private Prefrences loginpref;
    private ArrayList<AssessmentContentSections> assessmentContentSectionses;
    /**
     * Set to the wheel index when a dropdown lands on "Other" or "Name/Dosage", and read later
     * when the typed text is submitted.
     */
    private int innerPostion;
    /**
     * Holds the last started debounce timer so that a newer wheel movement can cancel it before it
     * commits an older choice.
     */
    private CountDownTimer mCountDownTimerOld;
    private final int previousPosition;
    private final ViewPager pageObject;
    /**
     * Keyed by position - 1, so the first question (page 1) is key 0; re-answering a question
     * overwrites its entry instead of adding a new one.
     */
    private HashMap<Integer, String> valuePair = new HashMap<>();
    /**
     * Cleared when the wheel reaches a free-text option and set for a normal option; a timer only
     * commits if this is still true when it finishes.
     */
    private boolean flag = false;
    private String sectionheadings;

    SubInterface subInterface;

    /**
     * previousPosition and pageObject are not used for layout here; they are handed back unchanged
     * in every onComplete and onUpdate callback.
     */
    public SubAssessQuestionListAdapter(Context context, ArrayList<ContentQuestions> mData, String sectionheadings, SubInterface subInterface, int previousPosition, ViewPager pageObject) {
        this.context = context;
        this.mData = mData;
        this.subInterface = subInterface;
        this.previousPosition = previousPosition;
        this.pageObject = pageObject;
        this.sectionheadings = sectionheadings;
    }

    public interface SubInterface {
        /**
         * Fired for dropdown free text, with position + 1 and the wheel index whose choice the
         * text belongs to, before the answer is stored.
         */
        void onUpdateList(int position, SubAssessQuestionListAdapter subAssessQuestionListAdapter, ArrayList<ContentQuestions> mData, int innerPostion, String s, int previousPosition, WheelVerticalView wheelVerticalView);

        /**
         * Receives the whole answer map, so the listener sees every answer given so far in this
         * section, not just the latest one.
         */
        void onComplete(int position, String value, int previousPosition, HashMap<Integer, String> valuePair, ViewPager pageObject);

        void onUpdateText(int position, SubAssessQuestionListAdapter subAssessQuestionListAdapter, ArrayList<ContentQuestions> mData, int innerPostion, String s, int previousPosition);

        /**
         * The argument is the number of unanswered questions: with 5 pages (4 questions) and 1
         * answer stored, it is 5 - 1 - 1 = 3.
         */
        void onLeftQuestions(int i);
    }

    @Override
    public int getCount() {
        // Includes the heading page, so the pager shows one page per entry, including entry 0.
        return mData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed, and stored answers stay in valuePair.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Works because instantiateItem returns the inflated root view itself as the page key.
        return view == object;
    }

    /**
     * Inflates a fresh page for each call and wires listeners that capture this page's position,
     * so all callbacks report the page they were built for.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.sub_layout_of_question, container, false);
        RelativeLayout hide_view = (RelativeLayout)layout.findViewById(R.id.hide_view);
        // The heading page ignores its own question data and shows an empty heading when none was
        // given.
        if (position == 0){
            TextView text_heading = (TextView) layout.findViewById(R.id.text_heading);
            if(!TextUtils.isEmpty(sectionheadings)){
                hide_view.setVisibility(View.VISIBLE);
                text_heading.setText(sectionheadings);
            }else {
                hide_view.setVisibility(View.VISIBLE);
                text_heading.setText("");
            }

        }else {
            hide_view.setVisibility(View.GONE);
            final TextView questionNumber = (TextView) layout.findViewById(R.id.text_number);
            if (position != 0) {
                questionNumber.setVisibility(View.VISIBLE);
            }
            // The number label is hidden when the stored login preference "PREF_LOGIN_ISVPA" is
            // true.
            loginpref = Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
            boolean isVpa = Prefrences.gettingBoolean("PREF_LOGIN_ISVPA");
            if (isVpa) {
                questionNumber.setVisibility(View.GONE);
            }
            TextView view = (TextView) layout.findViewById(R.id.text_length);
            TextView question = (TextView) layout.findViewById(R.id.text_of_question);
            LinearLayout radioBtnArea = (LinearLayout) layout.findViewById(R.id.radio_btn_area);
            final RelativeLayout layout_drop_down = (RelativeLayout) layout.findViewById(R.id.layout_drop_down);
            RelativeLayout layout_text = (RelativeLayout) layout.findViewById(R.id.layout_text);
            WheelVerticalView wheelView = (WheelVerticalView) layout.findViewById(R.id.wheelView);
            final EditText edit_other = (EditText) layout.findViewById(R.id.edit_other);
            final EditText edit_expiry_date = (EditText) layout.findViewById(R.id.edit_expiry_date);
            final RelativeLayout realrive_wheel = (RelativeLayout) layout.findViewById(R.id.realrive_wheel);
            TextView text_heading = (TextView) layout.findViewById(R.id.text_heading);
            edit_other.setHint("Other");
            // Page position doubles as the visible question number, because page 0 is the heading;
            // page 3 reads "3.".
            questionNumber.setText(String.valueOf(position) + ".");
            question.setText(mData.get(position).getText());
            String inputtype = mData.get(position).getInputtype();
            // All three input modes index into this list: radio and dropdown use every choice,
            // text uses only choice 0.
            final ArrayList<ContentChoices> contentChoices = mData.get(position).getContentOptionses().getContentChoices();
            edit_other.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the Done action submits, and other editor actions return false so
                    // default handling continues.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        edit_other.setVisibility(View.GONE);
                        realrive_wheel.setVisibility(View.VISIBLE);

                        // Empty text shows a toast and stores nothing, but the field has already
                        // been swapped back to the wheel above.
                        if (edit_other.getText().toString().length() > 0) {
                            subInterface.onUpdateList(position + 1, SubAssessQuestionListAdapter.this, mData, innerPostion, edit_other.getText().toString(), previousPosition, wheelView);
                            // Stored as the chosen option's value, then ": ", then the typed text,
                            // so a free-text dropdown answer keeps which option it came from.
                            valuePair.put(position - 1, contentChoices.get(innerPostion).getValue() + ": " + edit_other.getText().toString());
                            subInterface.onLeftQuestions(mData.size() - 1 - valuePair.size());
                            subInterface.onComplete(position, contentChoices.get(innerPostion).getValue(), previousPosition, valuePair, pageObject);
                        } else {
                            Toast.makeText(context, "Enter Answer", Toast.LENGTH_SHORT).show();
                        }

                        handled = true;
                    }
                    return handled;
                }
            });
            edit_expiry_date.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        edit_other.setVisibility(View.GONE);
                        realrive_wheel.setVisibility(View.VISIBLE);
                        // Free text is stored as typed, without a choice value in front. Empty
                        // input only shows a toast. The text question's own choice 0 (the one that
                        // prefills the field) is used, not a wheel's innerPostion.
                        if (edit_expiry_date.getText().toString().length() > 0) {
                            subInterface.onUpdateText(position + 1, SubAssessQuestionListAdapter.this, mData, 0, edit_expiry_date.getText().toString(), previousPosition);
                            // Stored under the same position - 1 key as the other input types, so
                            // the remaining-question count treats all types alike.
                            valuePair.put(position - 1, edit_expiry_date.getText().toString());
                            subInterface.onLeftQuestions(mData.size() - 1 - valuePair.size());
                            subInterface.onComplete(position, contentChoices.get(0).getValue(), previousPosition, valuePair, pageObject);
                        } else {
                            Toast.makeText(context, "Enter Answer", Toast.LENGTH_SHORT).show();
                        }
                        handled = true;
                    }
                    return handled;
                }
            });
            // Matching is case-insensitive, and an input type that matches none of the three
            // branches leaves the page without a handler.
            if (inputtype.equalsIgnoreCase("radio")) {
                radioBtnArea.setVisibility(View.VISIBLE);
                layout_drop_down.setVisibility(View.GONE);
                layout_text.setVisibility(View.GONE);
                // Built in code, one button per choice, in choice order.
                RadioGroup radioGroup = new RadioGroup(context);
                for (int i = 0; i < contentChoices.size(); i++) {
                    RadioButton radioButton = new RadioButton(context);
                    radioButton.setPadding(5, 10, 0, 15);
                    radioButton.setText(contentChoices.get(i).getText());
                    // The tag carries the choice value so that the change listener can report the
                    // value while the label shows the text.
                    radioButton.setTag(contentChoices.get(i).getValue());
                    radioButton.setTextColor(context.getResources().getColor(R.color.black));
                    radioButton.setTextSize(18);
                    radioButton.setButtonDrawable(R.drawable.radio_selector);
                    radioGroup.addView(radioButton);
                }
                radioBtnArea.addView(radioGroup);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                        String value = (String) checkedRadioButton.getTag();
                        // Every selection change, including a switch to another button, rewrites
                        // this question's entry and reports again.
                        valuePair.put(position - 1, value);
                        subInterface.onLeftQuestions(mData.size() - 1 - valuePair.size());
                        subInterface.onComplete(position, value, previousPosition, valuePair, pageObject);
                    }
                });
            } else if (inputtype.equalsIgnoreCase("text") || inputtype.equalsIgnoreCase("textarea")) {

                radioBtnArea.setVisibility(View.GONE);
                layout_drop_down.setVisibility(View.GONE);
                layout_text.setVisibility(View.VISIBLE);
                // Prefilled from choice 0's new value; the prefill is not stored until the user
                // presses Done.
                edit_expiry_date.setText(contentChoices.get(0).getNewValue());

            } else if (inputtype.equalsIgnoreCase("dropdown")) {
                radioBtnArea.setVisibility(View.GONE);
                layout_drop_down.setVisibility(View.VISIBLE);
                layout_text.setVisibility(View.GONE);
                // Wheel rows use the choice texts, so wheel index k matches contentChoices index k
                // when the value is read back.
                final ArrayList<String> answerlist = new ArrayList<>();
                for (int k = 0; k < contentChoices.size(); k++) {
                    answerlist.add(contentChoices.get(k).getText());
                }
                final ArrayWheelAdapter ad = new ArrayWheelAdapter<String>(context, answerlist);
                ad.setItemResource(R.layout.wheel_assess_question);
                ad.setItemTextResource(R.id.wheel_answer);
                wheelView.setViewAdapter(ad);
                // Three rows are visible at once.
                wheelView.setVisibleItems(3);
                wheelView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(AbstractWheel wheel, final int oldValue, final int newValue) {

                        // The labels "Other" and "Name/Dosage" switch the page to a text field
                        // instead of committing a value.
                        if (answerlist.get(newValue).equalsIgnoreCase("Other") || answerlist.get(newValue).equalsIgnoreCase("Name/Dosage")) {

                            edit_other.setVisibility(View.VISIBLE);
                            realrive_wheel.setVisibility(View.GONE);
                            innerPostion = newValue;
                            flag = false;
                            // Cancelling here stops a choice made just before the wheel reached
                            // "Other" from being stored.
                            if (mCountDownTimerOld != null) {
                                mCountDownTimerOld.cancel();
                            }
                        } else {
                            edit_other.setVisibility(View.GONE);
                            realrive_wheel.setVisibility(View.VISIBLE);
                            flag = true;
                            if (mCountDownTimerOld != null) {
                                mCountDownTimerOld.cancel();
                            }
                            // Commit the selection only after the wheel has rested for a moment
                            CountDownTimer mCountDownTimer = new CountDownTimer(1600, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                // With a 1600 ms timer and 1000 ms ticks, onTick has nothing to
                                // do; only the finish commits.
                                @Override
                                public void onFinish() {
                                    // A timer can still finish after a later change only if that
                                    // change did not cancel it, so this check blocks a commit once
                                    // a free-text option has been reached.
                                    if (flag) {
                                        // The value is read by the wheel index captured when the
                                        // timer started, not by where the wheel is now.
                                        valuePair.put(position - 1, contentChoices.get(newValue).getValue());
                                        subInterface.onLeftQuestions(mData.size() - 1 - valuePair.size());
                                        subInterface.onComplete(position, contentChoices.get(newValue).getValue(), previousPosition, valuePair, pageObject);
                                    }
                                }

                            };

                            mCountDownTimer.start();
                            // Replaces the reference only after starting, so the next wheel change
                            // can cancel this timer.
                            mCountDownTimerOld = mCountDownTimer;
                        }
                    }
                });
            } else {
                // Logs only; no input area is configured for an unknown type.
                Log.e("ContentValues", "instantiateItem: else");
            }
        }
        // The page must be added to the container here because PagerAdapter expects
        // instantiateItem to attach the view it returns.
        container.addView(layout);
        return layout;
    }
}
