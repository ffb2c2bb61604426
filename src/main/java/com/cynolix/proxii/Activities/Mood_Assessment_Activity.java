/*
 * Lets the user pick a mood on a circular slider, with a centre label that follows the slider
 * position. Either button returns RESULT_OK to the caller and closes the screen. The caller tells
 * them apart by which extra key is present.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.proxii.CircularSliderNew;
import com.cynolix.proxii.R;

public class Mood_Assessment_Activity extends AppCompatActivity implements View.OnClickListener {
    ImageView cancel_button;
    Button button_finish_assess;
    private TextView text_center;
    private CircularSliderNew circularSlidernew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood__assessment_);
        text_center=findViewById(R.id.text_center);
        circularSlidernew=findViewById(R.id.circular);
        cancel_button=findViewById(R.id.cancel_button);
        button_finish_assess=findViewById(R.id.button_finish_assess);
        button_finish_assess.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        circularSlidernew.setOnSliderMovedListener(new CircularSliderNew.OnSliderMovedListener() {
            @Override
            public void onSliderMoved(double pos) {

                // Bands of the slider position: 0 to -0.25 reads Upset, down to -0.5 Meh, and down
                // to -0.74 Happy. Any other value, including positive ones and those below -0.74,
                // falls to the last label. For example, -0.6 gives Happy.
                if(pos<=0&&pos>=-0.25){
                    text_center.setText("Upset");
                }
                else if ((pos>=-0.5)&&(pos<-0.25)){
                    text_center.setText("Meh");
                }
                else if ((pos>=-0.74)&&(pos<-0.5)){
                    text_center.setText("Happy");
                }
                else {
                    text_center.setText("Ectastic!");
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Finishing returns the "assesss" extra. The result is set before onBackPressed closes the
        // activity so that it reaches the caller.
        if (v.getId()==R.id.button_finish_assess){
            Intent intentfinsih=new Intent(this,MainActivity.class);
            intentfinsih.putExtra("assesss","finishAssessment");
            setResult(RESULT_OK,intentfinsih);
            onBackPressed();
            overridePendingTransition(R.anim.anim3,R.anim.anim4);
        }
        else  if (v.getId()==R.id.cancel_button){
            // Cancelling also reports RESULT_OK and is marked only by the "cancel" extra key.
            Intent intentcancel=new Intent(this,MainActivity.class);
            intentcancel.putExtra("cancel","finishAssessmentcancel");
            setResult(RESULT_OK,intentcancel);
            onBackPressed();
            overridePendingTransition(R.anim.anim3,R.anim.anim4);
        }
    }
}
