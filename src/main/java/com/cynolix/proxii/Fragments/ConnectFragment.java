/*
 * Shows the signed-in user's Connect conversations, lets them switch between folders, search by
 * subject and start a new message. onViewCreated reads the login preferences and the team list
 * shared through ProxiSiglton. Only when that team includes a clinician does it request the
 * conversation list (page 74). onHttpResponse turns that list into connectMessageModels, keeps a
 * full copy in conecttemp, and shows it with SwipeRecyclerViewAdapter. Picking a folder in the
 * header requests that folder (page 48); its messages are grouped per conversation for
 * ConnectSubCategoriesAdapter, while Inbox puts the swipe adapter back. Search, the cancel icon
 * and mark-as-read events all change connectMessageModels in place and notify the adapter.
 */
package com.cynolix.proxii.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Activities.ConnectWriteMessageActivity;
import com.cynolix.proxii.Adapters.ConnectSubCategoriesAdapter;
import com.cynolix.proxii.Adapters.SwipeRecyclerViewAdapter;
import com.cynolix.proxii.ModelClasses.ConnectMarkAsRead;
import com.cynolix.proxii.ModelClasses.ConnectMessageModel;
import com.cynolix.proxii.ModelClasses.ConnectSubMessageCategories;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.ModelClasses.UserObject;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HTTP listener and click listener. Every GetCall started here reports back to
 * onHttpResponse or onError with the page id it was built with: 74 for the conversation list, 48
 * for a folder. Every header view shares the single onClick, which tells them apart by comparing
 * the tapped view with the stored fields.
 */
public class ConnectFragment extends Fragment implements AsyncTaskListener, View.OnClickListener {

    /**
     * Full set of conversations from the last list load. filter and the search cancel icon rebuild
     * connectMessageModels from it, and neither of them changes it, so it stays the unfiltered
     * source for every search.
     */
    ArrayList<ConnectMessageModel> conecttemp = new ArrayList<>();
    /**
     * Local copy of the team members held by ProxiSiglton. onViewCreated scans it once for a
     * member with the CLINICIAN role.
     */
    ArrayList<MemberDetailModel> memberDetailModels = new ArrayList<>();
    /**
     * The list object that the swipe adapter displays. filter, the cancel icon and onEvent change
     * it in place and then notify, so swapping in a new list after the adapter exists would leave
     * the adapter showing the old one. onViewCreated replaces it before any adapter is built.
     */
    ArrayList<ConnectMessageModel> connectMessageModels = new ArrayList<>();

    ProxiSiglton proxiSigltonconnect;

    SwipeRecyclerViewAdapter swipeRecyclerViewAdapter;

    RelativeLayout read, nomessage_layout, nomessage_layout_ctm;

    /**
     * roleid is the patient id sent in both requests. It is set only for the PATIENT, CLINICIAN
     * and SUPPORT roles. ctm_name is the dashboard patient's name, used in the SUPPORT empty-state
     * text.
     */
    String auth_token, ctm_name, roleid;
    /**
     * Label of the last folder passed through getHeaderText. It starts as Inbox, which matches the
     * swipe list shown after the first load.
     */
    String markedType = "Inbox";
    private TextView text_conver1;

    TextView text_inbox, text_urgent, text_emergency, flagged, drafts, text_sent, inbox_new, text_archieve, text_conver;

    ImageView inbox_tick, urgent_tick, emergency_tick, flagged_tick, draft_tick, sent_tick, archive_tick, downinbox, aboveinbox;

    RelativeLayout relative_allmessageheader, relative_dark;

    View viewbelow_inbox;

    /**
     * Default bus. It is registered in onCreate and unregistered in onDestroy, so onEvent receives
     * ConnectMarkAsRead posts for the whole life of the fragment, including while its view is
     * being rebuilt.
     */
    EventBus eventBus = EventBus.getDefault();

    private RecyclerView mRecyclerView;

    /**
     * Raw role string from the preferences, handed to every GetCall.
     */
    String currentroles;

    private Prefrences login_pref;

    TextView txt_connect_conversation_ctm, txt_connect_ask_ctm;

