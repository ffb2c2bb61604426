/*
 * Draws a team dashboard: the patient at the centre and team members as circles on rings around
 * it, built from a team-members reply that is cached in preferences and replayed later. The login
 * role stored in preferences picks the centre view, icons, menu and click targets. Circle
 * positions, sizes and zoom are saved as JSON under SAVED_COORDINATES and restored while the
 * member set is unchanged. A long press starts an edit mode where one circle is dragged and
 * pinch-resized through the static zoom listener. The badge total comes from a request chain of
 * reaches, conversations, assessment notifications, then badgeCount.
 */
package com.cynolix.proxii.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.cynolix.proxii.Activities.ConnectWithClinician;
import com.cynolix.proxii.Activities.DashBoard_Plus;
import com.cynolix.proxii.Activities.DashOnBadgeActivity;
import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.Activities.ProfileDetailActivity;
import com.cynolix.proxii.Activities.UserProfileDetailActivity;
import com.cynolix.proxii.Event.AddClickedEvent;
import com.cynolix.proxii.Event.ClinicianClickedEvent;
import com.cynolix.proxii.Event.PatientClickedEvent;
import com.cynolix.proxii.Event.PatientFirstItem;
import com.cynolix.proxii.Event.ReWebDashEvent;
import com.cynolix.proxii.Event.RoleClickedEvent;
import com.cynolix.proxii.ModelClasses.AssessNotificationModel;
import com.cynolix.proxii.ModelClasses.BadgeCountModelClass;
import com.cynolix.proxii.ModelClasses.ConnectMessageModel;
import com.cynolix.proxii.ModelClasses.GeometeroyCoordinate;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.ModelClasses.ReachDetailModel;
import com.cynolix.proxii.ModelClasses.SavedDataDashboard;
import com.cynolix.proxii.ModelClasses.UserObject;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.ZoomLayoutmangement.ZoomLayout;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every GetCall made here passes this fragment as its listener with a page id, and onHttpResponse
 * and onError branch on that id: 1 is a team-members reply, 2 reaches, 174 connect conversations,
 * 197 assessment notifications, and 19 is only logged.
 */
public class DashBoardFragment extends Fragment implements AsyncTaskListener {

    RelativeLayout rl_root_layout;
    RelativeLayout rel_layout;

    private RelativeLayout rl_center;

    /**
     * Read from PREF_LOGIN_AUTH_TOKEN in onViewCreated and sent as the token query parameter of
     * every team-members request; the other requests read the token from preferences again each
     * time.
     */
    String auth_token;
    /**
     * Role string passed as the last GetCall argument; the event handlers read it again from
     * PREF_LOGIN_ROLES before each team request.
     */
    String current_role;
    /**
     * Team shown on the dashboard, in drawing order: circle i, its listeners and the text tag
     * "dynamictext" + i all refer to entry i. responseMethod clears and refills it, and the click
     * listeners and the delete result index into it at the moment they run.
     */
    ArrayList<MemberDetailModel> memberDetailModels = new ArrayList<>();
    Random rnd = new Random();
    /**
     * MainActivity cast of the host, taken in onViewCreated; the event handlers and
     * onActivityResult call through it, so they rely on the host being a MainActivity.
     */
    private MainActivity activity;
    TextView list_name;
    TextView patient_name;

    ImageView list_image;
    ImageView patient_image;
    String name_patient;

    TextView ec;
    TextView clinician_dashboard_name;
    TextView tvcaree;
    TextView tv_care_support;
    TextView badge_count_list;
    ImageView clinician_dashboard_image;
    ImageView image_dash_dynamic_clinician;
    ImageView image_dash_dynamic_fadded;
    ImageView image_down;
    ImageView imagecaree;
    ImageView imageview_care_support;
    View viewcaree;
    /**
     * File names of the form "<id>.png" handed to Util.FileExistImages for Picasso. loginUserImage
     * is set to the login id's file in onResume and to the chosen patient's image in
     * onListFirstItem, and isAlreadyIdAvailible loads whichever was set last.
     */
    String loginUserImage,loginPeopleImage;
    /**
     * login_pref is the Prefrences instance for PREF1KKEY and holds the login role, id, name,
     * token and the saved layout; pref is read and written for the cached team reply and the
     * chosen patient's name.
     */
    private Prefrences pref, login_pref;
    /**
     * Each connect-conversations or reaches reply appends its parsed entries to these lists; the
     * badge uses only the counters worked out while parsing.
     */
    ArrayList<ConnectMessageModel> connectMessageModels = new ArrayList<>();
    ArrayList<ReachDetailModel> reachDetailModels = new ArrayList<>();
    ProxiSiglton proxiSiglton;
    int height = 0;
    int width = 0;
    EventBus bus = EventBus.getDefault();
    String curr_roles;
    String clinicianname;
    String listnameimage;
    /**
     * userId is the login id, used to fetch the login user's own team. roleid is the patient whose
     * conversations are counted: the login id for patients, otherwise the patient picked most
     * recently.
     */
    String userId, roleid;
    boolean textflag;

    /**
     * Set when edit mode starts on a circle. The next click on a member name or on the patient
     * centre is then swallowed and clears it, so the click that ends a long press opens no screen.
     */
    private boolean listenserflag;

    /**
     * Member id to saved translation and size, filled by mapValues during fresh layouts and stored
     * inside SAVED_COORDINATES; cleared when the member set no longer matches the saved layout.
     */
    HashMap<Integer, GeometeroyCoordinate> locationCord = new HashMap<>();

    private RelativeLayout relative_caretext;

    ZoomLayout zoomLayout;
    RelativeLayout relative_back_dash;
    private ArrayList<AssessNotificationModel> assessNotificationModels = new ArrayList<>();
    /**
     * Request code for the profile screens started from the circles and the centre;
     * onActivityResult looks for a deleted member only when the result carries this code.
     */
    private int grequestCode = 9696;
    /**
     * Screen size from Util.getDeviceHeightAndWidth. Being static and public, it is shared by
     * every instance and readable without a fragment reference.
     */
    public static int[] deviceMeasure;
    /**
     * Last member circle inflated by drawCircleOnDashboard; the circle long-click listener logs
     * this field, so it sees the last circle rather than the one pressed.
     */
    private View view;
    /**
     * Holds the "deletemember" extra parsed as an int. Because it is an int, ArrayList.remove(int)
     * treats it as a list position, not as a member id.
     */
    int iddeleteid;
    int prevX;
    int prevY;
    int xdelta;
    int ydelta;
    int xRdelta;
    int yLdelta;
    ImageView imageView;
    Button check_button;
    FrameLayout fullscreen_container;
    private RelativeLayout relative_connect_with_clinician;
    /**
     * seenCounter counts unseen reaches, counTotalconnect sums unread messages over all
     * conversations, and counconnect counts conversations with any unread message. The first two
     * feed the badge; both are reset when a reaches or conversations reply or error arrives.
     */
    private int seenCounter = 0;
    private int counconnect = 0;
    private int counTotalconnect = 0;

    /**
     * Static edit-mode switch shared by the fragment, the zoom listener's escapeEditMode,
     * Passedobj and the click listener; while true, member name clicks and the patient centre
     * click open nothing. Being static, it outlives the view and carries over to a new instance.
     */
    private static boolean isLongPressed = false;
    RelativeLayout bage_layout;
    ImageView image_dash_dynamic_support;
    RelativeLayout relative_badge;
    ImageView image_question;

    /**
     * Views handed to the drag listener when edit mode starts: every circle except the pressed
     * one, with rl_center inserted where the pressed circle would be.
     */
    private ArrayList<View> imageViews = new ArrayList<>();
    /**
     * Horizontal scale of the last drawn circle, given to the zoom listener as its per-circle
     * upper zoom bound.
     */
    private float globalMaxScale = 0;
    /**
     * Starting size passed to the zoom listener for a circle in edit mode; on the cached-layout
     * path both are set to 70 dp in pixels.
     */
    private int globalMaxWidth;
    private int globalMaxHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        login_pref = Prefrences.getInstance(getActivity(), PrefKEYConst.PREF1KKEY);
        // Only patient logins get an options menu; its one handled item opens DashBoard_Plus.
        // onroleItemClick turns the menu off and on again later as the user switches networks.
        if (login_pref != null) {
            if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                setHasOptionsMenu(true);
            } else {
                setHasOptionsMenu(false);
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers, which use
        // views found in onViewCreated, only run while the view exists. EventBus rejects a second
        // registration of the same subscriber, which this pairing avoids.
        bus.register(this);

        return inflater.inflate(R.layout.fragment_dash_board, container, false);
    }

