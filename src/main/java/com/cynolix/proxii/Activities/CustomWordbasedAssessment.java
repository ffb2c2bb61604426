/*
 * Shows the word-based assessment builder, headed by the title that CustomAssessmentActivity sent
 * under "titleofassessment". The save button and the back icon do the same thing. Each starts
 * CustomAssessmentActivity again, steps back from this screen and applies a slide animation.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.proxii.R;

public class CustomWordbasedAssessment extends BaseActivity implements View.OnClickListener {
    Button button_save_assessment;
    TextView text_title_assessment;
    ImageView back_custom_word;
    private String assessmenttitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_wordbased_assessment);
        button_save_assessment=(Button)findViewById(R.id.button_save_assessment);
        text_title_assessment=(TextView)findViewById(R.id.text_title_assessment);
        back_custom_word=(ImageView)findViewById(R.id.back_custom_word);
        back_custom_word.setOnClickListener(this);

        button_save_assessment.setOnClickListener(this);
        // getStringExtra returns null when the key is missing, so a launch without the extra gives
        // a null title here.
        assessmenttitle=getIntent().getStringExtra("titleofassessment");
        text_title_assessment.setText(assessmenttitle);
    }

    @Override
    public void onClick(View v) {
        if(v==button_save_assessment){
            Intent i=new Intent(this, CustomAssessmentActivity.class);
            startActivity(i);
            onBackPressed();
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        }else if(v==back_custom_word){
            Intent i=new Intent(this, CustomAssessmentActivity.class);
            startActivity(i);
            onBackPressed();
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        }
    }
}
