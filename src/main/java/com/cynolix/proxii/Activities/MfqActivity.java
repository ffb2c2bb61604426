/*
 * Shows the result screen for an assessment from a list of score entries passed in the
 * "notifictionmodel" extra. onCreate reads the final entry of that list for the heading, score
 * badge, background and completion line. It then matches that entry's allowed viewer ids against
 * the singleton's member list and the logged-in user, showing up to four initials and a "+n"
 * counter. initLineView and randomSet then sort the same list in place by date, giving the chart
 * its labels and its score series in matching order. Because that sort runs after onCreate's
 * reads, "final entry" means final in the received order, not the latest date.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolix.proxii.LineView;
import com.cynolix.proxii.ModelClasses.AssessGraphDataModel;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.ModelClasses.WhoCanViewModelClass;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.database.Prefrences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MfqActivity extends BaseActivity implements View.OnClickListener {
    private Prefrences login_pref;
    TextView heading,text_completed,text_ondate,text_more_info,text_number,text_belownumber,text_for_o;
    int scoreget;
    ImageView back_icon_mfq;
    /**
     * Every score in received order, filled in onCreate; its size bounds the dateSort loops in
     * initLineView and randomSet.
     */
    ArrayList<Integer> integers = new ArrayList<>();
    ArrayList<Integer> dateSort = new ArrayList<>();
    /**
     * Highest score in the list, reset to 0 before the scan in onCreate.
     */
    private int maxLimit;
    RelativeLayout relative_mood_date_mfq;
    String completednme;
    RelativeLayout rl_first,rl_second,rl_third,rl_fourth,rl_fifth;
    TextView textview_onimage_first,textview_onimage_second,textview_onimage_third,textview_onimage_fourth,textview_onimage_fifth;
    /**
     * Allowed viewer ids of the final score entry, matched against member ids and the logged-in
     * user's id.
     */
    ArrayList<Integer> whocanview=new ArrayList<>();
    RelativeLayout relative_image;
    ProxiSiglton proxiSiglton;
    ArrayList<MemberDetailModel> memberDetailModels = new ArrayList<>();
    /**
     * Viewers resolved from whocanview; drives the initials row and is handed to
     * WhoCanListViewActivity.
     */
    ArrayList<WhoCanViewModelClass> whoCanViewList = new ArrayList<>();
    private ArrayList<AssessGraphDataModel> assessGraphDataModels = new ArrayList<>();
    /**
     * Starts empty, so when the intent has no "notifictionmodel" extra the guarded block in
     * onCreate is skipped entirely.
     */
    private ArrayList<AssessGraphDataModel.AssessGraphScoreDataModel> scoreDataModels = new ArrayList<>();
    int randomint = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfq);
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        text_more_info=findViewById(R.id.text_more_info);
        heading=findViewById(R.id.heading);
        proxiSiglton = ProxiSiglton.getInstance();
        memberDetailModels.clear();
        memberDetailModels = proxiSiglton.getArrayMemberDetaiil();
        back_icon_mfq = findViewById(R.id.back_icon_mfq);
        relative_image=findViewById(R.id.relative_image);
        rl_first = findViewById(R.id.rl_first);
        rl_second = findViewById(R.id.rl_second);
        rl_third = findViewById(R.id.rl_third);
        rl_fourth = findViewById(R.id.rl_fourth);
        rl_fifth = findViewById(R.id.rl_fifth);
        textview_onimage_first = findViewById(R.id.textview_onimage_first);
        textview_onimage_second = findViewById(R.id.textview_onimage_second);
        textview_onimage_third = findViewById(R.id.textview_onimage_third);
        textview_onimage_fourth = findViewById(R.id.textview_onimage_fourth);
        textview_onimage_fifth = findViewById(R.id.textview_onimage_fifth);
        text_number=findViewById(R.id.text_number);
        text_belownumber=findViewById(R.id.text_belownumber);
        text_completed=findViewById(R.id.text_completed);
        text_ondate=findViewById(R.id.text_ondate);
        text_for_o=findViewById(R.id.text_for_o);
        relative_mood_date_mfq=findViewById(R.id.relative_mood_date_mfq);
        if(getIntent().hasExtra("notifictionmodel")){
            // The extra must hold an ArrayList of score entries; anything else fails this cast
            // with a ClassCastException.
            scoreDataModels= (ArrayList<AssessGraphDataModel.AssessGraphScoreDataModel>) getIntent().getSerializableExtra("notifictionmodel");
        }
        // With an empty list nothing below runs: the views stay as laid out and no click listeners
        // are attached.
        if (scoreDataModels.size()>0){

            // Background rule for the final entry: a score of 16 gets the red drawable and 15 the
            // normal one. A score of 0 also gets red, and text_for_o replaces the number and its
            // caption.
            if (scoreDataModels.get(scoreDataModels.size()-1).getScore() > 15) {
                relative_mood_date_mfq.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.assesscompleted_red));

            } else if(scoreDataModels.get(scoreDataModels.size()-1).getScore()==0){
                text_for_o.setVisibility(View.VISIBLE);
                text_number.setVisibility(View.INVISIBLE);
                text_belownumber.setVisibility(View.INVISIBLE);
                relative_mood_date_mfq.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.assesscompleted_red));
            }
            else {
                relative_mood_date_mfq.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.assesscompleted_background));
            }
            heading.setText(scoreDataModels.get(scoreDataModels.size()-1).getAssessment_name());
            rl_first.setVisibility(View.VISIBLE);
            text_number.setText(String.valueOf(scoreDataModels.get(scoreDataModels.size()-1).getScore()));
            text_belownumber.setText(scoreDataModels.get(scoreDataModels.size()-1).getAssessment_name());
            text_for_o.setText(scoreDataModels.get(scoreDataModels.size()-1).getAssessment_name());
            text_completed.setText(scoreDataModels.get(scoreDataModels.size()-1).getAssessment_name()+" Results");
            // Completion date is shown as two-digit month, two-digit day and four-digit year,
            // separated by slashes.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date date=scoreDataModels.get(scoreDataModels.size()-1).getDate();
            completednme=scoreDataModels.get(scoreDataModels.size()-1).getUser_name();
            whocanview= scoreDataModels.get(scoreDataModels.size()-1).getAllowedviewers();
            Log.e("size","size"+whocanview.size());

            // For each member, every matching id adds one entry. An id listed twice in whocanview
            // yields two entries, and the order follows the member list.
            for(int i=0;i<memberDetailModels.size();i++) {
                for(int j=0;j<whocanview.size();j++) {
                    if(memberDetailModels.get(i).getId()==whocanview.get(j)) {
                        WhoCanViewModelClass model = new WhoCanViewModelClass();
                        model.setId(memberDetailModels.get(i).getId());
                        model.setName(memberDetailModels.get(i).getName());
                        whoCanViewList.add(model);
                    }
                }
            }
            // The logged-in user is appended after the members when their id is allowed.
            // PREF_LOGIN_ID must parse as an int or this throws NumberFormatException.
            for(int k=0;k<whocanview.size();k++) {
                if(Integer.parseInt(login_pref.gettingString("PREF_LOGIN_ID"))==whocanview.get(k)) {
                    WhoCanViewModelClass whoCanViewModelClass = new WhoCanViewModelClass();
                    whoCanViewModelClass.setId(Integer.parseInt(login_pref.gettingString("PREF_LOGIN_ID")));
                    whoCanViewModelClass.setName(login_pref.gettingString("PREF_LOGIN_NAME"));
                    whoCanViewList.add(whoCanViewModelClass);
                }
            }
            Log.e("siclickkze","clickk"+whoCanViewList);
            // Each shown name must be non-empty because of substring(0, 1). With six viewers, for
            // example, the first four initials appear and the fifth bubble reads "+2".
            if (whoCanViewList.size() == 1) {
                rl_first.setVisibility(View.VISIBLE);
                textview_onimage_first.setText(whoCanViewList.get(0).getName().substring(0, 1));
            } else if (whoCanViewList.size() == 2) {
                rl_first.setVisibility(View.VISIBLE);
                textview_onimage_first.setText(whoCanViewList.get(0).getName().substring(0, 1));
                rl_second.setVisibility(View.VISIBLE);
                textview_onimage_second.setText(whoCanViewList.get(1).getName().substring(0, 1));
            } else if (whoCanViewList.size() == 3) {
                rl_first.setVisibility(View.VISIBLE);
                textview_onimage_first.setText(whoCanViewList.get(0).getName().substring(0, 1));
                rl_second.setVisibility(View.VISIBLE);
                textview_onimage_second.setText(whoCanViewList.get(1).getName().substring(0, 1));
                rl_third.setVisibility(View.VISIBLE);
                textview_onimage_third.setText(whoCanViewList.get(2).getName().substring(0, 1));
            } else if (whoCanViewList.size() == 4) {
                rl_first.setVisibility(View.VISIBLE);
                textview_onimage_first.setText(whoCanViewList.get(0).getName().substring(0, 1));
                rl_second.setVisibility(View.VISIBLE);
                textview_onimage_second.setText(whoCanViewList.get(1).getName().substring(0, 1));
                rl_third.setVisibility(View.VISIBLE);
                textview_onimage_third.setText(whoCanViewList.get(2).getName().substring(0, 1));
                rl_fourth.setVisibility(View.VISIBLE);
                textview_onimage_fourth.setText(whoCanViewList.get(3).getName().substring(0, 1));
            } else if (whoCanViewList.size() > 4) {
                rl_first.setVisibility(View.VISIBLE);
                textview_onimage_first.setText(whoCanViewList.get(0).getName().substring(0, 1));
                rl_second.setVisibility(View.VISIBLE);
                textview_onimage_second.setText(whoCanViewList.get(1).getName().substring(0, 1));
                rl_third.setVisibility(View.VISIBLE);
                textview_onimage_third.setText(whoCanViewList.get(2).getName().substring(0, 1));
                rl_fourth.setVisibility(View.VISIBLE);
                textview_onimage_fourth.setText(whoCanViewList.get(3).getName().substring(0, 1));
                rl_fifth.setVisibility(View.VISIBLE);
                textview_onimage_fifth.setText("+" + (whoCanViewList.size() - 4));
            }
            // The name comparison ignores case and gives "by you". Otherwise a PATIENT role sees
            // "by Unknown" instead of the completer's name, and any other role sees the name
            // itself.
            if (login_pref.gettingString("PREF_LOGIN_NAME").equalsIgnoreCase(completednme)) {
                text_ondate.setText("Last completed " + sdf.format(date) + " by you");
            } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                text_ondate.setText("Last completed " + sdf.format(date) + " by Unknown");
            } else {
                text_ondate.setText("Last completed " + sdf.format(date) + " by " + completednme);
            }
            // Starting at 0, a list whose scores are all 0 or lower leaves maxLimit at 0; ties
            // replace it with the same value.
            maxLimit=0;
            for (int i=0;i<scoreDataModels.size();i++){
                integers.add(scoreDataModels.get(i).getScore());
                if(maxLimit <= scoreDataModels.get(i).getScore()){
                    maxLimit= scoreDataModels.get(i).getScore();
                }
            }
            // Listeners are attached only inside this block, so taps do nothing when no score
            // entries arrived.
            relative_image.setOnClickListener(this);
            back_icon_mfq.setOnClickListener(this);
            text_more_info.setOnClickListener(this);
            LineView lineViewFloat = (LineView) findViewById(R.id.line_view_float);
            // initLineView sets the labels and randomSet sets the values. Both sort the same list
            // by date first, so label i and value i describe the same entry.
            initLineView(lineViewFloat);
            randomSet(lineViewFloat);
        }
    }

    private void initLineView(LineView lineView) {
        // templist refers to the same list object as scoreDataModels, so the sort below reorders
        // the field itself.
        ArrayList<AssessGraphDataModel.AssessGraphScoreDataModel> templist=scoreDataModels;
        int tempSize=templist.size();
        // integers has one element per score entry, so this loop visits every entry once.
        for ( int i=0;i<integers.size();i++){
            dateSort.add(scoreDataModels.get(i).getDate().getDate());
        }
        // Ascending by date; Collections.sort is stable, so entries with equal dates keep their
        // received order.
        Collections.sort(templist, new Comparator<AssessGraphDataModel.AssessGraphScoreDataModel>() {
            @Override
            public int compare(AssessGraphDataModel.AssessGraphScoreDataModel lhs, AssessGraphDataModel.AssessGraphScoreDataModel rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });
        // Axis labels show only two-digit month and day, one per entry in sorted order.
        SimpleDateFormat sd=new SimpleDateFormat("MM/dd");
        ArrayList<String> labels = new ArrayList<>();
        for (int i=0;i<tempSize;i++){
            labels.add(sd.format(templist.get(i).getDate()));
        }
        lineView.setBottomTextList(labels);
        lineView.setColorArray(new int[]{Color.parseColor("#0daffa")});
        lineView.setDrawDotLine(false);
        lineView.setShowPopup(3);
    }
    private void randomSet(LineView lineView) {
        // The list is already date-sorted by initLineView, so sorting again leaves the order
        // unchanged.
        ArrayList<AssessGraphDataModel.AssessGraphScoreDataModel> templist=scoreDataModels;
        int tempSize=templist.size();
        for ( int i=0;i<integers.size();i++){
            dateSort.add(scoreDataModels.get(i).getDate().getDate());
        }
        Collections.sort(templist, new Comparator<AssessGraphDataModel.AssessGraphScoreDataModel>() {
            @Override
            public int compare(AssessGraphDataModel.AssessGraphScoreDataModel lhs, AssessGraphDataModel.AssessGraphScoreDataModel rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });
        ArrayList<Integer> dataList = new ArrayList<>();
        float random = (float) (Math.random() * (20 - 1 +1) + 1);
        for (int i=0;i<tempSize;i++){
            dataList.add((int)(Math.random() * random));
        }

        ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();
        dataLists.add(dataList);

        // One float per entry in date order; index i lines up with label i from initLineView.
        ArrayList<Float> dataListF = new ArrayList<>();
        for (int i=0;i<tempSize;i++){
            dataListF.add( (float)templist.get(i).getScore());
            Log.e("data", "randomSet: "+templist.get(i).getScore());
        }
        ArrayList<ArrayList<Float>> dataListFs = new ArrayList<>();
        dataListFs.add(dataListF);

        // A single series is plotted, holding the real scores.
        lineView.setFloatDataList(dataListFs);
    }


    @Override
    public void onClick(View v) {
        // Opens the full viewer list, passing the resolved whoCanViewList under the "list" key,
        // with a slide animation.
        if (v == text_more_info) {
            Intent i=new Intent(this,WhoCanListViewActivity.class);
            i.putExtra("list",whoCanViewList);
            startActivity(i);
            overridePendingTransition(R.anim.slideup, R.anim.slidedown);

        }
        else if (v==back_icon_mfq){
            onBackPressed();
        }
        else if (v==relative_image){

        }
    }
}
