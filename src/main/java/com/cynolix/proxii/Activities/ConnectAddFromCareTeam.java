/*
 * Lets the user pick members from the care team list held by ProxiSiglton and hands the picked
 * ones back to the activity that started this one. initUI binds the views, takes the member list
 * from the singleton and shows it through ConnectAddFromCareadapter. Tapping a row toggles that
 * member's connect flag. onClick handles select all, deselect all, dismiss and add. The add button
 * copies flagged members into addconnect, clears their flags, and returns them as a RESULT_OK
 * extra before closing.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.proxii.Adapters.ConnectAddFromCareadapter;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.ProxiSiglton;

import java.util.ArrayList;

public class ConnectAddFromCareTeam extends Activity implements View.OnClickListener,ConnectAddFromCareadapter.ConnectAddCareateam{

    ListView connect_list_add;
    View connect_relative_dull;
    private ConnectAddFromCareadapter addFromCareadapter;
    /**
     * Members shown in the list. initUI replaces this with the list the singleton returns, so
     * every flag change below is made on that list's elements.
     */
    ArrayList<MemberDetailModel> memebrsdetailconnect = new ArrayList<>();
    ProxiSiglton proxiSigltonconnect;
    TextView text_selectall;
    TextView deselectall;
    /**
     * Members picked when the add button is pressed. They are sent back in the result intent.
     */
    ArrayList<MemberDetailModel> addconnect = new ArrayList<>();
    Button button_add;
    /**
     * on creat method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_add_from_care_team);
        initUI();
    }
    /**
     * binds the layout views and sets up the member list
     */
    void initUI(){

        connect_list_add = findViewById(R.id.connect_list_add);
        connect_relative_dull=findViewById(R.id.connect_relative_dull);
        text_selectall = findViewById(R.id.text_selectall);
        deselectall = findViewById(R.id.deselectall);
        button_add=findViewById(R.id.button_add);
        connect_relative_dull.setOnClickListener(this);
        text_selectall.setOnClickListener(this);
        deselectall.setOnClickListener(this);
        button_add.setOnClickListener(this);

        //adapter
        proxiSigltonconnect = ProxiSiglton.getInstance();
        memebrsdetailconnect.clear();
        // From here on, the adapter and every handler work on the singleton's list. The connect
        // flags set below are therefore written onto the elements that list holds.
        memebrsdetailconnect=proxiSigltonconnect.getArrayMemberDetaiil();
        connect_list_add.setDivider(null);
        addFromCareadapter =
                new ConnectAddFromCareadapter(getApplicationContext(), memebrsdetailconnect,this);
        connect_list_add.setAdapter(addFromCareadapter);

        connect_list_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Flips the tapped member's flag. The redraw that follows lets the adapter show the
            // new state.
            if(!memebrsdetailconnect.get(position).getIsconnectflag()){
                memebrsdetailconnect.get(position).setIsconnectflag(true);
            }
            else if(memebrsdetailconnect.get(position).getIsconnectflag()){
                memebrsdetailconnect.get(position).setIsconnectflag(false);
            }
            addFromCareadapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * override on click method
     */
    @Override
    public void onClick(View v) {
        // Tapping the dimmed background clears every flag and closes without calling setResult, so
        // the caller receives RESULT_CANCELED.
        if(v==connect_relative_dull){
            for (int i=0;i<memebrsdetailconnect.size();i++){
                memebrsdetailconnect.get(i).setIsconnectflag(false);
            }
            onBackPressed();
        }
        else if(v==text_selectall){
            // Swaps the two labels, so only the action that undoes the current state stays
            // visible.
            deselectall.setVisibility(View.VISIBLE);
            text_selectall.setVisibility(View.GONE);
            for (int i=0;i<memebrsdetailconnect.size();i++){
                memebrsdetailconnect.get(i).setIsconnectflag(true);
            }
            addFromCareadapter.notifyDataSetChanged();
        }
        else if(v==deselectall){
            deselectall.setVisibility(View.GONE);
            text_selectall.setVisibility(View.VISIBLE);
            for (int i=0;i<memebrsdetailconnect.size();i++){
                memebrsdetailconnect.get(i).setIsconnectflag(false);
            }
            addFromCareadapter.notifyDataSetChanged();
        }
        else if (v==button_add){
            // Collects flagged members in list order and resets each flag. The picked entries
            // therefore carry false, and the shared list starts clear next time. For example,
            // flags on rows 0 and 2 of three give a result of two members.
            for (int j=0;j<memebrsdetailconnect.size();j++){
                if(memebrsdetailconnect.get(j).getIsconnectflag()){
                    addconnect.add(memebrsdetailconnect.get(j));
                    memebrsdetailconnect.get(j).setIsconnectflag(false);
                }
            }
            Intent i = new Intent();
            // The list goes in as a Serializable extra under "addcaretream", which is the key the
            // caller must read.
            i.putExtra("addcaretream",addconnect);
            Log.e("sizeaddd","sizeaddd"+addconnect.size());
            // setResult has to run before onBackPressed closes the activity, or the caller would
            // not receive it.
            setResult(Activity.RESULT_OK, i);
            onBackPressed();
        }
    }

    @Override
    public void connectaddclick() {

    }
}
