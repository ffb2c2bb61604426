/*
 * Collects a clinician's email address and, once it has the form of an address, hands it on to
 * ClinicianSendReleaseActivity. A text watcher restyles the Next button on every edit. The Next
 * click repeats the same pattern check before it builds the intent, so a tap on a malformed
 * address does nothing. The "not now" link only goes back.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cynolix.proxii.R;

public class ConnectWithClinician extends BaseActivity {
    EditText clinician_email;
    Button button_next;
    TextView notnow;
    /**
     * Set only by the Next click; the text watcher works on its own local copy of the same trimmed
     * text.
     */
    private String email_sign;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_with_clinician);
        clinician_email=(EditText)findViewById(R.id.clinician_email);
        button_next=(Button)findViewById(R.id.button_next);
        notnow=(TextView)findViewById(R.id.notnow);

        clinician_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String email_sign = clinician_email.getText().toString().trim();

                if((!email_sign.equals("") && email_sign.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))){
                    button_next.setTextColor(getResources().getColor(R.color.colortoolbar));
                    button_next.setBackgroundColor(Color.WHITE);
                }else{
                    button_next.setTextColor(getResources().getColor(R.color.colortoolbar));
                    button_next.setBackgroundColor(getResources().getColor(R.color.colorsign));
                }
            }
        });
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email_sign = clinician_email.getText().toString().trim();
                if((!email_sign.equals("") && email_sign.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))) {
                    Intent i = new Intent(ConnectWithClinician.this, ClinicianSendReleaseActivity.class);
                    // The trimmed address travels under the "email" key, and onBackPressed runs
                    // only after the next screen has been started.
                    i.putExtra("email", email_sign);
                    startActivity(i);
                    onBackPressed();
                }
            }
        });

       notnow.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           onBackPressed();
           }
       });

    }
}
