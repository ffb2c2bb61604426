package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cynolix.proxii.Fragments.AssessFragment;
import com.cynolix.proxii.Fragments.CoachMarkperson;
import com.cynolix.proxii.Fragments.ClinicianLoginClientFragment;
import com.cynolix.proxii.Fragments.ConnectFragment;
import com.cynolix.proxii.Fragments.DashBoardFragment;
import com.cynolix.proxii.Fragments.LearnFragment;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;

/**
 * The main screen: the sections (dashboard, Connect, Assess, Reach, Learn) under one title bar,
 * in the role chosen at sign-in. A clinician first sees the client list over the dashboard.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static boolean isReachFragmentOpen = false;
    private int[] tabs = {R.id.tab_dashboard, R.id.tab_connect, R.id.tab_assess, R.id.tab_reach, R.id.tab_learn};
    private static final int HELP_SUPPORT_REQUEST = 808;
    private Prefrences login_pref;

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
            }
            showCoachMarks();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_dashboard) {
            showDashboard();
        } else if (id == R.id.tab_connect) {
            replaceFragment(getContainerId(), new ConnectFragment());
            connectVisible();
        } else if (id == R.id.tab_assess) {
            replaceFragment(getContainerId(), new AssessFragment());
            assessVisible();
        } else if (id == R.id.tab_reach) {
            startActivity(new Intent(this, ReachActivity.class));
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

    private void selectTab(int selected) {
        for (int tab : tabs) {
            findViewById(tab).setBackgroundColor(tab == selected ? Color.WHITE : Color.TRANSPARENT);
        }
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
