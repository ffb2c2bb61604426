/*
 * A small prompt over the previous screen. Cancel and the view_click area close it, and the
 * product survey button opens AssessProductWebView and then closes the prompt.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cynolix.proxii.R;

public class Assess_plus extends Activity implements View.OnClickListener{

    Button btn_cancel,btn_product_survey;
    View view_click;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_plus);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        view_click = findViewById(R.id.view_click);
        btn_cancel.setOnClickListener(this);
        view_click.setOnClickListener(this);
        btn_product_survey = (Button)findViewById(R.id.btn_product_survey);
        btn_product_survey.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(v == btn_cancel){
            onBackPressed();
        }
        else if(v == view_click){
            onBackPressed();
        }
        else if(v == btn_product_survey){
            Intent i = new Intent(this,AssessProductWebView.class);
            startActivity(i);
            // Closing after starting the web view means that going back from it skips this prompt.
            onBackPressed();
        }
    }
}
