/*
 * Shows a choice over a dimmed backdrop and returns to the caller. Only the set-reminder button
 * sets a result, RESULT_OK with extra "setreminder" = "finishsetreminder", and it also plays a
 * custom transition. The just-once button and the backdrop close without setting one, so the
 * caller gets Android's default RESULT_CANCELED.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cynolix.proxii.R;

public class SetReminderActivity extends Activity implements View.OnClickListener {
    View relative_dull;
    Button button_justonce,button_set_reminder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_reminder);
        relative_dull = findViewById(R.id.relative_dull);
        button_justonce = (Button) findViewById(R.id.button_justonce);
        button_set_reminder = (Button) findViewById(R.id.button_set_reminder);

        relative_dull.setOnClickListener(this);
        button_justonce.setOnClickListener(this);
        button_set_reminder.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.relative_dull){
            onBackPressed();

        }else if(v.getId() == R.id.button_set_reminder){
            Intent intentreminder = new Intent(SetReminderActivity.this,MainActivity.class);
            intentreminder.putExtra("setreminder","finishsetreminder");
            // setResult must come before onBackPressed so that finishing delivers it. The intent
            // names MainActivity but only carries the extra; it is not started.
            setResult(Activity.RESULT_OK,intentreminder);

            onBackPressed();
            // This replaces the default exit animation of the finish that onBackPressed just
            // triggered.
            overridePendingTransition(R.anim.anim3,
                    R.anim.anim4);

        }else if(v.getId() == R.id.button_justonce){
            onBackPressed();

        }
    }
}
