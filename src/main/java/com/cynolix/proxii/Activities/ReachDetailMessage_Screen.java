/*
 * Shows the reaches exchanged with one person, taken from intent extras, in a swipeable list that
 * a search box narrows by message text. The adapter holds reachDetailModeltemp itself, so
 * filtering, cancelling a search and deleting all change that list in place and then notify the
 * adapter, while aldatasorted keeps the unfiltered set the search draws from. When the adapter
 * reports an entry through onRemoveItemInterface, the entry opens in ReachActivity, a read request
 * goes out, and a ReachReadEvent is posted. The page-77 response to that request marks the entry
 * seen, and a delete posts a ReachDeleteEvent. HTTP results arrive through onHttpResponse and
 * onError, told apart by page id.
 */
package com.cynolix.proxii.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Adapters.SwipeReachAdapter;
import com.cynolix.proxii.Event.ReachDeleteEvent;
import com.cynolix.proxii.Event.ReachReadEvent;
import com.cynolix.proxii.ModelClasses.ReachDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.RecycleDecorator;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.DeleteCall;
import com.cynolix.proxii.http.PutCall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ReachDetailMessage_Screen extends BaseActivity implements AsyncTaskListener, SwipeReachAdapter.OnListClickInterface {

    private RecyclerView recycler_reach;
    TextView text_nameof_person;
    private ImageView back_icon, search_icon, iv_cancel_icon;
    private RelativeLayout hideSearchbar;
    private EditText editTextSearch;
    ListView list_reachh;
    private SwipeReachAdapter swipeReachAdapter;
    String name_of_person, auth_token;

    /**
     * The list the adapter displays. The adapter is given this instance, so after onCreate it is
     * only cleared and refilled, never reassigned; a new list here would leave the adapter showing
     * the old one.
     */
    private ArrayList<ReachDetailModel> reachDetailModeltemp = new ArrayList<ReachDetailModel>();
    /**
     * A copy of the list as it first arrived, less the reaches deleted here. It is the source for
     * every search, and an empty query restores it.
     */
    private ArrayList<ReachDetailModel> aldatasorted = new ArrayList<ReachDetailModel>();
    private ArrayList<ReachDetailModel> reachDetailAllData = new ArrayList<ReachDetailModel>();
    /**
     * Index in reachDetailModeltemp of the last entry opened; onHttpResponse uses it to mark that
     * entry seen when the page-77 read response comes back.
     */
    private int position;
    private Prefrences login_pref;
    /**
     * onRemoveItemInterface acts only while this is false, which is the field's default.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reach_detail_message__screen);

        login_pref = Prefrences.getInstance(ReachDetailMessage_Screen.this, PrefKEYConst.PREF1KKEY);

        hideSearchbar = (RelativeLayout) findViewById(R.id.hideSearchbar);
        text_nameof_person = (TextView) findViewById(R.id.text_nameof_person);
        iv_cancel_icon = (ImageView) findViewById(R.id.iv_cancel_icon);
        search_icon = (ImageView) findViewById(R.id.search_icon);
        back_icon = (ImageView) findViewById(R.id.back_icon);

        /*---Folowing Part is related to RecyclerView---*/
        recycler_reach = (RecyclerView) findViewById(R.id.recycler_reach);
        recycler_reach.setLayoutManager(new LinearLayoutManager(this));
        recycler_reach.addItemDecoration(new RecycleDecorator(getResources().getDrawable(R.drawable.divider)));


        name_of_person = getIntent().getStringExtra("nameofperson");
        login_pref.setString("NAME_REACH", name_of_person);
        text_nameof_person.setText("Reaches with " + name_of_person);


        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        iv_cancel_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearchbar.setVisibility(View.GONE);
                hideKeyboard();
                // Emptying the text fires afterTextChanged, which runs filter with an empty query
                // and so already restores and redraws the full list; the next two lines refill it
                // again without a notify.
                editTextSearch.setText(null);
                reachDetailModeltemp.clear();
                reachDetailModeltemp.addAll(aldatasorted);
            }
        });

        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearchbar.setVisibility(View.VISIBLE);
            }
        });


        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");

        Intent intent = getIntent();
        // Replaces the empty default list with the one passed in. This must happen before the
        // adapter is built below, since the adapter keeps whichever list instance it is given.
        if (intent.hasExtra("ReachDetailListExtra")) {
            reachDetailModeltemp = (ArrayList<ReachDetailModel>) (getIntent().getSerializableExtra("ReachDetailListExtra"));
        }

        if (intent.hasExtra("ReachDetailAllDataListExtra")) {
            reachDetailAllData = (ArrayList<ReachDetailModel>) (getIntent().getSerializableExtra("ReachDetailAllDataListExtra"));
        }

        swipeReachAdapter = new SwipeReachAdapter(ReachDetailMessage_Screen.this, reachDetailModeltemp, ReachDetailMessage_Screen.this);
        recycler_reach.setAdapter(swipeReachAdapter);

        // A shallow copy: both lists hold the same model objects, so setSeen on an entry shows in
        // either, and indexOf in onRemoveItemInterface can find a shown entry here.
        aldatasorted.clear();
        aldatasorted.addAll(reachDetailModeltemp);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {

                    // Reads the field rather than the Editable and lowercases it; filter
                    // lowercases again, which changes nothing. An exception from filtering is only
                    // logged.
                    String text = editTextSearch.getText()
                            .toString()
                            .toLowerCase(Locale.getDefault());
                    filter(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Rebuilds the shown list from aldatasorted. An empty query restores every entry; otherwise it
     * keeps the entries whose message contains the query, both compared lowercase in the default
     * locale, so "Hi" keeps "say HI later" but not "hello". The adapter is notified once at the
     * end.
     */
    public void filter(String chareText) {
        final String text = chareText.toLowerCase(Locale.getDefault());
        reachDetailModeltemp.clear();
        if (text.length() == 0) {
            reachDetailModeltemp.addAll(aldatasorted);
        } else {
            for (ReachDetailModel reach : aldatasorted) {
                // entries without a message never match a search
                if (reach.getMessage() != null) {
                    if (reach.getMessage().toLowerCase(Locale.getDefault()).contains(text)) {
                        reachDetailModeltemp.add(reach);
                    }
                }
            }
        }

        swipeReachAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reach, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings menu item opens the same search bar as the search icon.
        if (id == R.id.action_settings) {
            hideSearchbar.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends a DELETE for the reach id with the auth token as a query parameter and page id 7, then
     * shows a wait dialog. onHttpResponse has no branch for page 7, so that response only closes
     * the dialog. The logged URL leaves out the token.
     */
    void listDelteItem(int id) {
        try {
            DeleteCall deletecall = new DeleteCall(ReachDetailMessage_Screen.this, CONSTANTS.Staging_URL + CONSTANTS.reach_message_delete + id + "?token=" + auth_token, null, ReachDetailMessage_Screen.this,
                    7, true, false, "");
            deletecall.execute();
            Log.e("Delete call ", "Delete call " + CONSTANTS.Staging_URL + CONSTANTS.reach_message_delete + id);
            ViewUtils.showDialog(ReachDetailMessage_Screen.this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        // The dialog is closed for every response, whatever its page id.
        ViewUtils.closeDialog();
        Log.e("callResponsess ", "callResponsess" + callResponse);

        if (pageId == 77) {
            Log.e("reachread ", "reachread" + callResponse);

            // Uses the position saved in onRemoveItemInterface. The entry is changed in place, and
            // because aldatasorted shares the object, it stays seen after a later search.
            ReachDetailModel item = reachDetailModeltemp.get(position);
            item.setSeen(true);
            reachDetailModeltemp.set(position, item);
            swipeReachAdapter.notifyDataSetChanged();
            swipeReachAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(String error, int pageId) {
        Log.e("error ", "error " + error);
        ViewUtils.closeDialog();
    }

    public void hideKeyboard() {
        // toggleSoftInput flips the keyboard's current state rather than forcing it hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggle the virtual keyboard
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }


    /**
     * Round-trips the date through a seconds-precision string in the default time zone. The result
     * is its epoch milliseconds with the sub-second part dropped, so 10:15:30.789 becomes
     * 10:15:30.000. A parse failure is logged and 0 is returned.
     */
    private long getStringToLong(Date time_stamp) {

        SimpleDateFormat sdp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newTime = sdp.format(time_stamp);
        long time = 0;
        try {
            Date date = sdp.parse(newTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;

    }

    /**
     * Takes a time in epoch seconds and compares it with now. Each unit comes from whole-number
     * division of the elapsed seconds, done before Math.round, so the rounding changes nothing.
     * Anything up to a day returns "Earlier". For 200000 s elapsed: 3333 minutes, 55 hours, 2
     * days, giving "2 days ago".
     */
    private String timeAgo(long time_ago) {
        long cur_time = (Calendar.getInstance().getTimeInMillis()) / 1000;
        long time_elapsed = cur_time - time_ago;
        long seconds = time_elapsed;
        int minutes = Math.round(time_elapsed / 60);
        int hours = Math.round(time_elapsed / 3600);
        int days = Math.round(time_elapsed / 86400);
        int weeks = Math.round(time_elapsed / 604800);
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
            // weeks is a whole number, so this branch covers 1 to 4 weeks. 30 days (2592000 s)
            // gives "4 weeks ago". 35 days gives weeks 5 and falls through to months: 3024000 /
            // 2600640 = 1, so "a month ago".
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

    /**
     * Sends a PUT marking the reach read, with page id 77 so that onHttpResponse marks the saved
     * position seen; no wait dialog is shown for it.
     */
    void reachRead(int iddd) {

        try {
            PutCall putcall = new PutCall(ReachDetailMessage_Screen.this, CONSTANTS.Staging_URL + CONSTANTS.web_reach_read_message + iddd + "?token=" + auth_token, null, ReachDetailMessage_Screen.this,
                    77, true, false, "");
            Log.e("reachread ", "reachread " + CONSTANTS.Staging_URL + CONSTANTS.web_reach_read_message + iddd);
            putcall.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRemoveItemInterface(final int poss) {
        // Opens the chosen entry in ReachActivity, passing its message, patient id and image in a
        // bundle under "value".
        if (!flag) {
            Intent intent = new Intent(getApplicationContext(), ReachActivity.class);
            intent.putExtra("nameof", name_of_person);
            intent.putExtra("valuefalse", false);


            int id_new_reach = reachDetailModeltemp.get(poss).getId();
            // Without a network the read request is skipped and a toast is shown, but the entry
            // still opens and the event is still posted.
            if (Util.haveNetworkConnection(ReachDetailMessage_Screen.this)) {
                reachRead(id_new_reach);
            } else {
                Toast.makeText(ReachDetailMessage_Screen.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
            }

            Bundle bundle = new Bundle();
            bundle.putString("message", reachDetailModeltemp.get(poss).getMessage());
            bundle.putInt("id", reachDetailModeltemp.get(poss).getPatient());
            bundle.putString("image", reachDetailModeltemp.get(poss).getImage());
            intent.putExtra("value", bundle);

            position = poss;

            ReachReadEvent item = new ReachReadEvent();
            item.setPos(aldatasorted.indexOf(reachDetailModeltemp.get(poss)));

            // Subscribers receive the index within the list this screen was opened with (less the
            // reaches deleted here, which they drop too), whatever the search shows.
            EventBus.getDefault().post(item);

            startActivity(intent);
        }

    }

    @Override
    public void onDelete(int deleposi) {
        // Removes the entry from the shown list, from aldatasorted that searches refill it from,
        // and through the event from the opener's lists, which the next opening is built from.
        ReachDeleteEvent deleted = new ReachDeleteEvent(reachDetailModeltemp.remove(deleposi).getId());
        deleted.removeFrom(aldatasorted);
        EventBus.getDefault().post(deleted);
        // The removal was made on the adapter's own list, so a plain notify redraws it.
        swipeReachAdapter.notifyDataSetChanged();

    }
}
