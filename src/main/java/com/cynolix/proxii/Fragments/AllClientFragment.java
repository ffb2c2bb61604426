/*
 * Shows a searchable list of clients handed in through notifySetValues, and reports a picked
 * client on the default EventBus. Two lists share state: alTemp keeps every client received, while
 * supportDetailModels is the list the adapter displays, which filter() rebuilds from alTemp.
 * showList builds the adapter when data arrives after the view exists, or from onViewCreated if
 * the data came first. Search runs in the activity's toolbar: the menu item shows the search box,
 * each text change calls filter(), and the cancel icon restores the full list. The fragment
 * registers with the EventBus in onCreate and unregisters in onDestroy.
 */
package com.cynolix.proxii.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.Adapters.ClinicianLoginListAdapter;
import com.cynolix.proxii.Event.ClinicianClickedEvent;
import com.cynolix.proxii.Event.PatientClickedEvent;
import com.cynolix.proxii.ModelClasses.SupportDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllClientFragment extends Fragment implements AsyncTaskListener, ClinicianLoginListAdapter.ClinicianLogin {

    ListView allpatient_list;
    String auth_token;
    ClinicianLoginListAdapter clinicianLoginListAdapter;
    TextView number_of_list;
    /**
     * The list the adapter shows. filter() and the cancel handler clear and refill this same
     * instance from alTemp rather than replacing it.
     */
    ArrayList<SupportDetailModel> supportDetailModels = new ArrayList<>();
    /**
     * Every client received, unfiltered. Only notifySetValues adds to it, and nothing in this
     * class removes from it.
     */
    ArrayList<SupportDetailModel> alTemp = new ArrayList<>();
    EventBus eventBus = EventBus.getDefault();
    private Prefrences login_pref;
    private MainActivity activity;
    private DashBoardFragment fragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called at all. clinicianListItemClick turns it off
        // again once a client is picked.
        setHasOptionsMenu(true);
        // EventBus.register throws unless the class has at least one @Subscribe method, which the
        // empty ClinicianClickedEvent handler supplies.
        eventBus.register(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_text)).setText("Client");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_all_client, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        allpatient_list = (ListView) getView().findViewById(R.id.allpatient_list);
        // login_pref is assigned only here, so clinicianListItemClick depends on the view having
        // been created first.
        login_pref = Prefrences.getInstance(getActivity(), PrefKEYConst.PREF1KKEY);
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        // The client list may have arrived before the pager created this view.
        if (!alTemp.isEmpty()) {
            showList();
        }
    }

    /**
     * Each call appends the given items to alTemp and to the shown list, which filter() narrows.
     * They show now if the view exists, else once onViewCreated runs.
     */
    public void notifySetValues(ArrayList<SupportDetailModel> supportDetailModels) {
        this.supportDetailModels.addAll(supportDetailModels);
        alTemp.addAll(supportDetailModels);
        if (allpatient_list != null) {
            showList();
        }
    }

    /** number_of_list comes from the activity layout, not this fragment's view. */
    private void showList() {
        clinicianLoginListAdapter = new ClinicianLoginListAdapter(getActivity(), this.supportDetailModels, this);
        allpatient_list.setAdapter(clinicianLoginListAdapter);
        TextView number_of_list = (TextView) getActivity().findViewById(R.id.number_of_list);
        // Shows the count of all clients, e.g. "(12)" for 12 clients. It is not updated when
        // filter() narrows the list.
        number_of_list.setText("(" + alTemp.size() + ")");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only the menu_reach items show
        // while this fragment's menu is in effect.
        menu.clear();
        inflater.inflate(R.menu.menu_reach, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search_icon_message) {
            ImageView cancel_icon_main = (ImageView) getActivity().findViewById(R.id.cancel_icon_main);
            final RelativeLayout actionbar_search = (RelativeLayout) getActivity().findViewById(R.id.actionbar_search);
            final TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
            final EditText editsearch = (EditText) getActivity().findViewById(R.id.edit_search);
            // The search bar takes the place of the title in the activity toolbar. The cancel
            // handler below reverses both changes.
            actionbar_search.setVisibility(View.VISIBLE);
            toolbar_text.setVisibility(View.GONE);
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
                    // Setting the text to null leaves it empty and fires afterTextChanged, which
                    // calls filter(""). That refill from alTemp happens before the two lines below
                    // do the same.
                    editsearch.setText(null);
                    supportDetailModels.clear();
                    supportDetailModels.addAll(alTemp);
                    // No adapter yet while the client list has not been loaded, e.g. offline.
                    if (clinicianLoginListAdapter != null)
                        clinicianLoginListAdapter.notifyDataSetChanged();
                }
            });

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        // The response body is only logged. Nothing in it is parsed or displayed.
        ViewUtils.closeDialog();
        Log.e("anyy", "response:" + callResponse);

    }


    @Override
    public void onError(String error, int pageId) {
        Log.e("anyy", "response  error:" + error);
        ViewUtils.closeDialog();
        ViewUtils.showError(getActivity(), error);
    }


    @Override
    public void clinicianListItemClick(int id, String name) {

        // Subscribers receive the clicked client's id and name. This fragment does not subscribe
        // to PatientClickedEvent itself.
        eventBus.post(new PatientClickedEvent(id, name));

        activity = (MainActivity) getActivity();
        activity.changeFullContainerVisibility();
        TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
            toolbar_text.setVisibility(View.VISIBLE);
        } else {
            toolbar_text.setVisibility(View.VISIBLE);
        }
        // Hides this fragment's menu, and with it the search item, after a client is picked.
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    // This method is executed in main thread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clinicianListItemClick(final ClinicianClickedEvent event) {

    }

    /**
     * Rebuilds supportDetailModels in place from alTemp, keeping clients whose name contains the
     * query, and then redraws. An empty query restores every client. The adapter must already
     * exist, meaning showList has run, or the last line throws NullPointerException.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        if (charText.length() == 0) {
            supportDetailModels.clear();
            supportDetailModels.addAll(alTemp);
        } else {
            supportDetailModels.clear();
            for (SupportDetailModel client : alTemp) {
                if (client.getName() != null) {
                    // Both sides are lowercased with the default locale, so the query "an" keeps
                    // "Anna" and "Dan" but drops "Bob".
                    if (client.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        supportDetailModels.add(client);
                    }
                } else {
                    // A client without a name is matched as an empty name.
                    if ("".contains(charText)) {
                        supportDetailModels.add(client);
                    }
                }
            }
        }

        clinicianLoginListAdapter.notifyDataSetChanged();
    }

}
