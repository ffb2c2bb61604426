/*
 * Loads the signed-in user's reaches from the server and shows one row per member name, grouped
 * under relative-age header rows. onCreateView starts a GET whose reply arrives in onHttpResponse
 * with page id 2. That handler parses the JSON array and keeps only records whose receiver matches
 * a member saved in preferences. It then sorts them by name, keeps one record per name, orders
 * those newest first and inserts header rows through mainAlListfunction before binding the
 * adapter. Search narrows the adapter's list from the alDateSortedname snapshot, a tap opens a
 * detail screen for that name, and EventBus events from that screen update the kept lists.
 */
package com.cynolix.proxii.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynolix.proxii.Activities.ReachDetailMessage_Screen;
import com.cynolix.proxii.Adapters.ReachDetailSortedDateAdapter;
import com.cynolix.proxii.Adapters.Reachmessageadapter;
import com.cynolix.proxii.Event.ReachDeleteEvent;
import com.cynolix.proxii.Event.ReachReadEvent;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.ModelClasses.ReachDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.DeleteCall;
import com.cynolix.proxii.http.GetCall;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for both the reaches GET (page id 2) and the delete call (page id 7), and
 * as the adapter's row-click listener.
 */
public class ReachDetailFragment extends Fragment implements AsyncTaskListener, ReachDetailSortedDateAdapter.CustomReachOnClickListener, Serializable {
    private ListView list_sort_detail;
    private ArrayList<ReachDetailModel> reachDetailAllData = new ArrayList<>();
    /**
     * Holds every reach for the most recently tapped name; the read and delete event handlers
     * index into and edit this list.
     */
    private ArrayList<ReachDetailModel> reachDetailModeltemp = new ArrayList<>();
    private ArrayList<MemberDetailModel> memberDetailModels = new ArrayList<>();

    /**
     * Every parsed reach that matched a member, sorted by name; onReachClick groups from it and
     * sends it in full to the detail screen.
     */
    ArrayList<ReachDetailModel> reachDetailModels = new ArrayList<>();
    String newname;
    ProxiSiglton proxiSiglton;
    ArrayList<ReachDetailModel> sortedList = new ArrayList<>();
    /**
     * One reach per name, sorted by date string, newest day first.
     */
    ArrayList<ReachDetailModel> alDateSorted = new ArrayList<>();
    /**
     * Copy of the full adapter list, header rows included, that filter and the cancel button
     * restore from.
     */
    ArrayList<ReachDetailModel> alDateSortedname = new ArrayList<>();
    Reachmessageadapter reachmessageadapter;
    private ReachDetailSortedDateAdapter reachDetailSortedDateAdapter;
    private Prefrences login_pref;
    String auth_token;
    private boolean flag;
    EventBus bus = EventBus.getDefault();

