/*
 * Signs a user in with email and password and stores the returned session for the rest of the app.
 * Text watchers recolour the forgot-password link and the sign-in button as the fields change. The
 * button is enabled in look only when the email matches the pattern and the password is non-empty.
 * The same check gates the login post, and onHttpResponse saves the profile, token, roles and
 * typed credentials to preferences before opening Passcode_screen and closing this screen. onError
 * shows the server's "detail" text or a fixed connection message. At creation the current FCM
 * token is also saved.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.PostCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Sign_in extends BaseActivity implements AsyncTaskListener {
    Button button_signin;
    EditText signin_password, signin_email;
    private String email_sign, passWord_sign;
    String auth_token, id, email, name, image, admin, roles;
    ArrayList<MemberDetailModel> memberDetailModels;
    ProxiSiglton proxiSiglton;
    private Prefrences login_pref;
    TextView tv_forgot_password, tvcreateaccount;
    /**
     * Holds the "is_vpa" flag from the login response.
     */
    boolean isvpa;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        proxiSiglton = ProxiSiglton.getInstance();
        memberDetailModels = new ArrayList<>();
        button_signin = (Button) findViewById(R.id.button_signin);
        signin_email = (EditText) findViewById(R.id.signin_email);
        tvcreateaccount = (TextView) findViewById(R.id.tvcreateaccount);

        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        // Get token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        login_pref = Prefrences.getInstance(Sign_in.this, PrefKEYConst.PREF1KKEY);
        login_pref.setString("PREF_FCM_TOKEN", refreshedToken);
        Log.e("fcm", "fcm" + login_pref.gettingString("PREF_FCM_TOKEN"));
        signin_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String signin_email_check = signin_email.getText().toString().trim();
                if (!(signin_email_check.equals("")) && signin_email_check.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    tv_forgot_password.setTextColor(getResources().getColor(R.color.colorwhite));
                } else {
                    tv_forgot_password.setTextColor(getResources().getColor(R.color.colorsign));
                }
            }
        });
        tv_forgot_password.setTextColor(getResources().getColor(R.color.colorsign));
        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email_sign = signin_email.getText().toString().trim();
                // The link only opens the reset screen, with the email as "recover_email", when
                // the email is valid; otherwise the tap is ignored.
                if (!(email_sign.equals("")) && email_sign.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    Intent i = new Intent(Sign_in.this, Reset_password.class);
                    i.putExtra("recover_email", email_sign);
                    startActivity(i);
                }
            }
        });
        tvcreateaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Sign_in.this, LoginActivity.class);
                startActivity(i);
                // Closes the sign-in screen after starting the account screen.
                onBackPressed();
            }
        });
        signin_password = (EditText) findViewById(R.id.signin_password);
        // This second watcher on the email field, together with the password watcher, re-evaluates
        // both fields on every edit. The text colour is the same in both branches, so only the
        // background signals readiness.
        signin_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String signin_email_check = signin_email.getText().toString().trim();
                String signin_password_check = signin_password.getText().toString().trim();
                if (!(signin_email_check.equals("")) && !(signin_password_check.equals("")) && signin_email_check.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    button_signin.setTextColor(getResources().getColor(R.color.colortoolbar));
                    button_signin.setBackgroundColor(Color.WHITE);
                } else {
                    button_signin.setTextColor(getResources().getColor(R.color.colortoolbar));
                    button_signin.setBackgroundColor(getResources().getColor(R.color.colorsign));
                }
            }
        });
        signin_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String signin_email_check = signin_email.getText().toString().trim();
                String signin_password_check = signin_password.getText().toString().trim();
                if (!(signin_email_check.equals("")) && !(signin_password_check.equals("")) && signin_email_check.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    button_signin.setTextColor(getResources().getColor(R.color.colortoolbar));
                    button_signin.setBackgroundColor(Color.WHITE);
                } else {
                    button_signin.setTextColor(getResources().getColor(R.color.colortoolbar));
                    button_signin.setBackgroundColor(getResources().getColor(R.color.colorsign));
                }
            }
        });
        button_signin.setTextColor(getResources().getColor(R.color.colortoolbar));
        button_signin.setBackgroundColor(getResources().getColor(R.color.colorsign));
        button_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email_sign = signin_email.getText().toString().trim();
                passWord_sign = signin_password.getText().toString().trim();
                // The check that styles the button also gates the request, so a tap on the unready
                // button is silently ignored. Both values are trimmed, so leading or trailing
                // spaces in the password are never sent.
                if (!(email_sign.equals("")) && !(passWord_sign.equals("")) && email_sign.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {

                    if (Util.haveNetworkConnection(Sign_in.this)) {
                        try {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("email", email_sign);
                            jsonObject.put("password", passWord_sign);
                            Log.e("Login request", "Login request " + email_sign);
                            // Page id 11 marks this as the login call in the callbacks.
                            PostCall postCall = new PostCall(CONSTANTS.Staging_URL + CONSTANTS.web_service_login, jsonObject, null, Sign_in.this, 11);
                            postCall.execute();
                            ViewUtils.showDialog(Sign_in.this, getString(R.string.login), getString(R.string.loading));
                        } catch (Exception ey) {
                            ey.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Sign_in.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }


    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        // A null response does nothing here.
        if (callResponse != null) {
            Log.e("message", "response received");
            try {
                ArrayList<String> arrayRole = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(callResponse);
                // Every field is read before any preference is written. A missing key or wrong
                // type throws JSONException, which is caught below, so nothing is saved and the
                // user stays on this screen.
                id = jsonObject.getString("id");
                email = jsonObject.getString("email");
                name = jsonObject.getString("name");
                auth_token = jsonObject.getString("auth_token");
                admin = jsonObject.getString("admin");
                image = jsonObject.getString("image");
                isvpa = jsonObject.getBoolean("is_vpa");
                JSONArray jsonArray = jsonObject.getJSONArray("roles");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // toString lets non-string role entries be stored as text.
                    String role = jsonArray.get(i).toString();
                    arrayRole.add(i, role);
                }
                // Two or more roles go to the singleton's list and leave PREF_LOGIN_ROLES
                // untouched; exactly one role is saved to PREF_LOGIN_ROLES; none saves nothing.
                // For example, ["A","B"] goes to the singleton, and ["A"] goes to the preference.
                if (arrayRole.size() > 1 && arrayRole != null) {
                    ProxiSiglton.getInstance().setArrayRole(arrayRole);

                    Log.e("checkarrayRole", "checkarrayRole size " + arrayRole.size() + "  arrayRole " + arrayRole.toString());
                } else if (arrayRole.size() != 0) {
                    login_pref.setString("PREF_LOGIN_ROLES", arrayRole.get(0));
                }

                Log.e("arrayRole", "arrayRole size " + arrayRole.size() + "  arrayRole " + (arrayRole.isEmpty() ? "" : arrayRole.get(0)));

                // Saves the raw response alongside each parsed field, plus the typed email and
                // password. ALREADYLOGIN is set to true and COACHMARKS to false.
                login_pref.setString("PREF_LOGIN_ID", id);
                login_pref.setString("PREF_LOGIN_RESPONSE", callResponse);
                login_pref.setString("PREF_LOGIN_ID", id);
                login_pref.setString("PREF_LOGIN_EMAIL", email);
                login_pref.setString("PREF_LOGIN_NAME", name);
                login_pref.setString("PREF_LOGIN_AUTH_TOKEN", auth_token);
                login_pref.setString("PREF_LOGIN_ADMIN", admin);
                login_pref.setString("PREF_LOGIN_IMAGE", image);
                login_pref.setBoolean("PREF_LOGIN_ISVPA", isvpa);
                login_pref.setString("PREF_LOGIN_USENAME", email_sign);
                login_pref.setString("PREF_LOGIN_PASSWORD", passWord_sign);
                login_pref.setBoolean("ALREADYLOGIN", true);
                login_pref.setBoolean("COACHMARKS", false);

                Intent i = new Intent(Sign_in.this, Passcode_screen.class);
                startActivity(i);


                // Closing after starting Passcode_screen removes the sign-in screen from the back
                // stack.
                onBackPressed();


            } catch (JSONException mE) {
                mE.printStackTrace();
            }

        }
    }

    @Override
    public void onError(String error, int pageId) {
        Log.e("message", "response  error:" + error);
        Object json = null;
        try {
            // nextValue picks the type from the body's first token: "{" gives a JSONObject, "["
            // gives a JSONArray, and plain text gives another type. An empty body throws
            // JSONException, which leaves json null.
            json = new JSONTokener(error).nextValue();

            if (json instanceof JSONObject) {
                JSONObject jsonObjectError = new JSONObject(error);
                // Both branches open a dialog, show an error and close the dialog, and they differ
                // only in the message. The server's "detail" text is used when present, otherwise
                // a fixed connection message.
                if (jsonObjectError.has("detail")) {
                    String detailerror = jsonObjectError.getString("detail");
                    ViewUtils.showDialog(Sign_in.this, "Sign In Error", "Sign In Error");
                    ViewUtils.showError(this, detailerror);
                    ViewUtils.closeDialog();
                } else {
                    ViewUtils.showDialog(Sign_in.this, "Sign In Error", "Sign In Error");
                    ViewUtils.showError(this, "Internet connection problem");

                    ViewUtils.closeDialog();

                }
            } else if (json instanceof JSONArray) {
                // The array is parsed and discarded; its message comes from the check below.
                new JSONArray(error);
            }


        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        // A body that is not a JSON object (an array, plain text or none) still ends the wait.
        if (!(json instanceof JSONObject)) {
            ViewUtils.closeDialog();
            ViewUtils.showError(this, "Internet connection problem");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Calls to onBackPressed above rely on this override keeping the default finish behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
