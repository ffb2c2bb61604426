/*
 * Asks whether the user was invited. The invited button opens InvitationAcceptedActivity and keeps
 * this screen on the back stack, the not-invited button opens LoginActivity, and the back text
 * only closes this screen.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynolix.proxii.R;

public class AccountInvitationActivity extends BaseActivity implements View.OnClickListener{

    TextView tv_back;
    Button button_invited, button_not_invited;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_invitation);
        button_invited = (Button)findViewById(R.id.button_invited);
        button_not_invited = (Button)findViewById(R.id.button_not_invited);
        tv_back = (TextView)findViewById(R.id.tv_back);
        button_invited.setOnClickListener(this);
        button_not_invited.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(v == button_invited){
            Intent i = new Intent(this,InvitationAcceptedActivity.class);
            startActivity(i);
        }
        else if(v == button_not_invited){
            Intent i = new Intent(this,LoginActivity.class);
            startActivity(i);
            // Closing this screen after starting login means that going back from the login screen
            // does not return here.
            onBackPressed();
        }
        else if(v == tv_back){
            onBackPressed();
        }
    }
}
