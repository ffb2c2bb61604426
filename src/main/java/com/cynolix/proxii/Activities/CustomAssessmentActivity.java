/*
 * Lets the user name a custom assessment and choose between a numerical and a word-based format.
 * One click handler serves both format buttons and the back icon, telling them apart by view
 * identity. A format tap highlights the chosen button and greys the other. It then starts the
 * matching screen with a slide animation and steps back from this one.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cynolix.proxii.R;

public class CustomAssessmentActivity extends BaseActivity implements View.OnClickListener {
    EditText assessment_title;
    Button button_numerical,button_wordbased;
    ImageView back_icon_customAssessment;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_assessment);
        button_numerical=(Button)findViewById(R.id.button_numerical);
        button_wordbased=(Button)findViewById(R.id.button_wordbased);
        assessment_title=(EditText)findViewById(R.id.assessment_title);
        back_icon_customAssessment=(ImageView)findViewById(R.id.back_icon_customAssessment);
        button_wordbased.setOnClickListener(this);
        button_numerical.setOnClickListener(this);
        back_icon_customAssessment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The numerical choice opens TextBasedAsssessmentActivity with no extras; only the
        // word-based choice forwards the typed title.
        if(v==button_numerical){
            button_numerical.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
            button_numerical.setTextColor(Color.WHITE);
            button_wordbased.setBackground(getResources().getDrawable(R.drawable.assess_chooseasses_relativebackground));
            button_wordbased.setTextColor(getResources().getColor(R.color.greyy));
            Intent i=new Intent(this,TextBasedAsssessmentActivity.class);
            startActivity(i);
            onBackPressed();
            // Called after startActivity and onBackPressed so that the left-to-right and
            // right-to-left animations replace the default transition for this switch.
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        }else if(v==button_wordbased){
            button_wordbased.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
            button_wordbased.setTextColor(Color.WHITE);
            button_numerical.setBackground(getResources().getDrawable(R.drawable.assess_chooseasses_relativebackground));
            button_numerical.setTextColor(getResources().getColor(R.color.greyy));
             // The title is trimmed and may be empty; CustomWordbasedAssessment reads it under
             // "titleofassessment" and shows it as its heading.
             title = assessment_title.getText().toString().trim();
            Intent i=new Intent(this,CustomWordbasedAssessment.class);
            i.putExtra("titleofassessment",title);
            startActivity(i);
            onBackPressed();
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        }else if(v==back_icon_customAssessment){
            onBackPressed();
        }
    }
}
