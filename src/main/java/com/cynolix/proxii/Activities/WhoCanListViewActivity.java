/*
 * Lets the user mark members by toggling a who-access flag on each member row. onCreate reads an
 * optional list for the top ListView, takes the member list from ProxiSiglton, saves every
 * member's flag, and then wires both lists and the click handlers. Row taps write straight into
 * the member objects, so the saved flags are what cancel uses to restore the opening state. After
 * each change to the rows, setGridViewHeightBasedOngroup resizes the bottom list.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cynolix.proxii.Adapters.WhoCanListTopAdaper;
import com.cynolix.proxii.Adapters.WhoCanViewListAdapter;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.ModelClasses.WhoCanViewModelClass;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.ProxiSiglton;

import java.util.ArrayList;

/**
 * Lists members from the ProxiSiglton list; tapping a row toggles its who-access flag, and save,
 * cancel and the backdrop all close the screen; cancel first puts the flags back as they were.
 */
public class WhoCanListViewActivity extends Activity implements View.OnClickListener{
    ListView who_can_top;
    ListView whocan_viewlistbottom;
    private WhoCanViewListAdapter whoCanViewListAdapter;
    private WhoCanListTopAdaper topAdaper;
    TextView text_save_changes;
    RelativeLayout list_othercare;
    ScrollView scrollView;
    View transparent_view_who;
    ProxiSiglton proxiSigltonwho;
    TextView text_cancelchanges;
    ArrayList<MemberDetailModel> memberDetailModelswho = new ArrayList<>();
    TextView text_add_remove;
    View view_who;
    ArrayList<WhoCanViewModelClass> whoCanViewList = new ArrayList<>();
    // The members' who-access flags as they were when the screen opened, for cancel to restore.
    boolean[] whoassessflags_open;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_can_list_view);
        whocan_viewlistbottom = (ListView)findViewById(R.id.whocan_viewlistbottom);
        view_who = findViewById(R.id.view_who);
        text_add_remove = (TextView)findViewById(R.id.text_add_remove);
        // Starts hidden. Its branch in onClick sets every member's connect flag, hides it again
        // and reveals list_othercare.
        text_add_remove.setVisibility(View.GONE);
        text_cancelchanges = (TextView)findViewById(R.id.text_cancelchanges);
        list_othercare = (RelativeLayout)findViewById(R.id.list_othercare);
        transparent_view_who = findViewById(R.id.transparent_view_who);
        text_save_changes = (TextView)findViewById(R.id.text_save_changes);
        who_can_top = (ListView)findViewById(R.id.who_can_top);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        // The ScrollView takes focus ahead of its child views, so focus does not start on one of
        // the lists when the screen opens.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Without a "list" extra, whoCanViewList stays the empty list, so the log line and the top adapter
        // never get null.
        if (getIntent().hasExtra("list")){
            whoCanViewList = (ArrayList<WhoCanViewModelClass>)getIntent().getSerializableExtra("list");
        }
        Log.e("ck","ck"+whoCanViewList.size());
        proxiSigltonwho = ProxiSiglton.getInstance();
        memberDetailModelswho.clear();
        // Flags changed on this screen are set on the objects in the list that ProxiSiglton
        // returned. The clear above only empties the initial empty list.
        memberDetailModelswho = proxiSigltonwho.getArrayMemberDetaiil();
        // The flags are saved by index, so cancel gives member i back flag i. This matches up only
        // while the list keeps the same size and order it had when the screen opened.
        whoassessflags_open = new boolean[memberDetailModelswho.size()];
        for (int i = 0; i<memberDetailModelswho.size();i++){
            whoassessflags_open[i] = memberDetailModelswho.get(i).getiswhoassesssflag();
        }

        whocan_viewlistbottom.setDivider(null);
        who_can_top.setDivider(null);
        whoCanViewListAdapter = new WhoCanViewListAdapter(this,memberDetailModelswho);
        topAdaper = new WhoCanListTopAdaper(this,whoCanViewList);
        whocan_viewlistbottom.setAdapter(whoCanViewListAdapter);
        setGridViewHeightBasedOngroup(whocan_viewlistbottom,memberDetailModelswho.size());
        who_can_top.setAdapter(topAdaper);
        // Together the two branches flip the tapped member's flag. The list is then redrawn and
        // resized, because a row's content may have changed.
        whocan_viewlistbottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if (memberDetailModelswho.get(position).getiswhoassesssflag() == false){
                    memberDetailModelswho.get(position).setiswhoassesssflag(true);
                }else if (memberDetailModelswho.get(position).getiswhoassesssflag()){
                    memberDetailModelswho.get(position).setiswhoassesssflag(false);
                }
                whoCanViewListAdapter.notifyDataSetChanged();
                setGridViewHeightBasedOngroup(whocan_viewlistbottom,memberDetailModelswho.size());
            }
        });
        transparent_view_who.setOnClickListener(this);
        text_save_changes.setOnClickListener(this);
        text_cancelchanges.setOnClickListener(this);
        text_add_remove.setOnClickListener(this);
        }
    @Override
    public void onClick(View v) {
        if (v == text_add_remove){
            for (int i = 0; i<memberDetailModelswho.size();i++){
                memberDetailModelswho.get(i).setIsconnectflag(true);
            }
            whoCanViewListAdapter.notifyDataSetChanged();
            setGridViewHeightBasedOngroup(whocan_viewlistbottom,memberDetailModelswho.size());
            text_add_remove.setVisibility(View.GONE);
            list_othercare.setVisibility(View.VISIBLE);
        }
        else if (v == transparent_view_who){
            // The backdrop and save both clear every connect flag before closing; cancel leaves
            // them and reverts the who-access toggles made here.
            for (int i = 0; i<memberDetailModelswho.size();i++){
                memberDetailModelswho.get(i).setIsconnectflag(false);
            }
            // The backdrop closes without the anim3/anim4 transition that cancel and save apply.
            onBackPressed();
        }else if (v == text_cancelchanges){
            for (int i = 0; i<memberDetailModelswho.size();i++){
                memberDetailModelswho.get(i).setiswhoassesssflag(whoassessflags_open[i]);
            }
            onBackPressed();
            // Called after onBackPressed so that the closing animation uses anim3 and anim4
            // instead of the default.
            overridePendingTransition(R.anim.anim3, R.anim.anim4);
        }else if (v == text_save_changes){
            for (int i = 0; i<memberDetailModelswho.size();i++){
                memberDetailModelswho.get(i).setIsconnectflag(false);
            }
            onBackPressed();
            overridePendingTransition(R.anim.anim3, R.anim.anim4);

        }
    }

    /**
     * Sets the list's height to fit the given number of rows, measuring only the first row and
     * assuming every row has its height. For example, a 60px row, 4 rows and a 2px divider give
     * 60*4 + 2*3 = 246px. The adapter must be a WhoCanViewListAdapter or the cast throws; a null
     * adapter or an empty one leaves the height unchanged.
     */
    public void setGridViewHeightBasedOngroup(ListView listview,int rows) {
        WhoCanViewListAdapter listadapter = (WhoCanViewListAdapter) listview.getAdapter();

        if (listadapter != null) {
            int totalHeight = 0;
            int items = listadapter.getCount();

            if (items > 0) {

                View listItem = listadapter.getView(0, null, listview);
                try {
                    // measure(0, 0) passes UNSPECIFIED on both axes, so the row reports its
                    // natural height. If measuring throws, the row height becomes 0 and only the
                    // dividers add to the total.
                    listItem.measure(0, 0);
                    totalHeight = listItem.getMeasuredHeight();
                }catch (Exception e){
                    totalHeight = 0;
                }

                //Set Total height of ListView list items
                ViewGroup.LayoutParams params = listview.getLayoutParams();
                // rows comes from the caller, not from the adapter count. Every call in this class
                // passes the member list size.
                params.height = totalHeight * rows+ listview.getDividerHeight() *
                        (rows-1);
                listview.setLayoutParams(params);
            }


        }
    }
}