    /**
     * The adapter's backing list: filter and the cancel button change this same instance in place
     * and then notify, so it must not be reassigned after the adapter is built.
     */
    private ArrayList<ReachDetailModel> mainAlList =  new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The token must be read before getreaches, because the request URL carries it as a query
        // parameter.
        login_pref = Prefrences.getInstance(getContext(), PrefKEYConst.PREF1KKEY);
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        if (Util.haveNetworkConnection(getContext())) {
            // The request starts before the view exists, and its handler writes to
            // list_sort_detail, which is only assigned in onViewCreated.
            getreaches();
        } else {
            // Offline, no request is made and the list stays empty until the view is created
            // again.
            Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
        }
        return inflater.inflate(R.layout.fragment_reach_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are received only while
        // this view exists.
        bus.register(this);

        // These views belong to the host activity; when toolbar_text is present, ivdashboard is
        // expected to be present as well.
        TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
        if (toolbar_text != null) {
            toolbar_text.setText("Reaches");
            ImageView iv_prev_close = (ImageView) getActivity().findViewById(R.id.ivdashboard);
            iv_prev_close.setImageResource(R.mipmap.unselected_dashboard_icon);
        }
        proxiSiglton = ProxiSiglton.getInstance();


        // clear empties this fragment's own list, and the next line then copies the singleton's
        // members into it, so a recreated view never clears the singleton's list.
        memberDetailModels.clear();
        memberDetailModels.addAll(proxiSiglton.getArrayMemberDetaiil());

        // getView() returns the view inflated in onCreateView, so it is not null at this point.
        list_sort_detail = (ListView) getView().findViewById(R.id.list_sort_detail);

        // Any arguments bundle, whatever it contains, triggers the full-screen layout adjustment.
        if(getArguments()!=null) {
            String adjustScreen = getArguments().getString("AdjustScreen", "dashboarsh");
            adjuestScreen(getView());
        }
        // Removes the ListView's separators between rows.
        list_sort_detail.setDivider(null);
    }


    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("callResponsess ", "callResponsess" + callResponse);
        // Closes the wait dialog for every page id, which covers the dialogs from both getreaches
        // and listDelteItem.
        ViewUtils.closeDialog();
        /*********************For reaches**************/
        if (pageId == 2) {
            // A null body leaves the list and every stored collection as they were.
            if (callResponse != null) {
                try {
                    JSONArray jsonArray = new JSONArray(callResponse);
                    ArrayList<ReachDetailModel> reachDetaillist = new ArrayList<ReachDetailModel>();
                    // Clearing first means a repeated response replaces the earlier records
                    // instead of adding to them.
                    reachDetailModels.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ReachDetailModel reachDetailModel = new ReachDetailModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each field is set only when its key exists; a value of the wrong type
                        // throws a JSONException, which ends the whole parse in the catch below.
                        if(jsonObject.has("id")){
                            reachDetailModel.setId(jsonObject.getInt("id"));
                        }
                        if(jsonObject.has("patient")){
                            reachDetailModel.setPatient(jsonObject.getInt("patient"));
                        }
                        if(jsonObject.has("sender")){
                            reachDetailModel.setSender(jsonObject.getInt("sender"));
                        }
                        if(jsonObject.has("receiver")){
                            reachDetailModel.setReceiver(jsonObject.getInt("receiver"));
                        }
                        if(jsonObject.has("seen")){
                            reachDetailModel.setSeen(jsonObject.getBoolean("seen"));
                        }
                        if(jsonObject.has("image")){
                            reachDetailModel.setImage(jsonObject.getString("image"));
                        }
                        if(jsonObject.has("message")){
                            reachDetailModel.setMessage(jsonObject.getString("message"));
                        }
                        if(jsonObject.has("created")){
                                reachDetailModel.setCreated(jsonObject.getString("created"));
                                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                                // A value of the form date, "T", then time with a fractional part
                                // splits into the date text and the time text. The time is cut
                                // before its first '.', which drops the fraction and anything
                                // after it, and the two parts are joined with a space and parsed
                                // in the device's time zone. A time without a '.' makes substring
                                // throw, and that abandons the whole response.
                                String[] separated = jsonObject.getString("created").split("T");
                                String dateString = separated[0];
                                String timeforValue = separated[1].substring(0, separated[1].indexOf("."));
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = simpleDateFormat.parse(dateString + " " + timeforValue);
                                reachDetailModel.setDate(date);
                                // The "yyyy-MM-dd" text has a fixed width, so comparing it as a
                                // string orders days the same way as comparing the dates.
                                reachDetailModel.setDateString(dateString);
                        }
                        if(jsonObject.has("modified")){
                            reachDetailModel.setModified(jsonObject.getString("modified"));
                        }

                        // A record without "receiver" matches no member and is dropped.
                        int myId = jsonObject.has("receiver") ? jsonObject.getInt("receiver") : -1;

                        // The member list is read and parsed again for each record; the reach gets
                        // its name from the member whose id equals its receiver.
                        String responsestring  = login_pref.gettingString("PATIENT_DASHBOARD_ID");
                        MemberDetailModel[] members = new Gson().fromJson(responsestring, MemberDetailModel[].class);
                        List<MemberDetailModel> memberDetailModelslist= Arrays.asList(members);
                        // The record is added once for each member with that id, and it is dropped
                        // if no member matches.
                        for (MemberDetailModel memberDetailModelobject : memberDetailModelslist) {
                            if(memberDetailModelobject.getId() == myId) {
                                reachDetailModel.setName(memberDetailModelobject.getName());
                                reachDetailModels.add(reachDetailModel);
                            }
                        }

                    }

                    // Orders by name with case-sensitive compareTo; Collections.sort is stable, so
                    // records with the same name keep their server order.
                    Collections.sort(reachDetailModels, new Comparator<ReachDetailModel>() {
                        @Override
                        public int compare(final ReachDetailModel reachDetailModel1, final ReachDetailModel reachDetailModel2) {
                            return reachDetailModel1.getName().compareTo(reachDetailModel2.getName());
                        }
                    });

                    // Keeps the first record of each run of equal names, compared ignoring case
                    // with the run's first element. Names Ann, Ann, Bob give Ann (index 0) and Bob
                    // (index 2). Because the sort is case-sensitive, Ann, Bob, ann stay three
                    // rows, since uppercase sorts before lowercase.
                    int matchposition  = 0;
                    alDateSorted = new ArrayList<>();
                    for (int i = 0; i < reachDetailModels.size(); i++) {
                        if(i == 0){
                            alDateSorted.add(reachDetailModels.get(matchposition));
                        }else if(!reachDetailModels.get(i).getName().equalsIgnoreCase(reachDetailModels.get(matchposition).getName())){
                            alDateSorted.add(reachDetailModels.get(i));
                            matchposition = i;
                        }

                    }
                    // Newest day first by the date text; rows on the same day keep their name
                    // order because the sort is stable.
                    Collections.sort(alDateSorted, new Comparator<ReachDetailModel>() {
                        public int compare(ReachDetailModel o1, ReachDetailModel o2) {
                            return (o2.getDateString().compareToIgnoreCase(o1.getDateString()));
                        }
                    });

                    //If have "since"
                    mainAlList = mainAlListfunction(alDateSorted);
                    // The adapter is built around the list just returned, and that instance is the
                    // one later filtered in place.
                    reachDetailSortedDateAdapter = new ReachDetailSortedDateAdapter(getContext(), mainAlList, this);
                    list_sort_detail.setAdapter(reachDetailSortedDateAdapter);
                    // Snapshot of the complete list for filter and the cancel button to restore.
                    alDateSortedname.clear();
                    alDateSortedname.addAll(mainAlList);


                } catch (Exception e) {
                    // On any exception nothing is bound, so the list shows what it showed before,
                    // while reachDetailModels may hold only the records parsed before the failure.
                    Log.e("catch", "catch" + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Interleaves header rows into the date-sorted list. A header model is built for every row but
     * added only when its label differs from the previous row's label. Labels yesterday,
     * yesterday, 3 days ago give [header yesterday, r0, r1, header 3 days ago, r2]. Because the
     * input is sorted newest first, equal labels sit next to each other.
     */
    private ArrayList<ReachDetailModel> mainAlListfunction(ArrayList<ReachDetailModel> alDateSorted) {
        ReachDetailModel reachDetailModel = null;
        String stringSinceAgo = "";
        ArrayList<ReachDetailModel> mainAlList = new ArrayList<>();
        for (int i = 0; i < alDateSorted.size(); i++) {
           reachDetailModel = new ReachDetailModel();
            // Divides by 1000 because timeAgo works in epoch seconds.
            reachDetailModel.setSinceAgo(timeAgo(getStringToLong(alDateSorted.get(i).getDate())/1000));
            reachDetailModel.setHasSince(true);
            if(i == 0){
                mainAlList.add(reachDetailModel);
                mainAlList.add(alDateSorted.get(i));
            }else if(!stringSinceAgo.equalsIgnoreCase(reachDetailModel.getSinceAgo()))
            {
                //this is new "Since"
                mainAlList.add(reachDetailModel);
                mainAlList.add(alDateSorted.get(i));
            }else{
                //Same "Since".
                mainAlList.add(alDateSorted.get(i));

            }
            // The label is remembered for every row, including rows that got no header.
            stringSinceAgo = reachDetailModel.getSinceAgo();
        }

        return mainAlList;
    }

    @Override
    public void onError(String error, int pageId) {
        Log.e("error ", "error " + error);
        // Page id 7 is the delete call made by listDelteItem.
        if (pageId == 7) {
            Log.e("errorPageId 7", "error " + error);
            ViewUtils.showDialog(getActivity(), "Reach Error", "Reach Error");
            ViewUtils.showError(getActivity(), "Internet connection problem");
        }

        ViewUtils.closeDialog();
    }

    void getreaches() {
        try {
            // Uses page id 2, which is the only page id that onHttpResponse processes.
            GetCall getCall = new GetCall(getContext(), CONSTANTS.Staging_URL + CONSTANTS.web_service_reaches + "?token=" + auth_token, null, this, 2, true, false, "");
            getCall.execute();
            // The dialog is shown after execute and is closed by onHttpResponse or onError.
            ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            Log.e("catchweb", "catchweb" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Formats the date at whole-second precision and parses it back, so the result is its epoch
     * milliseconds without the sub-second part. If the parse fails it returns 0.
     */
    private long getStringToLong(Date dateString) {
        long millisecondsDate = 0;
        SimpleDateFormat sdp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStringFormat = sdp.format(dateString);
        try {
            Date mDate = sdp.parse(dateStringFormat);
            millisecondsDate = mDate.getTime();
        } catch (ParseException e) {
            Log.e("catchdate", "catchdate" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return millisecondsDate;
    }

    /**
     * Takes epoch seconds. Each unit count is an integer division, so it is already truncated
     * before Math.round. Every elapsed time below 90000 seconds (hours at most 24), including
     * future times, which give a negative value, is labelled "Earlier". For example, 10 days
     * (864000 s) has days 10 and weeks 1, giving "a week ago". 40 days (3456000 s) has weeks 5, so
     * it fails the weeks test, and months is 1, giving "a month ago".
     */
    private String timeAgo(long time_ago) {
        String readabletime = null;
        long cur_time = (Calendar.getInstance().getTimeInMillis()) / 1000;
        long time_elapsed = cur_time - time_ago;
        long seconds = time_elapsed;
        int minutes = Math.round(time_elapsed / 60);
        int hours = Math.round(time_elapsed / 3600);
        int days = Math.round(time_elapsed / 86400);
        int weeks = Math.round(time_elapsed / 604800);
        // A month here is 2600640 seconds (30.1 days) and a year is twelve such months.
        int months = Math.round(time_elapsed / 2600640);
        int years = Math.round(time_elapsed / 31207680);

        // Seconds
        if (seconds <= 60) {
            readabletime = "Earlier";
        }
        //Minutes
        else if (minutes <= 60) {
            if (minutes == 1) {
                readabletime = "Earlier";
            } else {
                readabletime = "Earlier";
            }
        }
        //Hours
        else if (hours <= 24) {
            if (hours == 1) {
                readabletime = "Earlier";
            } else {
                readabletime = "Earlier";
            }
        }
        //Days
        else if (days <= 7) {
            if (days == 1) {
                readabletime = "yesterday";
            } else {
                readabletime = days + " days ago";
            }
        }
        //Weeks
        else if (weeks <= 4.3) {
            if (weeks == 1) {
                readabletime = "a week ago";
            } else {
                readabletime = weeks + " weeks ago";
            }
        }
        //Months
        else if (months <= 12) {
            if (months == 1) {
                readabletime = "a month ago";
            } else {
                readabletime = months + " months ago";
            }
        }
        //Years
        else {
            if (years == 1) {
                readabletime = "one year ago";
            } else {
                readabletime = years + " years ago";
            }
        }
        return readabletime;
    }


    void listDelteItem(int id) {
        try {
            // The reach id is appended to the delete path; the reply comes back under page id 7,
            // which onHttpResponse does not process, so a success only closes the dialog.
            DeleteCall deleteCall = new DeleteCall(getActivity(), CONSTANTS.Staging_URL + CONSTANTS.reach_message_delete + id + "?token=" + auth_token, null, this, 7, true, false, "DELETE");

            deleteCall.execute();

            Log.e("Delete call ", "Delete call " + CONSTANTS.Staging_URL + CONSTANTS.reach_message_delete + id + "?token=" + auth_token);

            ViewUtils.showDialog(getContext(), getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or other fragments so only this fragment's menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.menu_reach, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each tap on the search icon attaches another text watcher and replaces the cancel
        // button's click listener.
        if (item.getItemId() == R.id.search_icon_message) {
            final ImageView cancel_icon_main = (ImageView) getActivity().findViewById(R.id.cancel_icon_main);

            final RelativeLayout actionbar_search = (RelativeLayout) getActivity().findViewById(R.id.actionbar_search);
            final EditText editsearch = (EditText) getActivity().findViewById(R.id.edit_search);

            // Shows the search bar in place of the toolbar title.
            actionbar_search.setVisibility(View.VISIBLE);

            final TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
            toolbar_text.setVisibility(View.GONE);

            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // Before the reaches arrive, reachDetailSortedDateAdapter is null and
                        // filter throws; this catch absorbs that.
                        final String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        filter(text);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            cancel_icon_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionbar_search.setVisibility(View.GONE);
                    toolbar_text.setVisibility(View.VISIBLE);

                    // Setting empty text fires the watcher, which restores the full list through
                    // filter.
                    editsearch.setText(null);
                    hideKeyboard();
                    // Cancelling drops the filter and shows every row again; before the reaches
                    // have arrived there is no adapter yet.
                    mainAlList.clear();
                    mainAlList.addAll(alDateSortedname);
                    if (reachDetailSortedDateAdapter != null)
                        reachDetailSortedDateAdapter.notifyDataSetChanged();
                }
            });

        }
        // Returns the default handling so other menu handlers can still run.
        return super.onOptionsItemSelected(item);
    }

    public void filter(String charText) {
        final String query = charText.toLowerCase(Locale.getDefault());
        // An empty query restores the whole snapshot, header rows included.
        if (query.length() == 0) {
            mainAlList.clear();
            mainAlList.addAll(alDateSortedname);
        } else {
            mainAlList.clear();
            // Keeps rows with a non-empty name containing the query, so "an" keeps Ann and Dana;
            // mainAlListfunction never sets a name on header rows.
            for (ReachDetailModel row : alDateSortedname) {
                if (row.getName() != null && !row.getName().equals("")){
                    if (row.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                                mainAlList.add(row);
                        }
                    }
                }
            }
        // Notifies the adapter that owns mainAlList, which was changed in place above.
        reachDetailSortedDateAdapter.notifyDataSetChanged();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's current state rather than requesting a fixed
        // one.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    //Custom click on reachDetailModeltemp names.
    @Override
    public void onReachClick(int position) {
        // position indexes mainAlList as currently displayed, which may be filtered and contains
        // header rows. Names are matched with case-sensitive equals, unlike the case-ignoring
        // grouping used for the rows.
        reachDetailModeltemp.clear();
        for (int i = 0; i < reachDetailModels.size(); i++) {
            if(mainAlList.get(position).getName().equals(reachDetailModels.get(i).getName())){
                reachDetailModeltemp.add(reachDetailModels.get(i));
            }
        }

        Intent intent = new Intent(getActivity(), ReachDetailMessage_Screen.class);
        // reachDetailModeltemp keeps reachDetailModels' order, and the read event positions index
        // into it in that order.
        intent.putExtra("ReachDetailListExtra", reachDetailModeltemp);
        intent.putExtra("ReachDetailAllDataListExtra",reachDetailModels);
        intent.putExtra("nameofperson",mainAlList.get(position).getName());
        startActivity(intent);
    }

    /**
     * Sizes the layout to the full display and shifts it right by half the width and down by half
     * the height plus 80dp. For example, a 1080x1920 screen at 480 dpi gives translations of 540
     * and 960+240=1200 pixels.
     */
    private void adjuestScreen(View view) {
        RelativeLayout reachlay = (RelativeLayout) view.findViewById(R.id.reachtoplayout);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        ViewGroup.LayoutParams backgroundlayParams = reachlay.getLayoutParams();
        backgroundlayParams.width = (width);
        backgroundlayParams.height = (height);

        int translatePointX = width / 2;
        int translatePointY = height / 2;

        // Measuring with zero specs (unspecified) happens before the new size is applied.
        reachlay.measure(0,0);
        reachlay.setLayoutParams(backgroundlayParams);
        reachlay.setTranslationX(translatePointX+0);
        reachlay.setTranslationY(translatePointY + 0+ convertDpToPixel(80,getContext()));
    }


    //set message read.
    @Subscribe
    public void onEvent(ReachReadEvent event){
       if(reachDetailModeltemp  != null){
           // The event position indexes reachDetailModeltemp, and indexOf finds the same record in
           // reachDetailModels so its seen flag is updated there too.
           ReachDetailModel reachDetailModel  =  reachDetailModeltemp.get(event.getPos());
           int newpos = reachDetailModels.indexOf(reachDetailModel);
           reachDetailModel.setSeen(true);
           reachDetailModels.set(newpos,reachDetailModel);
       }
    }

    // A reach deleted on the detail screen: the next opening must not list it again, and
    // reachDetailModeltemp keeps matching the screen's list that read event positions index.
    @Subscribe
    public void onEvent(ReachDeleteEvent event) {
        // Removes the deleted reach from both lists that this fragment keeps.
        event.removeFrom(reachDetailModels);
        event.removeFrom(reachDetailModeltemp);
    }

    // This method converts dp unit to equivalent pixels, depending on device density.
    public int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density: 80dp gives 160 px at 320 dpi and 120 px at 240 dpi.
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated, so a recreated view registers again without
        // being registered twice.
        bus.unregister(this);
    }

}
