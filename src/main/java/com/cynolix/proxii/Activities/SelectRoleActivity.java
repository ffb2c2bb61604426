/*
 * Lets a signed-in user pick which role to continue as. When the screen is opened with a list of
 * support-team records, it also lists the pending invitations so each can be accepted or declined.
 * onCreate filters the incoming records into itemList, shows the role panels and sizes the list to
 * its rows; tapping a panel stores that role under PREF_LOGIN_ROLES and opens MainActivity. Accept
 * and decline arrive through the adapter's ClickRole callbacks, which record the row in
 * deleteIndex and start a request whose reply reaches onHttpResponse under a request code. An
 * accepted invitation triggers a fresh login (code 111), which rebuilds the role list before
 * moving on.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Adapters.AddRoleAdapter;
import com.cynolix.proxii.ModelClasses.NewSupportDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.PostCall;
import com.cynolix.proxii.http.PostCallWithcookies;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the click listener for the three role panels, the listener for every HTTP
 * request started here, and the target of the adapter's accept and decline callbacks.
 */
public class SelectRoleActivity extends BaseActivity implements View.OnClickListener, AsyncTaskListener, AddRoleAdapter.ClickRole {
    /**
     * Both are reread from preferences just before each request, so they hold the values stored at
     * the time of that call.
     */
    private String currentroles, auth_token;
    private Prefrences login_pref;
    ListView list_add;
    AddRoleAdapter addRoleAdapter;
    ProxiSiglton proxiSiglton;
    private ScrollView scrollView;
    /**
     * Holds only the pending invitations taken from the intent extra and backs addRoleAdapter, so
     * rows are removed here first and the adapter is then notified.
     */
    private ArrayList<NewSupportDetailModel> itemList;
    RelativeLayout relative_patient, relative_careteam, relative_clinician;

    /**
     * Receives the full list from the intent; when the extra is absent it stays an empty list.
     */
    ArrayList<NewSupportDetailModel> arrayListExtra = new ArrayList<>();
    private int id;
    TextView relative_text_one, relative_second, relative_third_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        proxiSiglton = ProxiSiglton.getInstance();
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        relative_careteam = findViewById(R.id.relative_careteam);
        relative_text_one = findViewById(R.id.relative_text_one);

