/*
 * Shows a confirmation screen for an accepted invitation, whose single back label returns through
 * onBackPressed.
 */
package com.cynolix.proxii.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynolix.proxii.R;

public class InvitationAcceptedActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_back_new;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_accepted);
        tv_back_new= (TextView) findViewById(R.id.tv_back_new);
        tv_back_new.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Reference check; the back label is the only view registered with this listener.
        if(view==tv_back_new) {
            onBackPressed();
        }

    }
}
