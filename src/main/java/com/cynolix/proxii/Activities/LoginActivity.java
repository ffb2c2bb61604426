/*
 * Collects an e-mail and a full name for sign-up, and tints the submit button white only while
 * both match their patterns and the terms switch is on. Listeners on each text field and on the
 * switch recompute that state. The submit click repeats the checks, splits the name into first and
 * last, and calls registerWebService only when online. A successful reply opens
 * AccountCreateActivity and finishes this screen, while an error reply or a failed call shows a
 * toast. Side links open the sign-in screen or the terms and privacy pages.
 */
package com.cynolix.proxii.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.ModelClasses.LoginModelClass;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Response.UserDetailsResponse;
import com.cynolix.proxii.RetrofitApiInterface;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <h> LoginActivity</h>
 * <p>
 * This activity registers a new user from an e-mail address and a full name.
 * </p>
 *
 */
public class LoginActivity extends BaseActivity implements AsyncTaskListener {
    EditText login_email;
    EditText login_first_name;
    TextView tv_terms_privacy;
    TextView tv_only_privacy;
    TextView tv_already_account;
    private SwitchCompat switchCompat;
    Button login_submit;
    private Prefrences login_pref;
    private String email_login;
    private String passWord_login;
    private String createfirstname;
    private String createlastname;
    /**
     * first and last are filled by the name split in the submit click and read by
     * registerWebService.
     */
    String admin, email, id, auth_token, name, last, first, roles, image;
    boolean flagswitch;
    ProxiSiglton proxiSiglton;
    ArrayList<MemberDetailModel> memberDetailModels;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        proxiSiglton = ProxiSiglton.getInstance();
        memberDetailModels = new ArrayList<>();
        tv_terms_privacy = (TextView) findViewById(R.id.tv_terms_privacy);
        tv_only_privacy = (TextView) findViewById(R.id.tv_only_privacy);
        tv_already_account = (TextView) findViewById(R.id.tv_already_account);
        switchCompat = (SwitchCompat) findViewById(R.id.toggleButton1);
        // Underline spans over the whole text make both labels look like links.
        SpannableString termsContent = new SpannableString("terms &");
        SpannableString privacyContent = new SpannableString("privacy policy");
        termsContent.setSpan(new UnderlineSpan(), 0, termsContent.length(), 0);
        privacyContent.setSpan(new UnderlineSpan(), 0, privacyContent.length(), 0);
        tv_terms_privacy.setText(termsContent);
        tv_only_privacy.setText(privacyContent);
        login_submit = (Button) findViewById(R.id.login_submit);
        login_email = (EditText) findViewById(R.id.login_email);
        login_first_name = (EditText) findViewById(R.id.login_first_name);
        login_pref = Prefrences.getInstance(LoginActivity.this, PrefKEYConst.PREF1KKEY);
        // Opens the sign-in screen, then leaves this one through onBackPressed.
        tv_already_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, Sign_in.class);
                startActivity(i);
                onBackPressed();
            }
        });
        tv_terms_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, Terms_condition_webview.class);
                // "bool" is true for the terms link here and false for the privacy link below;
                // both start the same web-view activity.
                i.putExtra("bool", true);
                startActivity(i);
            }
        });
        tv_only_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, Terms_condition_webview.class);
                i.putExtra("bool", false);
                startActivity(i);
            }
        });
        login_first_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Values are trimmed, so surrounding spaces never make a field count as filled.
                String userName = login_email.getText().toString().trim();
                String firstName = login_first_name.getText().toString().trim();
                if (!userName.equals("") && !firstName.equals("") && userName.matches("[a-zA-Z0-9._+-]+@[a-z0-9.-]+\\.+[a-z]+") && switchCompat.isChecked() && (firstName.matches("([A-Za-z0-9.+\\s-]+)\\s+([A-Za-z-]+)"))) {
                    login_submit.setTextColor(getResources().getColor(R.color.colortoolbar));
                    login_submit.setBackgroundColor(Color.WHITE);
                } else {
                    login_submit.setTextColor(getResources().getColor(R.color.colortoolbar));
                    login_submit.setBackgroundColor(getResources().getColor(R.color.colorsign));
                }


            }
        });

        login_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String userName = login_email.getText().toString().trim();
                String firstName = login_first_name.getText().toString().trim();

                // Same test as the name watcher, so editing either field gives the same tint.
                if (!userName.equals("") && !firstName.equals("") && userName.matches("[a-zA-Z0-9._+-]+@[a-z0-9.-]+\\.+[a-z]+") && switchCompat.isChecked() && (firstName.matches("([A-Za-z0-9.+\\s-]+)\\s+([A-Za-z-]+)"))) {
                    login_submit.setTextColor(getResources().getColor(R.color.colortoolbar));
                    login_submit.setBackgroundColor(Color.WHITE);
                } else {
                    login_submit.setTextColor(getResources().getColor(R.color.colortoolbar));
                    login_submit.setBackgroundColor(getResources().getColor(R.color.colorsign));
                }
            }
        });

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked == true) {
                    String userName = login_email.getText().toString().trim();
                    String firstName = login_first_name.getText().toString().trim();
                    // The switch is known to be on in this branch, so only the two field patterns
                    // are checked.
                    if (!userName.equals("") && !firstName.equals("") && userName.matches("[a-zA-Z0-9._+-]+@[a-z0-9.-]+\\.+[a-z]+") && (firstName.matches("([A-Za-z0-9.+\\s-]+)\\s+([A-Za-z-]+)"))) {
                        login_submit.setTextColor(getResources().getColor(R.color.colortoolbar));
                        login_submit.setBackgroundColor(Color.WHITE);
                    } else {
                        login_submit.setTextColor(getResources().getColor(R.color.colortoolbar));
                        login_submit.setBackgroundColor(getResources().getColor(R.color.colorsign));
                    }

                } else {
                    // Turning the switch off always restores the inactive colour.
                    login_submit.setTextColor(getResources().getColor(R.color.colortoolbar));
                    login_submit.setBackgroundColor(getResources().getColor(R.color.colorsign));
                }

            }

        });
        // Starts in the inactive colour, because the listeners above react only to later changes.
        login_submit.setTextColor(getResources().getColor(R.color.colortoolbar));
        login_submit.setBackgroundColor(getResources().getColor(R.color.colorsign));
        login_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                email_login = login_email.getText().toString().trim();
                createfirstname = login_first_name.getText().toString().trim();
                // Split the full name into first and last name at the last space
                if (createfirstname.split("\\w+").length > 1) {
                    // Example: in "Mary Ann Lee" the last space is at index 8, so last becomes
                    // "Lee" and first becomes "Mary Ann". When the condition is false, both fields
                    // keep their earlier values.
                    last = createfirstname.substring(createfirstname.lastIndexOf(" ") + 1);
                    first = createfirstname.substring(0, createfirstname.lastIndexOf(' '));

                }

                // Invalid input or an unchecked switch makes the click do nothing, with no
                // message; only a missing network connection produces a toast.
                if (!email_login.equals("") && !createfirstname.equals("") && email_login.matches("[a-zA-Z0-9._+-]+@[a-z0-9.-]+\\.+[a-z]+") && createfirstname.matches("([A-Za-z0-9.+\\s-]+)\\s+([A-Za-z-]+)")) {
                    if (switchCompat.isChecked()) {
                        if (Util.haveNetworkConnection(LoginActivity.this)) {
                            registerWebService();

                        } else {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }

            // Builds a new Retrofit client on each call, with the base URL made from the staging
            // root, the create-account path and a trailing slash. It sends the e-mail and the
            // split name through signup. The progress dialog is hidden in both callbacks.
            private void registerWebService() {

                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setMessage("Regisering.....");
                progressDialog.show();
                LoginModelClass mLoginModelClass = new LoginModelClass();


                mLoginModelClass.setEmail(email_login);
                mLoginModelClass.setFirst_name(first);
                mLoginModelClass.setLast_name(last);

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(CONSTANTS.Staging_URL + CONSTANTS.create_account + "/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                RetrofitApiInterface mRetrofitApiInterface = retrofit.create(RetrofitApiInterface.class);
                Call<UserDetailsResponse> call = mRetrofitApiInterface.signup(mLoginModelClass);

                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // both callbacks on the main thread, so they can touch views directly.
                call.enqueue(new retrofit2.Callback<UserDetailsResponse>() {
                    @Override
                    public void onResponse(Call<UserDetailsResponse> call, Response<UserDetailsResponse> response) {

                        progressDialog.hide();
                        if (response.isSuccessful()) {


                            Toast.makeText(LoginActivity.this, "Registered Successfully", Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(LoginActivity.this, AccountCreateActivity.class);

                            startActivity(i);
                            // Finishing removes the sign-up form from the back stack, so going
                            // back from the next screen does not return to it.
                            finish();
                        } else {


                            // message() is the HTTP status reason phrase, which can be empty; the
                            // toast then shows just a space.
                            String Messsage = response.message().toString();

                            Toast.makeText(LoginActivity.this, " " + Messsage, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserDetailsResponse> call, Throwable t) {
                        progressDialog.hide();
                        Toast.makeText(LoginActivity.this, "Something went Wrong....Please try Again", Toast.LENGTH_SHORT).show();

                    }
                });


            }
        });
    }

    @Override
    public void onHttpResponse(String res, int pageId) {
        Log.e("regislogin", "regislogin:" + res);
        onBackPressed();
    }

    @Override
    public void onError(String error, int pageId) {
        Log.e("message", "response  error:" + error);
        ViewUtils.showDialog(this, "Error", "Error");
        ViewUtils.showError(this, error);
        ViewUtils.closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
