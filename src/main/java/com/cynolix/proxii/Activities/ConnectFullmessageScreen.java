/*
 * Shows one conversation's messages in a swipeable list, with its subject, participant initials
 * and a reply button whose state depends on a server check. onCreate picks one of two setups from
 * the "fromcategories" extra. behaviourFirst builds message rows from a folder's raw messages and
 * finds the conversation by id, while behaviourSecond takes prebuilt rows and the conversation's
 * index. Both run replyingisallowed when the network is up; its GetCall answers through
 * onHttpResponse, which stores the result under PREF_REPLY_VALUE, and onClick reads that
 * preference before opening the reply screen. Swipe actions come back through
 * onRemoveItemInterface and onMarkItem, which edit subModelClasses in place.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Adapters.ConnectFullMessageSwipeAdapter;
import com.cynolix.proxii.ModelClasses.ConnectMarkAsRead;
import com.cynolix.proxii.ModelClasses.ConnectMessageModel;
import com.cynolix.proxii.ModelClasses.ConnectOnClickMessageModel;
import com.cynolix.proxii.ModelClasses.ConnectSubMessageCategories;
import com.cynolix.proxii.ModelClasses.MessagesSubModelClass;
import com.cynolix.proxii.ModelClasses.UserObject;
import com.cynolix.proxii.ModelClasses.UsersSubModelClass;
import com.cynolix.proxii.R;
import com.cynolix.proxii.RecycleDecorator;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ConnectFullmessageScreen extends BaseActivity implements View.OnClickListener,
        ConnectFullMessageSwipeAdapter.OnRemoveItemInterface, AsyncTaskListener {
    private ConnectFullMessageSwipeAdapter fullMessageSwipeAdapter;
    private RecyclerView recycler_full_messageview;
    /**
     * Id of the conversation opened from a folder, parsed from the "conversationid" extra. Without
     * that extra it stays 0, and the lookup in behaviourFirst then matches only a conversation
     * whose id is 0.
     */
    private int newConversationId;
    TextView relativeheader, text_more_info_connect, text_subject;
    ImageView back_icon_connect;
    /**
     * All conversations passed in by the caller. poid indexes into this list, and the whole list
     * is forwarded to the reply and participant screens.
     */
    private ArrayList<ConnectMessageModel> connectMessageModelsfull = new ArrayList<>();
    Button button_reply;
    /**
     * The "positionid" extra kept as a string. behaviourSecond parses it again each time it
     * indexes connectMessageModelsfull.
     */
    String positionnew;
    /**
     * Index of the open conversation in connectMessageModelsfull. It is passed on as the "poid"
     * string extra and carried in mark-as-read events.
     */
    int poid = 0;
    private ArrayList<ConnectOnClickMessageModel> onclickmessagemodels = new ArrayList<>();
    /**
     * Raw folder messages from the "submessage" extra, used only on the behaviourFirst path.
     */
    private ArrayList<ConnectSubMessageCategories> list = new ArrayList<>();
    /**
     * Rows shown by the swipe adapter. The adapter is given this same list, so removals and edits
     * made here followed by notifyDataSetChanged appear directly.
     */
    ArrayList<MessagesSubModelClass> subModelClasses = new ArrayList<>();
    /**
     * Five avatar slots. The first four hold initials and the fifth holds the count of remaining
     * participants.
     */
    RelativeLayout rl_first, rl_second, rl_third, rl_fourth, rl_fifth, toolbar_relative_mfq;
    TextView textview_onimage_first, textview_onimage_second, textview_onimage_third, textview_onimage_fourth, textview_onimage_fifth;
    ArrayList<String> participantNames = new ArrayList<>();
    /**
     * Conversation id checked for reply permission on the behaviourSecond path.
     */
    int conversationreplyingid;
    /**
     * Last reply permission parsed from the server response.
     */
    boolean flagreply;
    RelativeLayout relative_reply_message;
    Prefrences login_pref;

    /**
     * on create method and the xml id are findViewById
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_fullmessage_screen);

        // The same preferences store holds the auth token, the roles and PREF_REPLY_VALUE, which
        // onHttpResponse writes and onClick reads.
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        //textview
        relativeheader = findViewById(R.id.relativeheader);
        relative_reply_message = findViewById(R.id.relative_reply_message);
        text_subject = findViewById(R.id.text_subject);
        text_more_info_connect = findViewById(R.id.text_more_info_connect);
        //image view
        back_icon_connect = findViewById(R.id.back_icon_connect);
        //button
        button_reply = findViewById(R.id.button_reply);

        // recycler view
        recycler_full_messageview = findViewById(R.id.recycler_full_messageview);
        rl_first = findViewById(R.id.rl_first);
        rl_second = findViewById(R.id.rl_second);
        rl_third = findViewById(R.id.rl_third);
        rl_fourth = findViewById(R.id.rl_fourth);
        rl_fifth = findViewById(R.id.rl_fifth);
        textview_onimage_first = findViewById(R.id.textview_onimage_first);
        textview_onimage_second = findViewById(R.id.textview_onimage_second);
        textview_onimage_third = findViewById(R.id.textview_onimage_third);
        textview_onimage_fourth = findViewById(R.id.textview_onimage_fourth);
        textview_onimage_fifth = findViewById(R.id.textview_onimage_fifth);
        toolbar_relative_mfq = findViewById(R.id.toolbar_relative_mfq);
        recycler_full_messageview
                .setLayoutManager(new LinearLayoutManager(this));
        recycler_full_messageview.addItemDecoration(
                new RecycleDecorator(this.getResources().getDrawable(R.drawable.divider)));
        Intent intent = getIntent();
        // Only an explicit true chooses the folder path. A missing extra and false both lead to
        // behaviourSecond.
        if (intent.hasExtra("fromcategories")) {
            if (intent.getBooleanExtra("fromcategories", false)) {
                behaviourFirst(intent);
            } else {
                behaviourSecond(intent);
            }
        } else {
            behaviourSecond(intent);
        }
        // Listeners are attached after setup, which may already have started the reply check and
        // shown its wait dialog.
        button_reply.setOnClickListener(this);
        back_icon_connect.setOnClickListener(this);
        text_more_info_connect.setOnClickListener(this);
    }

    /**
     * I get intent input
     *
     * @param intent
     */
    private void behaviourSecond(Intent intent) {
        // The caller must supply "positionid" as a decimal string, because every lookup below
        // parses positionnew again.
        if (getIntent().hasExtra("positionid")) {
            positionnew = getIntent().getStringExtra("positionid");
            poid = Integer.parseInt(positionnew);
        }
        // The lookups below expect connectMessageModelsfull to contain the index given in
        // positionid, and onclickmessagemodels to hold at least one entry.
        if (intent.hasExtra("connectmessagemodelsextra")) {
            connectMessageModelsfull =
                    (ArrayList<ConnectMessageModel>) getIntent().getSerializableExtra("connectmessagemodelsextra");
        }
        if (intent.hasExtra("onclickmessagemodel")) {
            onclickmessagemodels =
                    (ArrayList<ConnectOnClickMessageModel>) getIntent().getSerializableExtra("onclickmessagemodel");
        }

        // The id of the conversation at that index is the one sent to the server for the reply
        // check.
        conversationreplyingid = connectMessageModelsfull.get(Integer.parseInt(positionnew)).getConnectid();
        if (Util.haveNetworkConnection(this)) {
            replyingisallowed(conversationreplyingid);
        } else {
            // Without a network no check runs. The reply button keeps its layout styling, and
            // PREF_REPLY_VALUE keeps whatever value was stored before.
            Toast.makeText(this, "Network problem", Toast.LENGTH_SHORT).show();
        }

        participantNames = connectMessageModelsfull.get(Integer.parseInt(positionnew)).getConnectname();
        //textviews set value
        text_subject.setText(connectMessageModelsfull.get(Integer.parseInt(positionnew)).getConnectsubject());
        relativeheader.setText("My Account");
        // Only the first click model's message list is shown. Its rows are the ones the adapter
        // and the swipe callbacks act on.
        subModelClasses = onclickmessagemodels.get(0).getMessageslist();
        fullMessageSwipeAdapter = new ConnectFullMessageSwipeAdapter(this, subModelClasses, this);
        recycler_full_messageview.setAdapter(fullMessageSwipeAdapter);
        // With one to four names, each gets its initial. With more, four initials are shown plus a
        // badge for the rest, e.g. 7 names give "+3". With no names nothing is shown. An empty
        // name gives an empty initial.
        if (participantNames.size() == 1) {
            rl_first.setVisibility(View.VISIBLE);
            textview_onimage_first.setText(Util.getInitial(participantNames.get(0)));
        } else if (participantNames.size() == 2) {
            rl_first.setVisibility(View.VISIBLE);
            textview_onimage_first.setText(Util.getInitial(participantNames.get(0)));
            rl_second.setVisibility(View.VISIBLE);
            textview_onimage_second.setText(Util.getInitial(participantNames.get(1)));
        } else if (participantNames.size() == 3) {
            rl_first.setVisibility(View.VISIBLE);
            textview_onimage_first.setText(Util.getInitial(participantNames.get(0)));
            rl_second.setVisibility(View.VISIBLE);
            textview_onimage_second.setText(Util.getInitial(participantNames.get(1)));
            rl_third.setVisibility(View.VISIBLE);
            textview_onimage_third.setText(Util.getInitial(participantNames.get(2)));
        } else if (participantNames.size() == 4) {
            rl_first.setVisibility(View.VISIBLE);
            textview_onimage_first.setText(Util.getInitial(participantNames.get(0)));
            rl_second.setVisibility(View.VISIBLE);
            textview_onimage_second.setText(Util.getInitial(participantNames.get(1)));
            rl_third.setVisibility(View.VISIBLE);
            textview_onimage_third.setText(Util.getInitial(participantNames.get(2)));
            rl_fourth.setVisibility(View.VISIBLE);
            textview_onimage_fourth.setText(Util.getInitial(participantNames.get(3)));
        } else if (participantNames.size() > 4) {
            rl_first.setVisibility(View.VISIBLE);
            textview_onimage_first.setText(Util.getInitial(participantNames.get(0)));
            rl_second.setVisibility(View.VISIBLE);
            textview_onimage_second.setText(Util.getInitial(participantNames.get(1)));
            rl_third.setVisibility(View.VISIBLE);
            textview_onimage_third.setText(Util.getInitial(participantNames.get(2)));
            rl_fourth.setVisibility(View.VISIBLE);
            textview_onimage_fourth.setText(Util.getInitial(participantNames.get(3)));
            rl_fifth.setVisibility(View.VISIBLE);
            textview_onimage_fifth.setText("+" + (participantNames.size() - 4));
        }
    }

    /**
     * @param intent
     */
    private void behaviourFirst(Intent intent) {
        if (intent.hasExtra("connectmessagemodelsextra")) {
            connectMessageModelsfull =
                    (ArrayList<ConnectMessageModel>) getIntent().getSerializableExtra("connectmessagemodelsextra");
        }
        if (intent.hasExtra("submessage")) {
            // Raw messages of the folder. Each one is converted below into a MessagesSubModelClass
            // row.
            list = (ArrayList<ConnectSubMessageCategories>) intent.getSerializableExtra("submessage");
            int i = 0;
            for (i = 0; i < list.size(); i++) {
                if (!list.get(i).isArchived()) {
                    break;
                }
            }
        }
        // If "submessage" is missing, list is still the empty field default and no rows are built.
        for (int i = 0; i < list.size(); i++) {
            MessagesSubModelClass messagesSubModelClass = new MessagesSubModelClass();
            messagesSubModelClass.setSubmessageid(list.get(i).getId());
            messagesSubModelClass.setSubmessagecreator(list.get(i).getCreator());
            messagesSubModelClass.setSubmessageconversation(list.get(i).getConversation());
            messagesSubModelClass.setSubmessagesurgent(list.get(i).isUrgent());
            messagesSubModelClass.setSubclinicianflagged(list.get(i).isClinician_flagged());
            messagesSubModelClass.setSubmessageemergency(list.get(i).isEmergency());
            messagesSubModelClass.setSubmessagestext(list.get(i).getText());
            messagesSubModelClass.setSubmessagescreated(list.get(i).getCreated());
            messagesSubModelClass.setRead_by(list.get(i).getRead_by());
            messagesSubModelClass.setSubmessagesflagged(list.get(i).isFlagged());
            messagesSubModelClass.setSubmessagesarchived(list.get(i).isArchived());
            messagesSubModelClass.setSubmessagesdraft(list.get(i).isDraft());
            // Each message's users are copied field by field into UsersSubModelClass entries, in
            // the same order.
            ArrayList<UserObject> objList = list.get(i).getUsers();
            ArrayList<UsersSubModelClass> userslist = new ArrayList<>();
            for (int j = 0; j < objList.size(); j++) {
                UsersSubModelClass usersSubModelClass = new UsersSubModelClass();
                usersSubModelClass.setSubusersId(objList.get(j).getId());
                usersSubModelClass.setSubusersemail(objList.get(j).getEmail());
                usersSubModelClass.setSubusersimage(objList.get(j).getImage());
                usersSubModelClass.setSubusersfirstname(objList.get(j).getFirst_name());
                usersSubModelClass.setSubuserslastname(objList.get(j).getLast_name());
                usersSubModelClass.setSubusersname(objList.get(j).getName());
                usersSubModelClass.setSubuserhasaccess(objList.get(j).isHas_access());
                usersSubModelClass.setSubuseradmin(objList.get(j).isAdmin());
                usersSubModelClass.setSubuserslastlogin(objList.get(j).getLast_login());
                usersSubModelClass.setUserisvpa(objList.get(j).is_vpa());
                userslist.add(usersSubModelClass);
            }
            messagesSubModelClass.setUsersSubModelClass(userslist);
            // Rows keep the order of the folder list.
            subModelClasses.add(messagesSubModelClass);
        }
        if (intent.hasExtra("conversationid")) {
            // The extra must be a decimal string. The same id drives both the reply check and the
            // lookup below.
            newConversationId = Integer.parseInt(intent.getStringExtra("conversationid"));
            if (Util.haveNetworkConnection(this)) {
                replyingisallowed(newConversationId);
            }else{
                Toast.makeText(this,getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
            }
        }
        // A linear search by id, where the first match sets poid, the participants, the subject
        // and the header. With no match, poid stays 0, the subject and header keep their layout
        // text, and participantNames stays empty, so no initials appear.
        for (int i = 0; i < connectMessageModelsfull.size(); i++) {
            if (newConversationId == connectMessageModelsfull.get(i).getConnectid()) {
                String subject =
                        connectMessageModelsfull.get(i).getConnectsubject();
                poid = i;
                participantNames = connectMessageModelsfull.get(i).getConnectname();
                //textviews set value
                text_subject.setText(subject);
                // The header shows the first participant's name, so the matched conversation needs
                // at least one name.
                relativeheader.setText(connectMessageModelsfull.get(i).getConnectname().get(0));
                break;
            }
        }
        fullMessageSwipeAdapter = new ConnectFullMessageSwipeAdapter(this, subModelClasses, this);
        recycler_full_messageview.setAdapter(fullMessageSwipeAdapter);
        // Same initials rule as in behaviourSecond. For example, six names show four initials and
        // "+2".
        if (participantNames.size() == 1) {
            rl_first.setVisibility(View.VISIBLE);
            textview_onimage_first.setText(Util.getInitial(participantNames.get(0)));
        } else if (participantNames.size() == 2) {
            rl_first.setVisibility(View.VISIBLE);
            textview_onimage_first.setText(Util.getInitial(participantNames.get(0)));
            rl_second.setVisibility(View.VISIBLE);
            textview_onimage_second.setText(Util.getInitial(participantNames.get(1)));
        } else if (participantNames.size() == 3) {
            rl_first.setVisibility(View.VISIBLE);
            textview_onimage_first.setText(Util.getInitial(participantNames.get(0)));
            rl_second.setVisibility(View.VISIBLE);
            textview_onimage_second.setText(Util.getInitial(participantNames.get(1)));
            rl_third.setVisibility(View.VISIBLE);
            textview_onimage_third.setText(Util.getInitial(participantNames.get(2)));
        } else if (participantNames.size() == 4) {
            rl_first.setVisibility(View.VISIBLE);
            textview_onimage_first.setText(Util.getInitial(participantNames.get(0)));
            rl_second.setVisibility(View.VISIBLE);
            textview_onimage_second.setText(Util.getInitial(participantNames.get(1)));
            rl_third.setVisibility(View.VISIBLE);
            textview_onimage_third.setText(Util.getInitial(participantNames.get(2)));
            rl_fourth.setVisibility(View.VISIBLE);
            textview_onimage_fourth.setText(Util.getInitial(participantNames.get(3)));
        } else if (participantNames.size() > 4) {
            rl_first.setVisibility(View.VISIBLE);
            textview_onimage_first.setText(Util.getInitial(participantNames.get(0)));
            rl_second.setVisibility(View.VISIBLE);
            textview_onimage_second.setText(Util.getInitial(participantNames.get(1)));
            rl_third.setVisibility(View.VISIBLE);
            textview_onimage_third.setText(Util.getInitial(participantNames.get(2)));
            rl_fourth.setVisibility(View.VISIBLE);
            textview_onimage_fourth.setText(Util.getInitial(participantNames.get(3)));
            rl_fifth.setVisibility(View.VISIBLE);
            textview_onimage_fifth.setText("+" + (participantNames.size() - 4));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back_icon_connect) {
            onBackPressed();
        } else if (v == button_reply) {
            // The reply screen opens only when the stored permission is true; otherwise the tap
            // does nothing. The value read here may come from an earlier conversation if this
            // one's check has not answered yet or could not run.
            if (login_pref.gettingBoolean("PREF_REPLY_VALUE")) {
                Intent i = new Intent(this, ConnectWriteMessageActivity.class);
                // The writer receives the current rows, all conversations and poid as a string,
                // the same form ConnectPersonInThisConversation parses.
                i.putExtra("extraonclick", subModelClasses);
                i.putExtra("setplusvalue", false);
                i.putExtra("connectnamelist", connectMessageModelsfull);
                i.putExtra("poid", "" + poid + "");
                startActivity(i);
                // This screen finishes after starting the reply screen, so going back from there
                // does not return here.
                this.finish();
            }
        } else if (v == text_more_info_connect) {
            Intent i = new Intent(this, ConnectPersonInThisConversation.class);
            i.putExtra("connectnamelist", connectMessageModelsfull);
            // poid is sent as a string because the receiving screen reads it with
            // Integer.parseInt.
            i.putExtra("poid", "" + poid + "");
            startActivity(i);
            overridePendingTransition(R.anim.slideup, R.anim.slidedown);
        }
    }

    @Override
    public void onRemoveItemInterface(int position) {
        // The adapter's position is used as an index into subModelClasses, the same list the
        // adapter shows, so both stay aligned after the redraw.
        subModelClasses.remove(position);
        fullMessageSwipeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMarkItem(int position) {
        // read_by is cleared on the local row. The posted event carries the conversation position
        // poid, set from "positionid" or, from a folder, from the conversation's index.
        MessagesSubModelClass messagesSubModelClass = subModelClasses.get(position);
        messagesSubModelClass.setRead_by(null);
        subModelClasses.set(position, messagesSubModelClass);
        fullMessageSwipeAdapter.notifyDataSetChanged();
        ConnectMarkAsRead connectMarkAsRead = new ConnectMarkAsRead();
        connectMarkAsRead.setPosition(poid);
        EventBus.getDefault().post(connectMarkAsRead);
    }

    /**
     * Asks the server whether replying is allowed in the given conversation. The auth token is
     * added to the query string, the stored roles are handed to GetCall, and this activity is
     * registered as the listener that gets the answer.
     */
    void replyingisallowed(int replyingid) {
        try {
            String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
            GetCall getCall =
                    new GetCall(this, CONSTANTS.Staging_URL + CONSTANTS.replyingisallowed + replyingid +
                            "?token=" + auth_token + "", null, this, 37, true, true, currentroles);
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.markedlikedraftsmessage + replyingid +
                    "&marktype");
            getCall.execute();
            // The wait dialog opens after execute, and onHttpResponse or onError closes it.
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        // The dialog is closed for every response, including a null body.
        ViewUtils.closeDialog();
        Log.e("supportresponse", "supportresponse" + callResponse);
        if (callResponse != null) {
            // Boolean.parseBoolean gives true only for "true" in any letter case. Any other body,
            // such as "1" or a JSON object, stores false.
            flagreply = Boolean.parseBoolean(callResponse);
            login_pref.setBoolean("PREF_REPLY_VALUE", flagreply);
            // The colours are chosen from the stored value just written, so the button reflects
            // this response.
            if (login_pref.gettingBoolean("PREF_REPLY_VALUE")) {
                button_reply.setTextColor(getResources().getColor(R.color.colorwhite));
                button_reply.setBackgroundColor(getResources().getColor(R.color.colortoolbar));
            } else {
                button_reply.setTextColor(getResources().getColor(R.color.white));
                button_reply.setBackgroundColor(getResources().getColor(R.color.colorinfo));
            }
        }
    }

    @Override
    public void onError(String error, int pageId) {
        // Errors only close the dialog and log. The stored permission is left unchanged, so
        // onClick still uses the previous value.
        ViewUtils.closeDialog();
        Log.e("message", "response  error:" + error);
    }

}
