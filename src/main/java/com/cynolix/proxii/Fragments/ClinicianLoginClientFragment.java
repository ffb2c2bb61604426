/*
 * Builds a two-page clinician dashboard in which a pair of toggle buttons and the ViewPager both
 * switch between the in-need page and the all-clients page, and both paths restyle the buttons the
 * same way. When the view is created it reads the stored auth token and builds both child
 * fragments and the adapter. Then, only if a network connection is present, it starts a GET for
 * the patient list with this fragment as listener. onHttpResponse parses the JSON array into the
 * supportDetailModels list and passes that list to both pages; onError only closes the dialog and
 * logs. The pages are created before the request starts, so the response can reach them.
 */
package com.cynolix.proxii.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Adapters.ViewPagerAdapter;
import com.cynolix.proxii.ModelClasses.SupportDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clinician dashboard with two pages: position 0 holds InNeedFragment and position 1 holds
 * AllClientFragment. It fetches the patient list and hands the parsed list to both pages.
 */
public class ClinicianLoginClientFragment extends Fragment implements AsyncTaskListener {
    /**
     * Request ids handed to GetCall and passed back as pageId, so the callbacks can tell which
     * request finished.
     */
    private static final int ALLCLIENT_ID = 14, GETREACHES = 15, GETCONNECTS = 16, GETASSESS = 17;
    private static final String TAG = ClinicianLoginClientFragment.class.getSimpleName();
    private ViewPagerAdapter adapter;
    private AllClientFragment allClientFragment;
    private InNeedFragment inNeedFragment;
    private ViewPager viewPager;
    private Prefrences login_pref;
    private String auth_token;
    /**
     * Holds the parsed patients. It is cleared and refilled on each response that parses, and this
     * same list object is passed to both pages.
     */
    ArrayList<SupportDetailModel> supportDetailModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clinician_login_client, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The title view lives in the host activity's toolbar, not in this fragment's layout, so
        // it is found through getActivity().
        TextView mTitle = (TextView) getActivity().findViewById(R.id.toolbar_text);
        mTitle.setText("Dashboard");

        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        final TextView tv_all = (TextView) getView().findViewById(R.id.tv_all);
        final TextView tv_need = (TextView) getView().findViewById(R.id.tv_need);
        final TextView number_of_list = (TextView) getView().findViewById(R.id.number_of_list);
        final LinearLayout linearLayout_button_First = (LinearLayout) getView().findViewById(R.id.button_First);
        final LinearLayout linearLayout_button_Second = (LinearLayout) getView().findViewById(R.id.button_Second);

        login_pref = Prefrences.getInstance(getActivity(), PrefKEYConst.PREF1KKEY);
        // The token saved at login is read once here and later appended to the request URL.
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");