    /**
     * Registers with the event bus and asks for an options menu, so that onCreateOptionsMenu below
     * runs and installs the Connect actions.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.register(this);
        setHasOptionsMenu(true);
    }

    /**
     * Reads the token and the roles before the view exists, because onViewCreated and
     * getConnectmessages use auth_token and currentroles straight away.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        login_pref = Prefrences.getInstance(getContext(), PrefKEYConst.PREF1KKEY);
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_connect, container, false);
    }

    /**
     * Binds the views and, from the team list and the role, decides whether to load conversations
     * or show an empty state; then it wires the folder header. The list request can start before
     * the header views further down are bound. The response needs text_inbox, downinbox,
     * viewbelow_inbox and read, all of which are assigned by the end of this method.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title belongs to the host activity's toolbar. The search option hides it and the
        // cancel icon shows it again; this call makes it visible each time the view is created.
        TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
        toolbar_text.setVisibility(View.VISIBLE);
        nomessage_layout = (RelativeLayout) getView().findViewById(R.id.nomessage_layout);
        nomessage_layout_ctm = (RelativeLayout) getView().findViewById(R.id.nomessage_layout_ctm);
        text_conver1 = (TextView) getView().findViewById(R.id.text_conver1);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.my_recycler_view);
        txt_connect_conversation_ctm = (TextView) getView().findViewById(R.id.txt_connect_conversation_ctm);
        txt_connect_ask_ctm = (TextView) getView().findViewById(R.id.txt_connect_ask_ctm);

        text_conver = (TextView) getView().findViewById(R.id.text_conver);


        read = (RelativeLayout) getView().findViewById(R.id.read);
        proxiSigltonconnect = ProxiSiglton.getInstance();
        // The field outlives the view, so clearing it first keeps a rebuilt view from holding the
        // team twice.
        memberDetailModels.clear();
        // Copied into this fragment's own list, so the clear() above leaves the shared team list alone.
        memberDetailModels.addAll(proxiSigltonconnect.getArrayMemberDetaiil());

        ctm_name = login_pref.gettingString("PATIENT_DASHBOARD_NAME");

          // Patients use their own login id as the patient parameter. Clinician and support users
          // use the patient the dashboard shows, stored under PREF_REACH_ID. Any other role leaves
          // roleid unset.
          if(login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")){
              roleid = login_pref.gettingString("PREF_LOGIN_ID");
          }else if(login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")){
              roleid = login_pref.gettingString("PREF_REACH_ID");
          }else if(login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")){
              roleid = login_pref.gettingString("PREF_REACH_ID");
          }

        // A request is made only when at least one team member has the CLINICIAN role. The loop
        // stops at the first such member, so at most one request is sent here. With no clinician,
        // or with an empty team, a role-specific empty state is shown instead and
        // swipeRecyclerViewAdapter stays null.
        if (memberDetailModels.size() > 0) {

            boolean flagclinician=false;
            for (int i = 0; i < memberDetailModels.size(); i++) {
                if (memberDetailModels.get(i).getRole().equalsIgnoreCase("CLINICIAN")) {
                    // Offline, only a toast is shown and nothing retries. The flag is still set,
                    // so the no-clinician empty states below are skipped.
                    if (Util.haveNetworkConnection(getContext())) {
                        getConnectmessages();
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();

                    }
                    flagclinician=true;
                    break;

                }
            }
           // Team without a clinician: patients see nomessage_layout, support users see the ctm
           // layout with the patient's first name, and any other role gets no extra layout.
           if(!flagclinician){
               if(login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")){
                   read.setVisibility(View.GONE);
                   nomessage_layout.setVisibility(View.VISIBLE);
              }else if(login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
                   read.setVisibility(View.GONE);
                   // first word of the patient's name, or the whole name if it has no space
                   int space = ctm_name.indexOf(" ");
                   String firstName = space >= 0 ? ctm_name.substring(0, space) : ctm_name;
                   txt_connect_conversation_ctm.setText("Connect allows " + firstName + "'s team");
                   txt_connect_ask_ctm.setText("Ask " + firstName + " to connect with a");
                   nomessage_layout_ctm.setVisibility(View.VISIBLE);
               }
            }else{
               // Reached after the request has started, so this text is already in place before
               // the response decides whether read is shown.
               text_conver1.setText("No messages");
               text_conver.setVisibility(View.GONE);
           }
        } else {
            if(login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                read.setVisibility(View.GONE);
                nomessage_layout.setVisibility(View.VISIBLE);
            }else  if(login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")){
                read.setVisibility(View.GONE);
                // first word of the patient's name, or the whole name if it has no space
                int space = ctm_name.indexOf(" ");
                String firstName = space >= 0 ? ctm_name.substring(0, space) : ctm_name;
                txt_connect_conversation_ctm.setText("Connect allows " + firstName + "'s team");
                txt_connect_ask_ctm.setText("Ask " + firstName + " to connect with a");
                nomessage_layout_ctm.setVisibility(View.VISIBLE);
            }else{
                text_conver1.setText("No messages");
                text_conver.setVisibility(View.GONE);
            }
        }

        inbox_tick = (ImageView) getView().findViewById(R.id.inbox_tick);
        urgent_tick = (ImageView) getView().findViewById(R.id.urgent_tick);
        emergency_tick = (ImageView) getView().findViewById(R.id.emergency_tick);
        flagged_tick = (ImageView) getView().findViewById(R.id.flagged_tick);
        draft_tick = (ImageView) getView().findViewById(R.id.draft_tick);
        sent_tick = (ImageView) getView().findViewById(R.id.sent_tick);
        archive_tick = (ImageView) getView().findViewById(R.id.archive_tick);
        downinbox = (ImageView) getView().findViewById(R.id.downinbox);
        // The down arrow, up arrow and inbox label all toggle the folder header through onClick.
        downinbox.setOnClickListener(this);
        aboveinbox = (ImageView) getView().findViewById(R.id.aboveinbox);
        aboveinbox.setOnClickListener(this);
        relative_allmessageheader = (RelativeLayout) getView().findViewById(R.id.relative_allmessageheader);

        text_inbox = (TextView) getView().findViewById(R.id.text_inbox);
        text_urgent = (TextView) getView().findViewById(R.id.text_urgent);
        text_emergency = (TextView) getView().findViewById(R.id.text_emergency);
        flagged = (TextView) getView().findViewById(R.id.flagged);
        drafts = (TextView) getView().findViewById(R.id.drafts);
        text_sent = (TextView) getView().findViewById(R.id.text_sent);
        inbox_new = (TextView) getView().findViewById(R.id.inbox_new);
        text_archieve = (TextView) getView().findViewById(R.id.text_archieve);
        viewbelow_inbox = getView().findViewById(R.id.viewbelow_inbox);
        relative_dark = (RelativeLayout) getView().findViewById(R.id.relative_dark);
        // Tapping the dark overlay only toggles the header, which closes it while it is open.
        relative_dark.setOnClickListener(this);
        text_urgent.setOnClickListener(this);
        text_emergency.setOnClickListener(this);
        flagged.setOnClickListener(this);
        drafts.setOnClickListener(this);
        text_sent.setOnClickListener(this);
        inbox_new.setOnClickListener(this);
        text_archieve.setOnClickListener(this);
        text_inbox.setOnClickListener(this);
         /*RecyclerView Code*/
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The divider is added once per created view. Each onCreateView inflates a new
        // RecyclerView, so decorations do not pile up.
        mRecyclerView.addItemDecoration(new RecycleDecorator(getResources().getDrawable(R.drawable.divider)));
        // A fresh list replaces any list from an earlier view. onHttpResponse adds to the list
        // this field holds when the response is handled.
        connectMessageModels = new ArrayList<>();

