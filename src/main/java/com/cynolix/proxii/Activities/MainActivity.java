package com.cynolix.proxii.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Adapters.PatientListAdapter;
import com.cynolix.proxii.Event.PatientFirstItem;
import com.cynolix.proxii.Event.RoleClickedEvent;
import com.cynolix.proxii.Fragments.AssessFragment;
import com.cynolix.proxii.Fragments.CoachMarkperson;
import com.cynolix.proxii.Fragments.ClinicianLoginClientFragment;
import com.cynolix.proxii.Fragments.ConnectFragment;
import com.cynolix.proxii.Fragments.DashBoardFragment;
import com.cynolix.proxii.Fragments.LearnFragment;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.ModelClasses.SupportDetailModel;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCall;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The main screen: the sections (dashboard, Connect, Assess, Reach, Learn) under one title bar,
 * in the role chosen at sign-in. A clinician first sees the client list over the dashboard; a
 * support person sees the patients whose networks they belong to, the first one's on the
 * dashboard. The network bar switches between the user's networks, one per role.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AsyncTaskListener, PatientListAdapter.Patientlist {
    /** Request ids of the patients call: at start, and after "Other Support Networks" is chosen. */
    private static final int PATIENTS_FIRST = 31, PATIENTS_NETWORK = 32;
    public static boolean isReachFragmentOpen = false;
    private int[] tabs = {R.id.tab_dashboard, R.id.tab_connect, R.id.tab_assess, R.id.tab_reach, R.id.tab_learn};
    private static final int HELP_SUPPORT_REQUEST = 808;
    private Prefrences login_pref;
    private ArrayList<SupportDetailModel> supportDetailModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        for (int tab : tabs) {
            findViewById(tab).setOnClickListener(this);
        }
        findViewById(R.id.iv_help_support).setOnClickListener(this);
        if (savedInstanceState == null) {
            showDashboard();
            if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                multiuserClinician();
            } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                getPatients(PATIENTS_FIRST);
            }
            showCoachMarks();
        }
        if (loginRoles().size() > 1 || !login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
            findViewById(R.id.relative_caretext).setVisibility(View.VISIBLE);
            findViewById(R.id.relative_caretext).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relative_caretext) {
            chooseNetwork();
            return;
        }
        if (id == R.id.tab_dashboard) {
            showDashboard();
        } else if (id == R.id.tab_connect) {
            replaceFragment(getContainerId(), new ConnectFragment());
            connectVisible();
        } else if (id == R.id.tab_assess) {
            replaceFragment(getContainerId(), new AssessFragment());
            assessVisible();
        } else if (id == R.id.tab_reach) {
            // A clinician or support person reaches the patient picked (PREF_REACH_ID); a patient
            // picks the recipient in ReachActivity.
            if (!login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT") && login_pref.gettingString("PREF_REACH_ID").equals("empty")) {
                Toast.makeText(this, R.string.pick_client_first, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, ReachActivity.class));
            }
        } else if (id == R.id.tab_learn) {
            replaceFragment(getContainerId(), new LearnFragment());
            selectTab(R.id.tab_learn);
        } else if (id == R.id.iv_help_support) {
            startActivityForResult(new Intent(this, HelpandSupportActivity.class), HELP_SUPPORT_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Help & Support closes with RESULT_OK; after "reset coach marks" they show again.
        if (requestCode == HELP_SUPPORT_REQUEST && resultCode == RESULT_OK) {
            showCoachMarks();
        }
    }

    /**
     * Shows the coach marks over a patient's dashboard while COACHMARKS is false (after sign-in
     * or a reset in Help & Support), and marks them seen. Splash_screen sets it true on each launch.
     */
    private void showCoachMarks() {
        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT") && !login_pref.gettingBoolean(PrefKEYConst.COACHMARKS)) {
            login_pref.setBoolean(PrefKEYConst.COACHMARKS, true);
            replaceFragment(R.id.coachmark_container, new CoachMarkperson());
        }
    }

    private void showDashboard() {
        isReachFragmentOpen = false;
        replaceFragment(getContainerId(), new DashBoardFragment());
        selectTab(R.id.tab_dashboard);
    }

    /** The roles of the login reply: PATIENT, SUPPORT and CLINICIAN, one network each. */
    private ArrayList<String> loginRoles() {
        ArrayList<String> roles = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(login_pref.gettingString("PREF_LOGIN_RESPONSE")).getJSONArray("roles");
            for (int i = 0; i < jsonArray.length(); i++) {
                roles.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roles;
    }

    /**
     * Lists the user's networks; the one chosen becomes the role, and the dashboard shows it
     * through RoleClickedEvent ("Other Support Networks" once the patients are loaded).
     */
    private void chooseNetwork() {
        final ArrayList<String> roles = loginRoles();
        final String[] labels = new String[roles.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = roles.get(i).equals("PATIENT") ? "My Support Network"
                    : roles.get(i).equals("SUPPORT") ? "Other Support Networks" : "Clinician";
        }
        new AlertDialog.Builder(this).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Prefrences.setString("PREF_LOGIN_ROLES", roles.get(which));
                ((TextView) findViewById(R.id.toolbar_text)).setText("Dashboard");
                showDashboard();
                getSupportFragmentManager().executePendingTransactions();
                if (roles.get(which).equals("SUPPORT")) {
                    getPatients(PATIENTS_NETWORK);
                } else {
                    EventBus.getDefault().post(new RoleClickedEvent(labels[which],
                            Integer.parseInt(login_pref.gettingString("PREF_LOGIN_ID")), login_pref.gettingString("PREF_LOGIN_NAME")));
                }
            }
        }).show();
    }

    /** Fetches the patients whose support network the user is in. */
    private void getPatients(int pageId) {
        new GetCall(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_patients + "?token=" + login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN"),
                null, this, pageId, true, true, "SUPPORT").execute();
    }

    /**
     * Lists the patients on list_patient_name and opens the first one's network: as the first
     * item at start, as "Other Support Networks" when chosen.
     */
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        supportDetailModels.clear();
        try {
            JSONArray jsonArray = new JSONArray(callResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SupportDetailModel supportDetailModel = new SupportDetailModel();
                supportDetailModel.setId(jsonObject.getInt("id"));
                supportDetailModel.setName(jsonObject.getString("name"));
                supportDetailModels.add(supportDetailModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.list_patient_name)).setAdapter(new PatientListAdapter(this, supportDetailModels));
        if (supportDetailModels.isEmpty()) {
            return;
        }
        SupportDetailModel first = supportDetailModels.get(0);
        Prefrences.setString("PREF_CLINICIAN_CLICK_ID", String.valueOf(first.getId()));
        if (pageId == PATIENTS_FIRST) {
            EventBus.getDefault().post(new PatientFirstItem(first.getId(), first.getName(), String.valueOf(first.getId())));
        } else {
            EventBus.getDefault().post(new RoleClickedEvent("Other Support Networks", first.getId(), first.getName()));
        }
    }

    @Override
    public void onError(String error, int pageId) {
        Log.e(TAG, "patients: " + error);
    }

    /** A patient picked from list_patient_name: the dashboard shows that patient's network. */
    @Override
    public void onListItemClick(int id, String patientname) {
        EventBus.getDefault().post(new RoleClickedEvent("Other Support Networks", id, patientname));
    }

    @Override
    public void onSettingClickListener(int id, int pos) {
    }

    private void selectTab(int selected) {
        for (int tab : tabs) {
            findViewById(tab).setBackgroundColor(tab == selected ? Color.WHITE : Color.TRANSPARENT);
        }
        // A support person's patient list shows over the dashboard only.
        boolean support = login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT");
        findViewById(R.id.list_patient_name).setVisibility(support && selected == R.id.tab_dashboard ? View.VISIBLE : View.GONE);
    }

    public int getContainerId() {
        return R.id.main_container;
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Removes the shown fragment of the same class as the one given (callers may pass a new
     * instance), and the full-screen container with it when it held that fragment.
     */
    public void removeFragment(Fragment fragment) {
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            if (shown.getClass() == fragment.getClass()) {
                if (shown.getId() == R.id.fullscreen_container) {
                    findViewById(R.id.fullscreen_container).setVisibility(View.GONE);
                }
                getSupportFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();
            }
        }
    }

    public void connectVisible() {
        selectTab(R.id.tab_connect);
    }

    public void assessVisible() {
        selectTab(R.id.tab_assess);
    }

    /** Shows the clinician's client list over the dashboard. */
    public void multiuserClinician() {
        findViewById(R.id.fullscreen_container).setVisibility(View.VISIBLE);
        replaceFragment(R.id.fullscreen_container, new ClinicianLoginClientFragment());
    }

    /** Hides the client list once a client is picked, showing that client's dashboard. */
    public void changeFullContainerVisibility() {
        findViewById(R.id.fullscreen_container).setVisibility(View.GONE);
    }

    /** Enables or disables the section tabs, e.g. while the dashboard is in edit mode. */
    public void setEnableView(boolean enable) {
        for (int tab : tabs) {
            findViewById(tab).setEnabled(enable);
        }
    }
}
