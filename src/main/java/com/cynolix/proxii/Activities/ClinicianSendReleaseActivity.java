package com.cynolix.proxii.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynolix.proxii.R;

/**
 * Tells the patient that the release to connect with their clinician goes to the e-mail address
 * ConnectWithClinician took; done closes it.
 */
public class ClinicianSendReleaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinician_send_release);
        ((TextView) findViewById(R.id.text_release_email)).setText(getIntent().getStringExtra("email"));
        findViewById(R.id.button_release_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
