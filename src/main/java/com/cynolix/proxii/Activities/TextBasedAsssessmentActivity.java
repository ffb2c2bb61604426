/*
 * Shows the text-based assessment layout and closes it from the cancel icon with a slide
 * animation.
 */
package com.cynolix.proxii.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cynolix.proxii.R;

//THIS IS TEXT BASED ASSESMENT FORM
public class TextBasedAsssessmentActivity extends BaseActivity implements View.OnClickListener {
    ImageView cancel_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_based_asssessment);
        cancel_text = (ImageView) findViewById(R.id.cancel_text);
        cancel_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancel_text) {
            onBackPressed();
            // Called straight after onBackPressed so this close uses the slideup and slidedown
            // animations instead of the default transition.
            overridePendingTransition(R.anim.slideup, R.anim.slidedown);

        }
    }

}
