/*
 * Lists patients for the in-need page; the parent dashboard feeds it through notifySetValues, and
 * it makes no request of its own. It keeps two lists: alTemp holds every patient received, and
 * supportDetailModels is what the adapter shows, which the toolbar search refills with name
 * matches from alTemp. Tapping a patient posts a PatientClickedEvent on the default EventBus and
 * tells MainActivity to change its full container visibility. The count in the activity's
 * number_of_list view is the size of alTemp, not of the filtered list.
 */
package com.cynolix.proxii.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.cynolix.proxii.Event.PatientClickedEvent;
import com.cynolix.proxii.ModelClasses.SupportDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class InNeedFragment extends Fragment implements ClinicianLoginListAdapter.ClinicianLogin {
    EventBus eventBus = EventBus.getDefault();
    private ListView inNeedlist;
    private ClinicianLoginListAdapter clinicianLoginListAdapter;
    private MainActivity activity;
    private Prefrences login_pref;
    private String auth_token;
    /**
     * The adapter shows this list directly, so the search changes it in place and calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayList<SupportDetailModel> supportDetailModels = new ArrayList<>();
    /**
     * Unfiltered source for the search and the count; only notifySetValues adds to it.
     */
    private ArrayList<SupportDetailModel> alTemp = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_need, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inNeedlist = (ListView) getView().findViewById(R.id.inNeedlist);

        // login_pref is also read in clinicianListItemClick for the role, so it must be set here
        // before any list click.
        login_pref = Prefrences.getInstance(getActivity(), PrefKEYConst.PREF1KKEY);
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        // The patient list may have arrived before the pager created this view.
        if (!alTemp.isEmpty()) {
            showList();
        }
    }

    /**
     * The given items are added to the full list (alTemp) and to the shown list, which the search
     * narrows. They show now if the view exists, else once onViewCreated runs.
     */
    public void notifySetValues(ArrayList<SupportDetailModel> supportDetailModels) {
        // Items are appended, not swapped in, so each call grows both lists. For example, two
        // calls with 3 patients each leave 6 in alTemp and a count of "(6)".
        alTemp.addAll(supportDetailModels);
        this.supportDetailModels.addAll(supportDetailModels);
        if (inNeedlist != null) {
            showList();
        }
    }

    private void showList() {
        // A new adapter is built on each call, and every one of them wraps the same
        // supportDetailModels list.
        clinicianLoginListAdapter = new ClinicianLoginListAdapter(getActivity(), this.supportDetailModels, this);
        inNeedlist.setAdapter(clinicianLoginListAdapter);

        // number_of_list is found through the activity rather than this fragment's view. With 12
        // patients received it reads "(12)".
        TextView number_of_list = (TextView) getActivity().findViewById(R.id.number_of_list);
        number_of_list.setText("(" + alTemp.size() + ")");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the menu_reach items in the toolbar while this fragment
        // contributes its menu.
        menu.clear();

        inflater.inflate(R.menu.menu_reach, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search_icon_message) {
            final ImageView cancel_icon_main = (ImageView) getActivity().findViewById(R.id.cancel_icon_main);
            final RelativeLayout actionbar_search = (RelativeLayout) getActivity().findViewById(R.id.actionbar_search);
            final TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
            toolbar_text.setVisibility(View.GONE);
            final EditText editsearch = (EditText) getActivity().findViewById(R.id.edit_search);
            actionbar_search.setVisibility(View.VISIBLE);

            // Each tap on the search icon adds another watcher to the same EditText, and every
            // watcher runs the same filter.
            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // Matching is a case-insensitive substring test on getName(). For example,
                        // "an" matches both "Anna" and "Dan", and an empty query matches every
                        // name, which restores the full list. Any exception, such as when the
                        // adapter has not been created yet, stops the loop and leaves the list as
                        // far as it got.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        supportDetailModels.clear();
                        for (SupportDetailModel patient : alTemp) {
                            if (patient.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                                supportDetailModels.add(patient);
                            }
                        }
                        clinicianLoginListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                }
            });

            cancel_icon_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionbar_search.setVisibility(View.GONE);
                    toolbar_text.setVisibility(View.VISIBLE);
                    // Setting null empties the field, which fires afterTextChanged with an empty
                    // query and so refills the shown list with all of alTemp.
                    editsearch.setText(null);
                }
            });
        }
        // The click is still passed to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void clinicianListItemClick(int id, String name) {
        // The event carries the patient's id and name to subscribers elsewhere. The cast below
        // requires the host to be a MainActivity.
        eventBus.post(new PatientClickedEvent(id, name));
        activity = (MainActivity) getActivity();
        activity.changeFullContainerVisibility();
        TextView toolbar_text = (TextView) getActivity().findViewById(R.id.toolbar_text);
        // Both branches make the title visible, so the stored role does not change the outcome.
        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
            toolbar_text.setVisibility(View.VISIBLE);
        } else {
            toolbar_text.setVisibility(View.VISIBLE);
        }
        // Turning off this fragment's options menu removes its search item from the toolbar once a
        // patient is chosen.
        setHasOptionsMenu(false);
    }
}
