/*
 * Shows a patient's assessments as one list that mixes pending assessment notifications with
 * groups of completed scores, sorted newest first. onViewCreated picks the patient id from the
 * login role. When the shared team list holds a clinician and the device is online, it starts two
 * requests whose replies come back through onHttpResponse, told apart by page id: 97 for
 * notifications and 68 for score groups. Each reply appends to the shared items list and then
 * either creates the adapter over it or notifies it. Tapping the start row fetches content (94)
 * and opens the question screen, and a "COMPLETED" bus event clears both lists and requests them
 * again.
 */
package com.cynolix.proxii.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Activities.AssessQuestionActivity;
import com.cynolix.proxii.Activities.Assess_plus;
import com.cynolix.proxii.Activities.ChooseAssessment;
import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.Adapters.CompleteRecyclerViewAdapter;
import com.cynolix.proxii.ModelClasses.AssessAssessmentTypeModel;
import com.cynolix.proxii.ModelClasses.AssessGraphDataModel;
import com.cynolix.proxii.ModelClasses.AssessNotificationModel;
import com.cynolix.proxii.ModelClasses.AssessmentContentModelClass;
import com.cynolix.proxii.ModelClasses.AssessmentContentSections;
import com.cynolix.proxii.ModelClasses.ContentChoices;
import com.cynolix.proxii.ModelClasses.ContentOptions;
import com.cynolix.proxii.ModelClasses.ContentQuestions;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.RecycleDecorator;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCall;
import com.cynolix.proxii.http.GetCallWithoutCookies;
import com.cynolix.proxii.http.PostCallWithcookies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request made here passes this fragment as its listener along with an integer page id, and
 * onHttpResponse and onError receive that id back. Pages 68, 93, 94 and 97 have reply handlers,
 * while page 99 has none, so its reply is only logged.
 */
public class AssessFragment extends Fragment implements AsyncTaskListener {

    private MainActivity activity;
    /**
     * Request code for ChooseAssessment; onActivityResult acts only when the returned requestCode
     * equals it.
     */
    private int assesscode = 787;
    Button button_choose_assess;
    FrameLayout frame_assess;
    RelativeLayout relative_root_assess;
    ProxiSiglton proxiSigltonconnect;
    /**
     * Read in onCreateView and appended as the token query parameter of each request URL, so it
     * must be read before any request starts.
     */
    String auth_token;
    /**
     * nomessage_assess_ctm and its two texts form the prompt a support user sees when the team has
     * no clinician. read_assess is hidden in every empty-state case and may be shown again by the
     * reply handlers.
     */
    RelativeLayout nomessage_assess_ctm,read_assess;
    TextView txt_connect_conversation_ctm,txt_connect_ask_ctm;
    private TextView text_conver,text_conver1;
    RelativeLayout relative_start_asessment;

