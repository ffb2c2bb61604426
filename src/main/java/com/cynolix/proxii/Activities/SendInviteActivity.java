/*
 * Lets the signed-in user choose how a person relates to them, then sends that person an invite
 * request. The person's name and email arrive as intent extras. The radio group listener turns the
 * checked button's position into a role string and restyles the send button. onClick sends only
 * when one of the six buttons is checked and a network connection exists. Both HTTP callbacks
 * dismiss the wait dialog and close the screen, and success also posts an AddClickedEvent(true) on
 * the default EventBus.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Event.AddClickedEvent;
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

public class SendInviteActivity extends BaseActivity implements View.OnClickListener, AsyncTaskListener {
    View relative_dull;
    /**
     * The name and email come from the "name_register" and "email_register" extras;
     * receiver_role_id stays null until the group's listener runs.
     */
    String get_registered_name, get_registered_email, receiver_role_id;
    String  auth_token;
    /**
     * pos is the checked view's index among all children of radio_group, not its view id.
     */
    int pos;
    TextView text_name_registered;
    Button button_send_invite;
    RadioGroup radio_group;
    RadioButton radio_clinician, radio_parent, radio_other_family, radio_spouse, radio_friend, radio_other;
    private Prefrences login_pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_invite);
        text_name_registered = (TextView) findViewById(R.id.text_name_registered);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        button_send_invite = (Button) findViewById(R.id.button_send_invite);
        relative_dull = findViewById(R.id.relative_dull);
        login_pref = Prefrences.getInstance(SendInviteActivity.this, PrefKEYConst.PREF1KKEY);

        radio_clinician = (RadioButton) findViewById(R.id.radio_clinician);
        radio_parent = (RadioButton) findViewById(R.id.radio_parent);
        radio_other_family = (RadioButton) findViewById(R.id.radio_other_family);
        radio_spouse = (RadioButton) findViewById(R.id.radio_spouse);
        radio_friend = (RadioButton) findViewById(R.id.radio_friend);
        radio_other = (RadioButton) findViewById(R.id.radio_other);
        // The token is read once, here, and is appended to every invite URL this screen builds.
        auth_token =   login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");

        radio_clinician.setButtonDrawable(R.drawable.radio_selector);
        radio_parent.setButtonDrawable(R.drawable.radio_selector);
        radio_other_family.setButtonDrawable(R.drawable.radio_selector);
        radio_spouse.setButtonDrawable(R.drawable.radio_selector);
        radio_friend.setButtonDrawable(R.drawable.radio_selector);
        radio_other.setButtonDrawable(R.drawable.radio_selector);

        relative_dull.setOnClickListener(this);
        button_send_invite.setOnClickListener(this);

        Intent intent = getIntent();
        get_registered_name = intent.getStringExtra("name_register");
        get_registered_email = intent.getStringExtra("email_register");
        text_name_registered.setText(get_registered_name);

        // The mapping depends on child order in the layout: 0 is "MEDICAL DOCTOR", 1 and 2 are
        // both "FAMILY", 3 is "SCHOOL CONTACT", 4 is "FRIEND" and 5 is "OTHER". For example,
        // checking the third child gives pos 2 and role "FAMILY". indexOfChild counts every child,
        // so any other view placed before the buttons shifts every case. An index outside 0 to 5
        // matches no case and keeps the previous role and colours.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                pos = radio_group.indexOfChild(findViewById(checkedId));
                switch (pos) {
                    case 0:
                        receiver_role_id = "MEDICAL DOCTOR";
                        button_send_invite.setTextColor(getResources().getColor(R.color.colorwhite));
                        button_send_invite.setBackgroundColor(getResources().getColor(R.color.colortoolbar));

                        break;
                    case 1:
                        receiver_role_id = "FAMILY";
                        button_send_invite.setTextColor(getResources().getColor(R.color.colorwhite));
                        button_send_invite.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                        break;
                    case 2:
                        receiver_role_id = "FAMILY";
                        button_send_invite.setTextColor(getResources().getColor(R.color.colorwhite));
                        button_send_invite.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                        break;
                    case 3:
                        receiver_role_id = "SCHOOL CONTACT";
                        button_send_invite.setTextColor(getResources().getColor(R.color.colorwhite));
                        button_send_invite.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                        break;
                    case 4:
                        receiver_role_id = "FRIEND";
                        button_send_invite.setTextColor(getResources().getColor(R.color.colorwhite));
                        button_send_invite.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                        break;
                    case 5:
                        receiver_role_id = "OTHER";
                        button_send_invite.setTextColor(getResources().getColor(R.color.colorwhite));
                        button_send_invite.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                        break;
                }
            }
        });
    }


    /**
     * Builds the request body from the stored login id, the chosen role and the extras, then
     * starts the post with page id 21. If building or starting the request throws, the exception
     * is printed and swallowed, and no dialog appears.
     */
    void serverCallInvitecareTeamMemmber() {
        try {
            JSONObject object = new JSONObject();
            object.put("patient", login_pref.gettingString("PREF_LOGIN_ID"));
            object.put("role", receiver_role_id);
            object.put("email", get_registered_email);
            object.put("first_name", get_registered_name);
            // Only one name is available, so the whole name goes in first_name and last_name is
            // sent empty.
            object.put("last_name", "");

            Log.e("sember", "serverCallInvitecareTeamMemmber" + object.toString());
            PostCallWithcookies postCallWithcookies = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_inviteCareteamMember + "?token=" + auth_token, object, null, this, 21, true, true, "PATIENT");
            postCallWithcookies.execute();
            // The dialog opens after execute and is closed by ViewUtils.dismissProgress in either
            // callback.
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception mE) {
            mE.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == button_send_invite) {
            // The buttons are tested one by one rather than through the group, so tapping send
            // with no relationship chosen does nothing and shows no message.
            if (radio_clinician.isChecked() || radio_parent.isChecked() || radio_other_family.isChecked() || radio_spouse.isChecked() || radio_friend.isChecked() || radio_other.isChecked()) {

                if (Util.haveNetworkConnection(SendInviteActivity.this)) {
                    serverCallInvitecareTeamMemmber();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == relative_dull) {
            // A tap on the dimmed backdrop closes the screen the same way as the back key.
            onBackPressed();
        }
    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        // The response body is only logged, so any success callback counts as a sent invite.
        Log.e("sendsuccess", "sendsuccess:" + callResponse);
        ViewUtils.dismissProgress();
        Toast.makeText(this, "Invite member", Toast.LENGTH_LONG).show();

        // The event is posted before the screen closes.
        EventBus.getDefault().post(new AddClickedEvent(true));

        onBackPressed();

    }

    @Override
    public void onError(String error, int pageId) {
        Log.e("sendsuccesserror", "sendsuccesserror:" + error);
        ViewUtils.dismissProgress();
        // Failure also closes the screen, and the raw error text is then shown as a long toast.
        onBackPressed();
        Toast.makeText(SendInviteActivity.this, error, Toast.LENGTH_LONG).show();

    }
}
