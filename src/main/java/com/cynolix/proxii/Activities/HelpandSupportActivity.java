/*
 * Shows the help and support screen. It hides the coach-mark reset row for some login roles,
 * displays the stored push token, and wires the done, reset, copy and feedback controls.
 * setDisplaymessageVisibility is the shared path for both the error-reporting switch and the
 * coach-mark reset. It slides a banner button up, waits 1200 ms after that slide ends, then slides
 * the banner down and closes the screen with RESULT_OK. Role, token and the coach-mark flag all
 * live in the PREF1KKEY preferences store opened in onCreate.
 */
package com.cynolix.proxii.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;

/**
 * <h> HelpandSupportActivity</h>
 * <p>
 * This activity shows the help and support options.
 * </p>
 *
 */
public class HelpandSupportActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rl_feedback;
    //SwitchCompat
    SwitchCompat toggle_help;
    TextView text_done, text_copy, token_copy, text_reset_coach;
    /**
     * Banner button used as an in-screen message; it stays hidden until
     * setDisplaymessageVisibility makes it visible, and the slide-down listener hides it again.
     */
    Button snackhelp;
    View view2;
    RelativeLayout rl_reset;
    String[] helpsupport = {"Help & support"};
    TextView tv_help_support_screen;
    private Prefrences login_pref_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpand_support);
        login_pref_help = Prefrences.getInstance(HelpandSupportActivity.this, PrefKEYConst.PREF1KKEY);
        tv_help_support_screen= (TextView) findViewById(R.id.tv_help_support_screen);
        snackhelp = (Button) findViewById(R.id.snackhelp);
        tv_help_support_screen.setText("Help & Support");
        text_done = (TextView) findViewById(R.id.text_done);
        text_reset_coach = (TextView) findViewById(R.id.text_reset_coach);
        text_copy = (TextView) findViewById(R.id.text_copy);
        token_copy = (TextView) findViewById(R.id.token_copy);
        rl_reset= (RelativeLayout) findViewById(R.id.rl_reset);
        // Divider that is shown or hidden together with the reset row.
        view2=findViewById(R.id.view2);
        // Support and clinician users don't get the coach mark reset option
        if (!login_pref_help.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
            if (!login_pref_help.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                rl_reset.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            } else {
                rl_reset.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            }
        } else {
            rl_reset.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
        // The stored token is shown unless it equals the sentinel "empty" (case ignored), in which
        // case the label gets the blank string.
        String token="";
        if (!login_pref_help.gettingString("PREF_FCM_TOKEN").equalsIgnoreCase("empty")) {
       token=login_pref_help.gettingString("PREF_FCM_TOKEN");
            token_copy.setText(token);
        }
        else {
            token_copy.setText(token);
        }

        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        //Toggle
        toggle_help = (SwitchCompat) findViewById(R.id.toggle_help);

            // The switch only shows a banner message, but when the banner was not already showing,
            // the delayed callback after the slide-up also closes this screen, so flipping the
            // switch ends the activity.
            toggle_help.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setDisplaymessageVisibility("Error Reporting enabled");
                    } else {
                        setDisplaymessageVisibility("Error Reporting disabled");
                    }
                }
            });

        text_copy.setOnClickListener(this);
        text_reset_coach.setOnClickListener(this);
        text_done.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);

    }

    /**
     * Loads a fresh pair of animations on every call, so the listeners attached below belong to
     * this call only. If the banner is already visible it only slides down, and that end hides the
     * banner without closing the screen. Otherwise the banner is made visible first so the
     * slide-up can be seen.
     */
    void setDisplaymessageVisibility(String text) {
        final Animation sideup = AnimationUtils.loadAnimation(HelpandSupportActivity.this, R.anim.snackslideup);
        final Animation sidedown = AnimationUtils.loadAnimation(HelpandSupportActivity.this, R.anim.snackslidedown);
        if (snackhelp.getVisibility() == View.VISIBLE) {

            snackhelp.setText(text);
            snackhelp.startAnimation(sidedown);


        } else {
            snackhelp.setVisibility(View.VISIBLE);
            snackhelp.setText(text);
            snackhelp.startAnimation(sideup);
        }
        Animation.AnimationListener sideUpAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The delay keeps the message readable for 1200 ms before the slide-down starts
                // and the screen returns RESULT_OK with an empty intent.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        snackhelp.startAnimation(sidedown);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);

                        onBackPressed();

                    }
                }, 1200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        Animation.AnimationListener sideDownAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE, so the next call sees the banner as hidden and takes
                // the slide-up branch.
                snackhelp.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        sideup.setAnimationListener(sideUpAnimationListener);
        sidedown.setAnimationListener(sideDownAnimationListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {

        // Done and reset are matched by view id, while copy and feedback are matched by view
        // reference; both work because the listener is set on these same four views in onCreate.
        if (view.getId() == R.id.text_done) {
            onBackPressed();
        } else if (view.getId() == R.id.text_reset_coach) {

            // Marks the coach marks as not yet seen, so the main screen shows them again; this
            // screen closes after the slide-up and the 1200 ms delay.
            login_pref_help.setBoolean(PrefKEYConst.COACHMARKS, false);
            setDisplaymessageVisibility("Coach Marks Reset");

        } else if (view == text_copy) {
            // The copy button has no action
        } else if (view == rl_feedback) {
            // The mail type narrows the chooser to e-mail apps, with the support recipient
            // prefilled. If no app can take it, ActivityNotFoundException is caught and a toast is
            // shown instead.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
            try {
                startActivity(Intent.createChooser(i, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(HelpandSupportActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
