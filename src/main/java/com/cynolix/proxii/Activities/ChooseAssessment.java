/*
 * Lets the user pick an assessment type. Mood, anxiety and anger all start
 * Mood_Assessment_Activity for a result with request code 786, while custom starts
 * CustomAssessmentActivity with no result. When the mood screen returns an Intent without a
 * "cancel" extra, this screen passes RESULT_OK with "assesss" set to "finishAssessment" to its own
 * caller and closes, so the finish travels back up the chain.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynolix.proxii.R;

public class ChooseAssessment extends BaseActivity {

    ImageView back_icon_choose;
    RelativeLayout relative_mood,relative_anxiety,relative_anger,relative_custom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_assessment);

        back_icon_choose = (ImageView)findViewById(R.id.back_icon_choose);
        relative_mood = (RelativeLayout)findViewById(R.id.relative_mood);
        relative_anxiety = (RelativeLayout)findViewById(R.id.relative_anxiety);
        relative_anxiety = (RelativeLayout)findViewById(R.id.relative_anxiety);
        relative_anger = (RelativeLayout)findViewById(R.id.relative_anger);
        relative_custom = (RelativeLayout)findViewById(R.id.relative_custom);

        relative_anxiety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ChooseAssessment.this,Mood_Assessment_Activity.class);
                // onActivityResult does not check 786; every returned Intent is handled the same
                // way.
                startActivityForResult(i,786);
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
            }
        });
        relative_anger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ChooseAssessment.this,Mood_Assessment_Activity.class);
                startActivityForResult(i,786);
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
            }
        });

        relative_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChooseAssessment.this,CustomAssessmentActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
            }
        });

        relative_mood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChooseAssessment.this,Mood_Assessment_Activity.class);
                startActivityForResult(i,786);
                overridePendingTransition(R.anim.slideup, R.anim.slidedown);
            }
        });

        back_icon_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back on the mood screen returns no Intent: stay here, as for cancel.
        if (data == null) {
            return;
        }

        // This Intent goes out only in the else branch. It names MainActivity, but it is delivered
        // as a result, not started.
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("assesss", "finishAssessment");
        // A "cancel" extra equal to "finishAssessmentcancel" keeps this screen open, as a null
        // result does; any other returned Intent finishes the flow.
        if(data.hasExtra("cancel")){

            if (data.getStringExtra("cancel").equals("finishAssessmentcancel")) {
            }
        } else {
            // setResult comes before onBackPressed so the caller sees the finish marker when this
            // screen closes.
            setResult(RESULT_OK, intent);
            onBackPressed();
        }

    }
}