        // This listener only logs scroll state changes; it does not page or load more items.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("RecyclerView", "onScrollStateChanged");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever the activity or other fragments put in the menu, so only the Connect
        // actions show.
        menu.clear();
        inflater.inflate(R.menu.connect_write_message_menu, menu);
    }

    /**
     * Write opens the compose screen and consumes the click. Search opens the activity's search
     * bar and filters conversations by subject as the user types; that branch ends in the super
     * call rather than returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.connect_write_message) {

            Intent intent = new Intent(getActivity(), ConnectWriteMessageActivity.class);
            intent.putExtra("setplusvalue", true);
            startActivity(intent);
            // Called right after startActivity so that the slide animations apply to this
            // transition.
            getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

            return true;
        } else if (id == R.id.connect_search) {

            // toggleSoftInput flips the keyboard state, so the keyboard opens only if it was
            // hidden.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            // The search bar, its text field and its cancel icon are activity views. They outlive
            // this fragment's view and keep any listeners set on them here.
            ImageView cancel_icon_main = (ImageView) getActivity().findViewById(R.id.cancel_icon_main);
            RelativeLayout actionbar_search = (RelativeLayout) getActivity().findViewById(R.id.actionbar_search);
            EditText editsearch = (EditText) getActivity().findViewById(R.id.edit_search);
            actionbar_search.setVisibility(View.VISIBLE);

            TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
            toolbar_text.setVisibility(View.GONE);

            // Each edit filters again from the full conecttemp list rather than narrowing the last
            // result, so deleting characters widens the match again.
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // filter calls notifyDataSetChanged on swipeRecyclerViewAdapter, which is null
                    // when no conversation list was loaded. The catch keeps that from escaping the
                    // watcher.
                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        filter(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            cancel_icon_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionbar_search.setVisibility(View.GONE);
                    toolbar_text.setVisibility(View.VISIBLE);
                    // setText(null) also fires afterTextChanged, so filter runs once with empty
                    // text before the explicit restore below.
                    editsearch.setText(null);
                    hideKeyboard();

                    // Restores every conversation from conecttemp into the same list object. The
                    // swipe adapter holds that object, so it sees the change on notify.
                    connectMessageModels.clear();
                    connectMessageModels.addAll(conecttemp);
                    // No adapter yet while nothing has been loaded, e.g. without a clinician.
                    if (swipeRecyclerViewAdapter != null)
                        swipeRecyclerViewAdapter.notifyDataSetChanged();
                }
            });

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * HIDE_IMPLICIT_ONLY hides the keyboard only if it was not shown explicitly. That matches how
     * the search option opened it, with SHOW_IMPLICIT.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate. Without it the default bus would keep
        // delivering to, and referencing, a destroyed fragment.
        eventBus.unregister(this);
        super.onDestroy();
    }


    /**
     * Requests every conversation for roleid and tags the call with page 74, so onHttpResponse
     * routes the reply to the conversation parser. The URL is base + listofconnectconversations +
     * ?token=T&patient=P&all=1. The wait dialog shown after execute is closed again in
     * onHttpResponse or onError.
     */
    void getConnectmessages() {

        try {
            GetCall getcall = new GetCall(getContext(),
                    CONSTANTS.Staging_URL + CONSTANTS.listofconnectconversations + "?token=" + auth_token + "&patient=" + roleid +"&all=1",null, this, 74, true, true,currentroles);
            getcall.execute();
            ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait), getString(R.string.loading));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both handled pages call closeDialog first. A null body still dismisses the dialog but leaves
     * the list untouched. Page 48 carries the messages of one folder and page 74 the conversation
     * list; any other page id is ignored.
     */
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("callfragment ", "callfragment" + callResponse);

        if (pageId == 48) {

            ViewUtils.closeDialog();
            if (callResponse != null) {

                try {
                    // Each array element is one message. Fields are copied only when their key is
                    // present, so absent keys leave the model's defaults.
                    JSONArray jsonArray = new JSONArray(callResponse);
                    ArrayList<ConnectSubMessageCategories> list = new ArrayList<ConnectSubMessageCategories>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ConnectSubMessageCategories substypeobjcts = new ConnectSubMessageCategories();

                        if (jsonObject.has("id")) {
                            substypeobjcts.setId(jsonObject.getInt("id"));
                        }
                        if (jsonObject.has("creator")) {
                            substypeobjcts.setCreator(jsonObject.getInt("creator"));
                        }
                        if (jsonObject.has("conversation")) {
                            substypeobjcts.setConversation(jsonObject.getInt("conversation"));
                        }
                        if (jsonObject.has("urgent")) {
                            substypeobjcts.setUrgent(jsonObject.getBoolean("urgent"));
                        }
                        if (jsonObject.has("clinician_flagged")) {
                            substypeobjcts.setClinician_flagged(jsonObject.getBoolean("clinician_flagged"));
                        }
                        if (jsonObject.has("emergency")) {
                            substypeobjcts.setEmergency(jsonObject.getBoolean("emergency"));
                        }
                        if (jsonObject.has("text")) {
                            substypeobjcts.setText(jsonObject.getString("text"));
                        }
                        if (jsonObject.has("created")) {
                            substypeobjcts.setCreated(jsonObject.getString("created"));


                            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                            String DateTime = jsonObject.getString("created");
                            // The created value is split at T into date and time, and the time
                            // loses its last character. A value shaped yyyy-MM-ddTHH:mm:ssZ
                            // becomes yyyy-MM-dd HH:mm:ss. Any fraction of a second left in the
                            // time is ignored, because parse reads only as far as the pattern
                            // needs.
                            String[] seperated = DateTime.split("T");
                            String date = seperated[0]; // this will contain Date
                            String time = seperated[1].substring(0, seperated[1].length() - 1); // this will contain time

                            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The dropped zone letter is "Z": the time is read in UTC.
                            sdfs.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date myDate = null;
                            try {
                                // If parsing fails, the stack trace is logged and the Date stays
                                // null, while the date part is still stored as a string.
                                myDate = sdfs.parse(date + " " + time);
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }

                            substypeobjcts.setDate(myDate);
                            substypeobjcts.setDateString(date);

                        }
                        // read_by is copied as a list of integer user ids, in server order.
                        if (jsonObject.has("read_by")) {
                            JSONArray jsonreadArray = jsonObject.getJSONArray("read_by");
                            ArrayList<Integer> readbyList = new ArrayList<Integer>();
                            for (int j = 0; j < jsonreadArray.length(); j++) {

                                jsonreadArray.getInt(j);
                                readbyList.add(jsonreadArray.getInt(j));

                            }
                            substypeobjcts.setRead_by(readbyList);
                        }
                        if (jsonObject.has("flagged")) {
                            substypeobjcts.setFlagged(jsonObject.getBoolean("flagged"));
                        }
                        if (jsonObject.has("archived")) {
                            substypeobjcts.setArchived(jsonObject.getBoolean("archived"));
                        }
                        if (jsonObject.has("draft")) {
                            substypeobjcts.setDraft(jsonObject.getBoolean("draft"));
                        }
                        // Each user in the message becomes a UserObject with whichever keys it
                        // carries. These users are kept on the message only; the conversation
                        // models are not changed.
                        if (jsonObject.has("users")) {

                            JSONArray jsonUserArray = jsonObject.getJSONArray("users");
                            ArrayList<UserObject> userObject = new ArrayList<UserObject>();

                            for (int k = 0; k < jsonUserArray.length(); k++) {
                                UserObject singleusersobject = new UserObject();

                                JSONObject jsonObjectusers = jsonUserArray.getJSONObject(k);
                                if (jsonObjectusers.has("id")) {
                                    singleusersobject.setId(jsonObjectusers.getInt("id"));
                                }
                                if (jsonObjectusers.has("email")) {
                                    singleusersobject.setEmail(jsonObjectusers.getString("email"));
                                }
                                if (jsonObjectusers.has("image")) {
                                    singleusersobject.setImage(jsonObjectusers.getString("image"));
                                }
                                if (jsonObjectusers.has("first_name")) {
                                    singleusersobject.setFirst_name(jsonObjectusers.getString("first_name"));
                                }
                                if (jsonObjectusers.has("last_name")) {
                                    singleusersobject.setLast_name(jsonObjectusers.getString("last_name"));
                                }
                                if (jsonObjectusers.has("name")) {
                                    singleusersobject.setName(jsonObjectusers.getString("name"));
                                }
                                if (jsonObjectusers.has("has_access")) {
                                    singleusersobject.setHas_access(jsonObjectusers.getBoolean("has_access"));
                                }
                                if (jsonObjectusers.has("admin")) {
                                    singleusersobject.setAdmin(jsonObjectusers.getBoolean("admin"));
                                }
                                if (jsonObjectusers.has("last_login")) {
                                    singleusersobject.setLast_login(jsonObjectusers.getString("last_login"));
                                }
                                if (jsonObjectusers.has("is_vpa")) {
                                    singleusersobject.setIs_vpa(jsonObjectusers.getBoolean("is_vpa"));
                                }

                                userObject.add(singleusersobject);
                            }
                            substypeobjcts.setUsers(userObject);
                        }

                        if (markedType.equalsIgnoreCase("Archived") && jsonObject.getBoolean("archived")) {
                            list.add(substypeobjcts);
                        } else {
                            list.add(substypeobjcts);
                        }
                    }

                    // connectMessageModels is the list as currently shown. A subject search in
                    // effect therefore also narrows which conversations appear in the folder view.
                    HashMap<Integer, ArrayList<ConnectSubMessageCategories>> messageCategoriesHashMap = new HashMap<Integer, ArrayList<ConnectSubMessageCategories>>();
                    ArrayList<ConnectSubMessageCategories> newlist = new ArrayList<ConnectSubMessageCategories>();
                    int index = 0;

                    // Groups the folder's messages by conversation, following the order of
                    // connectMessageModels. allmsglist collects every message whose conversation
                    // id matches. newlist gets only the first such message, unless the last row
                    // added is from the same conversation. Example: conversations [5, 9] and
                    // messages with conversation ids [9, 5, 9] give newlist [second, first] and a
                    // map of 5 → [second], 9 → [first, third]. A conversation with no messages
                    // gets an empty list and no newlist row.
                    for (int listcompi = 0; listcompi < connectMessageModels.size(); listcompi++) {

                        ArrayList<ConnectSubMessageCategories> allmsglist = new ArrayList<ConnectSubMessageCategories>();
                        for (int n = 0; n < list.size(); n++) {
                            if (connectMessageModels.get(listcompi).getConnectid() == list.get(n).getConversation()) {
                                // index always equals newlist.size(), so add(index, …) appends,
                                // and newlist.get(index - 1) is the last row added.
                                if (index > 0) {
                                    if (newlist.get(index - 1).getConversation() == list.get(n).getConversation()) {
                                        allmsglist.add(list.get(n));
                                    } else {
                                        newlist.add(index, list.get(n));
                                        index++;
                                        allmsglist.add(list.get(n));
                                    }
                                } else {
                                    newlist.add(index, list.get(n));
                                    index++;
                                    allmsglist.add(list.get(n));
                                }
                            }
                        }

                        // Each conversation id maps to its own messages in this folder.
                        messageCategoriesHashMap.put(connectMessageModels.get(listcompi).getConnectid(), allmsglist);
                    }

                    // If no conversations are loaded, or none are left after a search, no adapter
                    // is set and the recycler keeps showing whatever it had.
                    if (connectMessageModels.size() > 0) {
                        ConnectSubCategoriesAdapter connectSubCategoriesAdapter = new ConnectSubCategoriesAdapter(getContext(), newlist, this, connectMessageModels, messageCategoriesHashMap);
                        mRecyclerView.setAdapter(connectSubCategoriesAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Conversation list reply from getConnectmessages.
        if (pageId == 74) {
            ViewUtils.closeDialog();
            if (callResponse != null) {

                try {
                    JSONArray jsonArray = new JSONArray(callResponse);
                    // A non-empty reply shows the folder header controls and hides read; an empty
                    // reply does the reverse. The swipe adapter is installed in both cases.
                    if (jsonArray.length() > 0) {

                        text_inbox.setVisibility(View.VISIBLE);
                        downinbox.setVisibility(View.VISIBLE);
                        viewbelow_inbox.setVisibility(View.VISIBLE);
                        read.setVisibility(View.GONE);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ConnectMessageModel connectMessageModelobjcts = new ConnectMessageModel();

                            if (jsonObject.has("id")) {
                                connectMessageModelobjcts.setConnectid(jsonObject.getInt("id"));
                            }
                            if (jsonObject.has("creator")) {
                                connectMessageModelobjcts.setConnectCreator(jsonObject.getInt("creator"));
                            }
                            // created fills the alternate date fields and modified fills the main
                            // ones. Both use the same T split and UTC parse as the folder
                            // messages, and a failed parse leaves that Date null.
                            if (jsonObject.has("created")) {
                                connectMessageModelobjcts.setConnectcreated(jsonObject.getString("created"));

                                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                                String DateTime = jsonObject.getString("created");
                                String[] seperated = DateTime.split("T");
                                String date = seperated[0]; // this will contain Date
                                String time = seperated[1].substring(0, seperated[1].length() - 1); // this will contain time

                                SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                sdfs.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date myDate = null;
                                try {
                                    myDate = sdfs.parse(date + " " + time);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                connectMessageModelobjcts.setDateAlternate(myDate);
                                connectMessageModelobjcts.setDateAlternateString(date);

                            }
                            if (jsonObject.has("modified")) {
                                connectMessageModelobjcts.setConnectmodified(jsonObject.getString("modified"));
                                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                                String DateTime = jsonObject.getString("modified");
                                String[] seperated = DateTime.split("T");
                                String date = seperated[0]; // this will contain Date
                                String time = seperated[1].substring(0, seperated[1].length() - 1); // this will contain time


                                SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                sdfs.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date myDate = null;
                                try {
                                    myDate = sdfs.parse(date + " " + time);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                connectMessageModelobjcts.setDate(myDate);
                                connectMessageModelobjcts.setDateString(date);
                            }
                            if (jsonObject.has("subject")) {
                                connectMessageModelobjcts.setConnectsubject(jsonObject.getString("subject"));
                            }
                            // User fields are written both to a UserObject and directly onto the
                            // conversation. The conversation's copies are overwritten for each
                            // user, so they end up holding the values of the last user that has
                            // each key.
                            if (jsonObject.has("users")) {
                                JSONArray jsonUserArray = jsonObject.getJSONArray("users");
                                ArrayList<String> nameList = new ArrayList<String>();
                                ArrayList<UserObject> userObjects = new ArrayList<UserObject>();
                                for (int j = 0; j < jsonUserArray.length(); j++) {

                                    UserObject userObject = new UserObject();
                                    JSONObject jsonUser = jsonUserArray.getJSONObject(j);
                                    if (jsonUser.has("id")) {
                                        connectMessageModelobjcts.setConnectuserid(jsonUser.getInt("id"));
                                        userObject.setId(jsonUser.getInt("id"));
                                    }
                                    if (jsonUser.has("email")) {
                                        connectMessageModelobjcts.setConnectemail(jsonUser.getString("email"));
                                        userObject.setEmail(jsonUser.getString("email"));
                                    }
                                    if (jsonUser.has("image")) {
                                        connectMessageModelobjcts.setConnectimage(jsonUser.getString("image"));
                                        userObject.setImage(jsonUser.getString("image"));
                                    }
                                    if (jsonUser.has("first_name")) {
                                        connectMessageModelobjcts.setConnectfirstname(jsonUser.getString("first_name"));
                                        userObject.setFirst_name(jsonUser.getString("first_name"));
                                    }
                                    if (jsonUser.has("last_name")) {
                                        connectMessageModelobjcts.setConnectlastname(jsonUser.getString("last_name"));
                                        userObject.setLast_name(jsonUser.getString("last_name"));
                                    }
                                    if (jsonUser.has("name")) {
                                        // Names are collected in user order for setConnectname. A
                                        // user without a name key adds nothing, so nameList can be
                                        // shorter than userObjects.
                                        nameList.add(jsonUser.getString("name"));
                                        userObject.setName(jsonUser.getString("name"));
                                    }
                                    if (jsonUser.has("has_access")) {
                                        connectMessageModelobjcts.setConnecthasacess(jsonUser.getBoolean("has_access"));
                                        userObject.setHas_access(jsonUser.getBoolean("has_access"));
                                    }
                                    if (jsonUser.has("admin")) {
                                        connectMessageModelobjcts.setConnectadmin(jsonUser.getBoolean("admin"));
                                        userObject.setAdmin(jsonUser.getBoolean("admin"));
                                    }
                                    if (jsonUser.has("last_login")) {
                                        connectMessageModelobjcts.setConnectlastlogin(jsonUser.getString("last_login"));
                                        userObject.setLast_login(jsonUser.getString("last_login"));
                                    }

                                    userObjects.add(userObject);
                                }

                                // patient, unread and the add to connectMessageModels all sit
                                // inside the users check. A conversation without a users array is
                                // skipped entirely.
                                if (jsonObject.has("patient")) {
                                    connectMessageModelobjcts.setConnectpatient(jsonObject.getInt("patient"));
                                }

                                if (jsonObject.has("unread")) {
                                    connectMessageModelobjcts.setConnectunread(jsonObject.getInt("unread"));
                                }

                                ViewUtils.closeDialog();

                                connectMessageModelobjcts.setConnectname(nameList);
                                connectMessageModelobjcts.setUserlist(userObjects);
                                // Appends to the current contents of connectMessageModels rather
                                // than replacing them.
                                connectMessageModels.add(connectMessageModelobjcts);
                            }
                        }
                    } else {
                        // Empty reply: the folder header controls are hidden and read is shown.
                        text_inbox.setVisibility(View.INVISIBLE);
                        downinbox.setVisibility(View.INVISIBLE);
                        viewbelow_inbox.setVisibility(View.INVISIBLE);
                        read.setVisibility(View.VISIBLE);
                    }

                    // Snapshot of the loaded conversations, used as the unfiltered source for
                    // search. It shares the same model objects, so unread changes made by onEvent
                    // show in both lists.
                    conecttemp.clear();
                    conecttemp.addAll(connectMessageModels);

                    // The adapter holds connectMessageModels itself. That is why filter, onEvent
                    // and the cancel icon change that list in place instead of building a new one.
                    swipeRecyclerViewAdapter = new SwipeRecyclerViewAdapter(getContext(), connectMessageModels, this);
                    mRecyclerView.setAdapter(swipeRecyclerViewAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lowers the unread count of the conversation at the posted position, never below zero: 3
     * becomes 2, and 0 stays 0. The position indexes connectMessageModels as currently shown,
     * which after a search is the filtered list. Subscribe without a thread mode runs on the
     * posting thread, and notifyDataSetChanged touches the RecyclerView.
     */
    @Subscribe
    public void onEvent(ConnectMarkAsRead model) {

        ConnectMessageModel conversation = connectMessageModels.get(model.getPosition());

        int count = conversation.getConnectunread();
        if( count >= 1 ){
            count--;
        }
        conversation.setConnectunread( count );

        connectMessageModels.set(model.getPosition(), conversation);
        swipeRecyclerViewAdapter.notifyDataSetChanged();

    }

    /**
     * Every failure, whatever its page id, shows the connection error and then calls closeDialog,
     * the same call onHttpResponse makes after the wait dialog. Page 7 runs these three calls once
     * more before that.
     */
    @Override
    public void onError(String callResponse, int pageId) {
        Log.e("error ", "error " + callResponse);

        if (pageId == 7) {
            Log.e("cqaz ", "cqaz" + callResponse);
            ViewUtils.showDialog(getActivity(), "Error", "Error");
            ViewUtils.showError(getActivity(), "Internet connection problem");
            ViewUtils.closeDialog();
        }
        ViewUtils.showDialog(getActivity(), "Error", "Error");
        ViewUtils.showError(getActivity(), "Internet connection problem");
        ViewUtils.closeDialog();
    }

    /**
     * Routes taps by comparing the tapped view with the stored fields. The arrows and the inbox
     * label open or close the folder header. Each folder row shows only its own tick, copies its
     * label into text_inbox and, if online, calls markedconnectmessages for that folder; offline
     * it shows a toast. It then toggles the header, which closes it.
     */
    @Override
    public void onClick(View v) {

        if (v == downinbox) {

            aboveinbox.setVisibility(View.VISIBLE);
            downinbox.setVisibility(View.GONE);
            headerVisibilityManager();
        } else if (v == text_inbox) {
            // The inbox label flips whichever arrow is showing, whereas each arrow sets fixed
            // visibilities.
            aboveinbox.setVisibility(aboveinbox.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            downinbox.setVisibility(downinbox.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            headerVisibilityManager();
        } else if (v == relative_dark) {
            headerVisibilityManager();
        } else if (v == inbox_new) {
            inbox_tick.setVisibility(View.VISIBLE);
            urgent_tick.setVisibility(View.INVISIBLE);
            emergency_tick.setVisibility(View.INVISIBLE);
            flagged_tick.setVisibility(View.INVISIBLE);
            draft_tick.setVisibility(View.INVISIBLE);
            sent_tick.setVisibility(View.INVISIBLE);
            archive_tick.setVisibility(View.INVISIBLE);
            String textinboxnew = inbox_new.getText().toString().trim();

            text_inbox.setText(textinboxnew);


            // getHeaderText runs only inside this online branch, so markedType changes only when
            // online. Offline, the tick and the label still move to the new folder.
            if (Util.haveNetworkConnection(getContext())) {
                // The label text decides the request: getHeaderText maps it, and a label outside
                // the known names falls back to Inbox.
                markedconnectmessages(getHeaderText(textinboxnew));
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();

            }
            headerVisibilityManager();

        } else if (v == aboveinbox) {
            aboveinbox.setVisibility(View.GONE);
            downinbox.setVisibility(View.VISIBLE);
            headerVisibilityManager();
        } else if (v == text_urgent) {
            inbox_tick.setVisibility(View.INVISIBLE);
            urgent_tick.setVisibility(View.VISIBLE);
            emergency_tick.setVisibility(View.INVISIBLE);
            flagged_tick.setVisibility(View.INVISIBLE);
            draft_tick.setVisibility(View.INVISIBLE);
            sent_tick.setVisibility(View.INVISIBLE);
            archive_tick.setVisibility(View.INVISIBLE);
            String textinbox = text_urgent.getText().toString().trim();

            text_inbox.setText(textinbox);

            if (Util.haveNetworkConnection(getContext())) {
                markedconnectmessages(getHeaderText(textinbox));

            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();

            }
            headerVisibilityManager();
        } else if (v == text_emergency) {
            inbox_tick.setVisibility(View.INVISIBLE);
            urgent_tick.setVisibility(View.INVISIBLE);
            emergency_tick.setVisibility(View.VISIBLE);
            flagged_tick.setVisibility(View.INVISIBLE);
            draft_tick.setVisibility(View.INVISIBLE);
            sent_tick.setVisibility(View.INVISIBLE);
            archive_tick.setVisibility(View.INVISIBLE);
            String textinbox = text_emergency.getText().toString().trim();
            text_inbox.setText(textinbox);

            if (Util.haveNetworkConnection(getContext())) {
                markedconnectmessages(getHeaderText(textinbox));

            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();

            }
            headerVisibilityManager();
        } else if (v == drafts) {
            inbox_tick.setVisibility(View.INVISIBLE);
            urgent_tick.setVisibility(View.INVISIBLE);

            emergency_tick.setVisibility(View.INVISIBLE);
            flagged_tick.setVisibility(View.INVISIBLE);
            draft_tick.setVisibility(View.VISIBLE);
            sent_tick.setVisibility(View.INVISIBLE);
            archive_tick.setVisibility(View.INVISIBLE);
            String textinbox = drafts.getText().toString().trim();
            text_inbox.setText(textinbox);


            if (Util.haveNetworkConnection(getContext())) {
                markedconnectmessages(getHeaderText(textinbox));

            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();

            }
            headerVisibilityManager();
        } else if (v == text_sent) {
            inbox_tick.setVisibility(View.INVISIBLE);
            urgent_tick.setVisibility(View.INVISIBLE);
            emergency_tick.setVisibility(View.INVISIBLE);
            flagged_tick.setVisibility(View.INVISIBLE);
            draft_tick.setVisibility(View.INVISIBLE);
            sent_tick.setVisibility(View.VISIBLE);
            archive_tick.setVisibility(View.INVISIBLE);
            String textinbox = text_sent.getText().toString().trim();
            text_inbox.setText(textinbox);
            if (Util.haveNetworkConnection(getContext())) {
                markedconnectmessages(getHeaderText(textinbox));
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();

            }
            headerVisibilityManager();
        } else if (v == text_archieve) {
            inbox_tick.setVisibility(View.INVISIBLE);
            urgent_tick.setVisibility(View.INVISIBLE);
            emergency_tick.setVisibility(View.INVISIBLE);
            flagged_tick.setVisibility(View.INVISIBLE);
            draft_tick.setVisibility(View.INVISIBLE);
            sent_tick.setVisibility(View.INVISIBLE);
            archive_tick.setVisibility(View.VISIBLE);
            String textinbox = text_archieve.getText().toString().trim();
            text_inbox.setText(textinbox);


            if (Util.haveNetworkConnection(getContext())) {
                markedconnectmessages(getHeaderText(textinbox));

            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();

            }
            headerVisibilityManager();

        } else if (v == flagged) {
            inbox_tick.setVisibility(View.INVISIBLE);
            urgent_tick.setVisibility(View.INVISIBLE);
            emergency_tick.setVisibility(View.INVISIBLE);
            flagged_tick.setVisibility(View.VISIBLE);
            draft_tick.setVisibility(View.INVISIBLE);
            sent_tick.setVisibility(View.INVISIBLE);
            archive_tick.setVisibility(View.INVISIBLE);
            String textinbox = flagged.getText().toString().trim();
            text_inbox.setText(textinbox);
            if (Util.haveNetworkConnection(getContext())) {
                markedconnectmessages(getHeaderText(textinbox));
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();

            }
            headerVisibilityManager();

        }


    }

    /**
     * Turns a folder label into the query flag that markedconnectmessages appends, comparing
     * without case, and records the label in markedType. Example: Sent → &sent and ARCHIVED →
     * &archived. Inbox or any unrecognised label → &inbox, which markedconnectmessages handles
     * without a request.
     */
    public String getHeaderText(String marked) {
        markedType = marked;

        String folderFlag = marked.equalsIgnoreCase("Inbox") ?
                "&inbox" : marked.equalsIgnoreCase("Drafts") ?
                "&draft" : marked.equalsIgnoreCase("Urgent") ?
                "&urgent" : marked.equalsIgnoreCase("Emergency") ?
                "&emergency" : marked.equalsIgnoreCase("Archived") ?
                "&archived" : marked.equalsIgnoreCase("Sent") ?
                "&sent" : marked.equalsIgnoreCase("Flagged") ?
                "&flagged" : "&inbox";

        return folderFlag;
    }

    /**
     * Toggles the folder header. A visible header gets the zoom-out animation and is hidden; a
     * gone header is shown and zooms in. An INVISIBLE header matches neither branch and is left as
     * it is. Both animations are loaded on every call.
     */
    void headerVisibilityManager() {

        Animation anim_in = AnimationUtils.loadAnimation(getContext(), R.anim.zoomin);
        Animation anim_out = AnimationUtils.loadAnimation(getContext(), R.anim.zoomout);

        if (relative_allmessageheader.getVisibility() == View.VISIBLE) {
            relative_allmessageheader.setAnimation(anim_out);
            relative_allmessageheader.setVisibility(View.GONE);
        } else if (relative_allmessageheader.getVisibility() == View.GONE) {
            relative_allmessageheader.setVisibility(View.VISIBLE);
            relative_allmessageheader.startAnimation(anim_in);
        }
    }

    /**
     * Any folder other than inbox is fetched with page id 48. The URL is base +
     * markedlikedraftsmessage + roleid + ?token=T followed by the flag, so Sent gives
     * …?token=T&sent. Inbox needs no request: the swipe adapter from the last list load is put
     * back, or nothing happens if none exists.
     */
    void markedconnectmessages(String folderFlag) {
        if (!folderFlag.equalsIgnoreCase("&inbox")) {

            try {

                GetCall getcall = new GetCall(getContext(), CONSTANTS.Staging_URL + CONSTANTS.markedlikedraftsmessage +
                      roleid + "?token=" + auth_token + folderFlag, null, this, 48, true, true,currentroles);
                Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.markedlikedraftsmessage + roleid + folderFlag);
                getcall.execute();
                ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait), getString(R.string.loading));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (swipeRecyclerViewAdapter != null)
                mRecyclerView.setAdapter(swipeRecyclerViewAdapter);
        }
    }


    // Filters the conversations by subject
    public void filter(String text) {
        // Rebuilds connectMessageModels from conecttemp on each call, matching subjects without
        // case in the default locale; empty text restores everything. Example: lab matches the
        // subject Lab Results but not Blood test. The list is changed in place, so
        // swipeRecyclerViewAdapter, which holds it, only needs notifying, and that adapter has to
        // exist.
        text = text.toLowerCase(Locale.getDefault());
        connectMessageModels.clear();
        if (text.length() == 0) {
            connectMessageModels.addAll(conecttemp);
        } else {
            for (ConnectMessageModel conversation : conecttemp) {
                if (conversation.getConnectsubject().toLowerCase(Locale.getDefault()).contains(text)) {
                    connectMessageModels.add(conversation);
                }
            }
        }
        swipeRecyclerViewAdapter.notifyDataSetChanged();
    }
}