    /**
     * Handles the first entry of the patient list: it shows that patient's first name in the side
     * slot and, unless the cached team already belongs to that patient, fetches the team and
     * restarts the badge chain for that patient.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListFirstItem(PatientFirstItem patientFirstItem) {

        // Read again because it is passed to GetCall below.
        current_role = login_pref.gettingString("PREF_LOGIN_ROLES");

        patient_image.setVisibility(View.INVISIBLE);
        list_image.setVisibility(View.VISIBLE);
        listnameimage = patientFirstItem.getnewname();
        // The patient's image name, loaded by isAlreadyIdAvailible when the cached team is
        // replayed; onResume later resets it to the login id's image.
        loginUserImage = patientFirstItem.getImage() + ".png";
        // Shows the name up to the first space, or the whole name when it has none.
        list_name.setText(listnameimage.split(" ")[0]);
        // The cached team is redrawn only when it is this patient's (PATIENT_NAME holds the name
        // of the cached team's patient); otherwise this patient's team is fetched.
        if (!patientFirstItem.getnewname().equals(pref.gettingString("PATIENT_NAME")) || !isAlreadyIdAvailible()) {

            // Page id 1 sends the reply to responseMethod and stores it under
            // PATIENT_DASHBOARD_ID. Because || stops at a true left side, isAlreadyIdAvailible
            // runs only when the names match, and it redraws the cached team itself before
            // returning true; a false return means nothing was cached, so the fetch happens.
            GetCall getCall = new GetCall(getActivity(), CONSTANTS.Staging_URL + CONSTANTS.web_service_team_members + "?token=" + auth_token + "&user=" + patientFirstItem.getNew_id() + "&all=1", null, DashBoardFragment.this, 1, true, true, current_role);
            // The logged URL leaves out the token.
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.web_service_team_members + "?user=" + patientFirstItem.getNew_id() + "&all=1");
            getCall.execute();

            list_image.setBackground(getResources().getDrawable(R.mipmap.dashboard_image_people));
            list_image.setVisibility(View.VISIBLE);
            Log.e("list_name", "list_name" + list_name);

            // The chosen patient's full name and id; the clinician and support centre listeners
            // pass PATIENT_DASHBOARD_NAME on to ProfileDetailActivity.
            pref.setString("PATIENT_DASHBOARD_NAME", patientFirstItem.getnewname());
            pref.setString("PREF_REACH_ID", String.valueOf(patientFirstItem.getNew_id()));

            TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
            toolbar_text.setText(login_pref.gettingString("PATIENT_DASHBOARD_NAME"));

            // Picks the patient whose conversations getConnectmessages counts: the login user for
            // patients, the chosen patient for clinicians and support. Any other role keeps the
            // previous roleid.
            if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                roleid = login_pref.gettingString("PREF_LOGIN_ID");

            } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                roleid = String.valueOf(patientFirstItem.getNew_id());

            } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                roleid = String.valueOf(patientFirstItem.getNew_id());

            }

            // The badge stays hidden until the chain started by getreaches reaches badgeCount; if
            // a reaches or conversations request fails, the chain stops and the badge stays
            // hidden.
            RelativeLayout bage_layout1 = (RelativeLayout) getView().findViewById(R.id.bage_layout);
            bage_layout1.setVisibility(View.GONE);
            getreaches();
        }

    }

    /**
     * Fetches the login user's own team again when the event's flag is set. The ReWebDashEvent
     * overload below does the same; EventBus picks between the two by parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddClickedEvent(AddClickedEvent addClickedEvent) {
        if (addClickedEvent.isFlag()) {
            getMemberGetCall();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddClickedEvent(ReWebDashEvent reWebDashEvent) {
        if (reWebDashEvent.isFlag()) {
            getMemberGetCall();
        }
    }

    /**
     * Handles a choice in the role menu. Counts restart first for the new roleid, then the switch
     * on the clicked label changes the side panel and, for the two network labels, reloads the
     * team; an unknown label changes nothing further.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onroleItemClick(RoleClickedEvent roleClickedEvent) {

        // Clinician logins take roleid from PREF_CLINICIAN_CLICK_ID here; support logins take the
        // network picked in the event.
        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
            roleid = login_pref.gettingString("PREF_LOGIN_ID");
        } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
            roleid = login_pref.gettingString("PREF_CLINICIAN_CLICK_ID");
        } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
            roleid = String.valueOf(roleClickedEvent.getId());
        }
        RelativeLayout bage_layout1 = (RelativeLayout) getView().findViewById(R.id.bage_layout);
        bage_layout1.setVisibility(View.GONE);
        getreaches();

        switch (roleClickedEvent.getClickedrole()) {
            case "Clinician":

                // Clinician view: the patient list is hidden, the clinician care label and icon
                // are shown, and the activity's multiuserClinician takes over; no team is fetched
                // here.
                ListView listviewrole2 = (ListView) getActivity().findViewById(R.id.list_patient_name);
                listviewrole2.setVisibility(View.GONE);

                tvcaree = (TextView) getActivity().findViewById(R.id.tv_care);
                tv_care_support = (TextView) getActivity().findViewById(R.id.tv_care_support);
                imagecaree = (ImageView) getActivity().findViewById(R.id.imageview_care);
                imageview_care_support = (ImageView) getActivity().findViewById(R.id.imageview_care_support);
                viewcaree = getActivity().findViewById(R.id.view_care);


                tvcaree.setVisibility(View.VISIBLE);

                imagecaree.setVisibility(View.VISIBLE);
                viewcaree.setVisibility(View.VISIBLE);
                tv_care_support.setVisibility(View.GONE);
                imageview_care_support.setVisibility(View.GONE);


                imagecaree.setImageResource(R.mipmap.clienticon);
                activity.multiuserClinician();
                break;
            case "Other Support Networks":

                // Another network: the fullscreen container is hidden, the patient list shown, the
                // options menu turned off, and the picked network's team fetched by its id with
                // page 1.
                fullscreen_container = (FrameLayout) getActivity().findViewById(R.id.fullscreen_container);
                fullscreen_container.setVisibility(View.INVISIBLE);

                ListView listviewrole4 = (ListView) getActivity().findViewById(R.id.list_patient_name);
                listviewrole4.setVisibility(View.VISIBLE);

                tvcaree = (TextView) getActivity().findViewById(R.id.tv_care);
                tv_care_support = (TextView) getActivity().findViewById(R.id.tv_care_support);
                imagecaree = (ImageView) getActivity().findViewById(R.id.imageview_care);
                imageview_care_support = (ImageView) getActivity().findViewById(R.id.imageview_care_support);
                viewcaree = getActivity().findViewById(R.id.view_care);
                relative_caretext = (RelativeLayout) getActivity().findViewById(R.id.relative_caretext);

                setHasOptionsMenu(false);

                relative_caretext.setVisibility(View.VISIBLE);
                tvcaree.setVisibility(View.GONE);

                imagecaree.setVisibility(View.VISIBLE);
                imagecaree.setImageResource(R.mipmap.supporticon);

                viewcaree.setVisibility(View.VISIBLE);
                tv_care_support.setVisibility(View.VISIBLE);

                // The id and name come from the event, not from preferences, so the team shown is
                // the one picked in the menu.
                int id = roleClickedEvent.getId();
                String clickedlistname = roleClickedEvent.getFirst_name();

                list_image.setVisibility(View.VISIBLE);
                patient_name.setVisibility(View.INVISIBLE);
                list_image.setImageResource(R.mipmap.dashboard_image_people);
                list_name.setVisibility(View.VISIBLE);
                // Shows the text before the first space: "Ann Lee" shows "Ann", and a name without
                // a space is shown whole.
                if (clickedlistname.contains(" ")) {
                    list_name.setText(clickedlistname.substring(0, clickedlistname.indexOf(" ")));
                } else {
                    list_name.setText(clickedlistname);
                }
                current_role = login_pref.gettingString("PREF_LOGIN_ROLES");
                Log.e("lets", "lets" + roleClickedEvent.getFirst_name());

                try {
                    GetCall getCall = new GetCall(getActivity(), CONSTANTS.Staging_URL + CONSTANTS.web_service_team_members + "?token=" + auth_token + "&user=" + id + "&all=1", null, DashBoardFragment.this, 1, true, true, current_role);
                    Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.web_service_team_members + "?user=" + id + "&all=1");

                    getCall.execute();
                    pref.setString("PATIENT_DASHBOARD_NAME", clickedlistname);
                    pref.setString("PREF_REACH_ID", String.valueOf(id));
                    ((TextView) getActivity().findViewById(R.id.toolbar_text)).setText(clickedlistname);

                    // Any reply or error closes this dialog, which may be one from the reaches
                    // chain rather than the team reply.
                    ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait), getString(R.string.loading));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Goes back to the logged-in user's own network and reloads it by the login id.
            case "My Support Network":
                fullscreen_container = (FrameLayout) getActivity().findViewById(R.id.fullscreen_container);
                fullscreen_container.setVisibility(View.INVISIBLE);

                ListView listviewrole3 = (ListView) getActivity().findViewById(R.id.list_patient_name);
                listviewrole3.setVisibility(View.INVISIBLE);

                // The login user's full name; its first word goes to the centre below.
                String npatient = login_pref.gettingString("PREF_LOGIN_NAME");

                tvcaree = (TextView) getActivity().findViewById(R.id.tv_care);
                tv_care_support = (TextView) getActivity().findViewById(R.id.tv_care_support);
                imagecaree = (ImageView) getActivity().findViewById(R.id.imageview_care);
                imageview_care_support = (ImageView) getActivity().findViewById(R.id.imageview_care_support);
                viewcaree = getActivity().findViewById(R.id.view_care);


                relative_caretext = (RelativeLayout) getActivity().findViewById(R.id.relative_caretext);
                relative_caretext = (RelativeLayout) getActivity().findViewById(R.id.relative_caretext);


                tvcaree.setVisibility(View.GONE);

                // My Support Network turns the patient options menu back on.
                setHasOptionsMenu(true);



                imagecaree.setVisibility(View.GONE);


                viewcaree.setVisibility(View.GONE);
                tv_care_support.setVisibility(View.GONE);
                imageview_care_support.setVisibility(View.GONE);
                relative_caretext.setVisibility(View.VISIBLE);

                patient_name.setVisibility(View.VISIBLE);
                patient_image.setVisibility(View.VISIBLE);
                list_name.setVisibility(View.INVISIBLE);
                list_image.setVisibility(View.INVISIBLE);
                patient_name.setText(npatient.split(" ")[0]);
                activity.removeFragment(new ClinicianLoginClientFragment());

                // Fetches by userId, the login id, so the team drawn is the login user's own.
                getMemberGetCall();
                break;

        }
    }

    /**
     * Sets up the dashboard once the layout exists: preferences and role, the badge chain, screen
     * sizing, the zoom listener on the canvas, the centre labels, the connect button, and last the
     * team, from cache or the network. The event handlers rely on the views found here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        proxiSiglton = ProxiSiglton.getInstance();
        // Starts from the team held by ProxiSiglton, the list responseMethod stores there after
        // each non-empty reply.
        memberDetailModels =  proxiSiglton.getArrayMemberDetaiil();
        relative_connect_with_clinician = (RelativeLayout) getView().findViewById(R.id.relative_connect_with_clinician);

        login_pref = Prefrences.getInstance(getActivity(),PrefKEYConst.PREF1KKEY);
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        current_role = login_pref.gettingString("PREF_LOGIN_ROLES");
        userId = login_pref.gettingString("PREF_LOGIN_ID");
        name_patient = login_pref.gettingString("PREF_LOGIN_NAME");

        relative_back_dash = (RelativeLayout) getView().findViewById(R.id.relative_back_dash);
        activity = (MainActivity) getActivity();
        list_image = (ImageView) getView().findViewById(R.id.list_image);
        // Clinician and support logins both count conversations for PREF_CLINICIAN_CLICK_ID until
        // an event picks another patient.
        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
            roleid = login_pref.gettingString("PREF_LOGIN_ID");
        } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
            roleid = login_pref.gettingString("PREF_CLINICIAN_CLICK_ID");
        } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
            roleid = login_pref.gettingString("PREF_CLINICIAN_CLICK_ID");
        }

        RelativeLayout bage_layout1 = (RelativeLayout) getView().findViewById(R.id.bage_layout);
        bage_layout1.setVisibility(View.GONE);
        // Starts the count chain for the roleid chosen just above.
        getreaches();

        // Stored before adjustScreen, which reads deviceMeasure[0] as width and deviceMeasure[1]
        // as height, as the drag listener does.
        deviceMeasure = Util.getDeviceHeightAndWidth(activity);

        // Sizes and offsets the backdrop layers from deviceMeasure.
        adjustScreen(getView());

        final RelativeLayout test = (RelativeLayout)getView().findViewById(R.id.test);
        final RelativeLayout layout = (RelativeLayout)getView().findViewById(R.id.newtest);
        frame_layout = (FrameLayout) getView().findViewById(R.id.frame_layout);
        rl_center = (RelativeLayout) getView().findViewById(R.id.rl_center);
        // A new static zoom listener is created each time the view is made; longPressedManager
        // later fetches this same instance with getInastance(true). Touches on the test layout
        // reach it, and in its default mode it scales frame_layout and rl_center together.
        CustomZoomListener zoomListener = CustomZoomListener.getInastance(getContext(), frame_layout, rl_center);
        zoomListener.setLogin_pref(login_pref);
        zoomListener.setActivityInstance((MainActivity) getActivity());
        test.setOnTouchListener(zoomListener);
        // False is the whole-dashboard zoom mode; true, set for edit mode, scales only one circle.
        CustomZoomListener.setWhichType(false);

        list_name = (TextView) getView().findViewById(R.id.list_name);
        patient_name = (TextView) getView().findViewById(R.id.patient_name);
        clinician_dashboard_name = (TextView) getView().findViewById(R.id.clinician_dashboard_name);
        patient_image = (ImageView) getView().findViewById(R.id.patient_image);
        clinician_dashboard_image = (ImageView) getView().findViewById(R.id.clinician_dashboard_image);

        // Patients see their own name at the centre; support logins see their own name in the side
        // slot; clinicians get neither here.
        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {

            // The first word of PREF_LOGIN_NAME, or all of it when it has no space.
            patient_name.setText(name_patient.split(" ")[0]);
            patient_name.setVisibility(View.VISIBLE);
            patient_image.setVisibility(View.VISIBLE);

        } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
            listnameimage = login_pref.gettingString("PREF_LOGIN_NAME");
            if (listnameimage.contains(" ")) {
                list_name.setText(listnameimage.substring(0, listnameimage.indexOf(" ")));
            } else {
                list_name.setText(listnameimage);
            }

            list_name.setVisibility(View.VISIBLE);
            list_image.setImageResource(R.mipmap.dashboard_image_people);
            list_image.setVisibility(View.VISIBLE);
        }

        // Opens ConnectWithClinician. drawCircleOnDashboard shows this button to patients only
        // when their team is empty or has no clinician.
        relative_connect_with_clinician.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ConnectWithClinician.class);
                startActivity(i);
            }
        });

        memberDetailModels.clear();
        memberDetailModels =  proxiSiglton.getArrayMemberDetaiil();


        // Patients fetch their team when nothing is cached. PATIENT_DASHBOARD_ID holds the cached
        // team reply, never the login id, so otherwise the cache is drawn below and the team is
        // fetched again at each opening.
        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {

            if (login_pref.gettingString("PATIENT_DASHBOARD_ID").equalsIgnoreCase("empty")) {
                getMemberGetCall();


            } else if (!login_pref.gettingString("PREF_LOGIN_ID").equalsIgnoreCase(login_pref.gettingString("PATIENT_DASHBOARD_ID"))) {
                // The button is hidden and the old circles removed while the patient's team is
                // fetched again; drawCircleOnDashboard decides the button's visibility once the
                // reply is drawn.
                relative_connect_with_clinician.setVisibility(View.INVISIBLE);
                frame_layout.removeAllViews();
                getMemberGetCall();


            }

            patient_name.setText(name_patient.split(" ")[0]);
            patient_name.setVisibility(View.VISIBLE);
            patient_image.setVisibility(View.VISIBLE);

        }

        // Replays the cached team reply, if any, and sets the centre labels; the returned flag is
        // ignored here.
        isAlreadyIdAvailible();

    }

    /**
     * Lays out three backdrop layers from the screen size: toplay at twice the screen, moved left
     * by half a width and up by half a height plus 80 dp, and the other two at screen size, moved
     * right and down by half a screen. For 1080 x 1920 px, toplay becomes 2160 x 3840 and moves by
     * -540 and by -960 minus 80 dp, while backgroundlay moves by +540 and by +960 plus 1 dp.
     */
    private void adjustScreen(View view) {
        //setting dimensions of views
        RelativeLayout toplay = (RelativeLayout) view.findViewById(R.id.toplay);
        RelativeLayout backgroundlay = (RelativeLayout) view.findViewById(R.id.backgroundlay);
        RelativeLayout clinicianlabellay = (RelativeLayout) view.findViewById(R.id.clinicianlabellay);

        int width = deviceMeasure[0];
        int height = deviceMeasure[1];

        ViewGroup.LayoutParams layoutParams = toplay.getLayoutParams();
        ViewGroup.LayoutParams backgroundlayParams = backgroundlay.getLayoutParams();
        ViewGroup.LayoutParams clinicianlabellayParams = clinicianlabellay.getLayoutParams();

        layoutParams.width = width * 2;
        layoutParams.height = height * 2;

        backgroundlayParams.width = width;
        backgroundlayParams.height = height;

        clinicianlabellayParams.width=width;
        clinicianlabellayParams.height=height;

        // measure(0, 0) passes two UNSPECIFIED specs of size 0, so the view is measured with no
        // limit from its parent; the new size takes effect through setLayoutParams, which requests
        // a layout.
        toplay.measure(0,0);
        toplay.setLayoutParams(layoutParams);
        int traslatePointX = width / 2;
        int traslatePointY = height / 2;
        toplay.setTranslationX(0 - traslatePointX);
        toplay.setTranslationY(0 - traslatePointY - convertDpToPixel(80, getContext()));

        backgroundlay.measure(0,0);
        backgroundlay.setLayoutParams(backgroundlayParams);
        backgroundlay.setTranslationX(0 + traslatePointX);
        backgroundlay.setTranslationY(0 + traslatePointY + convertDpToPixel(1, getContext()));

        clinicianlabellay.measure(0,0);
        clinicianlabellay.setLayoutParams(backgroundlayParams);
        clinicianlabellay.setTranslationX(0 + traslatePointX);
        clinicianlabellay.setTranslationY(0 + traslatePointY + convertDpToPixel(15, getContext()));
    }

