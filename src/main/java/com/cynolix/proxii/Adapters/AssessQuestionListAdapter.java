/*
 * Pages through the sections of an assessment, one outer page per section. Each page holds an
 * inner ViewPager of that section's questions, driven by SubAssessQuestionListAdapter. A blank
 * page is put in front of the questions. The adapter receives the inner adapters' callbacks. When
 * a section is fully answered, onComplete records its answers in CONSTANTS.sectionValuePair by
 * section index and tells the host, and it also moves the inner pager forward. Other callbacks are
 * passed through to the host's QuestionChecked unchanged.
 */
package com.cynolix.proxii.Adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynolix.proxii.ModelClasses.AssessmentContentSections;
import com.cynolix.proxii.ModelClasses.ContentQuestions;
import com.cynolix.proxii.R;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.spinnerwheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.HashMap;

public class AssessQuestionListAdapter extends PagerAdapter implements SubAssessQuestionListAdapter.SubInterface {

        /**
         * The sections, whose question lists instantiateItem changes in place by inserting the
         * blank page.
         */
        private ArrayList<AssessmentContentSections> mData;
        private Context context;
        private int headerlistpointer;
        /**
         * Host that receives completion, move, left-count and refresh callbacks.
         */
        private QuestionChecked questionChecked;
        public AssessQuestionListAdapter(Context context, ArrayList<AssessmentContentSections> mData, QuestionChecked questionChecked){
            this.context = context;
            this.mData = mData;
            this.questionChecked = questionChecked;
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The layout is inflated unattached and added to the container below, since
            // instantiateItem must add its own view.
            View layout = LayoutInflater.from(context).inflate(R.layout.assesss_question_list_layout, container, false);
            TextView view = (TextView) layout.findViewById(R.id.text_heading);
           final ViewPager sub_question_pager = (ViewPager) layout.findViewById(R.id.sub_question_pager);
            sub_question_pager.setClipToPadding(false);
            sub_question_pager.setPadding(0, 0, 0, 0);
            sub_question_pager.setPageMargin(2);
            // The limit is the question count, read before the blank page is added. With 5
            // questions the limit is 5, so from page 0 all 6 inner pages stay created.
            sub_question_pager.setOffscreenPageLimit(mData.get(position).getContentQuestionses().size());
            ArrayList<ContentQuestions> mDataQues = mData.get(position).getContentQuestionses();
            // blank first page ahead of the section's questions, put in the shared list once: a page
            // made again (the screen recreated on the same model) finds it there, with no input type
            if (mDataQues.isEmpty() || mDataQues.get(0).getInputtype() != null) {
                mDataQues.add(0, new ContentQuestions());
            }
            // The sub-adapter gets the section index and the inner pager so its callbacks can say
            // which section and pager they come from.
            final SubAssessQuestionListAdapter subAdapter = new SubAssessQuestionListAdapter(context, mDataQues, mData.get(position).getSectionheadings(), this, position, sub_question_pager);
            sub_question_pager.setAdapter(subAdapter);
            sub_question_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page view also drops its inner pager and sub-adapter.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself.
            return view == object;
        }

        /**
         * previousPosition is used as the section index and valuePair maps that section's answers.
         * For 3 questions the inner count is 4, so the section counts as answered once valuePair
         * holds 3 entries.
         */
        @Override
        public void onComplete(int position, String value, int previousPosition, HashMap<Integer, String> valuePair, ViewPager pagerObject) {
            final int count = pagerObject.getAdapter().getCount();
            // all questions of the section answered (first page is the blank one)
            if ((count - 1) == valuePair.size()) {
                Log.e(AssessQuestionListAdapter.class.getSimpleName(), "onComplete: " + mData.get(previousPosition).getSectionheadings() + " ");
                // The map lives on CONSTANTS rather than in this adapter, so entries stay after
                // the adapter goes. Re-answering a section overwrites its entry.
                CONSTANTS.sectionValuePair.put(previousPosition, valuePair);
                // The host hears the final result only once every section index has an entry.
                if (getCount() == CONSTANTS.sectionValuePair.size()) {
                    questionChecked.onQuestionChecked(previousPosition, valuePair);
                }
                if ((previousPosition + 1) < getCount()) {
                    // The next section's question count includes the blank page only if that
                    // section's page has already been built.
                    questionChecked.onMoveChecked(previousPosition, mData.get(previousPosition + 1).getContentQuestionses().size());
                }
            }
            // ViewPager clamps the target. With 4 pages, answering page 3 asks for page 4 and
            // stays on 3.
            if (position < count) {
                // The move runs 200 ms later through a Handler on the calling thread, which needs
                // a Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagerObject.setCurrentItem((position + 1), true);
                    }
                }, 200);
            }
        }

        @Override
        public void onLeftQuestions(int leftNumber) {
            questionChecked.onLeftQuesChecked(leftNumber);
        }

        @Override
        public void onUpdateList(int position, SubAssessQuestionListAdapter adapter, ArrayList<ContentQuestions> mData, int innerPosition, String text, int prvious, WheelVerticalView wheelView) {
            this.questionChecked.notifyAdapter(position, adapter, mData, innerPosition, text, prvious,wheelView);
        }

        @Override
        public void onUpdateText(int position, SubAssessQuestionListAdapter adapter, ArrayList<ContentQuestions> mData, int innerPosition, String text, int prvious) {
            this.questionChecked.notifyAdapterText(position, adapter, mData, innerPosition, text, prvious);
        }

        public interface QuestionChecked {
            void onQuestionChecked(int position, HashMap<Integer, String> valueMap);
            void onMoveChecked(int position, int count);
            void onLeftQuesChecked(int nextnumber);
            void notifyAdapter(int position, SubAssessQuestionListAdapter adapter, ArrayList<ContentQuestions> mData, int innerPosition, String text, int prvious, WheelVerticalView wheelView);
            void notifyAdapterText(int position, SubAssessQuestionListAdapter adapter, ArrayList<ContentQuestions> mData, int innerPosition, String text, int prvious);
        }

    }
