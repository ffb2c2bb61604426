/*
 * Confirms a password reset for the email passed in the intent. The Okay button posts that address
 * to the forgot-password endpoint. Any successful response swaps the form for an email-sent panel
 * and returns to the previous screen three seconds later. Cancel goes back at once, and the
 * underlined terms link opens the terms web view. Failures only log and dismiss the progress
 * indicator, leaving the form in place.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.PostCall;

import org.json.JSONObject;

public class Reset_password extends BaseActivity implements AsyncTaskListener{
    TextView terms_condition,email_send, text_cancel;
    RelativeLayout relative_email_sent, relative_full;
    Button button_okay;
    String recover_email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        terms_condition = (TextView) findViewById(R.id.terms_condition);
        relative_email_sent = (RelativeLayout) findViewById(R.id.relative_email_sent);
        relative_full = (RelativeLayout) findViewById(R.id.relative_full);
        email_send = (TextView) findViewById(R.id.email_send);
        button_okay = (Button) findViewById(R.id.button_okay);
        text_cancel = (TextView) findViewById(R.id.text_cancel);

        SpannableString content = new SpannableString("Terms and Conditions");
        // The underline spans the whole label, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        terms_condition.setText(content);

        recover_email = getIntent().getStringExtra("recover_email");
        email_send.setText(recover_email);

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        terms_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Reset_password.this, Terms_condition_webview.class);
                i.putExtra("bool", true);
                startActivity(i);
            }
        });

        button_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network nothing is sent and a toast is shown. Otherwise the request body
                // is {"email": recover_email}, sent with page id 14.
                if (Util.haveNetworkConnection(Reset_password.this)) {
                    try {
                        JSONObject request = new JSONObject();
                        request.put("email", recover_email);
                        Log.e("Login request", "Login request " + request.toString());

                        PostCall postCall = new PostCall(CONSTANTS.Staging_URL + CONSTANTS.FORGOT_PASSWORD, request, null, Reset_password.this, 14);
                        postCall.execute();
                        ViewUtils.showDialog(Reset_password.this, getString(R.string.Please_wait), getString(R.string.loading));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Reset_password.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        // The response body is not read: any success callback, for any page id, shows the sent
        // panel.
        Log.e("success","responsenew:"+callResponse);
        relative_email_sent.setVisibility(View.VISIBLE);
        relative_full.setVisibility(View.GONE);
        // After 3000 ms the screen goes back on its own; until then the sent panel stays visible.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 3000);
        ViewUtils.dismissProgress();
    }

    @Override
    public void onError(String error, int pageId) {
        // The form stays visible, so Okay can be pressed again.
        Log.e("error","error:"+error);
        ViewUtils.dismissProgress();
    }
}
