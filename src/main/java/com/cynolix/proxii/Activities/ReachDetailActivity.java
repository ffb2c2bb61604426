/*
 * Shows the signed-in user's reach messages as one row per recipient name, grouped under
 * relative-time header rows. onCreate requests the reach list with the stored auth token, and
 * onHttpResponse (page 2) parses the JSON. It keeps only reaches whose receiver matches a member
 * stored in preferences, keeps one reach per name, sorts newest day first and inserts headers
 * through mainAlListfunction and timeAgo. The displayed list mainAlList is rebuilt from the
 * snapshot alDateSortedname, which lets filter narrow and restore it. A row tap gathers every
 * reach for that name and opens ReachDetailMessage_Screen.
 */
package com.cynolix.proxii.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cynolix.proxii.Adapters.ReachDetailSortedDateAdapter;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP results come back through onHttpResponse and onError, tagged with the pageId given when the
 * call was built: 2 for the reach list, 7 for a delete.
 */
public class ReachDetailActivity extends AppCompatActivity implements AsyncTaskListener, ReachDetailSortedDateAdapter.CustomReachOnClickListener, Serializable {

    private ListView list_sort_detail;
    private ReachDetailSortedDateAdapter reachDetailSortedDateAdapter;
    ProxiSiglton proxiSiglton;
    /**
     * Every reach whose receiver matched a member, in name order after the response. It is never
     * cleared, so a second page-2 response would append to it; onReachClick searches it and passes
     * it whole to the next screen.
     */
    ArrayList<ReachDetailModel> reachDetailModels = new ArrayList<>();
    ArrayList<ReachDetailModel> sortedList = new ArrayList<>();
    /**
     * One reach per distinct name (case-insensitive), later reordered newest day first.
     */
    ArrayList<ReachDetailModel> alDateSorted = new ArrayList<>();
    /**
     * Unfiltered copy of the displayed list, including header rows; filter rebuilds mainAlList
     * from it.
     */
    ArrayList<ReachDetailModel> alDateSortedname = new ArrayList<>();
    private ArrayList<ReachDetailModel> reachDetailAllData = new ArrayList<>();
    private ArrayList<ReachDetailModel> reachDetailModeltemp = new ArrayList<>();
    private ArrayList<MemberDetailModel> memberDetailModels = new ArrayList<>();
    /**
     * The list the adapter shows; filter clears and refills this same object rather than replacing
     * it.
     */
    private ArrayList<ReachDetailModel> mainAlList = new ArrayList<>();
    private boolean flag;
    private Prefrences login_pref;
    String auth_token;
    String newname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reach_detail);
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        // Without a connection no request is made, so the list simply stays empty.
        if (Util.haveNetworkConnection(this)) {
            getreaches();
        } else {
            Toast.makeText(this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
        }
        // for getting data name, photo and id of all dashboard members
        proxiSiglton = ProxiSiglton.getInstance();
        memberDetailModels.clear();
        memberDetailModels = proxiSiglton.getArrayMemberDetaiil();
        list_sort_detail = (ListView) findViewById(R.id.list_sort_detail);
    }
    /**
     * Inserts a header row before each run of entries that share a timeAgo label; it relies on the
     * input being ordered by date so equal labels sit together. Example: labels Earlier, Earlier,
     * yesterday give header Earlier, item0, item1, header yesterday, item2.
     */
    private ArrayList<ReachDetailModel> mainAlListfunction(ArrayList<ReachDetailModel> alDateSorted) {
        String stringSinceAgo = "";
        ArrayList<ReachDetailModel> mainAlList = new ArrayList<>();
        for (int i = 0; i < alDateSorted.size(); i++) {
            ReachDetailModel item = new ReachDetailModel();
            // getStringToLong gives milliseconds and timeAgo expects epoch seconds, hence the
            // division by 1000.
            item.setSinceAgo(timeAgo(getStringToLong(alDateSorted.get(i).getDate()) / 1000));
            item.setHasSince(true);
            // The first entry always gets a header, because there is no previous label to compare
            // with.
            if (i == 0) {
                mainAlList.add(item);
                mainAlList.add(alDateSorted.get(i));
            } else {
                if (!stringSinceAgo.equalsIgnoreCase(item.getSinceAgo())) {
                    mainAlList.add(item);
                    mainAlList.add(alDateSorted.get(i));
                } else {
                    mainAlList.add(alDateSorted.get(i));
                }
            }
            // Remembers this entry's label so the next entry only gets a header when its label
            // differs.
            stringSinceAgo = item.getSinceAgo();

        }
        return mainAlList;
    }

    void getreaches() {
        try {
            // pageId 2 routes the reply to case 2 of onHttpResponse; the token travels as a query
            // parameter.
            GetCall getCall = new GetCall(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_reaches + "?token=" + auth_token, null, this, 2, true, false, "");
            getCall.execute();
            // The progress dialog is closed again in onHttpResponse or onError.
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            Log.e("catchweb", "catchweb" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Formats the date at whole-second precision and parses it back, so the result is the same
     * instant with milliseconds dropped (…09.750 becomes …09.000). Both steps use the default time
     * zone, so the zone cancels out; a parse failure leaves the result at 0.
     */
    private long getStringToLong(Date wContent)
    {
        SimpleDateFormat sdp;
        long timeMilli = 0L;
        sdp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = sdp.format(wContent);
        try {
            Date parsedDate = sdp.parse(str);
            timeMilli = parsedDate.getTime();
        } catch (ParseException e) {
            Log.e("catchdate", "catchdate" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return timeMilli;
    }
    /**
     * Takes epoch seconds and buckets the elapsed time. Each unit is integer-divided before
     * Math.round, so every count is floored. Anything under 25 hours, or in the future, yields
     * "Earlier". Example: 90000 s elapsed gives minutes 1500 and hours 25, both too large, then
     * days 1, so "yesterday".
     */
    private String timeAgo(long time_ago)
    {
        long cur_time = (Calendar.getInstance().getTimeInMillis()) / 1000;
        long time_elapsed = cur_time - time_ago;
        long seconds = time_elapsed;
        int minutes = Math.round(time_elapsed / 60);
        int hours = Math.round(time_elapsed / 3600);
        int days = Math.round(time_elapsed / 86400);
        int weeks = Math.round(time_elapsed / 604800);
        int months = Math.round(time_elapsed / 2600640);
        int years = Math.round(time_elapsed / 31207680);

        if (seconds <= 60) {
            return "Earlier";
        } else if (minutes <= 60) {
            if (minutes == 1) {
                return "Earlier";
            } else {
                return "Earlier";
            }
        } else if (hours <= 24) {
            if (hours == 1) {
                return "Earlier";
            } else {
                return "Earlier";
            }
        } else if (days <= 7) {
            if (days == 1) {
                return "yesterday";
            } else {
                return days + " days ago";
            }
        } else if (weeks <= 4.3) {
            if (weeks == 1) {
                return "a week ago";
            } else {
                return weeks + " weeks ago";
            }
        } else if (months <= 12) {
            if (months == 1) {
                return "a month ago";
            } else {
                return months + " months ago";
            }
        } else {
            if (years == 1) {
                return "one year ago";
            } else {
                return years + " years ago";
            }
        }
    }

    /**
     * Sends a delete for the reach with this id as pageId 7. The case 7 branch of onHttpResponse
     * only lets the dialog close, so the shown list is not updated here.
     */
    void listDelteItem(int id) {

        try {
            DeleteCall deleteCall = new DeleteCall(this, CONSTANTS.Staging_URL + CONSTANTS.reach_message_delete + id + "?token=" + auth_token, null, this, 7, true, false, "DELETE");
            deleteCall.execute();
            Log.e("Delete call ", "Delete call " + CONSTANTS.Staging_URL + CONSTANTS.reach_message_delete + id);

            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("callResponsess ", "callResponsess" + callResponse);
        ViewUtils.closeDialog();
        // Every response closes the progress dialog first, whichever call it answers.
        switch (pageId) {
            case 2:
                if (callResponse != null) {
                    try {

                        //get response us String
                        JSONArray jsonArray = new JSONArray(callResponse);


                        ReachDetailModel reachDetailModel;
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            reachDetailModel = new ReachDetailModel();
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("id")) {
                                reachDetailModel.setId(jsonObject.getInt("id"));
                            }
                            if (jsonObject.has("patient")) {
                                reachDetailModel.setPatient(jsonObject.getInt("patient"));
                            }
                            if (jsonObject.has("sender")) {
                                reachDetailModel.setSender(jsonObject.getInt("sender"));
                            }
                            if (jsonObject.has("receiver")) {
                                reachDetailModel.setReceiver(jsonObject.getInt("receiver"));
                            }
                            if (jsonObject.has("seen")) {
                                reachDetailModel.setSeen(jsonObject.getBoolean("seen"));
                            }
                            if (jsonObject.has("image")) {
                                reachDetailModel.setImage(jsonObject.getString("image"));
                            }
                            if (jsonObject.has("message")) {
                                reachDetailModel.setMessage(jsonObject.getString("message"));
                            }
                            // created is expected as date "T" time with a fractional part; for
                            // example the time "14:05:09.123Z" is cut to "14:05:09", which drops
                            // any zone suffix, and is parsed in the device zone. A time with no
                            // "." makes substring throw, and the outer catch then abandons the
                            // whole response.
                            if (jsonObject.has("created")) {
                                reachDetailModel.setCreated(jsonObject.getString("created"));
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String dateString = jsonObject.getString("created").split("T")[0];
                                String timeString = jsonObject.getString("created").split("T")[1];
                                timeString = timeString.substring(0, timeString.indexOf("."));
                                SimpleDateFormat sdp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = sdp.parse(dateString + " " + timeString);
                                reachDetailModel.setDate(date);
                                // The day-only string is what the later date sort compares, so
                                // every kept reach must carry created or that sort throws.
                                reachDetailModel.setDateString(dateString);
                            }
                            if (jsonObject.has("modified")) {
                                reachDetailModel.setModified(jsonObject.getString("modified"));
                            }


                            // A reach without "receiver" matches no member and is dropped.
                            int receiverId = jsonObject.has("receiver") ? jsonObject.getInt("receiver") : -1;
                            // The member list is read and parsed again from preferences for each
                            // reach in the response.
                            String responsestring = login_pref.gettingString("PATIENT_DASHBOARD_ID");
                            Gson mGson = new Gson();
                            MemberDetailModel[] userList = mGson.fromJson(responsestring, MemberDetailModel[].class);
                            List<MemberDetailModel> memberList = Arrays.asList(userList);
                            // Each member with a matching id adds the reach again, so duplicate
                            // member ids would add the same object twice.
                            for (MemberDetailModel memberDetailModel : memberList) {
                                if (memberDetailModel.getId() == receiverId) {

                                    reachDetailModel.setName(memberDetailModel.getName());

                                    reachDetailModels.add(reachDetailModel);
                                }
                            }

                        }

                        // Orders by name (case-sensitive) so that equal names end up adjacent for
                        // the de-duplication below; the sort is stable, so same-name reaches keep
                        // the server's order.
                        Collections.sort(reachDetailModels, new Comparator<ReachDetailModel>() {
                            @Override
                            public int compare(ReachDetailModel lhs, ReachDetailModel rhs) {
                                return lhs.getName().compareTo(rhs.getName());
                            }
                        });

                        int matchposition = 0;

                        alDateSorted = new ArrayList<>();
                        // Keeps only the first reach of each run of equal names, compared without
                        // case against the run's first entry. For names Ann, Ann, Bob this keeps
                        // the first Ann and Bob, so a row shows the earliest one in server order,
                        // not necessarily the newest.
                        for (int i = 0; i < reachDetailModels.size(); i++) {
                            if (i == 0) {
                                alDateSorted.add(reachDetailModels.get(matchposition));
                            } else {
                                if (!(reachDetailModels.get(i).getName().equalsIgnoreCase(reachDetailModels.get(matchposition).getName()))) {
                                    alDateSorted.add(reachDetailModels.get(i));
                                    matchposition = i;
                                }
                            }
                        }

                        // Descending comparison of yyyy-MM-dd strings, whose text order matches
                        // date order, puts the newest day first; reaches on the same day keep
                        // their relative order.
                        Collections.sort(alDateSorted, new Comparator<ReachDetailModel>() {
                            @Override
                            public int compare(ReachDetailModel lhs, ReachDetailModel rhs) {
                                return rhs.getDateString().compareToIgnoreCase(lhs.getDateString());
                            }
                        });

                        mainAlList = mainAlListfunction(alDateSorted);

                        reachDetailSortedDateAdapter = new ReachDetailSortedDateAdapter(this, mainAlList, this);
                        list_sort_detail.setAdapter(reachDetailSortedDateAdapter);
                        // Snapshot the full grouped list before any filtering so filter can
                        // restore it.
                        alDateSortedname.clear();
                        alDateSortedname.addAll(mainAlList);


                    } catch (Exception e) {
                        Log.e("catch", "catch" + e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                }
                break;
            case 7:

                break;
        }


    }

    @Override
    public void onError(String error, int pageId) {
        // The error dialog and message are shown only for the delete call, but the progress dialog
        // is closed for every page.
        Log.e("error ", "error " + error);
        switch (pageId) {
            case 7: {
                Log.e("errorPageId 7", "error " + error);
                ViewUtils.showDialog(this, "Reach Error", "Reach Error");
                ViewUtils.showError(this, "Internet connection problem");
            }
        }
        ViewUtils.closeDialog();
    }

    /**
     * Scales dp by densityDpi over the 160 dpi baseline and rounds. Example: 8 dp at 480 dpi gives
     * 8 × 3 = 24 px.
     */
    public int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    // Filters the list by name
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // An empty query restores the full list, headers included.
        if (charText.length() == 0) {
            mainAlList.clear();
            mainAlList.addAll(alDateSortedname);
        } else {
            mainAlList.clear();
            for (ReachDetailModel reach : alDateSortedname) {
                if (reach.getName() != null && !reach.getName().equals("")) {
                    if (reach.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        mainAlList.add(reach);
                    }
                }

            }
        }
        reachDetailSortedDateAdapter.notifyDataSetChanged();
    }

    /**
     * toggleSoftInput flips the keyboard's current visibility rather than forcing it hidden.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void onReachClick(int position) {

        // position indexes the possibly filtered mainAlList, and all reaches with exactly that
        // name are collected; this check is case-sensitive, unlike the case-insensitive grouping.
        // The temp list is reused, so it is cleared first.
        reachDetailModeltemp.clear();
        for(int i=0;i<reachDetailModels.size();i++){
            if(mainAlList.get(position).getName().equals(reachDetailModels.get(i).getName())){
                reachDetailModeltemp.add(reachDetailModels.get(i));
            }
        }
        Intent intent=new Intent(this,ReachDetailMessage_Screen.class);
        // The ArrayLists go as Serializable extras, so the next screen gets copies of the reach
        // models.
        intent.putExtra("ReachDetailListExtra",reachDetailModeltemp);
        intent.putExtra("ReachDetailAllDataListExtra",reachDetailModels);
        intent.putExtra("nameofperson",mainAlList.get(position).getName());
        startActivity(intent);
    }
}
