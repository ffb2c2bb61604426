package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cynolix.proxii.R;

/**
 * The dashboard's overlay menu, like Assess_plus: invite a team member from the contacts; cancel
 * and a tap outside close it.
 */
public class DashBoard_Plus extends Activity implements View.OnClickListener {
    Button btn_cancel, btn_invite_member;
    View view_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_plus);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        view_click = findViewById(R.id.view_click);
        btn_invite_member = (Button) findViewById(R.id.btn_invite_member);
        btn_cancel.setOnClickListener(this);
        view_click.setOnClickListener(this);
        btn_invite_member.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_invite_member) {
            startActivity(new Intent(this, ContactsEmailListActivity.class));
        }
        onBackPressed();
    }
}
