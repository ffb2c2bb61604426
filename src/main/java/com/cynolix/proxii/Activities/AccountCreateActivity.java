package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynolix.proxii.R;

/**
 * Shown after registration: the account was made; its button leads to Sign_in.
 */
public class AccountCreateActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_create);
        findViewById(R.id.button_account_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountCreateActivity.this, Sign_in.class));
                finish();
            }
        });
    }
}
