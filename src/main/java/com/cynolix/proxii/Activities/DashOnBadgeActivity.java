/*
 * Confirms removal of a team member whose id arrives as the "UserID" extra. When a network
 * connection exists, tapping remove posts the patient's id to the remove-teammember endpoint, with
 * the member id in the path and the stored auth token in the query. The reply comes back through
 * onHttpResponse or onError. A reply posts a ReWebDashEvent on EventBus so subscribers can
 * refresh, then goes back; cancel and the backdrop view only go back.
 */
package com.cynolix.proxii.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cynolix.proxii.Event.ReWebDashEvent;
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

public class DashOnBadgeActivity extends AppCompatActivity implements AsyncTaskListener, View.OnClickListener {
    private Prefrences login_pref;
    Button btn_cancel,btn_remove;
    String auth_token;
    String current_role;
    String  UserID;
    View view_click;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_on_badge);
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        // The token and role are read once here and reused by the request built in
        // deleteSupportCare.
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        current_role = login_pref.gettingString("PREF_LOGIN_ROLES");

        btn_cancel=(Button)findViewById(R.id.btn_cancel);
        btn_remove=(Button)findViewById(R.id.btn_remove);
        view_click=findViewById(R.id.view_click);
        view_click.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        UserID = getIntent().getStringExtra("UserID");
        Log.e("checkuserid" , "checkuserid"+UserID);
    }

    void deleteSupportCare() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("patient", login_pref.gettingString("PREF_LOGIN_ID"));
            // The URL is built as base URL, then remove path, then UserID, then "?token=" and the
            // token. With UserID "42" it ends in "42?token=" followed by the token.
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_remove_teammember + UserID + "?token=" + auth_token, jsonObject, null, this, 33, true, true, current_role);
            Log.e("profiledetail", "profiledetail: " + CONSTANTS.Staging_URL + CONSTANTS.web_service_remove_teammember + UserID);
            postCall.execute();
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("message", "response:" + callResponse);
        // The event carries true and is posted before going back, so subscribers hear about the
        // removal as this screen leaves.
        EventBus.getDefault().post(new ReWebDashEvent(true));
        onBackPressed();
    }

    @Override
    public void onError(String error, int pageId) {
        Log.e("message", "response  error:" + error);
        ViewUtils.showDialog(this, "Sign In Error", "Sign In Error");
        ViewUtils.showError(this, error);
        ViewUtils.closeDialog();
    }

    @Override
    public void onClick(View v) {
        if(v==btn_cancel){
            onBackPressed();
        }else if(v==btn_remove){
            // Without a connection no request is made and only a short toast appears.
            if (Util.haveNetworkConnection(this)) {
                deleteSupportCare();
            } else {
                Toast.makeText(this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
            }
        }else if(v==view_click){
            onBackPressed();
        }
    }
}
