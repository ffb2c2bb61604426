/*
 * Loads the user's reaches from the server and keeps only those whose receiver matches a member in
 * a JSON member array stored in preferences. It then shows one row per member name, ordered newest
 * day first, with "time ago" header rows between the groups. onCreateView reads the auth token and
 * starts the GET. onHttpResponse fills reachDetailModels, reduces it to one reach per name in
 * alDateSorted, and builds mainAlList, which the adapter displays; alDateSortedname keeps an
 * unfiltered copy that the search box filters back into mainAlList. Tapping a row gathers every
 * reach with that name and opens the message screen, and EventBus delete events prune
 * reachDetailModels while the view exists.
 */
package com.cynolix.proxii.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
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
import com.cynolix.proxii.Activities.ReachActivity;
import com.cynolix.proxii.Activities.ReachDetailMessage_Screen;
import com.cynolix.proxii.Adapters.ReachDetailSortedDateAdapter;
import com.cynolix.proxii.Adapters.Reachmessageadapter;
import com.cynolix.proxii.Event.ReachDeleteEvent;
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
 * Acts as the callback target for both HTTP calls (pageId 2 for the reach list, 7 for a delete)
 * and for row taps reported by the adapter.
 */
public class ReachDetail extends Fragment implements AsyncTaskListener, ReachDetailSortedDateAdapter.CustomReachOnClickListener, Serializable {
    private ReachDetailSortedDateAdapter reachDetailSortedDateAdapter;
    private EditText editsearch;
    private TextView toolbar_text;
    private ListView list_sort_detail;
    Reachmessageadapter reachmessageadapter;
    ProxiSiglton proxiSiglton;
    private Prefrences login_pref;
    String auth_token;
    String newname;
    /**
     * True while the search box replaces the toolbar title; the search icon sets it and the cancel
     * icon clears it.
     */
    private boolean flag;
    ArrayList<ReachDetailModel> sortedList = new ArrayList<ReachDetailModel>();
    /**
     * Every kept reach from the last response, sorted by name; passed whole to the message screen
     * and pruned by delete events.
     */
    ArrayList<ReachDetailModel> reachDetailModels = new ArrayList<ReachDetailModel>();
    /**
     * One reach per name, newest date first; the input for the header-grouped list.
     */
    ArrayList<ReachDetailModel> alDateSorted = new ArrayList<>();
    /**
     * Unfiltered copy of mainAlList, headers included, that filter and the cancel icon restore
     * from.
     */
    ArrayList<ReachDetailModel> alDateSortedname = new ArrayList<>();
    private ArrayList<ReachDetailModel> reachDetailAllData = new ArrayList<ReachDetailModel>();
    /**
     * Reaches of the tapped name only, rebuilt on every tap.
     */
    private ArrayList<ReachDetailModel> reachDetailModeltemp = new ArrayList<ReachDetailModel>();
    private ArrayList<MemberDetailModel> memberDetailModels = new ArrayList<MemberDetailModel>();
    private int receiverId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request starts here, before the view exists; its response is parsed later and uses
        // list_sort_detail, which onViewCreated looks up. Without a network connection no request
        // is made and the list stays empty.
        login_pref = Prefrences.getInstance(getContext(), PrefKEYConst.PREF1KKEY);
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        if (Util.haveNetworkConnection(getContext())) {
            getreaches();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
        }
        return inflater.inflate(R.layout.activity_reach_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        toolbar_text = (TextView) getView().findViewById(R.id.toolbar_text);
        ImageView cancel_icon_main = (ImageView) getView().findViewById(R.id.cancel_icon_main);
        ImageView search_icon = (ImageView) getView().findViewById(R.id.search_icon);
        editsearch = (EditText) getView().findViewById(R.id.edit_search);
        // Roles are compared ignoring case; any other role leaves receiverId at 0 and the toolbar
        // title unset.
        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
            // Integer.parseInt throws NumberFormatException if the stored id is not a whole
            // number, which would abort view setup.
            receiverId = Integer.parseInt(login_pref.gettingString("PREF_LOGIN_ID"));
            toolbar_text.setText(login_pref.gettingString("PREF_LOGIN_NAME"));
        } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
            receiverId = Integer.parseInt(login_pref.gettingString("PREF_REACH_ID"));
            toolbar_text.setText(login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
        } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
            receiverId = Integer.parseInt(login_pref.gettingString("PREF_REACH_ID"));
            toolbar_text.setText(login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
        }
        proxiSiglton = ProxiSiglton.getInstance();
        // A copy of the singleton's members, so a recreated view clears only this fragment's list.
        memberDetailModels.clear();
        memberDetailModels.addAll(proxiSiglton.getArrayMemberDetaiil());
        list_sort_detail = (ListView) getView().findViewById(R.id.list_sort_detail);
        // Whenever arguments are present, adjuestScreen resizes and shifts the top layout,
        // whatever the "AdjustScreen" value is.
        if (getArguments() != null) {
            String pageid = getArguments().getString("AdjustScreen", "dashboarsh");
            adjuestScreen(getView());
        }
        list_sort_detail.setDivider(null);
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // Each edit re-filters with the whole current text; any exception from filter
                    // is printed and otherwise ignored.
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
                // In search mode, cancel hides the box, restores the full list and leaves search
                // mode; otherwise it removes this fragment and clears focus on the host's gallery,
                // which needs the host to be a ReachActivity.
                if (flag) {
                    toolbar_text.setVisibility(View.VISIBLE);
                    editsearch.setText(null);
                    editsearch.setVisibility(View.GONE);
                    hideKeyboard();
                    mainAlList.clear();
                    mainAlList.addAll(alDateSortedname);
                    // There is no adapter yet before the reaches have arrived.
                    if (reachDetailSortedDateAdapter != null)
                        reachDetailSortedDateAdapter.notifyDataSetChanged();
                    // flag is true on this branch, so this sets it to false.
                    flag = flag ? false : true;
                } else {
                    hideKeyboard();
                    ReachActivity activity = (ReachActivity) getActivity();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(ReachDetail.this).commit();
                    activity.getGallery_predefined().clearFocus();
                }
            }
        });
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon does nothing while already searching.
                if (flag) {
                } else {
                    toolbar_text.setVisibility(View.GONE);
                    editsearch.setVisibility(View.VISIBLE);
                    flag = flag ? false : true;
                }
            }
        });
    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("callResponsess ", "callResponsess" + callResponse);
        // The loading dialog is closed for every response, but only a non-null reply to the reach
        // GET (pageId 2) is parsed; a delete reply only closes the dialog.
        ViewUtils.closeDialog();
        if (pageId == 2 && callResponse != null) {
            try {
                JSONArray jsonArray = new JSONArray(callResponse);
                ArrayList<ReachDetailModel> reachDetailModelResponse = new ArrayList<>();
                // Cleared first so a repeated fetch replaces the list rather than appending to it.
                reachDetailModels.clear();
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

                    if (jsonObject.has("seen"))
                        reachDetailModel.setSeen(jsonObject.getBoolean("seen"));

                    if (jsonObject.has("image"))
                        reachDetailModel.setImage(jsonObject.getString("image"));

                    if (jsonObject.has("message"))
                        reachDetailModel.setMessage(jsonObject.getString("message"));

                    // The text before "T" becomes the date string; the text after it is cut at its
                    // first "." to drop fractional seconds and is parsed as local time. A value
                    // with no "T" or no "." throws and stops parsing of the whole response.
                    if (jsonObject.has("created")) {
                        reachDetailModel.setCreated(jsonObject.getString("created"));
                        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String[] strings = jsonObject.getString("created").split("T");
                        String dateString = strings[0];
                        String timeString = strings[1].substring(0, strings[1].indexOf("."));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdf.parse(dateString + " " + timeString);
                        reachDetailModel.setDate(date);
                        reachDetailModel.setDateString(dateString);
                    }
                    if (jsonObject.has("modified"))
                        reachDetailModel.setModified(jsonObject.getString("modified"));

                    // Member detail. A reach without "receiver" matches no member and is dropped.
                    int myId = jsonObject.has("receiver") ? jsonObject.getInt("receiver") : -1;
                    // The stored member array is parsed again for every reach in the response.
                    String responsestring = login_pref.gettingString("PATIENT_DASHBOARD_ID");
                    // Only messages whose receiver matches an id in the stored member array are
                    // kept. A duplicate id adds the same model twice.
                    List<MemberDetailModel> members = Arrays.asList(new Gson().fromJson(responsestring, MemberDetailModel[].class));
                    for (MemberDetailModel model : members) {
                        if (model.getId() == myId) {
                            reachDetailModel.setName(model.getName());
                            reachDetailModels.add(reachDetailModel);
                        }
                    }
                }
                // Sorts by name with case-sensitive compareTo; Collections.sort is stable, so
                // reaches with equal names keep their response order.
                Collections.sort(reachDetailModels, new Comparator<ReachDetailModel>() {
                    @Override
                    public int compare(ReachDetailModel lhs, ReachDetailModel rhs) {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });
                // Keeps the first reach of each run of names equal ignoring case; matchposition is
                // the index of the last kept one. Names Ann, Ann, Bob keep indexes 0 and 2.
                alDateSorted = new ArrayList<>();
                int i = 0;
                int matchposition = 0;
                for (i = 0; i < reachDetailModels.size(); i++) {
                    if (i == 0) {
                        alDateSorted.add(reachDetailModels.get(matchposition));
                    } else {
                        if (reachDetailModels.get(i).getName().equalsIgnoreCase(reachDetailModels.get(matchposition).getName())) {
                        } else {
                            alDateSorted.add(reachDetailModels.get(i));
                            matchposition = i;
                        }
                    }
                }
                // The date strings are yyyy-MM-dd, so comparing them as text orders by day, and
                // reversing the operands puts the newest day first. Rows from the same day keep
                // their name order because the sort is stable.
                Collections.sort(alDateSorted, new Comparator<ReachDetailModel>() {
                    @Override
                    public int compare(ReachDetailModel lhs, ReachDetailModel rhs) {
                        return rhs.getDateString().compareToIgnoreCase(lhs.getDateString());
                    }
                });
                // The adapter holds this exact list object, so filter and the cancel icon must
                // change it in place rather than reassign it for notifyDataSetChanged to show
                // their changes.
                mainAlList = mainAlListfunction(alDateSorted);
                reachDetailSortedDateAdapter = new ReachDetailSortedDateAdapter(getContext(), mainAlList, this);
                list_sort_detail.setAdapter(reachDetailSortedDateAdapter);
                alDateSortedname.clear();
                alDateSortedname.addAll(mainAlList);
            } catch (Exception e) {
                Log.e("catch", "catch" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }
    /**
     * The displayed list: header rows (hasSince true, with only the age label set) mixed with
     * reach rows.
     */
    private ArrayList<ReachDetailModel> mainAlList = new ArrayList<>();
    /**
     * Adds a header before a reach only when its age label differs from the previous reach's, so
     * labels "2 days ago", "2 days ago", "a week ago" give header, row, row, header, row. Groups
     * are only contiguous because the input is already sorted by date. The parameter and local
     * list shadow the fields, and the caller stores the result.
     */
    private ArrayList<ReachDetailModel> mainAlListfunction(ArrayList<ReachDetailModel> alDateSorted) {
        ReachDetailModel header;
        String stringSinceAgo = "";
        long sinceAgo;
        ArrayList<ReachDetailModel> mainAlList = new ArrayList<>();
        for (int i = 0; i < alDateSorted.size(); i++) {
            header = new ReachDetailModel();
            // Converts milliseconds to seconds, the unit timeAgo compares against.
            sinceAgo = getStringToLong(alDateSorted.get(i).getDate()) / 1000;
            header.setSinceAgo(timeAgo(sinceAgo));
            header.setHasSince(true);
            if (i == 0) {
                mainAlList.add(header);
                mainAlList.add(alDateSorted.get(i));
            } else {
                if (stringSinceAgo.equalsIgnoreCase(header.getSinceAgo())) {
                    mainAlList.add(alDateSorted.get(i));
                } else {
                    mainAlList.add(header);
                    mainAlList.add(alDateSorted.get(i));
                }
            }
            stringSinceAgo = header.getSinceAgo();
        }
        return mainAlList;
    }
    @Override
    public void onError(String error, int pageId) {
        Log.e("error ", "error " + error);
        // pageId 7 is the delete call; the dialog is closed for every error, whatever its page.
        if (pageId == 7) {
            Log.e("errorPageId 7", "error " + error);
            ViewUtils.showDialog(getActivity(), "Reach Error", "Reach Error");
            ViewUtils.showError(getActivity(), "Internet connection problem");
        }
        ViewUtils.closeDialog();
    }

    void getreaches() {
        try {
            // The token goes in the query string; pageId 2 routes the reply to the parsing branch
            // of onHttpResponse.
            GetCall getCall = new GetCall(getContext(), CONSTANTS.Staging_URL + CONSTANTS.web_service_reaches + "?token=" + auth_token,
                    null, this, 2, true, false, "");
            getCall.execute();
            ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            Log.e("catchweb", "catchweb" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Formats the date to whole seconds and parses it back, so the result is epoch milliseconds
     * with the sub-second part dropped; a ParseException yields 0.
     */
    private long getStringToLong(Date dateString) {
        long testTimestamp = 0;
        try {
            SimpleDateFormat formatter;
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String s = formatter.format(dateString);
            Date date = formatter.parse(s);
            testTimestamp = date.getTime();
        } catch (ParseException e) {
            Log.e("catchdate", "catchdate" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return testTimestamp;
    }

    /**
     * time_ago is in epoch seconds. Each unit is divided as whole numbers before Math.round, so
     * values are truncated. Up to 24 hours gives "Earlier"; 100000 s gives days 1, "yesterday";
     * 259200 s gives "3 days ago"; 864000 s gives weeks 1, "a week ago". A time in the future
     * gives a negative difference and also "Earlier".
     */
    private String timeAgo(long time_ago) {
        long cur_time = (Calendar.getInstance().getTimeInMillis()) / 1000;
        long time_elapsed = cur_time - time_ago;
        long seconds = time_elapsed;
        int minutes = Math.round(time_elapsed / 60);
        int hours = Math.round(time_elapsed / 3600);
        int days = Math.round(time_elapsed / 86400);
        int weeks = Math.round(time_elapsed / 604800);
        // 2600640 s is 30.1 days, and the year unit 31207680 s is twelve of these.
        int months = Math.round(time_elapsed / 2600640);
        int years = Math.round(time_elapsed / 31207680);
        // Seconds
        if (seconds <= 60) {
            return "Earlier";
        }
        //Minutes
        else if (minutes <= 60) {
            if (minutes == 1) {
                return "Earlier";
            } else {
                return "Earlier";
            }
        }
        //Hours
        else if (hours <= 24) {
            if (hours == 1) {
                return "Earlier";
            } else {
                return "Earlier";
            }
        }
        //Days
        else if (days <= 7) {
            if (days == 1) {
                return "yesterday";
            } else {
                return days + " days ago";
            }
        }
        //Weeks
        else if (weeks <= 4.3) {
            if (weeks == 1) {
                return "a week ago";
            } else {
                return weeks + " weeks ago";
            }
        }
        //Months
        else if (months <= 12) {
            if (months == 1) {
                return "a month ago";
            } else {
                return months + " months ago";
            }
        }
        //Years
        else {
            if (years == 1) {
                return "one year ago";
            } else {
                return years + " years ago";
            }
        }
    }

    void listDelteItem(int id) {
        try {
            // The reach id goes in the path. pageId 7 makes the reply only close the dialog, so
            // the list is not fetched again here.
            DeleteCall deleteCall = new DeleteCall(getActivity(), CONSTANTS.Staging_URL + CONSTANTS.reach_message_delete + id + "?token=" + auth_token,
                    null, this, 7, true, false, "DELETE");
            deleteCall.execute();
            Log.e("Delete call ", "Delete call " + CONSTANTS.Staging_URL + CONSTANTS.reach_message_delete + id);
            ViewUtils.showDialog(getContext(), getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search_icon_message) {
        }
        return super.onOptionsItemSelected(item);
    }

    // Filters the list by name
    public void filter(String charText) {
        // Matches case-insensitively by substring in the default locale: "an" keeps Ann and Dan.
        // Header rows have no name, so filtering drops them; empty text restores the full list
        // with headers. The adapter must already exist for the final notify.
        charText = charText.toLowerCase(Locale.getDefault());
        if (charText.length() == 0) {
            mainAlList.clear();
            mainAlList.addAll(alDateSortedname);
        } else {
            mainAlList.clear();
            for (ReachDetailModel row : alDateSortedname) {
                if (row.getName() != null) {
                    if (!row.getName().equals("")) {
                        if (row.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            mainAlList.add(row);
                        }
                    }
                }
            }
        }
        reachDetailSortedDateAdapter.notifyDataSetChanged();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles the keyboard, so the result depends on whether it is showing at
        // the time.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void onReachClick(int position) {
        // position indexes the displayed mainAlList, which may be filtered. Every reach whose name
        // equals the tapped name exactly is collected, and both lists go to the next screen as
        // Serializable extras.
        reachDetailModeltemp.clear();
        for (int i = 0; i < reachDetailModels.size(); i++) {
            if (mainAlList.get(position).getName().equals(reachDetailModels.get(i).getName())) {
                reachDetailModeltemp.add(reachDetailModels.get(i));
            }
        }

        Intent intent = new Intent(getActivity(), ReachDetailMessage_Screen.class);
        intent.putExtra("ReachDetailListExtra", reachDetailModeltemp);
        intent.putExtra("ReachDetailAllDataListExtra", reachDetailModels);
        intent.putExtra("nameofperson", mainAlList.get(position).getName());
        startActivity(intent);
    }

    /**
     * Adjust Screen
     */
    private void adjuestScreen(View view) {
        // Sizes the top layout to the full display in pixels, then moves it right by half the
        // width and down by half the height plus 80 dp.
        RelativeLayout reachlay = (RelativeLayout) view.findViewById(R.id.reachtoplayout);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        ViewGroup.LayoutParams backgroundlayParams = reachlay.getLayoutParams();
        backgroundlayParams.width = width;
        backgroundlayParams.height = height;
        int translatePointX = width / 2;
        int translatePointY = height / 2;
        reachlay.measure(0, 0);
        reachlay.setLayoutParams(backgroundlayParams);
        reachlay.setTranslationX(translatePointX + 0);
        reachlay.setTranslationY(translatePointY + 0 + convertDpToPixel(80, getContext()));
    }
    public int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // px = dp × densityDpi / 160, rounded: 80 dp at 480 dpi gives 240 px.
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    // A reach deleted on the detail screen: the next opening must not list it again.
    @Subscribe
    public void onEvent(ReachDeleteEvent event) {
        event.removeFrom(reachDetailModels);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated so each recreated view registers once;
        // registering an already registered subscriber makes EventBus throw.
        EventBus.getDefault().unregister(this);
    }
}