    private Prefrences login_pref;
    /**
     * id is the patient whose scores are requested, as the user parameter of the 68 request, and
     * whose notification the start row opens. currentroles is passed to each GetCall.
     */
    String  id, currentroles,ctm_name;
    /**
     * Refilled from the ProxiSiglton team list on each onViewCreated. A member whose role is
     * CLINICIAN is what lets the fragment fetch anything.
     */
    ArrayList<MemberDetailModel> memberDetailModels = new ArrayList<>();
    /**
     * Holds AssessNotificationModel and AssessGraphDataModel objects together. Both responses
     * append here, and only onViewCreated and onEvent clear it, so each refetch must clear it first
     * or entries are listed twice.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Filled only by the 93 handler, which appends without clearing, so two replies list each type
     * twice.
     */
    private ArrayList<AssessAssessmentTypeModel> assessAssessmentTypeModels = new ArrayList<>();
    /**
     * Holds every parsed notification, before the PREF_REACH_ID filter is applied. The start row's
     * click handler searches this list, not items.
     */
    private ArrayList<AssessNotificationModel> assessNotificationModels = new ArrayList<>();
    private RecyclerView assessmentlist_recycle;
    RelativeLayout nomessage_layout_assesss;
    /**
     * Null until a fetch's first reply builds it over items. Both reply handlers test it, so
     * whichever of the 68 and 97 replies is handled first creates it, and the other calls
     * notifyDataSetChanged. onViewCreated resets it to null, while onEvent keeps it.
     */
    CompleteRecyclerViewAdapter adapter;
    private EventBus bus = EventBus.getDefault();
    /**
     * This is the id of the notification being opened. It is sent to AssessQuestionActivity along
     * with the content, which completes that notification.
     */
    int idintent ;
    /**
     * Registering here and unregistering in onDestroy means the fragment receives bus events for
     * its whole lifetime, not only while its view exists. setHasOptionsMenu(true) is what makes
     * onCreateOptionsMenu run, so only a patient with PREF_LOGIN_ISVPA set gets the plus menu
     * item.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bus.register(this);

        if( Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")&&
                Prefrences.gettingBoolean("PREF_LOGIN_ISVPA")){
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
    }
    /**
     * Loads the token and role that onViewCreated's requests and role checks read, so it must run
     * before them, which the fragment lifecycle ensures.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        login_pref = Prefrences.getInstance(getContext(), PrefKEYConst.PREF1KKEY);
        auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
        currentroles = Prefrences.gettingString("PREF_LOGIN_ROLES");
        return inflater.inflate(R.layout.assess_fragment_layout, container, false);
    }

    /**
     * Runs each time the view is made. It rebuilds the member copy and, for a team with a
     * clinician, resets the lists and adapter before fetching again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // toolbar_text belongs to the host activity's layout, so the host must contain that id.
        // Otherwise findViewById returns null and setVisibility throws.
        TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
        toolbar_text.setVisibility(View.VISIBLE);

        // ctm_name feeds firstName in the support-user messages below, which calls indexOf on it
        // and so needs it non-null.
        ctm_name=Prefrences.gettingString("PATIENT_DASHBOARD_NAME");
        nomessage_layout_assesss=(RelativeLayout)getView().findViewById(R.id.nomessage_layout_assesss);
        nomessage_assess_ctm=(RelativeLayout)getView().findViewById(R.id.nomessage_assess_ctm);
        txt_connect_conversation_ctm=(TextView)getView().findViewById(R.id.txt_connect_conversation_ctm);
        read_assess=(RelativeLayout)getView().findViewById(R.id.read_assess);
        txt_connect_ask_ctm=(TextView)getView().findViewById(R.id.txt_connect_ask_ctm);
        text_conver1=(TextView)getView().findViewById(R.id.text_conver1);
        text_conver=(TextView)getView().findViewById(R.id.text_conver);

        // Patients load their own records, while clinicians and support users load the patient
        // the dashboard shows (PREF_REACH_ID). For any other role, id keeps its prior value.
        if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
            id = Prefrences.gettingString("PREF_LOGIN_ID");
        }else if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
            id = Prefrences.gettingString("PREF_REACH_ID");
        }else if( Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
            id = Prefrences.gettingString("PREF_REACH_ID");
        }
        // getInstance gives the shared holder whose team list decides whether this user sees
        // assessments at all.
        proxiSigltonconnect = ProxiSiglton.getInstance();
        memberDetailModels.clear();
        // Copied into this fragment's own list, so the clear() above leaves the shared team list alone.
        memberDetailModels.addAll(proxiSigltonconnect.getArrayMemberDetaiil());

        // There are three outcomes. A clinician in the team starts the fetch, or shows a toast
        // when offline, and both cases set check. A non-empty team without a clinician shows an
        // empty-state screen for patients and support users and leaves a clinician's view
        // unchanged. An empty team does the same for patients and support users, and shows "No
        // assessments to view" for every other role. For example, a support user whose dashboard
        // name is "A B" and whose team has no clinician reads "Assess allows A's provider".
        if (memberDetailModels.size()>0){
            boolean check = false;
            // Stops at the first CLINICIAN member, so a second clinician never starts a second
            // fetch.
            for (int index =0; index<memberDetailModels.size(); index++) {
                if (memberDetailModels.get(index).getRole().equalsIgnoreCase("CLINICIAN")) {
                    if (Util.haveNetworkConnection(getContext())) {
                        // A view made again for this fragment lists the replies afresh, and the
                        // first of them sets a new adapter on its new list.
                        items.clear();
                        assessNotificationModels.clear();
                        adapter = null;
                        assessmentNotifications();
                        // Both requests start while adapter is null. The loading dialog opened by
                        // the 68 request stays up until its reply or onError closes it.
                        completedAssessmentChartData();
                        check = true;
                        break;
                    }else{
                        Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                        // check is set even when offline, so the no-clinician prompts are skipped
                        // and the empty-list text below is shown instead.
                        check = true;
                        break;
                    }
                }
            }
            if (!check){
                if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                    // A patient without a clinician sees nomessage_layout_assesss in place of
                    // read_assess.
                    read_assess.setVisibility(View.GONE);
                    nomessage_layout_assesss.setVisibility(View.VISIBLE);
                }else if( Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                    read_assess.setVisibility(View.GONE);
                    txt_connect_conversation_ctm.setText("Assess allows "+firstName(ctm_name)+"'s provider");
                    txt_connect_ask_ctm.setText("Ask "+firstName(ctm_name)+" to connect with a");
                    nomessage_assess_ctm.setVisibility(View.VISIBLE);
                }

            }
            else {
                // Set as soon as a clinician is found, before any reply arrives. onError hides
                // text_conver1 if a request fails.
                text_conver1.setText("No assessments to view");
                text_conver.setVisibility(View.GONE);
            }
        }
        else{
            if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                read_assess.setVisibility(View.GONE);
                nomessage_layout_assesss.setVisibility(View.VISIBLE);
            }else if( Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                read_assess.setVisibility(View.GONE);
                txt_connect_conversation_ctm.setText("Assess allows "+firstName(ctm_name)+"'s provider");
                txt_connect_ask_ctm.setText("Ask "+firstName(ctm_name)+" to connect with a");
                nomessage_assess_ctm.setVisibility(View.VISIBLE);
            }
            else{
                text_conver1.setText("No assessments to view");
                text_conver.setVisibility(View.GONE);
            }
        }

        // The reply handlers set an adapter on assessmentlist_recycle, which is looked up below,
        // after the requests above were started.
        relative_start_asessment=(RelativeLayout)getView().findViewById(R.id.relative_start_asessment);
        frame_assess=(FrameLayout)getView().findViewById(R.id.frame_assess);
        relative_root_assess=(RelativeLayout)getView().findViewById(R.id.relative_root_assess);
        button_choose_assess=(Button)getView().findViewById(R.id.button_choose_assess);
        // ChooseAssessment answers with "finishAssessment", handled in onActivityResult.
        button_choose_assess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under assesscode.
                startActivityForResult(new Intent(getActivity(), ChooseAssessment.class), assesscode);
            }
        });
        assessmentlist_recycle=(RecyclerView)getView().findViewById(R.id.assessmentlist_recycle);
        // Rows stack vertically in the order items holds after getSortedDateObjects.
        assessmentlist_recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        assessmentlist_recycle.addItemDecoration(new RecycleDecorator(getResources().getDrawable(R.drawable.divider)));

        // assessNotificationModels is filled only by a 97 reply, so a tap before that reply
        // arrives has nothing to open.
        relative_start_asessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.haveNetworkConnection(getContext()))
                {
                    // Starts the first notification of the patient shown (id) in the order
                    // received, not the first row of the sorted list. With none it does nothing.
                    for (AssessNotificationModel model : assessNotificationModels) {
                        // getUser is an int, so it is turned to text to compare with id. A
                        // patient's id comes from PREF_LOGIN_ID, and a clinician's or support
                        // user's from PREF_REACH_ID.
                        if (String.valueOf(model.getUser()).equals(id)) {
                            assessmentContent(model.getAssessment());
                            idintent = model.getId();
                            break;
                        }
                    }
                }
                else
                {
                    Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Part of the name before the first space, or the whole name if it has none
    private String firstName(String name) {
        // A null name throws NullPointerException here. For example, "A B C" gives "A", and " A"
        // gives "" because the space is at index 0.
        int space = name.indexOf(" ");
        return space >= 0 ? name.substring(0, space) : name;
    }

    /**
     * Acts only on assesscode with RESULT_OK. The result Intent must be non-null and carry a
     * non-null "assesss" extra, since a switch on a null String throws NullPointerException. Any
     * value other than "finishAssessment" is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == assesscode){
            if (resultCode == getActivity().RESULT_OK){
                String assess_result = data.getStringExtra("assesss");

                switch (assess_result){
                    case "finishAssessment":
                        FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                        frame_assess.setVisibility(View.VISIBLE);
                        // The fragment is added rather than replaced, through the activity's
                        // fragment manager, so each finished assessment puts one more
                        // AssessCompletedFragment into frame_assess.
                        fragmentTransaction.add(frame_assess.getId(),new AssessCompletedFragment()).commit();
                        // INVISIBLE hides the list area but, unlike GONE, keeps its size in the
                        // layout.
                        relative_root_assess.setVisibility(View.INVISIBLE);
                    break;
                    default:
                    break;
                }
            }
        }
    }

    /**
     * Requests the assessment types under page 93, and the reply is parsed into
     * assessAssessmentTypeModels. Any exception while building or starting the request is printed,
     * and nothing else happens.
     */
    void assessmentTypes(){
        try {
            GetCallWithoutCookies getCall = new GetCallWithoutCookies(CONSTANTS.Staging_URL + CONSTANTS.assessmenttypes + "?token=" + auth_token, null, this, 93);
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.assessmenttypes);
            getCall.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter id shadows the field id: here it is the assessment id, appended straight after
     * the content path. With id 5, the URL is the content path followed by "5?token=" and the
     * token. The loading dialog opened after execute is closed by the 94 handler or by onError.
     */
    void assessmentContent(int id){
        try {
            GetCallWithoutCookies getCall = new GetCallWithoutCookies(CONSTANTS.Staging_URL + CONSTANTS.assessmentcontent +id+ "?token=" + auth_token, null, this, 94);
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.assessmenttypes);
            getCall.execute();
            ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait),getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL carries no user id, so choosing which notifications to show is left to the 97
     * handler's PREF_REACH_ID filter and role branches.
     */
    void assessmentNotifications(){
        try {
            GetCall getCall = new GetCall(getContext(),CONSTANTS.Staging_URL + CONSTANTS.assessmentnotifications + "?token=" + auth_token, null, this, 97,true,true,currentroles);
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.listofconnectconversations);
            getCall.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the score groups of the patient in id. If id was never set, String concatenation
     * sends the text "null" as the user.
     */
    void completedAssessmentChartData(){
        try {
            GetCall getCall = new GetCall(getContext(),CONSTANTS.Staging_URL + CONSTANTS.completedassessmentchartdata + "?token=" + auth_token+"&user="+id, null, this, 68,true,true,currentroles);
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.completedassessmentchartdata);
            getCall.execute();
            // The 68 handler closes this dialog, and onError closes it on failure.
            ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait),getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty JSON object to the complete-assessment path with 24 appended, under page 99,
     * for which onHttpResponse has no branch. The local currentroles hides the field of the same
     * name.
     */
    void completeAssessment(){
        try {
            Prefrences.getInstance(getContext(), PrefKEYConst.PREF1KKEY);
            Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = Prefrences.gettingString("PREF_LOGIN_ROLES");
            JSONObject jsonObject=new JSONObject();

            PostCallWithcookies postCallWithcookies=new PostCallWithcookies(getContext(),CONSTANTS.Staging_URL + CONSTANTS.completeassessmentdata+24, jsonObject, null, this, 99,true,true,currentroles);

            postCallWithcookies.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only after setHasOptionsMenu(true), so only for VPA patients. Clearing first drops
     * entries other menus added, so only assess_menu's entries show.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.assess_menu,menu);
    }

    /**
     * Dispatches on pageId through separate if blocks, of which at most one matches a given id.
     * Each parser sits in a try block, so a malformed reply is printed and the rest of it dropped.
     * The 68 handler adds to items only after the whole object is parsed, while the 97 handler may
     * already have appended some notifications when it fails.
     */
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("callfragment ","callfragment" +callResponse);
        // The 68 reply is a JSON object whose values each describe one assessment group, with an
        // optional pending flag and a scores array. The keys are copied first, and their order
        // follows the object's iteration, which getSortedDateObjects later overrides.
        if (pageId == 68){
            ViewUtils.closeDialog();
            if (null != callResponse) {
                try {
                    JSONObject jsonObject=new JSONObject(callResponse);
                    Iterator<String> itr=jsonObject.keys();
                    ArrayList<String> keyvalue=new ArrayList<>();
                    ArrayList<AssessGraphDataModel> topList=new ArrayList<>();
                    while (itr.hasNext()){
                        String key = itr.next();
                        keyvalue.add(key);
                    }
                    for (int i=0;i<keyvalue.size();i++){

                        // A value that is not an object throws JSONException, and the whole reply
                        // is dropped.
                        JSONObject jsonAssessment=jsonObject.getJSONObject(keyvalue.get(i));

                        AssessGraphDataModel dataModel=new AssessGraphDataModel();

                        if (jsonAssessment.has("pending")){
                            dataModel.setPending(jsonAssessment.getBoolean("pending"));
                        }
                        if (jsonAssessment.has("scores")){
                            JSONArray jsonscorearray=jsonAssessment.getJSONArray("scores");
                            ArrayList<AssessGraphDataModel.AssessGraphScoreDataModel> list=new ArrayList<>();
                            for (int j=0;j<jsonscorearray.length();j++){

                                // AssessGraphScoreDataModel is an inner class, so each score is
                                // created through its group, dataModel.
                                AssessGraphDataModel.AssessGraphScoreDataModel scoresObj=dataModel.new AssessGraphScoreDataModel();
                                JSONObject jsonscoreobj=jsonscorearray.getJSONObject(j);

                                if (jsonscoreobj.has("id")){
                                    scoresObj.setId(jsonscoreobj.getInt("id"));
                                }
                                if (jsonscoreobj.has("assessment")){
                                    scoresObj.setAssessment(jsonscoreobj.getInt("assessment"));
                                }
                                if (jsonscoreobj.has("status")){
                                    scoresObj.setStatus(jsonscoreobj.getString("status"));
                                }
                                if (jsonscoreobj.has("user")){
                                    scoresObj.setUser(jsonscoreobj.getInt("user"));
                                }

                                if (jsonscoreobj.has("score")){
                                    // Android's org.json returns a JSON null as the text "null",
                                    // so both that and "" become 0. Any other text must parse as
                                    // an int: "7" gives 7, while "7.5" throws
                                    // NumberFormatException and drops the reply.
                                    if (jsonscoreobj.getString("score") != null){
                                        if (jsonscoreobj.getString("score").equals("null") || jsonscoreobj.getString("score").equals("")){
                                            scoresObj.setScore(0);
                                        }else {
                                            scoresObj.setScore(Integer.parseInt(jsonscoreobj.getString("score")));
                                        }
                                    }
                                }
                                if (jsonscoreobj.has("details")){
                                    scoresObj.setDetails(jsonscoreobj.getString("details"));
                                }
                                if (jsonscoreobj.has("allowed_viewers")){
                                    // Viewers are read with getInt here, which also accepts
                                    // numeric text, unlike the cast used in the 97 handler.
                                    JSONArray jsonAllowedUser=jsonscoreobj.getJSONArray("allowed_viewers");
                                    ArrayList<Integer> allowedviewers=new ArrayList<>();
                                    for (int k=0;k<jsonAllowedUser.length();k++){
                                        allowedviewers.add(jsonAllowedUser.getInt(k));
                                    }
                                    scoresObj.setAllowedviewers(allowedviewers);
                                }
                                if (jsonscoreobj.has("requester")){
                                    scoresObj.setRequester(jsonscoreobj.getInt("requester"));
                                }
                                if (jsonscoreobj.has("note")){
                                    scoresObj.setNote(jsonscoreobj.getString("note"));
                                }

                                // A score's created time stays as text. Only time_completed yields
                                // the Date that the comparator uses.
                                if (jsonscoreobj.has("created")){
                                    scoresObj.setCreated(jsonscoreobj.getString("created"));
                                }

                                if (jsonscoreobj.has("modified")){
                                    scoresObj.setModified(jsonscoreobj.getString("modified"));
                                }
                                if (jsonscoreobj.has("inattentive")){
                                    scoresObj.setInattentive(jsonscoreobj.getString("inattentive"));
                                }

                                if (jsonscoreobj.has("hyperactive")){
                                    scoresObj.setHyperactive(jsonscoreobj.getString("hyperactive"));
                                }

                                if (jsonscoreobj.has("odd")){
                                    scoresObj.setOdd(jsonscoreobj.getString("odd"));
                                }
                                if (jsonscoreobj.has("anxiety")){
                                    scoresObj.setAnxiety(jsonscoreobj.getString("anxiety"));
                                }
                                if (jsonscoreobj.has("performance_cutoff")){
                                    scoresObj.setPerformance_cutoff(jsonscoreobj.getBoolean("performance_cutoff"));
                                }

                                if (jsonscoreobj.has("time_completed")){
                                    scoresObj.setTime_completed(jsonscoreobj.getString("time_completed"));
                                    SimpleDateFormat simpleDateFormatss = new SimpleDateFormat("yyyy-MM-dd");
                                    // The value must contain "T". The part before it is the date,
                                    // and the part after it, minus its last character, is the
                                    // time: "...T10:15:30Z" gives "10:15:30". Without a "T",
                                    // strings[1] throws, and the catch below drops the reply.
                                    String[] strings = jsonscoreobj.getString("time_completed").split("T");

                                    String date = strings[0];
                                    String time = strings[1];
                                    String substringtime = time.substring(0, time.length() - 1);

                                    // The combined text is read in the device's default time zone.
                                    // parse(String) stops after the seconds, so "10:15:30.123"
                                    // still gives 10:15:30. A ParseException is printed and leaves
                                    // the date null.
                                    SimpleDateFormat formatServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date parsedDate = null;
                                    try {
                                        parsedDate = formatServer.parse(date +" "+ substringtime);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    scoresObj.setDate(parsedDate);
                                    scoresObj.setDateString(date);
                                }
                                if (jsonscoreobj.has("patient")){
                                    scoresObj.setPatient(jsonscoreobj.getInt("patient"));
                                }
                                if (jsonscoreobj.has("requester_name")){
                                    scoresObj.setRequester_name(jsonscoreobj.getString("requester_name"));
                                }
                                if (jsonscoreobj.has("user_name")){
                                    scoresObj.setUser_name(jsonscoreobj.getString("user_name"));
                                }
                                if (jsonscoreobj.has("assessment_name")){
                                    scoresObj.setAssessment_name(jsonscoreobj.getString("assessment_name"));
                                }
                                list.add(scoresObj);
                            }
                            dataModel.setScore(list);
                        }
                        // Groups without scores are left out, so every group placed in items has a
                        // last score to sort by.
                        if (dataModel.getScore().size()>0){
                            topList.add(dataModel);
                        }
                    }
                    // Whichever reply is handled first adds, sorts and then builds the adapter, so
                    // the first layout is already sorted. Only the later reply toggles read_assess
                    // and closes the dialog again, and read_assess shows only when neither reply
                    // added anything.
                    if (adapter==null) {

                        items.addAll(topList);
                        getSortedDateObjects();
                        adapter = new CompleteRecyclerViewAdapter(getContext(), items);
                        assessmentlist_recycle.setAdapter(adapter);
                    }else {
                        items.addAll(topList);
                        if (items.size() == 0){
                            read_assess.setVisibility(View.VISIBLE);
                        }else {
                            read_assess.setVisibility(View.GONE);
                        }
                        getSortedDateObjects();
                        adapter.notifyDataSetChanged();
                        ViewUtils.closeDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The 97 reply is a JSON array of notification objects, and each field is copied only when
        // it is present.
        if (pageId == 97){
            if (null != callResponse) {
                try {
                    JSONArray jsonArray=new JSONArray(callResponse);
                    // read_assess is hidden whether or not the array has entries; the patient
                    // branch below may show it again.
                    if (jsonArray.length()>0){
                        read_assess.setVisibility(View.GONE);
                        for (int index=0; index<jsonArray.length();index++){
                            JSONObject jsonObject=jsonArray.getJSONObject(index);
                            AssessNotificationModel notificationModel=new AssessNotificationModel();

                            if (jsonObject.has("id")){
                                notificationModel.setId(jsonObject.getInt("id"));
                            }
                            if (jsonObject.has("assessment")){
                                notificationModel.setAssessment(jsonObject.getInt("assessment"));
                            }
                            if (jsonObject.has("status")){
                                notificationModel.setStatus(jsonObject.getString("status"));
                            }
                            if (jsonObject.has("user")){
                                notificationModel.setUser(jsonObject.getInt("user"));
                            }
                            if (jsonObject.has("score")){
                                notificationModel.setScore(jsonObject.getString("score"));
                            }
                            if (jsonObject.has("details")){
                                notificationModel.setDetails(jsonObject.getString("details"));
                            }
                            if (jsonObject.has("allowed_viewers")){
                                JSONArray jsonAllowedUser=jsonObject.getJSONArray("allowed_viewers");
                                ArrayList<Integer> allowedviewers=new ArrayList<>();
                                for (int k=0;k<jsonAllowedUser.length();k++){
                                    // Each viewer is cast to Integer. An entry parsed as another
                                    // type, such as a quoted number, throws ClassCastException,
                                    // and the reply is dropped.
                                    allowedviewers.add((Integer) jsonAllowedUser.get(k));
                                }
                                notificationModel.setAllowedviewers(allowedviewers);
                            }
                            if (jsonObject.has("requester")){
                                notificationModel.setRequester(jsonObject.getInt("requester"));
                            }
                            if (jsonObject.has("note")){
                                notificationModel.setNote(jsonObject.getString("note"));
                            }

                            if (jsonObject.has("created")){
                                notificationModel.setCreated(jsonObject.getString("created"));

                                SimpleDateFormat simpleDateFormatss = new SimpleDateFormat("yyyy-MM-dd");
                                // Split the same way as time_completed in the 68 handler. The
                                // resulting date decides the notification's place in the sorted
                                // list, and a created value without "T" throws and drops the
                                // reply.
                                String[] strings = jsonObject.getString("created").split("T");

                                String date = strings[0];
                                String time = strings[1];
                                String substringtime = time.substring(0, time.length() - 1);

                                SimpleDateFormat formatServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date parsedDate = null;
                                try {
                                    parsedDate = formatServer.parse(date +" "+ substringtime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                notificationModel.setDate(parsedDate);
                                notificationModel.setDateString(date);
                            }

                            if (jsonObject.has("modified")){
                                notificationModel.setModified(jsonObject.getString("modified"));
                            }
                            if (jsonObject.has("inattentive")){
                                notificationModel.setInattentive(jsonObject.getString("inattentive"));
                            }

                            if (jsonObject.has("hyperactive")){
                                notificationModel.setHyperactive(jsonObject.getString("hyperactive"));
                            }

                            if (jsonObject.has("odd")){
                                notificationModel.setOdd(jsonObject.getString("odd"));
                            }
                            if (jsonObject.has("anxiety")){
                                notificationModel.setAnxiety(jsonObject.getString("anxiety"));
                            }
                            if (jsonObject.has("performance_cutoff")){
                                notificationModel.setPerformance_cutoff(jsonObject.getBoolean("performance_cutoff"));
                            }
                            // time_completed is kept only as text here, and no Date is parsed from
                            // it, unlike in the 68 handler.
                            if (jsonObject.has("time_completed")){
                                notificationModel.setTime_completed(jsonObject.getString("time_completed"));
                            }
                            if (jsonObject.has("patient")){
                                notificationModel.setPatient(jsonObject.getInt("patient"));
                            }
                            if (jsonObject.has("requester_name")){
                                notificationModel.setRequester_name(jsonObject.getString("requester_name"));
                            }
                            if (jsonObject.has("user_name")){
                                notificationModel.setUser_name(jsonObject.getString("user_name"));
                            }
                            if (jsonObject.has("assessment_name")){
                                notificationModel.setAssessment_name(jsonObject.getString("assessment_name"));
                            }
                            // assessNotificationModels is appended to, not replaced, so it grows
                            // with each response until onViewCreated or onEvent clears it.
                            assessNotificationModels.add(notificationModel);
                        }
                    }else {
                        read_assess.setVisibility(View.GONE);
                    }
                    // PREF_REACH_ID holds "empty" when no patient is selected, and then
                    // every notification is kept. Otherwise it must hold an integer id, and only
                    // notifications whose user matches it are kept. A non-numeric value throws
                    // NumberFormatException, which the catch below takes, and the rest of the
                    // response is dropped.
                    ArrayList<AssessNotificationModel> tempnotification=new ArrayList<>();
                    for (int index=0;index<assessNotificationModels.size();index++){
                        if (!Prefrences.gettingString("PREF_REACH_ID").equalsIgnoreCase("empty")){
                            int clickedId=Integer.parseInt(Prefrences.gettingString("PREF_REACH_ID"));
                            if (clickedId==assessNotificationModels.get(index).getUser()){
                                tempnotification.add(assessNotificationModels.get(index));
                            }
                        }else {
                            tempnotification.add(assessNotificationModels.get(index));
                        }
                    }
                    // Patients get every parsed notification, unfiltered, while clinicians and
                    // support users get the PREF_REACH_ID subset, and other roles add nothing.
                    // Each branch adds and sorts before building or notifying the adapter.
                    if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")){
                        if (adapter==null){
                            items.addAll(assessNotificationModels);
                            // For patients, building the adapter also shows read_assess, even when
                            // the notification list is empty.
                            read_assess.setVisibility(View.VISIBLE);
                            getSortedDateObjects();
                            adapter=new CompleteRecyclerViewAdapter(getContext(),items);
                            assessmentlist_recycle.setAdapter(adapter);
                        }else{
                            items.addAll(assessNotificationModels);
                            getSortedDateObjects();
                            adapter.notifyDataSetChanged();
                        }
                    }else if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
                        if (adapter == null) {
                            items.addAll(tempnotification);
                            getSortedDateObjects();
                            adapter=new CompleteRecyclerViewAdapter(getContext(), items);
                            assessmentlist_recycle.setAdapter(adapter);
                        } else {
                            items.addAll(tempnotification);
                            getSortedDateObjects();
                            adapter.notifyDataSetChanged();
                        }
                    }else if( Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                        if (adapter == null) {
                            items.addAll(tempnotification);
                            getSortedDateObjects();
                            adapter=new CompleteRecyclerViewAdapter(getContext(), items);
                            assessmentlist_recycle.setAdapter(adapter);
                        } else {
                            items.addAll(tempnotification);
                            getSortedDateObjects();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // The 94 reply describes one assessment: top-level fields, then sections that hold
        // questions, each with optional options made of min_val, max_val and choices. Parsing
        // builds the same nesting of model objects.
        if (pageId == 94){
            ViewUtils.closeDialog();
            if (null != callResponse) {
                try {
                    JSONObject jsonObject=new JSONObject(callResponse);

                    AssessmentContentModelClass assessmentContentModelClass=new AssessmentContentModelClass();

                    if (jsonObject.has("id")){
                        assessmentContentModelClass.setId(jsonObject.getInt("id"));
                    }
                    if (jsonObject.has("name")){
                        assessmentContentModelClass.setName(jsonObject.getString("name"));
                    }
                    if (jsonObject.has("heading")){
                        assessmentContentModelClass.setHeading(jsonObject.getString("heading"));

                    }
                    if (jsonObject.has("instructions")){
                        assessmentContentModelClass.setInstructions(jsonObject.getString("instructions"));
                    }
                    if (jsonObject.has("length")){
                        assessmentContentModelClass.setLength(jsonObject.getInt("length"));
                    }
                    // The question screen opens only when "sections" is present; a reply without
                    // it is parsed and then discarded.
                    if (jsonObject.has("sections")){
                        JSONArray jsoncontentsectionarray=jsonObject.getJSONArray("sections");
                        ArrayList<AssessmentContentSections> AssessmentContentSections_list=new ArrayList<>();
                        for (int j=0;j<jsoncontentsectionarray.length();j++){
                            AssessmentContentSections contentSections=new AssessmentContentSections();
                            JSONObject jsoncontentsectionObject=jsoncontentsectionarray.getJSONObject(j);
                            if (jsoncontentsectionObject.has("heading")){
                                contentSections.setSectionheadings(jsoncontentsectionObject.getString("heading"));
                            }

                            if (jsoncontentsectionObject.has("description")){
                                contentSections.setSectiondescriptions(jsoncontentsectionObject.getString("description"));
                            }
                            if (jsoncontentsectionObject.has("questions")){
                                JSONArray jsonquestionarray=jsoncontentsectionObject.getJSONArray("questions");
                                ArrayList<ContentQuestions> contentQuestionses_list=new ArrayList<>();
                                for (int k=0;k<jsonquestionarray.length();k++){
                                    ContentQuestions contentQuestions=new ContentQuestions();

                                    JSONObject jsonquestionobject=jsonquestionarray.getJSONObject(k);
                                    if (jsonquestionobject.has("text")){
                                        contentQuestions.setText(jsonquestionobject.getString("text"));
                                    }
                                    if (jsonquestionobject.has("input_type")){
                                        contentQuestions.setInputtype(jsonquestionobject.getString("input_type"));
                                    }

                                    if (jsonquestionobject.has("scored")){
                                        contentQuestions.setScored(jsonquestionobject.getBoolean("scored"));
                                    }

                                    if (jsonquestionobject.has("required")){
                                        contentQuestions.setRequired(jsonquestionobject.getBoolean("required"));
                                    }

                                    // options is read as an object, and its min and max values and
                                    // each choice's value stay as text.
                                    if (jsonquestionobject.has("options")){
                                        ContentOptions contentOptions=new ContentOptions();
                                        JSONObject jsonoptionobject=jsonquestionobject.getJSONObject("options");
                                        if (jsonoptionobject.has("min_val")){
                                            contentOptions.setMinvalue(jsonoptionobject.getString("min_val"));
                                        }
                                        if (jsonoptionobject.has("max_val")){
                                            contentOptions.setMaxvalue(jsonoptionobject.getString("max_val"));
                                        }
                                        if (jsonoptionobject.has("choices")){

                                            JSONArray jsonchoicesarray=jsonoptionobject.getJSONArray("choices");

                                            ArrayList<ContentChoices> contentChoices_list=new ArrayList<>();

                                            for (int m=0;m<jsonchoicesarray.length();m++){
                                                ContentChoices contentChoices=new ContentChoices();
                                                JSONObject jsonchoiceobject=jsonchoicesarray.getJSONObject(m);
                                                if (jsonchoiceobject.has("text")){
                                                    contentChoices.setText(jsonchoiceobject.getString("text"));
                                                }

                                                if (jsonchoiceobject.has("value")){
                                                    contentChoices.setValue(jsonchoiceobject.getString("value"));
                                                }

                                                contentChoices_list.add(contentChoices);
                                            }
                                            contentOptions.setContentChoices(contentChoices_list);
                                        }
                                        contentQuestions.setContentOptionses(contentOptions);
                                    }

                                    contentQuestionses_list.add(contentQuestions);

                                }
                                contentSections.setContentQuestionses(contentQuestionses_list);
                            }
                            AssessmentContentSections_list.add(contentSections);
                        }
                        assessmentContentModelClass.setContentSectionses(AssessmentContentSections_list);
                        Intent intent = new Intent(getActivity(), AssessQuestionActivity.class);
                        // Passing a model object through putExtra needs
                        // AssessmentContentModelClass to be Serializable or Parcelable.
                        intent.putExtra("questionlistextra", assessmentContentModelClass);
                        // idintent is set in the click handler, after the request starts and
                        // before this response is handled. It is read back as a String.
                        intent.putExtra("idintent", String.valueOf(idintent));
                        startActivity(intent);
                    }

                    Log.e("", "onHttpResponse: ");

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Page 93 appends each type to assessAssessmentTypeModels. Only JSONException is caught
        // here, unlike the other handlers, so any other exception thrown during this parse
        // propagates to the caller of onHttpResponse.
        if (pageId == 93){
            ViewUtils.closeDialog();
            if (null != callResponse) {
                try {
                    JSONArray jsonArray=new JSONArray(callResponse);
                    for (int index=0;index<jsonArray.length();index++){
                        JSONObject jsonObject=jsonArray.getJSONObject(index);
                        AssessAssessmentTypeModel assessmentTypeModel=new AssessAssessmentTypeModel();

                        if(jsonObject.has("id")){
                            assessmentTypeModel.setAssessmenttypeid(jsonObject.getInt("id"));
                        }
                        if (jsonObject.has("created")){
                            assessmentTypeModel.setAssessmenttypecreated(jsonObject.getString("created"));
                        }
                        if (jsonObject.has("modified")){
                            assessmentTypeModel.setAssessmenttypemodified(jsonObject.getString("modified"));
                        }
                        if (jsonObject.has("name")){
                            assessmentTypeModel.setAssessmenttypename(jsonObject.getString("name"));
                        }

                        if (jsonObject.has("heading")){
                            assessmentTypeModel.setAssessmenttypeheading(jsonObject.getString("heading"));
                        }
                        if (jsonObject.has("instructions")){
                            assessmentTypeModel.setAssessmenttypeinstructions(jsonObject.getString("instructions"));
                        }
                        if (jsonObject.has("length")){
                            assessmentTypeModel.setAssessmenttypelength(jsonObject.getInt("length"));
                        }
                        if (jsonObject.has("cutoff")){
                            assessmentTypeModel.setAssessmenttypecutoff(jsonObject.getInt("cutoff"));
                        }
                        if (jsonObject.has("middle_cutoff")){
                            assessmentTypeModel.setAssessmenttypemiddlecutoff(jsonObject.getString("middle_cutoff"));
                        }
                        if (jsonObject.has("inattentive_cutoff")){
                            assessmentTypeModel.setAssessmenttypeinattentivecutoff(jsonObject.getString("inattentive_cutoff"));
                        }
                        if (jsonObject.has("hyperactive_cutoff")){
                            assessmentTypeModel.setAssessmenttypehyperactivecutoff(jsonObject.getString("hyperactive_cutoff"));
                        }
                        if (jsonObject.has("odd_cutoff")){
                            assessmentTypeModel.setAssessmenttypeoddcuttoff(jsonObject.getString("odd_cutoff"));
                        }
                        if (jsonObject.has("anxiety_cutoff")){
                            assessmentTypeModel.setAssessmenttypeanxietycutoff(jsonObject.getString("anxiety_cutoff"));
                        }
                        assessAssessmentTypeModels.add(assessmentTypeModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Called for a failed request of any page id. It closes whatever loading dialog is open and
     * hides text_conver1, leaving the list and adapter as they are.
     */
    @Override
    public void onError(String error, int pageId) {
        Log.e("error ","error "+error);
        text_conver1.setVisibility(View.INVISIBLE);
        ViewUtils.closeDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The plus item comes from assess_menu, which is shown only for VPA patients. It opens
        // Assess_plus without waiting for a result.
        if (item.getItemId() == R.id.plus_menu_assess){
            Intent intent = new Intent(getActivity(), Assess_plus.class);

            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sorts items in place, newest first, since compare returns rhsDate.compareTo(lhsDate). A
     * notification uses its created date, and a score group uses the date of the last score in its
     * list, as received. For example, a notification from day 2 and a group whose last score is
     * from day 5 sort as the group, then the notification. A null date makes compareTo throw
     * NullPointerException, which the calling handler's catch takes.
     */
    public void getSortedDateObjects() {
        Collections.sort(items, new Comparator<Object>() {
            public boolean equals(Object obj) {
                return false;
            }  public int compare(Object lhs, Object rhs) {

                Date lhsDate;
                if ( lhs instanceof  AssessNotificationModel){
                    lhsDate=((AssessNotificationModel)lhs).getDate();
                }else if (lhs instanceof AssessGraphDataModel){
                    if (((AssessGraphDataModel)lhs).getScore().size()>0){
                        lhsDate=((AssessGraphDataModel) lhs).getScore().get(((AssessGraphDataModel) lhs).getScore().size()-1).getDate();
                    }else {
                        lhsDate=new Date();
                    }
                }else {
                    lhsDate=((AssessNotificationModel)lhs).getDate();
                }
                Date rhsDate;
                if ( rhs instanceof  AssessNotificationModel){
                    rhsDate=((AssessNotificationModel)rhs).getDate();

                }else if (rhs instanceof AssessGraphDataModel){
                    if (((AssessGraphDataModel)rhs).getScore().size()>0){
                        rhsDate=((AssessGraphDataModel) rhs).getScore().get(((AssessGraphDataModel) rhs).getScore().size()-1).getDate();
                    }else {
                        rhsDate=new Date();
                    }
                }else {
                    rhsDate=((AssessNotificationModel)rhs).getDate();
                }
                return rhsDate.compareTo(lhsDate);
            }
        });
    }

    /**
     * Pairs with the register call in onCreate. EventBus keeps registered subscribers, so without
     * this call the fragment would go on receiving events after it is destroyed.
     */
    @Override
    public void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }
    /**
     * EventBus calls this for each posted String, and only "COMPLETED", in any letter case, acts.
     * With the default thread mode it runs on the posting thread, and since it touches the adapter
     * and views, the post must come from the main thread.
     */
    @Subscribe
    public void onEvent(String string){
        if (string.equalsIgnoreCase("COMPLETED")){
            // Clearing and then notifying empties the shown list at once. adapter is kept, so both
            // replies take their else branches, and the 68 reply shows read_assess if nothing came
            // back. Unlike onViewCreated, this refetch does not check the team for a clinician.
            items.clear();
            assessNotificationModels.clear();
            adapter.notifyDataSetChanged();
            if (Util.haveNetworkConnection(getContext()))
            {
                assessmentNotifications();
                completedAssessmentChartData();
            }else{
                Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