    /**
     * Both centre pictures are reloaded on every resume from the login user's own file.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
            // Clinician logins get the default people picture first; Picasso then loads the login
            // user's file over it.
            patient_image.setImageResource(R.mipmap.dashboard_image_people);
            list_image.setImageResource(R.mipmap.dashboard_image_people);
        }

        // Overwrites the patient image name set by onListFirstItem, so from here
        // isAlreadyIdAvailible loads the login user's picture.
        loginUserImage = login_pref.gettingString("PREF_LOGIN_ID") + ".png";
        String pname = login_pref.gettingString("PREF_LOGIN_NAME");
        // The first word of PREF_LOGIN_NAME, or all of it when it has no space.
        patient_name.setText(pname.split(" ")[0]);
        // Clearing the bitmap first keeps the old picture from showing while Picasso loads;
        // skipMemoryCache makes it read the file again instead of reusing a copy held in memory.
        patient_image.setImageBitmap(null);
        Picasso.with(getActivity())
                .load(Util.FileExistImages(loginUserImage))
                .skipMemoryCache()
                .into( patient_image );
        list_image.setImageBitmap(null);
        Picasso.with(getActivity())
                .load(Util.FileExistImages(loginUserImage))
                .skipMemoryCache()
                .into( list_image );

        if(memberDetailModels!=null)
        {
        }
    }

    /**
     * Third step of the count chain, started from the conversations reply; page 197 parses the
     * list and always ends in badgeCount.
     */
    void assessmentNotifications() {
        try {
            String curr_roles = login_pref.gettingString("PREF_LOGIN_ROLES");
            String authtoken = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");

            GetCall getCall = new GetCall(getContext(), CONSTANTS.Staging_URL + CONSTANTS.assessmentnotifications + "?token=" + authtoken, null, DashBoardFragment.this, 197, true, true, curr_roles);
            getCall.execute();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the count chain, started from the reaches reply: conversations of the patient
     * in roleid, page 174.
     */
    void getConnectmessages() {
        try {
            String curr_roles = login_pref.gettingString("PREF_LOGIN_ROLES");
            String authtoken = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            GetCall getCall = new GetCall(getContext(), CONSTANTS.Staging_URL + CONSTANTS.listofconnectconversations + "?token=" + authtoken + "&patient=" + roleid + "&all=1", null, DashBoardFragment.this, 174, true, true, curr_roles);
            getCall.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the login user's own team, page 1, and shows a wait dialog that the reply or an
     * error closes. Any exception while building or starting the call is only logged.
     */
    void getMemberGetCall() {
        try {

            GetCall getCall = new GetCall(getActivity(), CONSTANTS.Staging_URL + CONSTANTS.web_service_team_members1 + userId + "?token=" + auth_token, null, DashBoardFragment.this, 1, true, true, current_role);
            getCall.execute();

            ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait), getString(R.string.loading));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches every reply by page id. Pages 2, 174 and 197 form a chain in which each handler
     * starts the next request before parsing, so a parsing failure does not stop the chain, but a
     * null reply does.
     */
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("qaw", "qaw" + callResponse);


        // Closes the wait dialog on every reply, whichever request it belongs to.
        ViewUtils.closeDialog();

        if (pageId == 2) {

            seenCounter = 0;
            counTotalconnect = 0;
            if (callResponse != null) {
                // Requested before parsing so counting goes on even if this reply fails to parse;
                // a null reply skips it and leaves the badge hidden.
                getConnectmessages();
                try {

                    seenCounter = 0;
                    JSONArray jsonArray = new JSONArray(callResponse);
                    if (jsonArray.length() > 0)
                        for (int i = 0; i < jsonArray.length(); i++) {

                            ReachDetailModel reachDetailModel = new ReachDetailModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            if (jsonObject.has("id"))
                                reachDetailModel.setId(jsonObject.getInt("id"));

                            if (jsonObject.has("patient"))
                                reachDetailModel.setPatient(jsonObject.getInt("patient"));

                            if (jsonObject.has("sender"))
                                reachDetailModel.setSender(jsonObject.getInt("sender"));

                            if (jsonObject.has("receiver"))
                                reachDetailModel.setReceiver(jsonObject.getInt("receiver"));

                            if (jsonObject.has("seen")) {
                                reachDetailModel.setSeen(jsonObject.getBoolean("seen"));

                                if (!jsonObject.getBoolean("seen")) {
                                    // For clinician and support logins, only unseen reaches of the
                                    // patient picked in PREF_CLINICIAN_CLICK_ID are counted. A
                                    // patient login counts every unseen reach in the reply. For
                                    // example, three unseen reaches, two of them for the picked
                                    // patient, give 2 for a clinician and 3 for a patient.
                                    if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN") && login_pref.gettingString("PREF_CLINICIAN_CLICK_ID").equalsIgnoreCase(String.valueOf(reachDetailModel.getPatient()))) {
                                        seenCounter = seenCounter + 1;
                                    } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT") && login_pref.gettingString("PREF_CLINICIAN_CLICK_ID").equalsIgnoreCase(String.valueOf(reachDetailModel.getPatient()))) {
                                        seenCounter = seenCounter + 1;
                                    } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                                        seenCounter = seenCounter + 1;
                                    }
                                }
                            }

                            if (jsonObject.has("image"))
                                reachDetailModel.setImage(jsonObject.getString("image"));

                            if (jsonObject.has("message"))
                                reachDetailModel.setMessage(jsonObject.getString("message"));

                            if (jsonObject.has("created"))
                                reachDetailModel.setCreated(jsonObject.getString("created"));

                            if (jsonObject.has("modified"))
                                reachDetailModel.setModified(jsonObject.getString("modified"));

                            // Appended to the fragment's list, which keeps entries from earlier
                            // replies.
                            reachDetailModels.add(reachDetailModel);
                        }
                    else
                        seenCounter = 0;
                } catch (Exception e) {
                    Log.e("catch", "catch" + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }

        if (pageId == 197) {
            Log.e("badgeassess", "badgeassess:" + callResponse);
            // Cleared first, so the badge's assessment count is this reply's size alone; a null or
            // empty reply gives 0.
            assessNotificationModels.clear();
            if (callResponse != null) {

                try {
                    JSONArray jsonArray = new JSONArray(callResponse);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            AssessNotificationModel notificationModel = new AssessNotificationModel();

                            if (jsonObject.has("id"))
                                notificationModel.setId(jsonObject.getInt("id"));

                            if (jsonObject.has("assessment"))
                                notificationModel.setAssessment(jsonObject.getInt("assessment"));

                            if (jsonObject.has("status"))
                                notificationModel.setStatus(jsonObject.getString("status"));

                            if (jsonObject.has("user"))
                                notificationModel.setUser(jsonObject.getInt("user"));

                            if (jsonObject.has("score"))
                                notificationModel.setScore(jsonObject.getString("score"));

                            if (jsonObject.has("details"))
                                notificationModel.setDetails(jsonObject.getString("details"));

                            if (jsonObject.has("allowed_viewers")) {
                                JSONArray jsonAllowedUser = jsonObject.getJSONArray("allowed_viewers");
                                ArrayList<Integer> allowedviewers = new ArrayList<>();
                                for (int k = 0; k < jsonAllowedUser.length(); k++) {
                                    // JSONArray.get returns boxed numbers; an entry that is not an
                                    // Integer, such as a Long or a string, throws
                                    // ClassCastException, and the outer catch keeps the
                                    // notifications parsed before it.
                                    allowedviewers.add((Integer) jsonAllowedUser.get(k));
                                }
                                notificationModel.setAllowedviewers(allowedviewers);
                            }
                            if (jsonObject.has("requester"))
                                notificationModel.setRequester(jsonObject.getInt("requester"));

                            if (jsonObject.has("note"))
                                notificationModel.setNote(jsonObject.getString("note"));

                            if (jsonObject.has("created")) {

                                notificationModel.setCreated(jsonObject.getString("created"));

                                SimpleDateFormat initDate = new SimpleDateFormat("yyyy-MM-dd");
                                // "created" is split at the "T" into the date part and the time
                                // part. The time part loses its last character, such as a trailing
                                // zone letter, before "yyyy-MM-dd HH:mm:ss" parses it. A value
                                // with no "T" throws on strings[1], and the outer catch ends the
                                // loop.
                                String[] strings = jsonObject.getString("created").split("T");
                                String dateString = strings[0];
                                String timeString = strings[1].substring(0, strings[1].length() - 1);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                // A time that fails to parse leaves the date null but the date
                                // string is still stored.
                                Date date = null;
                                try {
                                    date = sdf.parse(dateString + " " + timeString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                notificationModel.setDate(date);
                                notificationModel.setDateString(dateString);
                            }

                            if (jsonObject.has("modified"))
                                notificationModel.setModified(jsonObject.getString("modified"));

                            if (jsonObject.has("inattentive"))
                                notificationModel.setInattentive(jsonObject.getString("inattentive"));

                            if (jsonObject.has("hyperactive"))
                                notificationModel.setHyperactive(jsonObject.getString("hyperactive"));

                            if (jsonObject.has("odd"))
                                notificationModel.setOdd(jsonObject.getString("odd"));

                            if (jsonObject.has("anxiety"))
                                notificationModel.setAnxiety(jsonObject.getString("anxiety"));

                            if (jsonObject.has("performance_cutoff"))
                                notificationModel.setPerformance_cutoff(jsonObject.getBoolean("performance_cutoff"));

                            if (jsonObject.has("time_completed"))
                                notificationModel.setTime_completed(jsonObject.getString("time_completed"));

                            if (jsonObject.has("patient"))
                                notificationModel.setPatient(jsonObject.getInt("patient"));

                            if (jsonObject.has("requester_name"))
                                notificationModel.setRequester_name(jsonObject.getString("requester_name"));

                            if (jsonObject.has("user_name"))
                                notificationModel.setUser_name(jsonObject.getString("user_name"));

                            if (jsonObject.has("assessment_name"))
                                notificationModel.setAssessment_name(jsonObject.getString("assessment_name"));

                            assessNotificationModels.add(notificationModel);
                        }

                    } else {
                        assessNotificationModels.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("", "onHttpResponse: " + assessNotificationModels.size());
            } else {
                assessNotificationModels.clear();
            }
            // Runs even for a null reply, so the badge is refreshed with the reach and connect
            // counts already reached.
            badgeCount();
        }
        if (pageId == 174) {
            Log.e("badgeconnect", "badgeconnect:" + callResponse);
            counconnect = 0;
            counTotalconnect = 0;
            ViewUtils.closeDialog();
            if (callResponse != null) {
                // Starts the assessments request before parsing the conversations, as the reaches
                // handler does with this one.
                assessmentNotifications();

                try {

                    JSONArray jsonArray = new JSONArray(callResponse);
                    if (jsonArray.length() > 0)
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            ConnectMessageModel connectMessageModel = new ConnectMessageModel();


                            if (jsonObject.has("id")) {
                                connectMessageModel.setConnectid(jsonObject.getInt("id"));

                            }
                            if (jsonObject.has("creator")) {
                                connectMessageModel.setConnectCreator(jsonObject.getInt("creator"));
                            }

                            if (jsonObject.has("created")) {
                                connectMessageModel.setConnectcreated(jsonObject.getString("created"));


                                SimpleDateFormat initDate = new SimpleDateFormat("yyyy-MM-dd");
                                String[] strings = jsonObject.getString("created").split("T");
                                String dateString = strings[0];
                                String timeString = strings[1].substring(0, strings[1].length() - 1);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                Date date = null;
                                try {
                                    date = sdf.parse(dateString + " " + timeString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                connectMessageModel.setDateAlternate(date);
                                connectMessageModel.setDateAlternateString(dateString);


                            }

                            if (jsonObject.has("modified")) {
                                connectMessageModel.setConnectmodified(jsonObject.getString("modified"));


                                SimpleDateFormat initDate = new SimpleDateFormat("yyyy-MM-dd");
                                String[] strings = jsonObject.getString("modified").split("T");
                                String dateString = strings[0];
                                String timeString = strings[1].substring(0, strings[1].length() - 1);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                Date date = null;
                                try {
                                    date = sdf.parse(dateString + " " + timeString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                connectMessageModel.setDate(date);
                                connectMessageModel.setDateString(dateString);


                            }
                            if (jsonObject.has("subject")) {
                                connectMessageModel.setConnectsubject(jsonObject.getString("subject"));
                            }
                            // A conversation is kept only when it has a "users" array; its patient
                            // and unread fields are read inside this block too.
                            if (jsonObject.has("users")) {
                                JSONArray jsonUserArray = jsonObject.getJSONArray("users");
                                ArrayList<String> nameList = new ArrayList<>();
                                ArrayList<UserObject> userObjects = new ArrayList<>();
                                for (int j = 0; j < jsonUserArray.length(); j++) {
                                    UserObject user = new UserObject();
                                    JSONObject jsonUser = jsonUserArray.getJSONObject(j);

                                    // Each user overwrites the conversation's single connect*
                                    // fields, so they end with the last user's values, while
                                    // userObjects keeps every user. With two users,
                                    // getConnectuserid gives the second user's id.
                                    if (jsonUser.has("id")) {
                                        connectMessageModel.setConnectuserid(jsonUser.getInt("id"));
                                        user.setId(jsonUser.getInt("id"));
                                    }
                                    if (jsonUser.has("email")) {
                                        connectMessageModel.setConnectemail(jsonUser.getString("email"));
                                        user.setEmail(jsonUser.getString("email"));
                                    }

                                    if (jsonUser.has("image")) {
                                        connectMessageModel.setConnectimage(jsonUser.getString("image"));
                                        user.setImage(jsonUser.getString("image"));
                                    }

                                    if (jsonUser.has("first_name")) {
                                        connectMessageModel.setConnectfirstname(jsonUser.getString("first_name"));
                                        user.setFirst_name(jsonUser.getString("first_name"));
                                    }

                                    if (jsonUser.has("last_name")) {
                                        connectMessageModel.setConnectlastname(jsonUser.getString("last_name"));
                                        user.setLast_name(jsonUser.getString("last_name"));
                                    }
                                    if (jsonUser.has("name")) {

                                        nameList.add(jsonUser.getString("name"));
                                        user.setName(jsonUser.getString("name"));

                                    }
                                    if (jsonUser.has("has_access")) {
                                        connectMessageModel.setConnecthasacess(jsonUser.getBoolean("has_access"));
                                        user.setHas_access(jsonUser.getBoolean("has_access"));
                                    }
                                    if (jsonUser.has("admin")) {
                                        connectMessageModel.setConnectadmin(jsonUser.getBoolean("admin"));
                                        user.setAdmin(jsonUser.getBoolean("admin"));
                                    }
                                    if (jsonUser.has("last_login")) {
                                        connectMessageModel.setConnectlastlogin(jsonUser.getString("last_login"));
                                        user.setLast_login(jsonUser.getString("last_login"));
                                    }
                                    userObjects.add(user);

                                }
                                if (jsonObject.has("patient")) {
                                    connectMessageModel.setConnectpatient(jsonObject.getInt("patient"));

                                }
                                // counconnect counts conversations with unread messages and
                                // counTotalconnect sums them: unread values 3, 0 and 2 give 2 and
                                // 5. Only the sum reaches the badge.
                                if (jsonObject.has("unread")) {
                                    connectMessageModel.setConnectunread(jsonObject.getInt("unread"));
                                    if (jsonObject.getInt("unread") > 0) {
                                        counconnect++;
                                        counTotalconnect = counTotalconnect + jsonObject.getInt("unread");
                                    }

                                }
                                connectMessageModel.setConnectname(nameList);
                                connectMessageModel.setUserlist(userObjects);

                                connectMessageModels.add(connectMessageModel);
                            }

                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        if (pageId == 19) {
            Log.e("declinable", "declinable:" + callResponse);
        }

        // The reply is drawn before it is stored, so the drawing cannot see this reply under
        // PATIENT_DASHBOARD_ID; isAlreadyIdAvailible replays the stored copy on later openings.
        if (pageId == 1) {
            Log.e("pageId", "onHttpResponse: " + callResponse);
            responseMethod(callResponse);
            pref.setString("PATIENT_DASHBOARD_ID", callResponse);
        }
    }

    /**
     * Rebuilds memberDetailModels from a team-members reply and draws it. The PATIENT entry only
     * sets PATIENT_NAME; other members are kept when not_active_reason is null, the text "null" or
     * INVITATION_NOT_ACCEPTED, and dropped for any other reason.
     */
    private void responseMethod(String callResponse) {
        // Old circles are removed even when the reply is null, which leaves an empty dashboard.
        frame_layout.removeAllViews();
        if (callResponse != null) {
            try {
                memberDetailModels.clear();
                JSONArray jsonArray = new JSONArray(callResponse);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MemberDetailModel memberDetailModel = new MemberDetailModel();

                    if (jsonObject.has("id"))
                        memberDetailModel.setId(jsonObject.getInt("id"));

                    if (jsonObject.has("email"))
                        memberDetailModel.setEmail(jsonObject.getString("email"));

                    if (jsonObject.has("image"))
                        memberDetailModel.setImage(jsonObject.getString("image"));

                    if (jsonObject.has("first_name"))
                        memberDetailModel.setFirst_name(jsonObject.getString("first_name"));

                    if (jsonObject.has("last_name"))
                        memberDetailModel.setLast_name(jsonObject.getString("last_name"));

                    if (jsonObject.has("name"))
                        memberDetailModel.setName(jsonObject.getString("name"));

                    if (jsonObject.has("has_access"))
                        memberDetailModel.setHas_access(jsonObject.getBoolean("has_access"));

                    if (jsonObject.has("admin"))
                        memberDetailModel.setAdmin(jsonObject.getBoolean("admin"));

                    if (jsonObject.has("last_login"))
                        memberDetailModel.setLast_login(jsonObject.getString("last_login"));

                    if (jsonObject.has("role"))
                        memberDetailModel.setRole(jsonObject.getString("role"));

                    if (jsonObject.has("team"))
                        memberDetailModel.setTeam(jsonObject.getString("team"));

                    if (jsonObject.has("active"))
                        memberDetailModel.setActive(jsonObject.getBoolean("active"));

                    if (jsonObject.has("not_active_reason"))
                        memberDetailModel.setNot_active_reason(jsonObject.getString("not_active_reason"));

                    // Fields of the nested user object replace the same top-level fields, so a
                    // member with both gets the nested user's id, name and image.
                    if (jsonObject.has("user")) {
                        JSONObject jsonUser = jsonObject.getJSONObject("user");

                        if (jsonUser.has("id"))
                            memberDetailModel.setId(jsonUser.getInt("id"));

                        if (jsonUser.has("email"))
                            memberDetailModel.setEmail(jsonUser.getString("email"));

                        if (jsonUser.has("image"))
                            memberDetailModel.setImage(jsonUser.getString("image"));

                        if (jsonUser.has("first_name"))
                            memberDetailModel.setFirst_name(jsonUser.getString("first_name"));

                        if (jsonUser.has("last_name"))
                            memberDetailModel.setLast_name(jsonUser.getString("last_name"));

                        if (jsonUser.has("name"))
                            memberDetailModel.setName(jsonUser.getString("name"));

                        if (jsonUser.has("has_access"))
                            memberDetailModel.setHas_access(jsonUser.getBoolean("has_access"));

                        if (jsonUser.has("admin"))
                            memberDetailModel.setAdmin(jsonUser.getBoolean("admin"));

                        if (jsonUser.has("last_login"))
                            memberDetailModel.setLast_login(jsonUser.getString("last_login"));

                        // is_vpa is read only from the nested user object.
                        if (jsonUser.has("is_vpa"))
                            memberDetailModel.setIsvpa(jsonUser.getBoolean("is_vpa"));
                    }

                    if (jsonObject.has("role")) {
                        // Matches "PATIENT" exactly, case included; when "role" is absent, only
                        // the not_active_reason filter applies.
                        if (memberDetailModel.getRole().equals("PATIENT"))
                            pref.setString("PATIENT_NAME", memberDetailModel.getName());
                        else {
                            if (memberDetailModel.getNot_active_reason() == null || memberDetailModel.getNot_active_reason().equalsIgnoreCase("null") || memberDetailModel.getNot_active_reason().equalsIgnoreCase("INVITATION_NOT_ACCEPTED")) {
                                memberDetailModels.add(memberDetailModel);

                            }
                        }
                    } else {
                        if (memberDetailModel.getNot_active_reason() == null || memberDetailModel.getNot_active_reason().equalsIgnoreCase("null") || memberDetailModel.getNot_active_reason().equalsIgnoreCase("INVITATION_NOT_ACCEPTED")) {
                            memberDetailModels.add(memberDetailModel);
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("catch", "responseMethod: " + e.getLocalizedMessage());
                e.getLocalizedMessage();
                // On a parse error the message is shown as a toast, and the members parsed before
                // it are still drawn below.
                Toast.makeText(getContext(), "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
            drawCircleOnDashboard(memberDetailModels);

            // The singleton list and the MENBERCALLRESPONSE copy are updated only for a non-empty
            // team, so an empty reply leaves the previous ones in place.
            if(memberDetailModels!=null && memberDetailModels.size()>0)
            {
                proxiSiglton.setArrayMemberDetaiil(memberDetailModels);

                pref.setString("MENBERCALLRESPONSE",callResponse);
            }
        }
    }

    /**
     * Canvas holding one child per drawn member circle. After a cached redraw it may hold fewer
     * children than members, so badgeCount maps children back to members through their text tags
     * rather than their child index.
     */
    FrameLayout frame_layout;

    /**
     * Adds or replaces the coordinate for posId and returns the same map, which savedViewsManager
     * saves whole each time.
     */
    public HashMap<Integer, GeometeroyCoordinate> mapValues(int posId, GeometeroyCoordinate cord) {
        if (locationCord != null)
            locationCord.put(posId, cord);
        return locationCord;
    }

    /**
     * Stores the three counts as JSON under PREF_BADGE_COUNT and shows their sum. For example, 2
     * assessments, 5 unread messages and 1 unseen reach show 8, and a sum of 0 hides the badge.
     * PREF_LOGIN_ID must be numeric unless it is "empty".
     */
    public void badgeCount() {

        BadgeCountModelClass badgeCountModelClass = new BadgeCountModelClass();
        badgeCountModelClass.setAssesscount(assessNotificationModels.size());
        badgeCountModelClass.setConnectcount(counTotalconnect);
        badgeCountModelClass.setReachcount(seenCounter);
        // When PREF_LOGIN_ID reads "empty", the id is left unset.
        if (!login_pref.gettingString("PREF_LOGIN_ID").equalsIgnoreCase("empty")) {
            badgeCountModelClass.setId(Integer.parseInt(login_pref.gettingString("PREF_LOGIN_ID")));
        }
        login_pref.setString("PREF_BADGE_COUNT", new Gson().toJson(badgeCountModelClass));

        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {

            if (memberDetailModels != null && memberDetailModels.size() > 0) {
                // For patient logins the total is shown on every clinician circle of the team,
                // found by reading the index back from each name tag: "dynamictext3" gives member
                // 3.
                int count = frame_layout.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View view = frame_layout.getChildAt(i);
                    TextView textView = (TextView) view.findViewById(R.id.text_dash_dynamic);
                    String s = (String) textView.getTag();
                    int position = Integer.parseInt(s.substring("dynamictext".length(), s.length()));

                    // Skips a tag whose index is past the end of the current list, as after a
                    // member was removed.
                    if((memberDetailModels.size()-1) >= position){
                        int memberId = memberDetailModels.get(position).getId();

                        if (memberDetailModels.get(position).getRole().equalsIgnoreCase("CLINICIAN")) {
                            RelativeLayout relative_badge = (RelativeLayout) view.findViewById(R.id.relative_badge);
                            TextView count_badge = (TextView) view.findViewById(R.id.count_badge);
                            relative_badge.setVisibility(View.VISIBLE);

                            String totalcount = "" + (badgeCountModelClass.getAssesscount() + badgeCountModelClass.getConnectcount() + badgeCountModelClass.getReachcount());
                            int total = (badgeCountModelClass.getAssesscount() + badgeCountModelClass.getConnectcount() + badgeCountModelClass.getReachcount());
                            if (total > 0) {
                                count_badge.setText("" + totalcount);
                            } else {
                                relative_badge.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT") || login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {

            // The reply may arrive after the view is gone; then only the stored counts are
            // updated. Support and clinician logins show the total on the page's own badge, not on
            // circles.
            if (getView() != null) {
                RelativeLayout bage_layout1 = (RelativeLayout) getView().findViewById(R.id.bage_layout);
                TextView badge_count_list = (TextView) getView().findViewById(R.id.badge_count_list);
                bage_layout1.setVisibility(View.VISIBLE);

                int total = (badgeCountModelClass.getAssesscount() + badgeCountModelClass.getConnectcount() + badgeCountModelClass.getReachcount());
                String totalcount = "" + (badgeCountModelClass.getAssesscount() + badgeCountModelClass.getConnectcount() + badgeCountModelClass.getReachcount());
                if (total > 0) {
                    badge_count_list.setText("" + totalcount);
                } else {
                    bage_layout1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Saves or restores one member circle's placement. "init" records the translation already set
     * on the view, plus its measured size, under the member id. "reDrawView" adds the view only
     * when a saved entry exists and puts back its translation and size. The view passed in is
     * returned.
     */
    public View savedViewsManager(ArrayList<MemberDetailModel> memberDetailModels, int position, View view, String key) {
        SavedDataDashboard savedDataDashboard = SavedDataDashboard.getInstance();
        // Every call stores this member list, which changedValueManager later compares with a new
        // team.
        savedDataDashboard.setMemberDetailModels(memberDetailModels);
        float angleDeg;
        switch (key) {
            case "init":

                savedDataDashboard.setLoginUser(login_pref.gettingString("PREF_LOGIN_NAME"));
                savedDataDashboard.setLoginUserId(login_pref.gettingString("PREF_LOGIN_ID"));
                angleDeg = position * 360f / memberDetailModels.size() - 90f;
                float angleRad = (float) (angleDeg * Math.PI / 180f);
                // The ring translation from the centre is saved, which "reDrawView" puts back. The
                // measured size comes from measure(0, 0), which measures the view with no size
                // limit from the parent.
                view.measure(0,0);
                GeometeroyCoordinate geoCoordinate = new GeometeroyCoordinate();
                geoCoordinate.setX((int) view.getTranslationX());
                geoCoordinate.setY((int) view.getTranslationY());
                Log.e("intValue", "view: "+view.getX() + " "+ view.getY());
                Log.e("getMeasuredHeight", "view: "+ view.getMeasuredWidth()+" X "+view.getMeasuredHeight());
                geoCoordinate.setHeight(view.getMeasuredHeight());
                geoCoordinate.setWidth(view.getMeasuredWidth());
                // Keyed by member id, so the entry follows the member rather than its index in the
                // list.
                savedDataDashboard.setLocationList(mapValues(memberDetailModels.get(position).getId(), geoCoordinate));
                savedDataDashboard.setScale(frame_layout.getScaleX());
                // Child size of 70 dp in pixels; the zoom listener bounds a circle's resizing by
                // this value.
                savedDataDashboard.setChildViewHeight(Util.convertDpToPixel(70, getContext()));
                savedDataDashboard.setChildViewWidth(Util.convertDpToPixel(70, getContext()));
                // Each "init" call writes the whole SavedDataDashboard with all entries saved so
                // far, so after the last member it holds the full layout.
                login_pref.setString("SAVED_COORDINATES", new Gson().toJson(savedDataDashboard));
                break;

            case "reDrawView":
                Gson gson = new Gson();
                // Requires SAVED_COORDINATES to hold saved JSON. drawCircleOnDashboard lays out
                // the members afresh while that key is "empty", so it doesn't get here then.
                SavedDataDashboard savedDataDashboard1 = gson.fromJson(login_pref.gettingString("SAVED_COORDINATES"), SavedDataDashboard.class);
                HashMap<Integer, GeometeroyCoordinate> savedcoord = savedDataDashboard1.getLocationList();
                GeometeroyCoordinate xyCoord = savedcoord.get(memberDetailModels.get(position).getId());
                // A member with no saved entry is not added, so it stays off the dashboard until
                // the next fresh layout.
                if (xyCoord != null) {
                    frame_layout.addView((view));
                    // Every circle, dragged or not, stores its translation from the frame's centre.
                    view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    view.setTranslationX(xyCoord.getX());
                    view.setTranslationY(xyCoord.getY());
                    view.postInvalidate();

                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // The saved size goes on both the circle and its picture, which is how a
                    // pinch-resize made in edit mode survives a redraw.
                    layoutParams.height = xyCoord.getHeight();
                    layoutParams.width = xyCoord.getWidth();
                    view.setLayoutParams(layoutParams);
                    ImageView imageView = (ImageView) view.findViewById(R.id.image_dash_dynamic);
                    ViewGroup.LayoutParams params2 = imageView.getLayoutParams();
                    params2.height = xyCoord.getHeight();
                    params2.width = xyCoord.getWidth();
                    imageView.setLayoutParams(params2);

                }
                break;

            case "upDateView":
                break;
        }
        return view;
    }

    /**
     * Draws one circle per member and wires the centre. A saved layout is restored when it covers
     * the same members; otherwise the members are laid out afresh and the layout saved. Any
     * exception stops the loop, leaving the circles drawn so far, and is only logged. Returns
     * null.
     */
    Void drawCircleOnDashboard(final ArrayList<MemberDetailModel> memberDetailModels) {
        boolean isChanged = false;
        try {

            if (memberDetailModels != null && memberDetailModels.size() > 0) {
                // A saved layout exists. If the team changed, the zoom goes back to 1 and the old
                // coordinates are dropped so the rings are redrawn; otherwise the saved zoom is
                // applied to both the canvas and the centre.
                if (!login_pref.gettingString("SAVED_COORDINATES").equalsIgnoreCase("empty")) {
                    if(changedValueManager(memberDetailModels))
                    {
                        frame_layout.setScaleX(1);
                        frame_layout.setScaleY(1);
                        rl_center.setScaleX(1);
                        rl_center.setScaleY(1);
                        isChanged = true;
                        locationCord.clear();
                    }else{
                        Gson gson = new Gson();
                        SavedDataDashboard savedDataDashboard1 = gson.fromJson(login_pref.gettingString("SAVED_COORDINATES"), SavedDataDashboard.class);
                        frame_layout.setScaleX(savedDataDashboard1.getScale());
                        frame_layout.setScaleY(savedDataDashboard1.getScale());
                        rl_center.setScaleX(savedDataDashboard1.getScale());
                        rl_center.setScaleY(savedDataDashboard1.getScale());
                    }
                } else {
                    // No layout saved yet: the members are laid out on the rings and saved.
                    isChanged = true;
                }

                // Each pass inflates a fresh circle into the view field and the shared widget
                // fields, which end up pointing at the last circle.
                for (int i = 0; i < memberDetailModels.size(); i++) {
                    view = getActivity().getLayoutInflater().inflate(R.layout.dashboard_dynamic_layout, null);
                    RelativeLayout relativeLayout_dynamic = (RelativeLayout) view.findViewById(R.id.relativeLayout_dynamic);
                    imageView = (ImageView) view.findViewById(R.id.image_dash_dynamic);
                    image_dash_dynamic_clinician = (ImageView) view.findViewById(R.id.image_dash_dynamic_clinician);
                    image_dash_dynamic_support = (ImageView) view.findViewById(R.id.image_dash_dynamic_support);
                    image_question = (ImageView) view.findViewById(R.id.image_question);
                    relative_badge =(RelativeLayout)view.findViewById(R.id.relative_badge);
                    bage_layout =(RelativeLayout)view.findViewById(R.id.bage_layout);
                    badge_count_list =(TextView)view.findViewById(R.id.badge_count_list);
                    TextView countBadge = (TextView) view.findViewById(R.id.count_badge);
                    TextView textView = (TextView) view.findViewById(R.id.text_dash_dynamic);
                    textView.setTextSize(13);
                    textView.setTextColor(getResources().getColor(R.color.white));

                    imageView.setBackground(getResources().getDrawable(R.mipmap.dashboard_image_people));

                    // Names longer than 7 characters keep their first 6 plus "..": "Christopher"
                    // becomes "Christ..", while a 7-letter name is shown whole.
                    if (memberDetailModels.get(i).getFirst_name().length() > 7) {
                        textView.setText("" + memberDetailModels.get(i).getFirst_name().substring(0, 6) + "..");
                    } else {
                        textView.setText("" + memberDetailModels.get(i).getFirst_name());
                    }

                    if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT") ){
                        // For patient logins the question mark is hidden only for an active member
                        // whose invitation was accepted; its visibility later decides which screen
                        // a tap on the name opens.
                        if (!memberDetailModels.get(i).getNot_active_reason().equalsIgnoreCase("INVITATION_NOT_ACCEPTED") && memberDetailModels.get(i).isActive() ) {
                            image_question.setVisibility(View.INVISIBLE);}
                        else{
                            image_question.setVisibility(View.VISIBLE);}
                    }

                    String role_user = memberDetailModels.get(i).getRole();

                    // Clinician logins see clinician members with the clinician icon; support
                    // logins see their own entry, matched by full name, with the support icon;
                    // everyone else gets the picture view.
                    if (memberDetailModels.get(i).getRole().equalsIgnoreCase("CLINICIAN") && (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN"))) {
                        image_dash_dynamic_clinician.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {

                        if (memberDetailModels.get(i).getName().equalsIgnoreCase(login_pref.gettingString("PREF_LOGIN_NAME"))) {
                            image_dash_dynamic_support.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            image_dash_dynamic_clinician.setVisibility(View.GONE);
                        }

                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        image_dash_dynamic_clinician.setVisibility(View.GONE);

                    }

                    // badgeCount parses the index back out of the text tag; the picture and the
                    // circle root share the "dynamicimage" tag.
                    textView.setTag(new StringBuilder().append("dynamictext").append(i).toString());
                    imageView.setTag(new StringBuilder().append("dynamicimage").append(i).toString());
                    view.setTag(new StringBuilder().append("dynamicimage").append(i).toString());


                    // Member pictures are read from files named by member id, such as "42.png".
                    loginPeopleImage = memberDetailModels.get(i).getId() + ".png";
                    imageView.setImageBitmap(null);
                    Picasso.with(getActivity())
                            .load(Util.FileExistImages(loginPeopleImage))
                            .skipMemoryCache()
                            .into(imageView);

                    // While login_pref's PATIENT_DASHBOARD_ID reads "empty", the circles get a
                    // fresh ring layout whatever SAVED_COORDINATES holds.
                    if (login_pref.gettingString("PATIENT_DASHBOARD_ID").equalsIgnoreCase("empty")) {
                        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                        float angleDeg;
                        float angleRad;

                        // members are laid out on rings of up to 8 around the center
                        if (i <= 7) {
                            int size;
                            if (memberDetailModels.size() <= 8) {
                                size = memberDetailModels.size();
                            } else {
                                size = 8;
                            }
                            // Slots are spread evenly from the top, clockwise on screen since y
                            // grows downward: with 4 members, index 0 sits at -90° (up), 1 at 0°
                            // (right), 2 at 90° (down) and 3 at 180° (left). The x and y radii
                            // come from separate dimensions, so the ring can be an ellipse.
                            angleDeg = i * 360f / (size) - 90f;
                            angleRad = (float) (angleDeg * Math.PI / 180f);

                            view.setTranslationX(getResources().getDimension(R.dimen.traslationx) * (float) Math.cos(angleRad));
                            view.setTranslationY(getResources().getDimension(R.dimen.traslationy) * (float) Math.sin(angleRad));
                        } else if (i>=8 && i<= 15) {
                            // The second ring holds indexes 8 to 15 over min(count - 8, 8) slots,
                            // counted from i - 8, so index 8 is at the top again. The third ring
                            // does the same for indexes 16 to 23. Members past index 23 get no
                            // translation and stay at the center.
                            angleDeg = (i - 8) * 360f / Math.min(memberDetailModels.size() - 8, 8) - 90f;
                            angleRad = (float) (angleDeg * Math.PI / 180f);
                            view.setTranslationX(getResources().getDimension(R.dimen.traslationx2) * (float) Math.cos(angleRad));
                            view.setTranslationY(getResources().getDimension(R.dimen.traslationy2) * (float) Math.sin(angleRad));
                        }
                        else if (i>15 && i<= 23) {
                            angleDeg = (i - 16) * 360f / Math.min(memberDetailModels.size() - 16, 8) - 90f;
                            angleRad = (float) (angleDeg * Math.PI / 180f);
                            view.setTranslationX(getResources().getDimension(R.dimen.traslationx3) * (float) Math.cos(angleRad));
                            view.setTranslationY(getResources().getDimension(R.dimen.traslationy3) * (float) Math.sin(angleRad));
                        }
                        // A full turn, which looks the same as no rotation.
                        view.setRotation(360);
                        frame_layout.addView(view);
                        globalMaxWidth = view.getWidth();
                        globalMaxHeight = view.getHeight();
                        // Saves the translation just set, so the next opening can restore it.
                        view = savedViewsManager(memberDetailModels, i, view, "init");

                    } else {
                        // A cached team is present: a changed team is laid out afresh exactly as
                        // above, and an unchanged one is placed from the saved coordinates.
                        if(isChanged)
                        {
                            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                            float angleDeg;
                            float angleRad;

                            if (i <= 7) {
                                int size;
                                if (memberDetailModels.size() <= 8) {
                                    size = memberDetailModels.size();
                                } else {
                                    size = 8;
                                }
                                angleDeg = i * 360f / (size) - 90f;
                                angleRad = (float) (angleDeg * Math.PI / 180f);

                                view.setTranslationX(getResources().getDimension(R.dimen.traslationx) * (float) Math.cos(angleRad));
                                view.setTranslationY(getResources().getDimension(R.dimen.traslationy) * (float) Math.sin(angleRad));
                            } else if (i>=8 && i<= 15) {
                                angleDeg = (i - 8) * 360f / Math.min(memberDetailModels.size() - 8, 8) - 90f;
                                angleRad = (float) (angleDeg * Math.PI / 180f);
                                view.setTranslationX(getResources().getDimension(R.dimen.traslationx2) * (float) Math.cos(angleRad));
                                view.setTranslationY(getResources().getDimension(R.dimen.traslationy2) * (float) Math.sin(angleRad));
                            }
                            else if (i>15 && i<= 23) {
                                angleDeg = (i - 16) * 360f / Math.min(memberDetailModels.size() - 16, 8) - 90f;
                                angleRad = (float) (angleDeg * Math.PI / 180f);
                                view.setTranslationX(getResources().getDimension(R.dimen.traslationx3) * (float) Math.cos(angleRad));
                                view.setTranslationY(getResources().getDimension(R.dimen.traslationy3) * (float) Math.sin(angleRad));
                            }

                            view.setRotation(360);
                            frame_layout.addView(view);
                            globalMaxWidth = view.getWidth();
                            globalMaxHeight = view.getHeight();
                            view = savedViewsManager(memberDetailModels, i, view, "init");
                        }
                        else{
                            view = savedViewsManager(memberDetailModels, i, view, "reDrawView");
                        }
                        globalMaxWidth = convertDpToPixel(70, getContext());
                        globalMaxHeight = convertDpToPixel(70, getContext());
                    }
                    globalMaxScale = view.getScaleX();
                    view.setLongClickable(true);
                    // Copied to a final local so the listeners below keep this circle's index.
                    final int position = i;
                    if ((login_pref.gettingString("PREF_LOGIN_ROLES")).equalsIgnoreCase("PATIENT")) {

                        // Long-pressing the centre leaves edit mode: circles and centre return to
                        // full opacity, drag listeners are removed, the zoom listener goes back to
                        // whole-dashboard mode and the activity's views are enabled. The listener
                        // is set again on each pass; returning false leaves the press unconsumed,
                        // so a click can still follow.
                        rl_center.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (isLongPressed) {
                                    for (int i = 0; i < frame_layout.getChildCount(); i++) {
                                        TextView dynamicText = (TextView) frame_layout.getChildAt(i).findViewById(R.id.text_dash_dynamic);
                                        ImageView image_dash_dynamic = (ImageView) frame_layout.getChildAt(i).findViewById(R.id.image_dash_dynamic);
                                        image_dash_dynamic.setAlpha(1f);
                                        rl_center.setAlpha(1f);
                                        dynamicText.setOnTouchListener((null));
                                        CustomZoomListener.setWhichType(false);
                                        RelativeLayout relativeLayout_dynamic = (RelativeLayout) frame_layout.getChildAt(i).findViewById(R.id.relativeLayout_dynamic);
                                        relativeLayout_dynamic.setOnTouchListener((null));
                                        CustomZoomListener.setWhichType(false);
                                        MainActivity instance = (MainActivity) getActivity();
                                        instance.setEnableView(true);
                                    }
                                    isLongPressed = isLongPressed == true ? false : true;
                                }
                                return false;
                            }
                        });


                        // For patient logins, long-pressing a name or a circle toggles edit mode
                        // for that member, passing its index, id and role.
                        textView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                longPressedManager(v, position, memberDetailModels.get(position).getId(), role_user);
                                return false;
                            }
                        });

                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                longPressedManager(v, position, memberDetailModels.get(position).getId(), role_user);
                                Log.e("getMeasuredHeight", "onLongClick: "+ view.getMeasuredHeight());
                                return false;
                            }
                        });
                    }

                    // Patient logins: a member showing the question mark opens DashOnBadgeActivity
                    // on tap, others open ProfileDetailActivity with their role. Other roles get
                    // no name click listener.
                    if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {

                        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT") && image_question.getVisibility() == View.VISIBLE) {
                            textView.setOnClickListener(new TextclickListenerOnPatient(true, i));
                        } else {
                            textView.setOnClickListener(new TextclickListenerOnPatient(false, i, role_user));
                        }
                    } else if (!login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                        }
                    }
                }
                // The connect-with-clinician button shows for patients whose team has no
                // clinician, and is hidden for other roles.
                if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                    Log.e("PATIENT", "drawCircleOnDashboard: ");
                    if (memberDetailModels.size() != 0) {
                        boolean isClinicianAvialiable = false;
                        for (int i = 0; i < memberDetailModels.size(); i++) {
                            if (memberDetailModels.get(i).getRole().equalsIgnoreCase("CLINICIAN")) {
                                isClinicianAvialiable = true;
                                break;
                            }
                        }
                        if(!isClinicianAvialiable){
                            relative_connect_with_clinician.setVisibility(View.VISIBLE);
                        }
                        else {
                        relative_connect_with_clinician.setVisibility(View.INVISIBLE);}
                    } else {
                        relative_connect_with_clinician.setVisibility(View.VISIBLE);
                    }
                } else {
                    relative_connect_with_clinician.setVisibility(View.INVISIBLE);
                }

                // Patients tapping the centre open their own profile; support and clinician logins
                // open ProfileDetailActivity for the chosen patient, named by
                // PATIENT_DASHBOARD_NAME and identified by PREF_CLINICIAN_CLICK_ID.
                if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                    rl_center.setOnClickListener(new TextclickListenerOnPatient());
                } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                    rl_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(getContext(), ProfileDetailActivity.class);
                            i.putExtra("UserName", "" + login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
                            i.putExtra("seenCounter", seenCounter);
                            i.putExtra("UserID", "" + login_pref.gettingString("PREF_CLINICIAN_CLICK_ID"));
                            i.putExtra("UserFullname", "" + login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
                            i.putExtra("UserRole", "" + login_pref.gettingString("PREF_LOGIN_ROLES"));

                            startActivityForResult(i,grequestCode);
                        }
                    });
                } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                    rl_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(getContext(), ProfileDetailActivity.class);
                            i.putExtra("seenCounter", seenCounter);
                            i.putExtra("UserName", "" + login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
                            i.putExtra("UserID", "" + login_pref.gettingString("PREF_CLINICIAN_CLICK_ID"));
                            i.putExtra("UserFullname", "" + login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
                            i.putExtra("UserRole", "" + login_pref.gettingString("PREF_LOGIN_ROLES"));

                            startActivityForResult(i, grequestCode);
                        }
                    });
                }

            } else {
                // An empty team: patients get the connect button, and the centre is wired as in
                // the non-empty case.
                if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                    Log.e("PATIENT", "drawCircleOnDashboard: ");
                    if (memberDetailModels.size() == 0) {

                        relative_connect_with_clinician.setVisibility(View.VISIBLE);
                        Log.e("PATIENT", "drawCircleOnDashboard: " + memberDetailModels.size());
                    }
                }
                if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                    rl_center.setOnClickListener(new TextclickListenerOnPatient());
                } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                    rl_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(getContext(), ProfileDetailActivity.class);
                            i.putExtra("UserName", "" + login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
                            i.putExtra("seenCounter", seenCounter);
                            i.putExtra("UserID", "" + login_pref.gettingString("PREF_CLINICIAN_CLICK_ID"));
                            i.putExtra("UserFullname", "" + login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
                            i.putExtra("UserRole", "" + login_pref.gettingString("PREF_LOGIN_ROLES"));

                            startActivityForResult(i,grequestCode);
                        }
                    });
                } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                    rl_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(getContext(), ProfileDetailActivity.class);
                            i.putExtra("seenCounter", seenCounter);
                            i.putExtra("UserName", "" + login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
                            i.putExtra("UserID", "" + login_pref.gettingString("PREF_CLINICIAN_CLICK_ID"));
                            i.putExtra("UserFullname", "" + login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
                            i.putExtra("UserRole", "" + login_pref.gettingString("PREF_LOGIN_ROLES"));

                            startActivityForResult(i,grequestCode);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("catch", "catch: " + e.getLocalizedMessage());
        }


        return null;
    }

    /**
     * Returns true when the saved layout no longer fits: the saved coordinate count differs from
     * the member count, or a member's id is missing from the saved member list. Saved ids 4, 7, 9
     * against members 4, 7, 12 give true, since 12 is not found; the same three ids in another
     * order give false.
     */
    private boolean changedValueManager(ArrayList<MemberDetailModel> memberDetailModels) {
        Gson gson = new Gson();
        SavedDataDashboard savedDataDashboard1 = gson.fromJson(login_pref.gettingString("SAVED_COORDINATES"), SavedDataDashboard.class);
        ArrayList<MemberDetailModel> savedList = savedDataDashboard1.getMemberDetailModels();
        HashMap<Integer, GeometeroyCoordinate> savedcoord = savedDataDashboard1.getLocationList();

        Set<Integer> keys = savedcoord.keySet();
        ArrayList<Integer> idList = new ArrayList<>();
        for(Integer id: keys){
            idList.add(id);
        }
        if(memberDetailModels.size() == idList.size()){
            for(MemberDetailModel member: memberDetailModels){
                boolean isSearched = false;
                for(MemberDetailModel innerObj: savedList){
                    if(innerObj.getId() == member.getId()){
                        isSearched = true;
                        break;
                    }
                }
                if(!isSearched){
                    return true;
                }
            }
            return false;
        }else{
            return true;
        }
    }

    /**
     * Toggles edit mode for the circle at position. Drag listeners are first removed from every
     * circle and the activity's views enabled. Entering fades the other circles and the centre to
     * 40% opacity and attaches a new drag listener to the pressed circle, pointing the shared zoom
     * listener at it; leaving restores full opacity.
     */
    private void longPressedManager(View v, int position, int userId, String role_user) {
        if (!(v instanceof ImageView)) {
            if (v instanceof TextView) {
                TextView dynamicText = (TextView) v;
                    for (int j = 0; j < frame_layout.getChildCount(); j++) {
                        TextView text_dash_dynamic = (TextView) frame_layout.getChildAt(j).findViewById(R.id.text_dash_dynamic);
                        text_dash_dynamic.setOnTouchListener((null));
                        CustomZoomListener.setWhichType(false);
                        MainActivity instance = (MainActivity) getActivity();
                        instance.setEnableView(true);
                        RelativeLayout relativeLayout_dynamic = (RelativeLayout) frame_layout.getChildAt(j).findViewById(R.id.relativeLayout_dynamic);
                        relativeLayout_dynamic.setOnTouchListener(null);
                        CustomZoomListener.setWhichType(false);
                    }
            } else if (v instanceof RelativeLayout) {

                    for (int j = 0; j < frame_layout.getChildCount(); j++) {
                        TextView text_dash_dynamic = (TextView) frame_layout.getChildAt(j).findViewById(R.id.text_dash_dynamic);
                        text_dash_dynamic.setOnTouchListener(null);
                        CustomZoomListener.setWhichType(false);
                        RelativeLayout relativeLayout_dynamic = (RelativeLayout) frame_layout.getChildAt(j).findViewById(R.id.relativeLayout_dynamic);
                        relativeLayout_dynamic.setOnTouchListener(null);
                        CustomZoomListener.setWhichType(false);
                        MainActivity instance = (MainActivity) getActivity();
                        instance.setEnableView(true);
                    }

            } else {
                    for (int j = 0; j < frame_layout.getChildCount(); j++) {
                        View rootView = frame_layout.getChildAt(j) ;
                        rootView.setOnTouchListener(null);
                        CustomZoomListener.setWhichType(false);
                        MainActivity instance = (MainActivity) getActivity();
                        instance.setEnableView(true);
                    }
            }
        }
        isLongPressed = !isLongPressed;
        if (isLongPressed) {
            imageViews.clear();
            for (int k = 0; k < frame_layout.getChildCount(); k++) {
                View frameView = frame_layout.getChildAt(k);
                if (position != k) {
                    imageViews.add(frameView);
                    ImageView circleImage = (ImageView) frameView.findViewById(R.id.image_dash_dynamic);
                    circleImage.setAlpha(.4f);
                    rl_center.setAlpha(.4f);
                } else if (isLongPressed) {
                    imageViews.add(rl_center);
                    // rl_center is added when the loop reaches the pressed circle, after the
                    // circles before it, so its index equals position: pressing circle 2 puts
                    // circles 0 and 1 first and rl_center at 2.
                    int centerImagePosition = imageViews.indexOf(rl_center);
                    RelativeLayout relativeLayout_dynamic = (RelativeLayout) frameView.findViewById(R.id.relativeLayout_dynamic);
                    TextView textView = (TextView) frame_layout.getChildAt(k).findViewById(R.id.text_dash_dynamic);
                    Passedobj passedobj = new Passedobj(frame_layout, (MainActivity) getActivity(), isLongPressed);
                    // Canvas height times its current zoom: 1000 px at 0.8 gives 800.
                    int tempMeasure = (int) (frame_layout.getHeight() * frame_layout.getScaleX());
                    OnDragTouchListener dragListener = new OnDragTouchListener(getContext(),frameView, isLongPressed, imageViews, userId, login_pref, passedobj, tempMeasure, frame_layout);

                    // The circle's layout and its name get the same drag listener, so either can
                    // be dragged.
                    relativeLayout_dynamic.setOnTouchListener(dragListener);
                    textView.setOnTouchListener(dragListener);
                    // getInastance(true) switches the shared listener to single-circle mode and
                    // resets its flag; it returns the instance made in onViewCreated.
                    CustomZoomListener instance = CustomZoomListener.getInastance(true);
                    instance.setAtView(relativeLayout_dynamic);
                    instance.setPosition(position);
                    instance.setObj(dragListener);
                    instance.setCenterPosition(centerImagePosition);
                    instance.setAT_MAX_ZOOM(globalMaxScale);
                    // Minimum zoom is half the circle's current scale and maximum the last drawn
                    // circle's scale; the pinch bounds in onScale come from the saved coordinates.
                    instance.setAT_MIN_ZOOM(relativeLayout_dynamic.getScaleX() / 2);
                    instance.setInitWidth(globalMaxWidth);
                    instance.setInitHeight(globalMaxHeight);
                    instance.setUserId(userId);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    // Disables the activity's other views while a circle is being edited.
                    mainActivity.setEnableView(false);
                    // Lets the click that follows this long press be swallowed by the click
                    // listener.
                    listenserflag = isLongPressed;



                }
            }


        } else {
            // Leaving edit mode restores full opacity for all circles and the centre.
            for (int k = 0; k < frame_layout.getChildCount(); k++) {
                View frameView = frame_layout.getChildAt(k);
                ImageView circleImage = (ImageView) frameView.findViewById(R.id.image_dash_dynamic);
                circleImage.setAlpha((1f));
                rl_center.setAlpha((1f));
                if (!(v instanceof ImageView)) {
                    if (v instanceof TextView) {
                        TextView dynamicText = (TextView) v;
                        dynamicText.setOnTouchListener(null);
                        CustomZoomListener.setWhichType(false);
                        MainActivity instance = (MainActivity) getActivity();
                        instance.setEnableView(true);
                    } else if (v instanceof RelativeLayout) {


                    }
                }
            }
        }
    }

    /**
     * Touch handler for the dashboard canvas, kept as one static instance. A ScaleGestureDetector
     * updates scale; in whole-dashboard mode the canvas and centre are scaled together within
     * MIN_ZOOM and MAX_ZOOM, and the zoom is saved when a pinch ends. In single-circle mode, set
     * for edit mode, only atView is scaled within bounds taken from its saved size, and its new
     * size is written to SAVED_COORDINATES. A one-finger long press also leaves edit mode.
     */
    static class CustomZoomListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
        private GestureDetector gestureDetector;
        Context context;
        /**
         * Replaced each time the three-argument getInastance runs; the one-argument getInastance
         * returns it unchanged.
         */
        private static CustomZoomListener instance;

        /**
         * Member id whose saved coordinates are read and updated in single-circle mode.
         */
        private int userId;

        private Prefrences login_pref;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setLogin_pref(Prefrences login_pref) {
            this.login_pref = login_pref;
        }

        /**
         * DRAG tracks one finger's offset, ZOOM a pinch; NONE follows the end of a pinch.
         */
        private enum Mode {
            NONE,
            DRAG,
            ZOOM
        }

        private Mode mode = Mode.NONE;

        public int getCenterImagePosition() {
            return centerImagePosition;
        }

        private int centerImagePosition;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        private int position;
        private OnDragTouchListener obj;

        public OnDragTouchListener getObj() {
            return obj;
        }

        public void setObj(OnDragTouchListener obj) {
            this.obj = obj;
        }

        public static float getMinZoom() {
            return MIN_ZOOM;
        }

        public static float getMaxZoom() {
            return MAX_ZOOM;
        }

        /**
         * Running zoom factor. Whole-dashboard mode keeps it between MIN_ZOOM and MAX_ZOOM across
         * pinches; single-circle mode resets it to 1 when a pinch ends, after baking it into the
         * circle's size.
         */
        private float scale = 1.0f;
        private float lastScaleFactor = 0f;
        private final ScaleGestureDetector scaleDetector;
        // Where the finger first  touches the screen
        private float startX = -100;
        private float startY = -100;

        /**
         * Drag offsets: dx and dy follow the finger during a move, and prevDx and prevDy keep them
         * when the finger lifts so the next drag continues from there.
         */
        private float dx = 0;
        private float dy = 0;
        private float prevDx = 0;
        private float prevDy = 0;

        private boolean isPointer = false;
        /**
         * The system long-press delay, read once in the constructor.
         */
        private int longPressTimeout = 0;
        /**
         * Time of the previous touch-down, for isDoubleClick.
         */
        private long last_click_tick=0;
        private static final String TAG = "CustomZoomListener";
        /**
         * Pixel and pixel-per-second limits a fling must pass in onFling.
         */
        private static final int SWIPE_DISTANCE_THRESHOLD = 200;
        private static final int SWIPE_VELOCITY_THRESHOLD = 200;
        private static final int MIN_CLICK_DURATION = 300;
        private long startClickTime;
        private float distanceX;
        private float distanceY;
        /**
         * whichType false means whole-dashboard zoom and true single-circle zoom; being static,
         * the fragment and other listeners switch it without an instance. flag is written into the
         * saved coordinates when a circle's pinch ends and reset by getInastance(true).
         */
        static boolean whichType = false;
        static boolean flag = false;

        private int initWidth;
        private int initHeight;

        public int getInitHeight() {
            return initHeight;
        }

        public void setInitHeight(int globalMaxHeight) {
            this.initHeight = globalMaxHeight;
        }

        public int getInitWidth() {
            return initWidth;
        }

        public void setInitWidth(int initWidth) {
            this.initWidth = initWidth;
        }

        public void setCenterPosition(int centerImagePosition) {
            this.centerImagePosition = centerImagePosition;
        }

        /**
         * The canvas zoom range, from just under 0.5 up to 2.
         */
        public static final float MIN_ZOOM = .499999f;
        public static final float MAX_ZOOM = 2.0f;

        private float AT_MAX_ZOOM = 2.0f;

        public float getAT_MAX_ZOOM() {
            return AT_MAX_ZOOM;
        }

        public void setAT_MAX_ZOOM(float AT_MAX_ZOOM) {
            this.AT_MAX_ZOOM = AT_MAX_ZOOM;
        }

        public float getAT_MIN_ZOOM() {
            return AT_MIN_ZOOM;
        }

        public void setAT_MIN_ZOOM(float AT_MIN_ZOOM) {
            this.AT_MIN_ZOOM = AT_MIN_ZOOM;
        }

        private float AT_MIN_ZOOM = MIN_ZOOM;
        private FrameLayout frameLayout;
        private RelativeLayout rl_center;


        /**
         * Private: instances come only from getInastance, which stores each new one in the static
         * field.
         */
        private CustomZoomListener(Context context, FrameLayout frameLayout, RelativeLayout rl_center) {
            this.context = context;
            this.scaleDetector = new ScaleGestureDetector(context, this);
            this.frameLayout = frameLayout;
            this.rl_center = rl_center;
            this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
        }

        public static void setWhichType(boolean whichTypetemp) {
            whichType = whichTypetemp;
        }


        /**
         * Returns the stored instance after setting the mode; true also clears flag. It gives null
         * if the three-argument form never ran.
         */
        public static CustomZoomListener getInastance(boolean whichType) {
            setWhichType(whichType);
            if (whichType) {
                flag = false;
            }
            return instance;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            CustomZoomListener.flag = flag;
        }

        public static CustomZoomListener getInastance(Context context, final FrameLayout frame_layout, final RelativeLayout rl_center) {
            instance = new CustomZoomListener(context, frame_layout, rl_center);
            return instance;
        }

        public RelativeLayout getAtView() {
            return atView;
        }

        public void setAtView(RelativeLayout atView) {
            this.atView = atView;
        }

        private RelativeLayout atView;

        /**
         * Multiplies the running scale by the pinch factor and clamps it; onTouch applies the
         * result. In single-circle mode the bounds keep the circle between 0.6 and 1.5 times the
         * saved child size: with a child size of 210 px and a saved height of 210, scale stays
         * within 0.6 to 1.5, and at a saved height of 315 within 0.4 to 1.0.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = scaleDetector.getScaleFactor();
            if (lastScaleFactor != 0 && Math.signum(scaleFactor) != Math.signum(lastScaleFactor)) {
                lastScaleFactor = 0;
            } else {
                scale *= scaleFactor;
                if (whichType) {
                    Gson gson = new Gson();
                    SavedDataDashboard savedDataDashboard1 = gson.fromJson(login_pref.gettingString("SAVED_COORDINATES"), SavedDataDashboard.class);
                    HashMap<Integer, GeometeroyCoordinate> savedcoord = savedDataDashboard1.getLocationList();
                    GeometeroyCoordinate xyCoord = savedcoord.get(userId);
                    float maxScale = (float) (savedDataDashboard1.getChildViewHeight() * 1.5) / xyCoord.getHeight();
                    float minScale = (float) (savedDataDashboard1.getChildViewHeight() * 0.6) / xyCoord.getHeight();
                    scale = Math.max(minScale, Math.min(scale, maxScale));
                    float hi = xyCoord.getHeight() * scale;
                    if (hi <= (savedDataDashboard1.getChildViewHeight() / 2f)) {
                        return true;
                    }

                } else{
                    // Whole-dashboard bounds: a scale of 1.8 pinched by 1.3 gives 2.34 and is cut
                    // to 2.0.
                    scale = Math.max(CustomZoomListener.MIN_ZOOM, Math.min(scale, CustomZoomListener.MAX_ZOOM));
                }



                lastScaleFactor = scaleFactor;

                }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = Mode.ZOOM;
            return true;
        }

        /**
         * Ends a pinch. In single-circle mode the saved size is multiplied by scale, such as 210 x
         * 1.2 = 252 px, and set on the circle and its picture; the view scale and scale go back to
         * 1 so the next pinch starts from the new size, which is saved under userId. In
         * whole-dashboard mode the canvas zoom is saved for the next drawing. Neither saves
         * anything while SAVED_COORDINATES is "empty".
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (whichType) {
                if (!login_pref.gettingString("SAVED_COORDINATES").equalsIgnoreCase("empty")) {
                    Gson gson = new Gson();
                    SavedDataDashboard savedDataDashboard1 = gson.fromJson(login_pref.gettingString("SAVED_COORDINATES"), SavedDataDashboard.class);
                    HashMap<Integer, GeometeroyCoordinate> savedcoord = savedDataDashboard1.getLocationList();
                    GeometeroyCoordinate xyCoord = savedcoord.get(userId);

                    int newWidth = (int) (xyCoord.getWidth() * scale);
                    int newHeight = (int) (xyCoord.getHeight() * scale);
                    ViewGroup.LayoutParams layoutParams = atView.getLayoutParams();
                    layoutParams.width = newWidth;
                    layoutParams.height = newHeight;
                    ImageView imageView = (ImageView) atView.findViewById(R.id.image_dash_dynamic);
                    atView.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams params2 = imageView.getLayoutParams();
                    params2.height = newHeight;
                    params2.width = newWidth;
                    imageView.setLayoutParams(params2);
                    atView.setScaleX(1);
                    atView.setScaleY(1);
                    scale = 1;
                    try {
                        GeometeroyCoordinate tempGeodata = xyCoord;
                        tempGeodata.setHeight(newHeight);
                        tempGeodata.setWidth(newWidth);
                        tempGeodata.setScaledFlag(flag);
                        savedcoord.put(userId, tempGeodata);
                        savedDataDashboard1.setLocationList(savedcoord);
                        login_pref.setString("SAVED_COORDINATES", new Gson().toJson(savedDataDashboard1));
                    } catch (Exception e) {
                    }


                }

            } else {
                if (!login_pref.gettingString("SAVED_COORDINATES").equalsIgnoreCase("empty")) {
                    try {
                        Gson gson = new Gson();
                        SavedDataDashboard savedDataDashboard1 = gson.fromJson(login_pref.gettingString("SAVED_COORDINATES"), SavedDataDashboard.class);
                        savedDataDashboard1.setScale(frameLayout.getScaleX());
                        login_pref.setString("SAVED_COORDINATES", new Gson().toJson(savedDataDashboard1));
                    } catch (Exception e) {
                    }
                }
            }
            // Wrap up the recognition
            mode = Mode.NONE;
        }

        /**
         * Each touch-down records its time through isDoubleClick.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            isDoubleClick();
            return true;
        }

        /**
         * Leaves edit mode on a one-finger long press when the system long-press delay is at most
         * 1.5 s.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (longPressTimeout <= 1500)
                escapeEditMode(e);
        }

        /**
         * Acts only for a single finger with no second finger down, while the press begun on
         * ACTION_DOWN is still held. It reads and flips the fragment's static isLongPressed,
         * undoing edit mode as Passedobj.exitEditMode does, then ends the press so one gesture
         * acts once.
         */
        public void escapeEditMode(MotionEvent e){
            if (!isPointer && longClickActive  && e.getPointerCount() == 1) {
                if (isLongPressed) {
                    for (int i = 0; i < frameLayout.getChildCount(); i++) {
                        TextView dynamicText = (TextView) frameLayout.getChildAt(i).findViewById(R.id.text_dash_dynamic);
                        ImageView image_dash_dynamic = (ImageView) frameLayout.getChildAt(i).findViewById(R.id.image_dash_dynamic);
                        image_dash_dynamic.setAlpha(1f);
                        rl_center.setAlpha(1f);
                        dynamicText.setOnTouchListener((null));
                        CustomZoomListener.setWhichType(false);
                        RelativeLayout relativeLayout_dynamic = (RelativeLayout) frameLayout.getChildAt(i).findViewById(R.id.relativeLayout_dynamic);
                        relativeLayout_dynamic.setOnTouchListener((null));
                        CustomZoomListener.setWhichType(false);
                        activityInstance.setEnableView(true);
                    }
                    isLongPressed = isLongPressed== true ? false : true;
                }
                longClickActive = false;
            }
        }

        /**
         * True when the previous call came less than 800 ms earlier: downs at 1000 ms and 1500 ms
         * give true, at 1000 ms and 2000 ms false. Every call stores the current time.
         */
        private boolean isDoubleClick() {
            boolean ret = false;
            long current_ticks = System.currentTimeMillis();
            if (current_ticks - last_click_tick < 800) {
                ret = true;
            }
            last_click_tick = current_ticks;
            return ret;
        }

        /**
         * Counts as a fling only a mostly horizontal swipe longer than 200 px and faster than 200
         * px/s: a move of 250 px across and 40 down at 900 px/s qualifies, while one of 150 px
         * across does not.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            distanceX = e2.getX() - e1.getX();
            distanceY = e2.getY() - e1.getY();
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD &&
                    Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                return true;
            }
            return false;
        }

        private boolean longClickActive;
        private MainActivity activityInstance;

        /**
         * Tracks drag and pinch state, feeds the event to the scale and gesture detectors, then
         * applies scale. Only scale is applied: dx and dy are set to 0 first and
         * applyScaleAndTranslation reads neither. Returning true keeps every touch on the canvas
         * for this listener.
         */
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // ACTION_MASK strips the pointer index, so second-finger events compare as
            // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    Log.e("CustomZoomListener", "DOWN");
                    // A drag starts only when zoomed above the minimum; the start is shifted by
                    // the last offset so a new drag continues from where the previous one ended.
                    if (scale > MIN_ZOOM) {
                        mode = Mode.DRAG;


                        startX = motionEvent.getX() - prevDx;
                        startY = motionEvent.getY() - prevDy;
                    }
                    isPointer = false;
                    // Marks a press as started for escapeEditMode; ACTION_UP clears it.
                    if(!longClickActive){
                        longClickActive = true;
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    longClickActive = false;
                    isPointer = false;
                    Log.i("CustomZoomListener", "UP");
                    // Lifting the finger keeps the offset for the next drag.
                    mode = Mode.DRAG;
                    prevDx = dx;
                    prevDy = dy;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (mode == Mode.DRAG) {
                        dx = motionEvent.getX() - startX;
                        dy = motionEvent.getY() - startY;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    Log.e("CustomZoomListener", "ACTION_POINTER_DOWN");
                    isPointer = true;
                    mode = Mode.ZOOM;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    Log.e("CustomZoomListener", "ACTION_POINTER_UP");

                    if(motionEvent.getPointerCount() == 1){
                        isPointer = false;
                    }
                    mode = Mode.DRAG;
                    break;
                }
            }

            scaleDetector.onTouchEvent(motionEvent);

            gestureDetector = new GestureDetector(context,this);
            gestureDetector.onTouchEvent(motionEvent);

            // A scale below 1, or a pinch in progress, is applied at once; otherwise nothing is
            // applied.
            if (scale < 1) {
                    dx = 0;
                    dy = 0;
                    applyScaleAndTranslation(v);
            } else
            {
                if ((mode == Mode.ZOOM && scale >= MIN_ZOOM)) {

                    dx = 0;
                    dy = 0;
                    applyScaleAndTranslation(v);
                } else if (mode == Mode.ZOOM) {

                    dx = 0;
                    dy = 0;
                    applyScaleAndTranslation(v);
                }
            }
            return true;
        }

        /**
         * Single-circle mode scales only atView, and only while its saved height is at most 1.5
         * times the child size, such as 315 px for a 210 px child. Whole-dashboard mode scales the
         * canvas and the centre alike, so the centre keeps its size relative to the circles.
         */
        private void applyScaleAndTranslation(View view) {

            if (whichType) {
                Gson gson = new Gson();
                SavedDataDashboard savedDataDashboard1 = gson.fromJson(login_pref.gettingString("SAVED_COORDINATES"), SavedDataDashboard.class);
                HashMap<Integer, GeometeroyCoordinate> savedcoord = savedDataDashboard1.getLocationList();
                GeometeroyCoordinate xyCoord = savedcoord.get(userId);

                if (xyCoord.getHeight() <= savedDataDashboard1.getChildViewHeight() * 1.5) {
                    atView.setScaleX(scale);
                    atView.setScaleY(scale);
                }
            } else {
                frameLayout.setScaleX(scale);
                rl_center.setScaleX(scale);
                rl_center.setScaleY(scale);
                frameLayout.setScaleY(scale);
            }

        }

        /**
         * The activity whose views escapeEditMode enables again.
         */
        public void setActivityInstance(MainActivity activity) {
            this.activityInstance = activity;
        }

    }

    /**
     * Click handler for member names and the patient's centre, switching on the clicked view's id.
     * Clicks are ignored in edit mode, and the first click after a long press only clears
     * listenserflag. flag true opens DashOnBadgeActivity for a member showing the question mark,
     * false opens ProfileDetailActivity, and the centre opens UserProfileDetailActivity.
     */
    class TextclickListenerOnPatient implements View.OnClickListener {
        boolean flag;
        private int position;
        private String role_user;
        public TextclickListenerOnPatient(boolean flag, int position) {
            this.flag = flag;
            this.position = position;
        }

        public TextclickListenerOnPatient(boolean flag, int position, String role_user) {
            this.flag = flag;
            this.position = position;
            this.role_user = role_user;
        }

        /**
         * Used for rl_center, whose case needs no member index or role.
         */
        public TextclickListenerOnPatient() {
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.text_dash_dynamic:
                    if (!isLongPressed) {

                        if (flag) {
                            if(!listenserflag) {
                                {
                                    Intent intent = new Intent(getContext(), DashOnBadgeActivity.class);
                                    // Reads the fragment's current list at click time, so after a
                                    // redraw the index refers to the new team.
                                    intent.putExtra("UserID", "" + memberDetailModels.get(position).getId());

                                    startActivity(intent);
                                }
                            }else {
                                listenserflag = false;
                            }
                        } else {

                            if(!listenserflag){
                            TextView textView = (TextView) v;
                            Intent i = new Intent(getContext(), ProfileDetailActivity.class);
                            // The displayed name, possibly shortened such as "Christ.."; the full
                            // name goes in UserFullname.
                            i.putExtra("UserName", "" + textView.getText().toString());
                            i.putExtra("seenCounter", seenCounter);
                            i.putExtra("UserID", "" + memberDetailModels.get(position).getId());
                            i.putExtra("UserFullname", "" + memberDetailModels.get(position).getName());
                            i.putExtra("UserRole", "" + role_user);
                            i.putExtra("position", "" + position);

                            startActivityForResult(i, grequestCode);

                        }else {
                                listenserflag = false;
                            }
                        }

                    }
                    break;
                case R.id.rl_center:

                    if (!isLongPressed) {

                        if(!listenserflag){

                            Intent i = new Intent(getActivity(), UserProfileDetailActivity.class);

                            // The login user's own id, read from pref.
                            i.putExtra("UserID", "" + pref.gettingString("PREF_LOGIN_ID"));
                            startActivityForResult(i, grequestCode);
                        }else {
                            listenserflag = false;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Gives a drag listener a way to leave edit mode. exitEditMode() checks the fragment's shared
     * isLongPressed, not the value passed to the constructor.
     */
    public class Passedobj {
        private FrameLayout frame_layout;
        MainActivity instance;

        public Passedobj(FrameLayout frame_layout, MainActivity instance, boolean isLongPressed) {
            this.frame_layout = frame_layout;
            this.instance = instance;
        }

        public void exitEditMode() {

            if (isLongPressed) {
                for (int k = 0; k < frame_layout.getChildCount(); k++) {
                    TextView dynamicText = (TextView) frame_layout.getChildAt(k).findViewById(R.id.text_dash_dynamic);
                    ImageView image_dash_dynamic = (ImageView) frame_layout.getChildAt(k).findViewById(R.id.image_dash_dynamic);
                    image_dash_dynamic.setAlpha(1f);
                    rl_center.setAlpha((1f));
                    dynamicText.setOnTouchListener((null));
                    CustomZoomListener.setWhichType(false);
                    RelativeLayout relativeLayout_dynamic = (RelativeLayout) frame_layout.getChildAt(k).findViewById(R.id.relativeLayout_dynamic);
                    relativeLayout_dynamic.setOnTouchListener((null));
                    CustomZoomListener.setWhichType(false);
                    MainActivity instance = (MainActivity) getActivity();
                    instance.setEnableView(true);
                }
                isLongPressed = isLongPressed == true ? false : true;
            }
        }
    }

    /**
     * First step of the count chain, page 2. The URL names no patient; the per-patient filtering
     * happens while parsing, through PREF_CLINICIAN_CLICK_ID.
     */
    void getreaches() {
        try {

            String authtoken = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            GetCall getCall = new GetCall(getContext(), CONSTANTS.Staging_URL + CONSTANTS.web_service_reaches + "?token=" + authtoken, null, DashBoardFragment.this, 2, true, false, "");
            getCall.execute();

        } catch (Exception e) {
            Log.e("catchweb", "catchweb" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }


    /**
     * A failed reaches or conversations request zeroes the counters; the chain stops there, so
     * badgeCount is not called and the badge stays as it was. A failed assessments request skips
     * badgeCount too. The dialog closes for any failure.
     */
    @Override
    public void onError(String error, int pageId) {
        if (pageId == 2) {
            Log.e("reacherror", "reacherror" + error);
            seenCounter = 0;
            counTotalconnect = 0;
        }
        if (pageId == 174) {
            Log.e("reacherror", "reacherror" + error);
            seenCounter = 0;
            counTotalconnect = 0;
        }
        ViewUtils.closeDialog();
    }

    /**
     * Handles results from the profile screens. An OK result naming a section opens it: the reach
     * cases put a ReachDetailFragment over the dashboard and hide the circles and centre, the
     * connect and assess cases replace the activity's container. With grequestCode, a
     * "deletemember" index removes that member and redraws. A result that is not OK, or has no
     * data, redraws from the current list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        if (resultCode == Activity.RESULT_OK && data != null) {
            String whichFragment = data.getStringExtra("whichFragment");
            if (whichFragment != null){
                switch (whichFragment){
                    case "circle_reach":
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        relative_back_dash.setBackgroundColor(getResources().getColor(R.color.colorwhite));
                        // container_dashboard lies inside this fragment's view, so the reach
                        // screen covers the dashboard instead of replacing it.
                        FrameLayout frameLayout = (FrameLayout) getView().findViewById(R.id.container_dashboard);
                        frameLayout.setVisibility(View.VISIBLE);
                        ReachDetailFragment reachDetailFragment = new ReachDetailFragment();
                        Bundle args5 = new Bundle();
                        args5.putString("AdjustScreen", "dashboarsh");
                        reachDetailFragment.setArguments(args5);
                        fragmentTransaction.add(frameLayout.getId(),reachDetailFragment).commit();
                        frame_layout.setVisibility(View.INVISIBLE);
                        // Marks the reach screen as open for MainActivity.
                        MainActivity.isReachFragmentOpen = true;
                        rl_center.setVisibility(View.INVISIBLE);
                        break;
                    case "text_reach":
                        FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                        relative_back_dash.setBackgroundColor(getResources().getColor(R.color.colorwhite));
                        FrameLayout frameLayout1 = (FrameLayout) getView().findViewById(R.id.container_dashboard);
                        frameLayout1.setVisibility(View.VISIBLE);
                        ReachDetailFragment reachDetailFragment1 = new ReachDetailFragment();
                        Bundle args6 = new Bundle();
                        args6.putString("AdjustScreen", "dashboarsh");
                        reachDetailFragment1.setArguments(args6);
                        fragmentTransaction1.add(frameLayout1.getId(),reachDetailFragment1).commit();
                        frame_layout.setVisibility(View.INVISIBLE);
                        MainActivity.isReachFragmentOpen = true;
                        rl_center.setVisibility(View.INVISIBLE);

                        break;
                    case "circle_connect":
                        // Connect and assess screens replace the whole container through
                        // MainActivity, which then switches its visible section.
                        this.activity.replaceFragment(this.activity.getContainerId(), new ConnectFragment());
                        this.activity.connectVisible();
                        break;
                    case "text_connect":
                        this.activity.replaceFragment(this.activity.getContainerId(), new ConnectFragment());
                        this.activity.connectVisible();
                        break;
                    case "circle_assess":
                        this.activity.replaceFragment(this.activity.getContainerId(), new AssessFragment());
                        this.activity.assessVisible();
                        break;
                    case "text_assess":
                        this.activity.replaceFragment(this.activity.getContainerId(), new AssessFragment());
                        this.activity.assessVisible();
                        break;
                }
            }
            if (requestCode == grequestCode) {
                if (data != null) {
                    String iddelete = data.getStringExtra("deletemember");
                    if (iddelete != null) {
                        // "deletemember" must be a numeric string; it is used as a list position,
                        // so "2" removes the third member.
                        iddeleteid = Integer.parseInt(iddelete);
                        if (memberDetailModels != null) {
                            memberDetailModels.remove(iddeleteid);
                            frame_layout.removeAllViews();
                            // When the saved layout held the full team, the shorter list no longer
                            // matches the saved coordinate count, so changedValueManager reports a
                            // change and the rings are laid out afresh.
                            drawCircleOnDashboard(memberDetailModels);
                            // Refreshes the team cached under PATIENT_DASHBOARD_ID, which the
                            // next opening draws.
                            getMemberGetCall();
                        }
                    }
                } else {
                    frame_layout.removeAllViews();
                    drawCircleOnDashboard(memberDetailModels);
                }
            }
        } else {
            frame_layout.removeAllViews();
            drawCircleOnDashboard(memberDetailModels);
        }

    }


    /**
     * Handles a patient picked from the list: fetches that patient's team, shows the name in the
     * side slot and toolbar, points roleid at the patient and restarts the badge chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListItemClick(PatientClickedEvent patientClickedEvent) {
        int id = patientClickedEvent.getPatientIdEvent();
        String clickedlistname = patientClickedEvent.getClickedlistname();

        current_role = login_pref.gettingString("PREF_LOGIN_ROLES");
        Log.e("clcicckckck", "clcicckckck" + clickedlistname);
        Log.e("lets", "lets" + patientClickedEvent.getPatientIdEvent());
        try {
            GetCall getCall = new GetCall(getActivity(), CONSTANTS.Staging_URL + CONSTANTS.web_service_team_members + "?token=" + auth_token + "&user=" + id + "&all=1", null, DashBoardFragment.this, 1, true, true, current_role);
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.web_service_team_members + "?user=" + id + "&all=1");
            getCall.execute();


            // Support and clinician logins get the people picture as the side slot background;
            // patients keep theirs.
            if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                list_image.setBackground(getResources().getDrawable(R.mipmap.dashboard_image_people));
            } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                list_image.setBackground(getResources().getDrawable(R.mipmap.dashboard_image_people));
            }


            list_image.setVisibility(View.VISIBLE);
            if (clickedlistname.contains(" ")) {
                list_name.setText(clickedlistname.substring(0, clickedlistname.indexOf(" ")));
            } else {
                list_name.setText(clickedlistname);
            }

            list_name.setVisibility(View.VISIBLE);
            pref.setString("PATIENT_DASHBOARD_NAME", clickedlistname);
            pref.setString("PREF_REACH_ID", String.valueOf(id));

            TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
            toolbar_text.setText(login_pref.gettingString("PATIENT_DASHBOARD_NAME"));

            ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait), getString(R.string.loading));
            if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                roleid = login_pref.gettingString("PREF_LOGIN_ID");
            } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                roleid = String.valueOf(patientClickedEvent.getPatientIdEvent());
            } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                roleid = String.valueOf(patientClickedEvent.getPatientIdEvent());
            }
            RelativeLayout bage_layout1 = (RelativeLayout) getView().findViewById(R.id.bage_layout);
            bage_layout1.setVisibility(View.GONE);
            getreaches();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same steps as onListItemClick for a picked clinician entry, plus a menu refresh and the side
     * picture for every role.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clinicianListItemClick(ClinicianClickedEvent clinicianClickedEvent) {
        int id = clinicianClickedEvent.getClinicianClickedIdEvent();
        String clickedlistname = clinicianClickedEvent.getClinicianClickedlistname();

        current_role = login_pref.gettingString("PREF_LOGIN_ROLES");
        try {
            GetCall getCall = new GetCall(getActivity(), CONSTANTS.Staging_URL + CONSTANTS.web_service_team_members + "?token=" + auth_token + "&user=" + id + "&all=1", null, DashBoardFragment.this, 1, true, true, current_role);
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.web_service_team_members + "?user=" + id + "&all=1");
            getCall.execute();
            // Has the activity rebuild its options menu, which runs onCreateOptionsMenu again
            // while this fragment's menu is on.
            getActivity().supportInvalidateOptionsMenu();

            list_image.setBackground(getResources().getDrawable(R.mipmap.dashboard_image_people));
            list_image.setVisibility(View.VISIBLE);
            if (clickedlistname.contains(" ")) {
                list_name.setText(clickedlistname.substring(0, clickedlistname.indexOf(" ")));
            } else {
                list_name.setText(clickedlistname);
            }

            list_name.setVisibility(View.VISIBLE);
            pref.setString("PATIENT_DASHBOARD_NAME", clickedlistname);
            pref.setString("PREF_REACH_ID", String.valueOf(id));

            TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
            toolbar_text.setText(login_pref.gettingString("PATIENT_DASHBOARD_NAME"));

            ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait), getString(R.string.loading));
            if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                roleid = login_pref.gettingString("PREF_LOGIN_ID");
            } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                roleid = String.valueOf(clinicianClickedEvent.getClinicianClickedIdEvent());
            } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                roleid = String.valueOf(clinicianClickedEvent.getClinicianClickedIdEvent());
            }
            RelativeLayout bage_layout1 = (RelativeLayout) getView().findViewById(R.id.bage_layout);
            bage_layout1.setVisibility(View.GONE);
            getreaches();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unregisters before the view is torn down, so no event reaches handlers that use this view's
     * widgets.
     */
    @Override
    public void onDestroyView() {
        bus.unregister(this);
        super.onDestroyView();


    }

    /**
     * Replays the cached team reply when PATIENT_DASHBOARD_ID in pref holds one, which clears and
     * redraws the circles, then fills the centre or side slot for the login role and returns true;
     * with "empty" it does nothing and returns false.
     */
    public boolean isAlreadyIdAvailible() {
        boolean flag = false;
        String stringId = pref.gettingString("PATIENT_DASHBOARD_ID");
        String patientName = pref.gettingString("PATIENT_DASHBOARD_NAME");
        String centername = pref.gettingString("PREF_LOGIN_NAME");
        if (!stringId.equals("empty")) {
            responseMethod(stringId);
            if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                patient_image.setImageBitmap(null);
                Picasso.with(getActivity())
                        .load(Util.FileExistImages(loginUserImage))
                        .skipMemoryCache()
                        .into( patient_image );
                patient_image.setVisibility(View.VISIBLE);
                // The first word of PREF_LOGIN_NAME, or all of it when it has no space.
                patient_name.setText(centername.split(" ")[0]);
                patient_name.setVisibility(View.VISIBLE);
            }else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                list_image.setImageBitmap(null);
                Picasso.with(getActivity())
                        .load(Util.FileExistImages(loginUserImage))
                        .skipMemoryCache()
                        .into( list_image );
                list_image.setVisibility(View.VISIBLE);
                // The people picture is set as background, under the image Picasso loads.
                list_image.setBackground(getResources().getDrawable(R.mipmap.dashboard_image_people));
                patient_image.setVisibility(View.INVISIBLE);
                patient_name.setVisibility(View.INVISIBLE);
                if (patientName.contains(" ")) {
                    list_name.setText(patientName.substring(0, patientName.indexOf(" ")));
                } else {
                    list_name.setText(patientName);
                }

                list_name.setVisibility(View.VISIBLE);

            } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                list_image.setBackground(getResources().getDrawable(R.mipmap.dashboard_image_people));
                list_image.setVisibility(View.VISIBLE);
                if (patientName.contains(" ")) {
                    list_name.setText(patientName.substring(0, patientName.indexOf(" ")));
                } else {
                    list_name.setText(patientName);
                }
                list_name.setVisibility(View.VISIBLE);
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Clears items others added, so only the main menu shows.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * The settings item opens DashBoard_Plus with a slide-up transition and reports the item
     * handled; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        if (item.getItemId() == R.id.action_settings) {
            Intent i=new Intent(getActivity(),DashBoard_Plus.class);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.slideup,R.anim.slidedown);
           b = true;
        } else {
          b =  super.onOptionsItemSelected(item);
        }
        return b;
    }

    /**
     * Rounds dp x densityDpi / 160: 80 dp at 420 dpi is 210 px, and 1 dp at 420 dpi is 2.625,
     * rounded to 3.
     */
    public int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }


}
