/*
 * Lets the user edit a profile's name, cell number, city and state, then saves the changes to the
 * server. onCreate fills the fields from intent extras and reads the login token, user id and role
 * from preferences. The state comes from a wheel of states loaded from a string array resource.
 * Text watchers recolor the save button using the same validity rule that onClick enforces before
 * getEditInfoGetCall sends a PUT with a JSON body. onHttpResponse writes the returned profile into
 * preferences, sets CONSTANTS.Edit_Profile_Flag and closes the screen, while the back icon asks
 * for confirmation unless the phone, city and state fields are empty.
 */
package com.cynolix.proxii.Activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.cynolix.proxii.http.GetCall;
import com.cynolix.proxii.http.PutcallWithcookies;
import com.cynolix.proxii.spinnerwheel.AbstractWheel;
import com.cynolix.proxii.spinnerwheel.OnWheelChangedListener;
import com.cynolix.proxii.spinnerwheel.WheelVerticalView;
import com.cynolix.proxii.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back icon, the save button and three fields, and as the
 * network callback for the save request. As a result, onClick, getEditInfoGetCall and
 * onHttpResponse share data only through the fields below.
 */
public class EditInformationActivity extends BaseActivity implements View.OnClickListener, AsyncTaskListener {
    ImageView back_icon_edit_info;
    Button button_edit_information;
    EditText profile_info_name, profile_state_name, profile_cell_number, profile_city_name;
    private Prefrences login_pref;
    /**
     * onClick fills cell_number, city, state_name and profilename just before a save.
     * getEditInfoGetCall then reads them for the body and onHttpResponse reads profilename. first
     * and last are set while the body is built, and the *_edit fields and userIdedit are read once
     * in onCreate for the save URL.
     */
    String profilename, name_intent, state_intent, city_intent, phn_intent, name, last, state_name, first, auth_token_edit, current_role_edit, userIdedit, cell_number, city;
    /**
     * Copies of the values in the save response, kept only long enough to be written into
     * preferences in onHttpResponse.
     */
    private String state, date_of_birth, condition, weight, height, phn_home, phn_compny, city_new, userId;
    WheelVerticalView wheel_state;
    /**
     * Positions in this list match wheel positions, so the wheel's change listener can look up the
     * chosen state by its new index.
     */
    List<String> statesList = new ArrayList<>();
    TextView text_space;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_edit_profileinformation);
        // Each extra is read as a string; the values "empty" or "null" are treated further down as
        // meaning no value.
        name_intent = getIntent().getStringExtra("sname");
        city_intent = getIntent().getStringExtra("scity");
        phn_intent = getIntent().getStringExtra("sphn");
        state_intent = getIntent().getStringExtra("sstate");
        profile_cell_number = findViewById(R.id.profile_cell_number);
        text_space = findViewById(R.id.text_space);
        back_icon_edit_info = findViewById(R.id.back_icon_edit_info);
        button_edit_information = findViewById(R.id.button_edit_information);
        profile_city_name = findViewById(R.id.profile_city_name);

        back_icon_edit_info.setOnClickListener(this);
        button_edit_information.setOnClickListener(this);

        // The token, user id and role are read once here and kept in fields, so the save request
        // uses whatever these preferences held when the screen opened.
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        auth_token_edit = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        userIdedit = login_pref.gettingString("PREF_LOGIN_ID");
        current_role_edit = login_pref.gettingString("PREF_LOGIN_ROLES");

        profile_state_name = findViewById(R.id.profile_state_name);
        profile_info_name = findViewById(R.id.profile_info_name);

        // Returns false so the EditText still handles the touch normally. The keyboard is hidden
        // first because the state is picked from the wheel rather than typed. The wheel toggles
        // once per tap, when the finger lifts.
        profile_state_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBord(profile_state_name, (EditInformationActivity.this));
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                if (wheel_state.getVisibility() == View.VISIBLE) {
                    wheel_state.setVisibility(View.GONE);
                } else {
                    wheel_state.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        profile_city_name.setOnClickListener(this);
        profile_cell_number.setOnClickListener(this);
        profile_info_name.setOnClickListener(this);
        // Focus moving to any other field hides the wheel. For an EditText that takes focus in
        // touch mode, the tap that gives it focus fires no click, so these listeners handle that
        // first tap and the click cases in onClick handle later taps.
        profile_cell_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && wheel_state.getVisibility() == View.VISIBLE)
                    wheel_state.setVisibility(View.GONE);
            }
        });
        profile_city_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && wheel_state.getVisibility() == View.VISIBLE)
                    wheel_state.setVisibility(View.GONE);
            }
        });
        profile_info_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && wheel_state.getVisibility() == View.VISIBLE)
                    wheel_state.setVisibility(View.GONE);
            }
        });
        ArrayWheelAdapter wheelAdapter;
        wheel_state = findViewById(R.id.wheel_state);
        // The wheel shows every entry of this resource array, in the array's order.
        String[] stateArray = getResources().getStringArray(R.array.state_name);

        for (String state : stateArray) {
            statesList.add(state);
        }
        wheelAdapter = new ArrayWheelAdapter<String>(this, statesList);
        wheelAdapter.setItemResource(R.layout.edit_state_wheel_layout);
        wheelAdapter.setItemTextResource(R.id.wheelText);
        wheel_state.setViewAdapter(wheelAdapter);
        // Each wheel move writes the chosen state into the field, and that setText fires the state
        // field's TextWatcher, so the save button recolors without a separate call.
        wheel_state.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                profile_state_name.setText(statesList.get(newValue));
                state_name = profile_state_name.getText().toString().trim();
            }
        });

        // The caller passes "empty" or "null" as strings to mean no value, in any letter case. In
        // that case the cell and city prompts are hints, so they are never saved as values; the
        // name and state prompts are text that the validity check rejects.
        if (name_intent.equalsIgnoreCase("empty") || name_intent.equalsIgnoreCase("null"))
            profile_info_name.setText("What's your name");
        else profile_info_name.setText(name_intent);

        if (phn_intent.equalsIgnoreCase("empty") || phn_intent.equalsIgnoreCase("null"))
            profile_cell_number.setHint("What's your cell number?");
        else profile_cell_number.setText(phn_intent);

        if (city_intent.equalsIgnoreCase("empty") || city_intent.equalsIgnoreCase("null"))
            profile_city_name.setHint("Which city are you in?");
        else profile_city_name.setText(city_intent);

        if (state_intent.equalsIgnoreCase("empty") || state_intent.equalsIgnoreCase("null"))
            profile_state_name.setText("State");
        else profile_state_name.setText(state_intent);

        name = profile_info_name.getText().toString().trim();

        // The four watchers are attached only after the starting texts are set above, so the
        // button keeps its layout color until the first edit or wheel move.
        profile_info_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String cell_number = profile_cell_number.getText().toString();
                String city = profile_city_name.getText().toString().trim();
                String nme = profile_info_name.getText().toString().trim();
                String state_name = profile_state_name.getText().toString().trim();

                // The hint next to the name field shows unless the trimmed name is two tokens or
                // more. The leading ones may hold letters, digits, '.', '+' or '-', and the last
                // letters or '-' only. "John Smith", "J.R. Smith", "Mary Jo Smith" and "Ann
                // Lee-Ray" pass, while "John" and "John Smith2" fail.
                if (!nme.matches("([A-Za-z0-9.+\\s-]+)\\s+([A-Za-z-]+)")) {
                    text_space.setVisibility(View.VISIBLE);
                } else
                    text_space.setVisibility(View.INVISIBLE);
                // The button turns colortoolbar only when the cell number and city are non-empty,
                // the name passes the two-token pattern and the state is no longer the "State"
                // placeholder; otherwise it turns colorinfo. For example, "Ann Lee", a number, a
                // city and "Texas" pass, but the same entries with the state still "State" fail.
                // The text is white either way.
                if (!cell_number.equals("") && !city.equals("") && !nme.equalsIgnoreCase("") && nme.matches("([A-Za-z0-9.+\\s-]+)\\s+([A-Za-z-]+)") && !state_name.equalsIgnoreCase("State")) {
                    button_edit_information.setTextColor(Color.WHITE);
                    button_edit_information.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                } else {
                    button_edit_information.setTextColor(Color.WHITE);
                    button_edit_information.setBackgroundColor(getResources().getColor(R.color.colorinfo));
                }
            }
        });
        // Same readiness rule as the name watcher, but without the hint toggle; it fires on wheel
        // moves as well as on typing. The rule is also repeated in onClick, so a change to it must
        // be made in all five places.
        profile_state_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String cell_number = profile_cell_number.getText().toString();
                String city = profile_city_name.getText().toString().trim();
                String nme = profile_info_name.getText().toString().trim();
                String state_name = profile_state_name.getText().toString().trim();

                if (!cell_number.equals("") && !city.equals("") && !nme.equalsIgnoreCase("") && nme.matches("([A-Za-z0-9.+\\s-]+)\\s+([A-Za-z-]+)") && !state_name.equalsIgnoreCase("State")) {
                    button_edit_information.setTextColor(Color.WHITE);
                    button_edit_information.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                } else {
                    button_edit_information.setTextColor(Color.WHITE);
                    button_edit_information.setBackgroundColor(getResources().getColor(R.color.colorinfo));
                }
            }
        });

        // Same readiness rule, rerun whenever the city text changes.
        profile_city_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String cell_number = profile_cell_number.getText().toString();
                String city = profile_city_name.getText().toString().trim();
                String nme = profile_info_name.getText().toString().trim();
                String state_name = profile_state_name.getText().toString().trim();

                if (!cell_number.equals("") && !city.equals("") && !nme.equalsIgnoreCase("") && nme.matches("([A-Za-z0-9.+\\s-]+)\\s+([A-Za-z-]+)") && !state_name.equalsIgnoreCase("State")) {
                    button_edit_information.setTextColor(Color.WHITE);
                    button_edit_information.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                } else {
                    button_edit_information.setTextColor(Color.WHITE);
                    button_edit_information.setBackgroundColor(getResources().getColor(R.color.colorinfo));
                }
            }
        });

        // Same readiness rule, rerun whenever the cell number changes; the number is checked
        // untrimmed here, unlike the other fields.
        profile_cell_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String cell_number = profile_cell_number.getText().toString();
                String city = profile_city_name.getText().toString().trim();
                String nme = profile_info_name.getText().toString().trim();
                String state_name = profile_state_name.getText().toString().trim();

                if (!cell_number.equals("") && !city.equals("") && !nme.equalsIgnoreCase("") && nme.matches("([A-Za-z0-9.+\\s-]+)\\s+([A-Za-z-]+)") && !state_name.equalsIgnoreCase("State")) {
                    button_edit_information.setTextColor(Color.WHITE);
                    button_edit_information.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
                } else {
                    button_edit_information.setTextColor(Color.WHITE);
                    button_edit_information.setBackgroundColor(getResources().getColor(R.color.colorinfo));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view by identity against the fields set up in onCreate.
        if (v == back_icon_edit_info) {
            // These values are stored into the shared fields, but on this path they only decide
            // whether to ask for confirmation.
            cell_number = profile_cell_number.getText().toString();
            city = profile_city_name.getText().toString().trim();
            state_name = profile_state_name.getText().toString().trim();

            //to hide keypad...
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // These flags limit hiding to a keyboard that was shown implicitly, unlike
            // hideKeyBord, which passes 0.
            imm.hideSoftInputFromWindow(profile_state_name.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

            // The screen closes straight away only when phone, city and state are all empty. The
            // state placeholder set in onCreate is not empty, so a form that still shows it also
            // asks for confirmation.
            if (cell_number.equals("") && city.equals("") && state_name.equals("")) {
                onBackPressed();
            } else {
                // The dialog has no title, a transparent background and wrap-content size. Because
                // it is not cancelable, the back key or an outside touch does not close it, so the
                // user has to press one of its two buttons.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_edit_profile);
                Window window = dialog.getWindow();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                window.getDecorView().setPadding(5, 5, 5, 10);
                Button button_positive = dialog.findViewById(R.id.edit_cancel);
                Button button_negative = dialog.findViewById(R.id.btn_discard);
                dialog.setCancelable(false);
                // Discard clears Edit_Profile_Flag before leaving, so the caller sees false after
                // an exit without saving, while onHttpResponse sets it true after a save.
                button_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        CONSTANTS.Edit_Profile_Flag = false;
                        onBackPressed();
                    }
                });
                // This button only closes the dialog, leaving the user on the form with the edits
                // intact.
                button_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (v == button_edit_information) {
            // These fields have to be set before getEditInfoGetCall runs, because it reads
            // cell_number, city and state_name from them rather than from the views.
            cell_number = profile_cell_number.getText().toString();
            city = profile_city_name.getText().toString().trim();
            profilename = profile_info_name.getText().toString().trim();
            state_name = profile_state_name.getText().toString().trim();

            // This is the same rule that colors the button. An invalid form returns with no
            // message, so the button's color is the only feedback the user gets.
            if (cell_number.equals("") || city.equals("") || profilename.equals("") || !profilename.matches("([A-Za-z0-9.+\\s-]+)\\s+([A-Za-z-]+)") || state_name.equalsIgnoreCase("State")) {
                return;
            }
            // nothing changed compared to the stored profile
            if (cell_number.equals(login_pref.gettingString("PREF_PHN_COMPANY")) && city.equals(login_pref.gettingString("PREF_CITY")) && profilename.equals(name_intent) && state_name.equals(login_pref.gettingString("PREF_STATE"))) {
                // The name is compared with the intent extra, while the other three values are
                // compared with stored preferences. For example, changing only the city makes this
                // check fail, so the save goes on to the network check.
                return;
            }
            if (Util.haveNetworkConnection(EditInformationActivity.this)) {
                getEditInfoGetCall();
            } else {
                // Without a connection, only a toast is shown, and the form stays as it was for a
                // retry.
                Toast.makeText(EditInformationActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
            }
        } else if (v == profile_state_name) {

        } else if (v == profile_cell_number) {
            wheel_state.setVisibility(View.GONE);
        } else if (v == profile_city_name) {
            wheel_state.setVisibility(View.GONE);
        } else if (v == profile_info_name) {
            wheel_state.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a GET for the profile using the stored login id parsed as an int, with the token in
     * the query string. If anything throws, such as a non-numeric id, the exception is only
     * printed, and the loading dialog never opens because it is shown after execute.
     */
    void getProfileInformationGetCall() {
        try {
            int id = Integer.parseInt(login_pref.gettingString("PREF_LOGIN_ID"));
            String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");

            GetCall GETCALL = new GetCall(EditInformationActivity.this, CONSTANTS.Staging_URL + CONSTANTS.edit_information + id + "?token=" + auth_token, null, EditInformationActivity.this, 94, true, true, currentroles);
            GETCALL.execute();
            ViewUtils.showDialog(EditInformationActivity.this, getString(R.string.Please_wait), getString(R.string.loading));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the entered name into first and last names and sends them with the phone, city and
     * state as a PUT; any exception is only printed, so no request or dialog follows.
     */
    void getEditInfoGetCall() {
        try {
            String createfirstname = profile_info_name.getText().toString().trim();
            // onClick has already required two tokens, so this split yields more than one piece.
            // For "Mary Jo Smith" it gives ["", " ", " "], and the cut at the last space makes
            // first "Mary Jo" and last "Smith".
            if (createfirstname.split("\\w+").length > 1) {
                last = createfirstname.substring(createfirstname.lastIndexOf(" ") + 1);
                first = createfirstname.substring(0, createfirstname.lastIndexOf(' '));
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", login_pref.gettingString("PREF_LOGIN_EMAIL"));
            jsonObject.put("first_name", first);
            jsonObject.put("last_name", last);
            // The date of birth is always sent as an empty string by this request.
            jsonObject.put("date_of_birth", "");
            // cell_number, city and state_name are the field copies taken in onClick just before
            // this call.
            jsonObject.put("phone_number_company", cell_number);
            jsonObject.put("city", city);
            jsonObject.put("state", state_name);
            Log.e("editinfo", "editinfo " + jsonObject.toString());
            // The URL uses the user id and token captured in onCreate, with the token passed as a
            // query parameter. This activity is registered as the listener, so the result arrives
            // in onHttpResponse or onError.
            PutcallWithcookies EDITPROFILECALL = new PutcallWithcookies(EditInformationActivity.this, CONSTANTS.Staging_URL + CONSTANTS.edit_information + userIdedit + "?token=" + auth_token_edit, jsonObject, null, EditInformationActivity.this, 13, true, true, current_role_edit);
            EDITPROFILECALL.execute();
            Log.e("profiledetail", "profiledetail: " + CONSTANTS.Staging_URL + CONSTANTS.edit_information + userIdedit + jsonObject);
            // The loading dialog is shown only after the request has been started.
            ViewUtils.showDialog(EditInformationActivity.this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("editinfo", "editinfo:" + callResponse);
        if (callResponse != null) {
            Log.e("message", "response:" + callResponse);
            try {
                final JSONObject jsonObject = new JSONObject(callResponse);
                // All nine reads happen before any preference write, and getString throws if a key
                // is missing. As a result, one missing key leaves every stored preference
                // unchanged.
                userId = jsonObject.getString("user");
                date_of_birth = jsonObject.getString("date_of_birth");
                condition = jsonObject.getString("condition");
                weight = jsonObject.getString("weight");
                height = jsonObject.getString("height");
                phn_home = jsonObject.getString("phone_number_home");
                phn_compny = jsonObject.getString("phone_number_company");
                city_new = jsonObject.getString("city");
                state = jsonObject.getString("state");
                login_pref.setString("PREF_USER", userId);
                login_pref.setString("PREF_DATE_OF_BIRTH", date_of_birth);
                login_pref.setString("PREF_CONDITION", condition);
                login_pref.setString("PREF_WEIGHT", weight);
                login_pref.setString("PREF_HEIGHT", height);
                login_pref.setString("PREF_PHN_HOME", phn_home);
                login_pref.setString("PREF_PHN_COMPANY", phn_compny);
                login_pref.setString("PREF_CITY", city_new);
                login_pref.setString("PREF_STATE", state);
                // The stored name is what the user typed, taken from profilename set in onClick,
                // not a value from the response.
                login_pref.setString("PATIENT_NAME", profilename);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This line runs whether the response was null, parsed or rejected, so in every case the
        // caller sees the flag as true and the screen closes.
        CONSTANTS.Edit_Profile_Flag = true;
        onBackPressed();
    }

    @Override
    public void onError(String error, int pageId) {
        Log.e("message", "response  error:" + error);
        ViewUtils.showDialog(EditInformationActivity.this, "Error", "Error");
        ViewUtils.showError(EditInformationActivity.this, error);
        ViewUtils.closeDialog();
    }

    /**
     * This is static, so the caller passes the Context that supplies the input service. Flags of 0
     * do not limit hiding to an implicitly shown keyboard.
     */
    public static void hideKeyBord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
