/*
 * Shows an invitation to join a Support Network and lets the signed-in user accept or decline it.
 * onCreate reads the id from the launching intent and wires both buttons. While online, accept and
 * deleteSupportCare each send a POST through PostCallWithcookies, built from the role, token and
 * user id held in the login preferences, and show a loading dialog. The request code given to each
 * call brings the result back to onHttpResponse or onError. Those close the dialog and finish the
 * activity; an accepted invitation, and any error, also posts "activate" on the default EventBus.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.PostCallWithcookies;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Passes itself as the AsyncTaskListener of every request it starts, so results arrive at this
 * instance's onHttpResponse or onError.
 */
public class DialogActivityInvitation extends Activity implements AsyncTaskListener
{

    Button btn_accept,btn_decline;
    private LinearLayout linear_topp;
    private Prefrences login_pref;
    private TextView text_invite;
    /**
     * Parsed from the "proxi_id" string extra and sent as the "patient" value by accept and
     * deleteSupportCare; it stays 0 when the extra is missing or null.
     */
    private int proxi_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_activity_invitation);

        // Preferences store holding the login roles, auth token and user id that every request
        // method reads.
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);

        btn_accept = (Button)findViewById(R.id.btn_accept);
        text_invite = (TextView)findViewById(R.id.text_invite);
        btn_decline = (Button)findViewById(R.id.btn_decline);

        linear_topp = (LinearLayout) findViewById(R.id.linear_topp);

        Intent intent = getIntent();

        if (intent != null)
        {
            if (intent.hasExtra("proxi_id"))
            {
                // A non-numeric value makes Integer.parseInt throw NumberFormatException here in
                // onCreate, since nothing catches it.
                if(intent.getStringExtra("proxi_id") != null)
                    proxi_id = Integer.parseInt(intent.getStringExtra("proxi_id"));
            }

            text_invite.setText("You have been invited to join a Support Network.");

            btn_decline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Connectivity is checked on each click, so the decline request is only sent
                    // while online; otherwise a toast shows and the activity stays open for
                    // another try.
                    if (Util.haveNetworkConnection(DialogActivityInvitation.this))
                    {
                        deleteSupportCare(proxi_id);
                    }
                    else
                    {
                        Toast.makeText(DialogActivityInvitation.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same online check as decline, so an offline tap leaves the invitation
                    // pending on screen.
                    if (Util.haveNetworkConnection(DialogActivityInvitation.this))
                    {
                        accept(proxi_id);
                    }
                    else
                    {
                        Toast.makeText(DialogActivityInvitation.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else {
            // With no intent there is no id to send, so both buttons only show an error toast and
            // close the activity.
            text_invite.setText("You have been invited to join a Support Network.");

            btn_decline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(DialogActivityInvitation.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });

            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(DialogActivityInvitation.this,"Something went wrong.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    /**
     * Tags the request 233, so a success posts "activate" and finishes. Any exception, including a
     * non-numeric stored login id, is printed, and then no request is sent and no dialog is shown.
     */
    void accept(int userId) {

        try {
            String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
            String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            // The login id goes into the path, e.g. a stored "42" gives
            // web_service_activate_teammember + "42?token=" + the token.
            int id = Integer.parseInt(login_pref.gettingString("PREF_LOGIN_ID"));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("patient", userId);
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_activate_teammember + id + "?token=" + auth_token, jsonObject, null, this, 233, true, true, currentroles);
            postCall.execute();
            ViewUtils.showDialog(this, "Accept invitation", getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as accept but against the remove endpoint with code 333, so a success finishes
     * without posting an event.
     */
    void deleteSupportCare(int userId) {

        try {
            String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
            String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            // Only parsed so a non-numeric stored id throws before any request; the URL below uses
            // the stored string directly.
            int id = Integer.parseInt(login_pref.gettingString("PREF_LOGIN_ID"));


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("patient", userId);
            Log.e("asdfg", "asdfg" + login_pref.gettingString("PREF_LOGIN_ID"));
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_remove_teammember + login_pref.gettingString("PREF_LOGIN_ID") + "?token=" + auth_token, jsonObject, null, this, 333, true, true, currentroles);
            Log.e("profiledetail", "profiledetail: " + CONSTANTS.Staging_URL + CONSTANTS.web_service_remove_teammember + userId);
            postCall.execute();
            ViewUtils.showDialog(this, "Decline invitation", getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike accept and decline, the target id is the parameter, and the logged-in user's id goes
     * in as "patient" both in the body and in the query string. Code 33 makes a success only
     * finish the activity.
     */
    void deactivate(String Userid) {

        try {
            JSONObject jsonObject = new JSONObject();
            String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
            String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");

            jsonObject.put("patient", login_pref.gettingString("PREF_LOGIN_ID"));
            Log.e("asdfg", "asdfg" + login_pref.gettingString("PREF_LOGIN_ID"));
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_remove_teammember + Userid + "?token=" + auth_token + "&patient=" + login_pref.gettingString("PREF_LOGIN_ID"), jsonObject, null, this, 33, true, true, currentroles);
            postCall.execute();
            ViewUtils.showDialog(this, "PRofileDetail", getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Mirrors deactivate on the activate endpoint, without the patient query parameter, and also
     * uses code 33.
     */
    void activate(String userID) {
        try {
            JSONObject jsonObject = new JSONObject();
            String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
            String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");

            jsonObject.put("patient", login_pref.gettingString("PREF_LOGIN_ID"));
            Log.e("asdfg", "asdfg" + login_pref.gettingString("PREF_LOGIN_ID"));
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_activate_teammember + userID + "?token=" + auth_token, jsonObject, null, this, 33, true, true, currentroles);
            postCall.execute();
            ViewUtils.showDialog(this, "PRofileDetail", getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("", "onHttpResponse: " + pageId + " " + callResponse);
        // Request codes route responses here: 233 is accept, 33 is activate or deactivate, and 333
        // is decline. Each finishes the activity; for any other code only the loading dialog is
        // closed.
        if (pageId == 233) {
            EventBus.getDefault().post("activate");
            finish();
        } else if (pageId == 33 || pageId == 333) {
            finish();
        }
        // finish() only schedules teardown, so the dialog is still closed here after any branch
        // above.
        ViewUtils.closeDialog();
    }

    /**
     * Any failure, whatever its code, finishes the activity and posts "activate", just as a
     * successful accept does.
     */
    @Override
    public void onError(String e, int pageId) {
        Log.e("", "onError: " + pageId + " " + e);
        finish();
        EventBus.getDefault().post("activate");
        ViewUtils.closeDialog();
    }
}