        // Tapping the first button selects page 0. The pressed button gets the logo drawable and
        // white text, the other button gets the white drawable and the navigation colour, and
        // number_of_list is coloured along with tv_all.
        linearLayout_button_First.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout_button_First.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo_color_button));
                linearLayout_button_Second.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_color_button));
                number_of_list.setTextColor(getResources().getColor(R.color.colornavigationbackground));
                tv_need.setTextColor(Color.WHITE);
                tv_all.setTextColor(getResources().getColor(R.color.colornavigationbackground));
                // Changing the page also fires onPageSelected below, which applies the same
                // styling again, so the two sets of colours must stay in step.
                viewPager.setCurrentItem(0, true);

            }
        });

        // Mirror of the first button: it selects page 1, and tv_all and number_of_list turn white.
        linearLayout_button_Second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout_button_First.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_color_button));
                linearLayout_button_Second.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo_color_button));
                number_of_list.setTextColor(Color.WHITE);
                tv_need.setTextColor(getResources().getColor(R.color.colornavigationbackground));
                tv_all.setTextColor(Color.WHITE);
                viewPager.setCurrentItem(1, true);
            }
        });

        // Both pages exist before setupViewPager and before the request, so onHttpResponse finds
        // them non-null.
        inNeedFragment = new InNeedFragment();
        allClientFragment = new AllClientFragment();

        setupViewPager(viewPager);

        // Without a connection no request is made and only a toast is shown. The pages stay empty
        // until the view is created again.
        if (Util.haveNetworkConnection(getContext())) {
            getPatientGetCall();             // For All Client List
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
        }

        // A swipe changes the page without touching the buttons, so this listener repeats the
        // button styling for positions 0 and 1; any other position changes nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    linearLayout_button_First.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo_color_button));
                    linearLayout_button_Second.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_color_button));
                    tv_need.setTextColor(Color.WHITE);
                    tv_all.setTextColor(getResources().getColor(R.color.colornavigationbackground));
                    number_of_list.setTextColor(getResources().getColor(R.color.colornavigationbackground));
                }
                if (position == 1) {
                    linearLayout_button_First.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_color_button));
                    linearLayout_button_Second.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo_color_button));
                    tv_need.setTextColor(getResources().getColor(R.color.colornavigationbackground));
                    tv_all.setTextColor(Color.WHITE);
                    number_of_list.setTextColor(Color.WHITE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The order of addFragment sets the page positions: inNeedFragment is page 0 and
     * allClientFragment is page 1, which the button handlers and onPageSelected rely on. The child
     * fragment manager is used because the pages are nested inside this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(inNeedFragment, "One");
        adapter.addFragment(allClientFragment, "Two");
        viewPager.setAdapter(adapter);
    }

    void getPatientGetCall() {
        try {

            // The token travels as a query parameter. ALLCLIENT_ID comes back as pageId, and this
            // fragment receives the result as listener.
            GetCall getCall = new GetCall(getActivity(), CONSTANTS.Staging_URL + CONSTANTS.web_service_patients + "?token=" + auth_token,
                    null, this, ALLCLIENT_ID, true, true, "CLINICIAN");
            // The logged URL leaves out the token query.
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.web_service_patients);
            getCall.execute();
            // The dialog is shown only after execute returns, and onHttpResponse or onError closes
            // it. If building or starting the call throws, the dialog is never shown.
            ViewUtils.showDialog(getActivity(), getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        // The dialog is closed first, so it goes away whatever the pageId or the parse outcome.
        ViewUtils.closeDialog();
        Log.e(TAG, pageId + " response: " + callResponse);
        JSONObject jsonObject;
        if (pageId == ALLCLIENT_ID) {
            if (callResponse != null) {

                try {
                    // The body must be a top-level JSON array. If it is not, the JSONException is
                    // caught before the clear below, so the list keeps its previous contents and
                    // neither page is notified.
                    JSONArray jsonArray = new JSONArray(callResponse);
                    supportDetailModels.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SupportDetailModel supportDetailModel = new SupportDetailModel();

                        jsonObject = jsonArray.getJSONObject(i);
                        // Each field is set only when its key is present, so a missing key leaves
                        // the model's default. A value that getInt or getBoolean can't convert
                        // throws and stops the whole parse, leaving the list partly filled and the
                        // pages not notified.
                        if (jsonObject.has("id")) {
                            supportDetailModel.setId(jsonObject.getInt("id"));
                        }
                        if (jsonObject.has("email")) {
                            supportDetailModel.setEmail(jsonObject.getString("email"));
                        }
                        if (jsonObject.has("image")) {
                            supportDetailModel.setImage(jsonObject.getString("image"));
                        }
                        if (jsonObject.has("first_name")) {
                            supportDetailModel.setFirst_name(jsonObject.getString("first_name"));
                        }
                        if (jsonObject.has("last_name")) {
                            supportDetailModel.setLast_name(jsonObject.getString("last_name"));
                        }
                        if (jsonObject.has("name")) {
                            supportDetailModel.setName(jsonObject.getString("name"));
                        }
                        if (jsonObject.has("has_access")) {
                            supportDetailModel.setHas_accessl(jsonObject.getBoolean("has_access"));
                        }
                        if (jsonObject.has("admin")) {
                            supportDetailModel.setAdmin(jsonObject.getBoolean("admin"));
                        }
                        if (jsonObject.has("last_login")) {
                            supportDetailModel.setLast_login(jsonObject.getString("last_login"));
                        }
                        // The list this fragment holds is emptied before parsing, so a second
                        // response replaces the first.
                        supportDetailModels.add(supportDetailModel);
                    }
                    // Both pages get the same list instance. InNeedFragment appends what it
                    // receives to its own lists rather than replacing them.
                    allClientFragment.notifySetValues(supportDetailModels);
                    inNeedFragment.notifySetValues(supportDetailModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null body empties the list but notifies neither page, so both keep what they
                // already show.
                supportDetailModels.clear();
            }
        }

    }

    @Override
    public void onError(String error, int pageId) {
        // The dialog shown with the request is closed on failure too.
        ViewUtils.closeDialog();
        // The numbers in the messages are the request ids declared above.
        switch (pageId) {
            case ALLCLIENT_ID:
                Log.e(TAG, "onError: 14");
                break;
            case GETREACHES:
                Log.e(TAG, "onError: 15");
                break;
            case GETCONNECTS:
                Log.e(TAG, "onError: 16");
                break;
            case GETASSESS:
                Log.e(TAG, "onError: 17");
                break;
        }
    }

}