        relative_patient = findViewById(R.id.relative_patient);
        relative_clinician = findViewById(R.id.relative_clinician);
        relative_second = findViewById(R.id.relative_second);
        relative_third_text = findViewById(R.id.relative_third_text);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        list_add = (ListView) findViewById(R.id.list_add);
        // Together with the next line, the ScrollView takes focus ahead of its children, so the
        // embedded list is not given focus first when the screen opens.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        Intent i = getIntent();
        itemList = new ArrayList<>();
        if (i.hasExtra("arrayListExtra")) {
            arrayListExtra = (ArrayList<NewSupportDetailModel>) getIntent().getSerializableExtra("arrayListExtra");
            // Only invitations that are still pending are listed
            for (NewSupportDetailModel model : arrayListExtra) {
                // Keeps a record only if its reason matches, ignoring case, and it is inactive; an
                // active record with the same reason is skipped. getNon_active_reason must not
                // return null for any record, or onCreate throws.
                if (model.getNon_active_reason().equalsIgnoreCase("INVITATION_NOT_ACCEPTED") && !model.isActive()) {
                    itemList.add(model);
                }
            }
            // setRole records whether the stored role matched one of the three panels; the
            // singleton's role list is consulted only when none did.
            boolean setRole = false;
            if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                setRole = true;
                relative_patient.setVisibility(View.VISIBLE);
            } else if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                setRole = true;
                relative_careteam.setVisibility(View.VISIBLE);
            } else if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                setRole = true;
                relative_clinician.setVisibility(View.VISIBLE);
            }

            // The role list is used only when it holds two or more entries, so a single-role user
            // gets no panel from it.
            if (ProxiSiglton.getInstance().getArrayRole() != null && ProxiSiglton.getInstance().getArrayRole().size() > 1) {
                if (!setRole) {
                    for (int k = 0; k < ProxiSiglton.getInstance().getArrayRole().size(); k++) {
                        if (ProxiSiglton.getInstance().getArrayRole().contains("SUPPORT")) {
                            relative_careteam.setVisibility(View.VISIBLE);
                        }

                        if (ProxiSiglton.getInstance().getArrayRole().contains("PATIENT")) {
                            relative_patient.setVisibility(View.VISIBLE);
                        }
                        if (ProxiSiglton.getInstance().getArrayRole().contains("CLINICIAN")) {
                            relative_clinician.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            // Without the extra, no invitations are listed and panels come only from the
            // singleton's list, again only when it has more than one role.
            if (ProxiSiglton.getInstance().getArrayRole() != null && ProxiSiglton.getInstance().getArrayRole().size() > 1) {
                for (int l = 0; l < ProxiSiglton.getInstance().getArrayRole().size(); l++) {
                    if (ProxiSiglton.getInstance().getArrayRole().contains("SUPPORT")) {
                        relative_careteam.setVisibility(View.VISIBLE);
                    }
                    if (ProxiSiglton.getInstance().getArrayRole().contains("PATIENT")) {
                        relative_patient.setVisibility(View.VISIBLE);
                    }
                    if (ProxiSiglton.getInstance().getArrayRole().contains("CLINICIAN")) {
                        relative_clinician.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
        // The adapter is attached even when itemList is empty, so later removals have a list to
        // update.
        addRoleAdapter = new AddRoleAdapter(this, itemList);
        list_add.setAdapter(addRoleAdapter);
        // The height is set by hand from the row count; with no invitations the list collapses to
        // 1 pixel.
        setGridViewHeightBasedOngroup(list_add, itemList.size());
        relative_patient.setOnClickListener(this);
        relative_careteam.setOnClickListener(this);
        relative_clinician.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Each panel branch highlights the tapped panel first. It stores the role and navigates
        // only when the screen was opened with the extra or the singleton lists more than one
        // role; otherwise the tap only changes colours.
        if (v == relative_careteam) {
            final String role = "SUPPORT";
            relative_careteam.setBackgroundColor(Color.WHITE);
            relative_text_one.setTextColor(getResources().getColor(R.color.colortoolbar));
            if (getIntent().hasExtra("arrayListExtra")) {
                // The role is saved before MainActivity starts, so that screen reads the new
                // PREF_LOGIN_ROLES.
                Prefrences.setString("PREF_LOGIN_ROLES", role);
                Log.e("cliniocian", "clicnicia" + Prefrences.gettingString("PREF_LOGIN_ROLES"));
                Intent intent = new Intent(SelectRoleActivity.this, MainActivity.class);
                startActivity(intent);
                // Runs after startActivity, so MainActivity is already launched when this screen
                // is dismissed.
                onBackPressed();
            } else {
                if (ProxiSiglton.getInstance().getArrayRole() != null && ProxiSiglton.getInstance().getArrayRole().size() > 1) {
                    Prefrences.setString("PREF_LOGIN_ROLES", role);
                    Log.e("cliniocian", "clicnicia" + Prefrences.gettingString("PREF_LOGIN_ROLES"));
                    Intent intent = new Intent(SelectRoleActivity.this, MainActivity.class);
                    startActivity(intent);
                    onBackPressed();
                }
            }

        }
        // Same flow as the support panel, using the second text view and the PATIENT role.
        if (v == relative_patient) {
            final String role = "PATIENT";
            relative_patient.setBackgroundColor(Color.WHITE);
            relative_second.setTextColor(getResources().getColor(R.color.colortoolbar));
            if (getIntent().hasExtra("arrayListExtra")) {
                Prefrences.setString("PREF_LOGIN_ROLES", role);
                Log.e("cliniocian", "clicnicia" + Prefrences.gettingString("PREF_LOGIN_ROLES"));
                Intent intent = new Intent(SelectRoleActivity.this, MainActivity.class);
                startActivity(intent);
                onBackPressed();
            } else {
                if (ProxiSiglton.getInstance().getArrayRole() != null && ProxiSiglton.getInstance().getArrayRole().size() > 1) {
                    Prefrences.setString("PREF_LOGIN_ROLES", role);
                    Log.e("cliniocian", "clicnicia" + Prefrences.gettingString("PREF_LOGIN_ROLES"));
                    Intent intent = new Intent(SelectRoleActivity.this, MainActivity.class);
                    startActivity(intent);
                    onBackPressed();
                }
            }

        }if (v == relative_clinician) {
            // Same flow as the other panels, without logging the stored role.
            final String role = "CLINICIAN";
            relative_clinician.setBackgroundColor(Color.WHITE);
            relative_third_text.setTextColor(getResources().getColor(R.color.colortoolbar));
            if (getIntent().hasExtra("arrayListExtra")) {
                Prefrences.setString("PREF_LOGIN_ROLES", role);
                Intent intent = new Intent(SelectRoleActivity.this, MainActivity.class);
                startActivity(intent);
                onBackPressed();
            } else {
                if (ProxiSiglton.getInstance().getArrayRole() != null && ProxiSiglton.getInstance().getArrayRole().size() > 1) {
                    Prefrences.setString("PREF_LOGIN_ROLES", role);
                    Intent intent = new Intent(SelectRoleActivity.this, MainActivity.class);
                    startActivity(intent);
                    onBackPressed();
                }
            }

        }


    }

    /**
     * Callers pass the item count as group. Example: a 120 px row, a 2 px divider and group 3 give
     * 120*3 + 2*3 = 366 px.
     */
    public void setGridViewHeightBasedOngroup(ListView listView, int group) {
        AddRoleAdapter listAdapter = (AddRoleAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        listAdapter.getCount();

        if (group > 0) {
            // Row 0 is built only when group is positive, so the adapter is expected to hold at
            // least one item here.
            View listItem = listAdapter.getView(0, null, listView);

            try {
                // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
                listItem.measure(0, 0);
                totalHeight = listItem.getMeasuredHeight();
            } catch (Exception e) {
                ViewGroup.LayoutParams mParams = listView.getLayoutParams();
                mParams.height = 1;
                listView.setLayoutParams(mParams);
            }
            ViewGroup.LayoutParams mParams = listView.getLayoutParams();
            // Every row is assumed to be as tall as the first one
            mParams.height = totalHeight * group + listView.getDividerHeight()
                    * group;
            listView.setLayoutParams(mParams);
        } else {
            // With zero rows the height becomes 1 pixel rather than 0.
            ViewGroup.LayoutParams mParams = listView.getLayoutParams();
            mParams.height = 1;
            listView.setLayoutParams(mParams);
        }

    }
    /**
     * Declines an invitation by sending {"patient": teammem} to the remove-team-member endpoint,
     * built from the stored login id and a token query, under request code 333. If PREF_LOGIN_ID
     * does not parse as an int, the outer catch swallows the exception and neither a request nor a
     * dialog follows.
     */
    void deleteSupportCare(int teammem) {
        try {
            currentroles = Prefrences.gettingString("PREF_LOGIN_ROLES");
            auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
            id = Integer.parseInt(Prefrences.gettingString("PREF_LOGIN_ID"));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("patient", teammem);
                Log.e("asdfg", "asdfg" + Prefrences.gettingString("PREF_LOGIN_ID"));
                PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_remove_teammember + Prefrences.gettingString("PREF_LOGIN_ID") + "?token=" + auth_token, jsonObject, null, this, 333, true, true, currentroles);

                Log.e("profiledetail", "profiledetail: " + CONSTANTS.Staging_URL + CONSTANTS.web_service_remove_teammember + teammem);
                postCall.execute();
                // The loading dialog opens after the request starts; the 333 branch of
                // onHttpResponse or onError closes it.
                ViewUtils.showDialog(SelectRoleActivity.this, "Decline invitation", getString(R.string.loading));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same shape as deleteSupportCare, but it calls the activate endpoint with the parsed id and
     * uses request code 233.
     */
    void accept(int userId) {
        try {
            currentroles = Prefrences.gettingString("PREF_LOGIN_ROLES");
            auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
            id = Integer.parseInt(Prefrences.gettingString("PREF_LOGIN_ID"));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("patient", userId);
                PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_activate_teammember + id + "?token=" + auth_token, jsonObject, null, this, 233, true, true, currentroles);

                postCall.execute();
                ViewUtils.showDialog(SelectRoleActivity.this, "Accept invitation", getString(R.string.loading));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("activationcheck", "activationcheck" + callResponse);
        // 233: invitation accepted, 333: invitation declined, 111: login
        if (pageId == 233) {
            // deleteIndex is the row recorded by onAccept; removing it keeps the adapter in step
            // with itemList. This branch leaves the dialog open, and the next close comes from the
            // login reply or onError.
            if (deleteIndex != -1) {
                itemList.remove(deleteIndex);
                addRoleAdapter.notifyDataSetChanged();
                setGridViewHeightBasedOngroup(list_add, itemList.size());
            }
            // A fresh sign-in follows the acceptance so the role list is rebuilt from the login
            // reply.
            if (Util.haveNetworkConnection(SelectRoleActivity.this)) {
                onSignIn();
            } else {
                Toast.makeText(SelectRoleActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
            }
        }
        if (pageId == 333) {
            ViewUtils.closeDialog();
            if (deleteIndex != -1) {
                itemList.remove(deleteIndex);
                addRoleAdapter.notifyDataSetChanged();
                setGridViewHeightBasedOngroup(list_add, itemList.size());
            }

        }

        // A null login reply is ignored entirely.
        if (pageId == 111 && callResponse != null) {


            ViewUtils.closeDialog();
            Log.e("mainrespinse", "mainres" + callResponse);
            try {
                ArrayList<String> arrayRole = new ArrayList<>();
                JSONObject jsonObj = new JSONObject(callResponse);
                JSONArray jsonarray = jsonObj.getJSONArray("roles");
                for (int i = 0; i < jsonarray.length(); i++) {

                    String role = jsonarray.get(i).toString();
                    arrayRole.add(i, role);


                }
                // Two or more roles go to the singleton for panel display, exactly one is written
                // to preferences, and an empty list changes neither.
                if (arrayRole.size() > 1 && arrayRole != null) {
                    ProxiSiglton.getInstance().setArrayRole(arrayRole);
                    Log.e("checkarrayRole", "checkarrayRole size " + arrayRole.size() + "  arrayRole " + arrayRole.toString());
                } else if (arrayRole.size() != 0 && arrayRole != null) {
                    Prefrences.setString("PREF_LOGIN_ROLES", arrayRole.get(0));
                }
                Log.e("arrayRole", "arrayRole size " + arrayRole.size() + "  arrayRole " + (arrayRole.isEmpty() ? "" : arrayRole.get(0)));
                // Whichever branch ran above, PREF_LOGIN_ROLES is then set to CONSTANTS.support
                // before MainActivity opens, replacing a single role stored just before.
                Prefrences.setString("PREF_LOGIN_ROLES", CONSTANTS.support);
                Log.e("nqaa", "nqaa" + Prefrences.gettingString("PREF_LOGIN_ROLES"));
                Intent intent = new Intent(SelectRoleActivity.this, MainActivity.class);
                startActivity(intent);
                onBackPressed();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onError(String error, int pageId) {
        // Any failed request closes the dialog and shows the error; itemList and deleteIndex are
        // left as they were.
        Log.e("error", error);
        ViewUtils.closeDialog();
        ViewUtils.showError(SelectRoleActivity.this, error);
    }

    /**
     * Row of the latest accept or decline, -1 until the first one; the response branches skip
     * removal while it is -1.
     */
    private int deleteIndex = -1;

    @Override
    public void onDelete(int id, int index) {
        Log.e("checkdelid", "checkdelid" + id);
        if (Util.haveNetworkConnection(SelectRoleActivity.this)) {
            deleteSupportCare(id);
            deleteIndex = index;
        } else {
            Toast.makeText(SelectRoleActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAccept(int id, int index) {
        Log.e("acceptid", "acceptdelid" + id);
        if (Util.haveNetworkConnection(SelectRoleActivity.this)) {
            accept(id);
            deleteIndex = index;
        } else {
            Toast.makeText(SelectRoleActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs in again with the email and password stored in preferences, under request code 111; any
     * exception while building or starting the call is printed and no dialog appears.
     */
    void onSignIn() {

        try {
            JSONObject request = new JSONObject();

            request.put("email", Prefrences.gettingString("PREF_LOGIN_USENAME"));
            request.put("password", Prefrences.gettingString("PREF_LOGIN_PASSWORD"));
            Log.e("Login request", "Login request");
            PostCall postCall = new PostCall(CONSTANTS.Staging_URL + CONSTANTS.web_service_login, request, null, this, 111);
            postCall.execute();
            ViewUtils.showDialog(SelectRoleActivity.this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
