/*
 * Lists the participants of one conversation over a dimmed background that closes the screen when
 * tapped. onCreate reads the conversation list from the "connectnamelist" extra and the index from
 * "poid", then hands that conversation's names to ConnectInConversationAdapter.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cynolix.proxii.Adapters.ConnectInConversationAdapter;
import com.cynolix.proxii.ModelClasses.ConnectMessageModel;
import com.cynolix.proxii.R;

import java.util.ArrayList;

public class ConnectPersonInThisConversation extends Activity {
    ListView connect_list_of_conversation;
    View connect_in_conversation_dull;
    private ConnectInConversationAdapter inConversationAdapter;
    ArrayList<ConnectMessageModel> clickMessageModels=new ArrayList<>();
    ArrayList<String> tempname=new ArrayList<>();
    ArrayList<String> participantNames=new ArrayList<>();
    String pop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_person_in_this_conversation);

        //listview
        connect_list_of_conversation = (ListView) findViewById(R.id.connect_list_of_conversation);
        connect_in_conversation_dull = findViewById(R.id.connect_in_conversation_dull);
        connect_in_conversation_dull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // The exit animation is applied right after onBackPressed, so the screen leaves
                // with anim3 and anim4.
                overridePendingTransition(R.anim.anim3, R.anim.anim4);

            }
        });
        connect_list_of_conversation.setDivider(null);
        Intent intent=getIntent();
        // poid must be a decimal string; ConnectFullmessageScreen sends it in that form.
        pop=getIntent().getStringExtra("poid");
        // The lookup below expects this extra to hold a conversation at index pop.
        if(intent.hasExtra("connectnamelist")){
            clickMessageModels=(ArrayList<ConnectMessageModel>)getIntent().getSerializableExtra("connectnamelist");

        }
        // The names shown are the participant list of the conversation at that index, in stored
        // order.
        participantNames=clickMessageModels.get(Integer.parseInt(pop)).getConnectname();
        inConversationAdapter =
                new ConnectInConversationAdapter(getApplicationContext(), participantNames);
        connect_list_of_conversation.setAdapter(inConversationAdapter);
    }

}
