/*
 * Composes a message on a conversation screen and posts it to the server as JSON. The message
 * either starts a new conversation with picked care-team members or replies to an existing
 * conversation. onCreate reads the intent extras: connectnamelist with poid fills in the subject
 * and recipient tags, extraonclick supplies the conversation for replies, and setplusvalue chooses
 * new-conversation mode (true) or reply mode (false) and installs the matching send and back
 * handlers. Members picked in ConnectAddFromCareTeam come back through onActivityResult, and the
 * mark controls in onClick set the flags that later requests carry. Each request is tagged with a
 * page id that onHttpResponse routes on, so a new conversation is created first and the message is
 * then posted to the id returned.
 */
package com.cynolix.proxii.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.ModelClasses.ConnectMessageModel;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.ModelClasses.MessagesSubModelClass;
import com.cynolix.proxii.ModelClasses.UserObject;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.PostCallWithcookies;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles taps on the mark, remove and plus views itself, and receives every HTTP reply or error
 * through the AsyncTaskListener callbacks, told apart by the page id given to each
 * PostCallWithcookies.
 */
public class ConnectWriteMessageActivity extends BaseActivity implements View.OnClickListener, AsyncTaskListener {

    TextView text_emergency, text_urgent, text_remove;
    ImageView urgent_icon,imageview_plus_icon_connect,connect_back_icon,connect_sendmessage;
    ImageView emergency_icon;
    RelativeLayout relative_marked, relative_optional, relative_marked_urgent;
    TextView text_remove_urgent;
    TextView edit_type_name, displaymessage,connect_name_of_person;
    HorizontalScrollView horizontalview;
    EditText edit_message, edit_conversation_name;
    RelativeLayout yourView;
    private Prefrences login_pref;
    /**
     * id and draft_id hold conversation ids parsed from creation replies; message and subject are
     * re-read from the text fields before each request, so they always reflect the screen at send
     * time.
     */
    private String id, message, subject,draft_id;
    LinearLayout relative_horizontal;

    /**
     * Passed to startActivityForResult for the member picker and matched again in
     * onActivityResult.
     */
    private int careTeamRequestCode = 421;
    /**
     * Holds only the latest list returned by the picker; each result replaces it.
     */
    ArrayList<MemberDetailModel> addconnectnew = new ArrayList<>();
    ArrayList<MemberDetailModel> addtempnew = new ArrayList<>();
    /**
     * Filled from the extraonclick extra; the first element supplies the conversation id and draft
     * flag used when replying.
     */
    private ArrayList<MessagesSubModelClass > subModelClasses = new ArrayList<>();
    /**
     * Filled from connectnamelist and indexed by the poid extra to prefill an existing
     * conversation.
     */
    ArrayList<ConnectMessageModel> clickMessageModels = new ArrayList<>();
    ArrayList<String> participantNames = new ArrayList<>();
    ArrayList<UserObject> userObjects = new ArrayList<>();
    ArrayList<Integer> clickid = new ArrayList<>();
    /**
     * Sent as "mark type" when a conversation is created: "emergency", "urgent" or null; the
     * remove taps reset it to null.
     */
    String markvalue =null;
    /**
     * emergencyvalue and urgentvalue go into every message request as the emergency and urgent
     * fields.
     */
    boolean emergencyvalue,urgentvalue,draftvalue;
    int converposis =0;
    /**
     * True in new-conversation mode; createNewConversationWebDraft reads it to choose between
     * picked members and the prefilled userObjects.
     */
    private boolean frmCreateMsg;
    /**
     * Every member tagged so far on this screen, without repeats; its ids form the users array of
     * a new conversation.
     */
    private ArrayList<MemberDetailModel> addconnectnewTemp = new ArrayList<>();
    String convrsationpos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_write_message);
        // login_pref is the store that every request method and the role check below read from, so
        // it must be set before any of them run.
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);


        text_emergency = (TextView) findViewById(R.id.text_emergency);
        text_urgent = (TextView) findViewById(R.id.text_urgent);
        text_remove = (TextView) findViewById(R.id.text_remove);
        horizontalview = (HorizontalScrollView) findViewById(R.id.horizontalview);
        relative_optional = (RelativeLayout) findViewById(R.id.relative_optional);
        urgent_icon = (ImageView) findViewById(R.id.urgent_icon);
        relative_marked = (RelativeLayout) findViewById(R.id.relative_marked);
        connect_sendmessage = (ImageView) findViewById(R.id.connect_sendmessage);
        connect_back_icon = (ImageView) findViewById(R.id.connect_back_icon);
        edit_type_name = (TextView) findViewById(R.id.edit_type_name);
        displaymessage = (TextView) findViewById(R.id.displaymessage);
        edit_message = (EditText) findViewById(R.id.edit_message);
        edit_conversation_name = (EditText) findViewById(R.id.edit_conversation_name);
        imageview_plus_icon_connect = (ImageView) findViewById(R.id.imageview_plus_icon_connect);
        connect_name_of_person = (TextView) findViewById(R.id.connect_name_of_person);
        relative_horizontal = (LinearLayout) findViewById(R.id.relative_horizontal);
        relative_marked_urgent = (RelativeLayout) findViewById(R.id.relative_marked_urgent);
        text_remove_urgent = (TextView) findViewById(R.id.text_remove_urgent);
        emergency_icon = (ImageView) findViewById(R.id.emergency_icon);


        // These views route to onClick in this class; connect_sendmessage gets its handler only in
        // the setplusvalue branch below.
        text_remove_urgent.setOnClickListener(this);
        imageview_plus_icon_connect.setOnClickListener(this);
        text_urgent.setOnClickListener(this);
        // Both setplusvalue branches replace this listener; without that extra, back taps reach
        // the connect_back_icon branch of onClick, which takes no action.
        connect_back_icon.setOnClickListener(this);

        // The role is compared case-insensitively. PATIENT shows a fixed title, while SUPPORT and
        // CLINICIAN show the stored patient name; any other role keeps the text from the layout.
        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")){
            connect_name_of_person.setText("My Care Team");
        }else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")){
            connect_name_of_person.setText(login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
        }else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")){
            connect_name_of_person.setText(login_pref.gettingString("PATIENT_DASHBOARD_NAME"));
        }


        text_emergency.setOnClickListener(this);
        text_remove.setOnClickListener(this);

        final Intent intent = getIntent();
        String pop = getIntent().getStringExtra("poid");
        // Opening an existing conversation fills in its subject, participant names and user
        // objects and shows one tag per participant in place of the name field.
        if (intent.hasExtra("connectnamelist")){
            clickMessageModels = (ArrayList<ConnectMessageModel>)getIntent().getSerializableExtra("connectnamelist");
            // poid must parse as an int that is a valid index into the list; a null or non-numeric
            // value makes Integer.parseInt throw here.
            edit_conversation_name.setText(clickMessageModels.get(Integer.parseInt(pop)).getConnectsubject());
            participantNames = clickMessageModels.get(Integer.parseInt(pop)).getConnectname();
            userObjects = clickMessageModels.get(Integer.parseInt(pop)).getUserlist();
            edit_type_name.setVisibility(View.GONE);
            horizontalview.setVisibility(View.VISIBLE);
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i=0;i<participantNames.size();i++){

                final View mViewTag = mInflater.inflate(R.layout.connect_message_send_person, null);
                final TextView alphabet = (TextView) mViewTag.findViewById(R.id.alphabet);
                final TextView nameofsender = (TextView) mViewTag.findViewById(R.id.nameofsender);
                final TextView sendercancel = (TextView) mViewTag.findViewById(R.id.sendercancel);
                // Prefilled participants get no visible remove control; only members added through
                // the picker show one.
                sendercancel.setVisibility(View.INVISIBLE);
                // Each name needs at least one character. "First Last" gives "F" here and " Last"
                // below, leading space kept; a name without a space is shown whole below.
                alphabet.setText(""+participantNames.get(i).substring(0,1));
                nameofsender.setText(""+participantNames.get(i).substring(Math.max(0, participantNames.get(i).indexOf(" "))));
                sendercancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relative_horizontal.removeView(mViewTag);
                    }
                });
                relative_horizontal.addView(mViewTag);
            }

        }
        // Needed for reply mode: both sendmessageinconnect and sendmessageinconnectdraft read the
        // first element of this list.
        if (intent.hasExtra("extraonclick")){
            subModelClasses =(ArrayList<MessagesSubModelClass >)getIntent().getSerializableExtra("extraonclick");

        }

        if (intent.hasExtra("setplusvalue")){
           // hasExtra has already confirmed the key, so the default of true applies only if the
           // extra is not stored as a boolean.
           boolean check = intent.getBooleanExtra("setplusvalue",true);

           if (check==true){
               frmCreateMsg = true;
               // In new-conversation mode, send creates the conversation first; onHttpResponse
               // then posts the message once the new id arrives (page 16, then 55).
               connect_sendmessage.setOnClickListener(new View.OnClickListener() {

                   @Override
                   public void onClick(View v) {
                       if (Util.haveNetworkConnection(ConnectWriteMessageActivity.this)){
                           createNewConversationWeb();
                       }else {
                           Toast.makeText(ConnectWriteMessageActivity.this,getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
                       }
                   }
               });
               connect_back_icon.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Three outcomes: recipients, subject and message all present offers save
                       // or discard; no recipients and both fields blank leaves at once; any
                       // partial state offers continue or discard.
                       if (horizontalview.getVisibility() == View.VISIBLE&& !edit_conversation_name.getText().toString().trim().equals("") && !edit_message.getText().toString().trim().equals("")) {
                           final Dialog dialog = new Dialog(ConnectWriteMessageActivity.this);
                           dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                           dialog.setContentView(R.layout.dialog_save_draft);

                           Window window = dialog.getWindow();
                           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                           window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                           window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                           window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                           window.getDecorView().setPadding(10, 5, 10, 10);


                           Button button_positive = (Button) dialog.findViewById(R.id.btn_discard);
                           // The names are swapped relative to the layout ids: button_negative is
                           // the save button and button_positive the discard button.
                           Button button_negative = (Button) dialog.findViewById(R.id.btn_save);


                           dialog.setCancelable(false);

                           button_negative.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   if (Util.haveNetworkConnection(ConnectWriteMessageActivity.this)){
                                       // Saving a draft here takes two requests: the conversation
                                       // is created with actionType "save draft" (page 26), and
                                       // the message is then stored as a draft in it (page 105),
                                       // which closes the screen.
                                       createNewConversationWebDraft();
                                   }else {
                                       Toast.makeText(ConnectWriteMessageActivity.this,getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
                                   }
                                   dialog.dismiss();
                               }
                           });

                           button_positive.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   dialog.dismiss();
                                   onBackPressed();

                               }
                           });

                           dialog.show();
                       } else if (horizontalview.getVisibility() != View.VISIBLE&& edit_conversation_name.getText().toString().trim().equals("") && edit_message.getText().toString().trim().equals("")){
                           onBackPressed();
                       }else {
                           final Dialog dialog = new Dialog(ConnectWriteMessageActivity.this);
                           dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                           dialog.setContentView(R.layout.connect_draft_message);


                           TextView composing = (TextView) dialog.findViewById(R.id.tv_continue);
                           TextView discard = (TextView) dialog.findViewById(R.id.tv_discard);



                           dialog.setCancelable(false);

                           // Continue only closes the dialog and leaves the draft on screen.
                           composing.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {

                                   dialog.dismiss();

                               }
                           });

                           discard.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   onBackPressed();
                               }
                           });

                           dialog.show();
                       }
                   }
               });



           }else {
               // Reply mode: the plus icon is hidden, so the recipient set is fixed and the
               // message goes to the conversation from extraonclick.
               frmCreateMsg = false;
               imageview_plus_icon_connect.setVisibility(View.GONE);

               connect_sendmessage.setOnClickListener(new View.OnClickListener() {

                   @Override
                   public void onClick(View v) {
                       if (Util.haveNetworkConnection(ConnectWriteMessageActivity.this)){
                           // Posts with page 55; the reply shows the "Message Sent" banner and
                           // closes the screen.
                           sendmessageinconnect();
                       }else {
                           Toast.makeText(ConnectWriteMessageActivity.this,getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
                       }
                   }
               });

               connect_back_icon.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Same three-way choice as in new-conversation mode, but saving posts a
                       // draft into the existing conversation rather than creating a new one.
                       if (horizontalview.getVisibility() == View.VISIBLE&& !edit_conversation_name.getText().toString().trim().equals("") && !edit_message.getText().toString().trim().equals("")) {
                           final Dialog dialog = new Dialog(ConnectWriteMessageActivity.this);
                           dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                           dialog.setContentView(R.layout.dialog_save_draft);

                           Window window = dialog.getWindow();
                           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                           window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                           window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                           window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                           window.getDecorView().setPadding(10, 5, 10, 10);


                           Button button_positive = (Button) dialog.findViewById(R.id.btn_discard);
                           Button button_negative = (Button) dialog.findViewById(R.id.btn_save);


                           dialog.setCancelable(false);

                           button_negative.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   if (Util.haveNetworkConnection(ConnectWriteMessageActivity.this)){
                                       // Page 103 closes the screen when the server replies; if
                                       // the network check fails, the dialog still closes and the
                                       // user stays on the screen.
                                       sendmessageinconnectdraft();
                                   }else {
                                       Toast.makeText(ConnectWriteMessageActivity.this,getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
                                   }
                                   dialog.dismiss();

                               }
                           });

                           button_positive.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   dialog.dismiss();
                                   onBackPressed();

                               }
                           });

                           dialog.show();
                       } else if (horizontalview.getVisibility() != View.VISIBLE&& edit_conversation_name.getText().toString().trim().equals("") && edit_message.getText().toString().trim().equals("")){
                           onBackPressed();
                       }else {
                           final Dialog dialog = new Dialog(ConnectWriteMessageActivity.this);
                           dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                           dialog.setContentView(R.layout.connect_draft_message);


                           TextView composing = (TextView) dialog.findViewById(R.id.tv_continue);
                           TextView discard = (TextView) dialog.findViewById(R.id.tv_discard);



                           dialog.setCancelable(false);

                           composing.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {

                                   dialog.dismiss();

                               }
                           });

                           discard.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   onBackPressed();
                               }
                           });

                           dialog.show();
                       }
                   }
               });


           }
        }
    }
    @Override
    public void onClick(View v) {
        if (v == text_emergency) {
            // markvalue is set when the user confirms the mark below; the remove taps clear it.
            final Dialog dialog = new Dialog(ConnectWriteMessageActivity.this);
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.connect_emergency_layout_dialog);




            Window window = dialog.getWindow();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Wider side padding than the draft dialogs, which use 10.
            window.getDecorView().setPadding(50, 5, 50, 10);

            Button button_positive = (Button) dialog.findViewById(R.id.btn_call);
            Button button_negative = (Button) dialog.findViewById(R.id.btn_dismiss);


            dialog.setCancelable(false);

            // btn_dismiss, labelled "Call 911" in the layout, places the call; btn_call, labelled
            // "Mark as emergency", marks the message. The call handler does not dismiss the dialog.
            button_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:911"));
                    // Only place the call when the phone permission is already granted
                    if (ActivityCompat.checkSelfPermission(ConnectWriteMessageActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Without CALL_PHONE granted, the tap asks for it; a tap after the grant
                        // places the call.
                        ActivityCompat.requestPermissions(ConnectWriteMessageActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        return;
                    }
                    startActivity(callIntent);


                }
            });

            // Marks the message as an emergency: the marked banner and emergency icon are shown,
            // and urgentvalue is left as it was.
            button_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    relative_optional.setVisibility(View.VISIBLE);
                    relative_marked.setVisibility(View.VISIBLE);
                    emergency_icon.setVisibility(View.VISIBLE);
                    urgent_icon.setVisibility(View.GONE);
                    emergencyvalue = true;
                    markvalue = "emergency";
                    dialog.dismiss();
                }
            });

            dialog.show();

        }else if (v== connect_back_icon){

        }
        else if (v== imageview_plus_icon_connect){
            Intent i = new Intent(this,ConnectAddFromCareTeam.class);
            startActivityForResult(i, careTeamRequestCode);
            overridePendingTransition(R.anim.slideup, R.anim.slidedown);

        }
        else if (v == text_remove) {
            relative_marked.setVisibility(View.GONE);
            emergency_icon.setVisibility(View.GONE);
            urgent_icon.setVisibility(View.GONE);
            relative_optional.setVisibility(View.VISIBLE);
            urgentvalue = false;
            emergencyvalue = false;
            markvalue = null;
        } else if (v == text_urgent) {
            markvalue = "urgent";
            relative_optional.setVisibility(View.INVISIBLE);
            relative_marked_urgent.setVisibility(View.VISIBLE);
            emergency_icon.setVisibility(View.GONE);
            urgent_icon.setVisibility(View.VISIBLE);
            urgentvalue = true;

        } else if (v == text_remove_urgent) {
            relative_optional.setVisibility(View.VISIBLE);
            relative_marked_urgent.setVisibility(View.GONE);
            emergency_icon.setVisibility(View.GONE);
            urgent_icon.setVisibility(View.GONE);
            urgentvalue = false;
            emergencyvalue = false;
            markvalue = null;
        }

    }

    /**
     * Shows message in a banner that slides in, stays for one second and slides out. If the banner
     * is already showing, the text is replaced and only the slide-out plays.
     */
    private void setDisplaymessageVisibility(String message){
        final Animation sideup = AnimationUtils.loadAnimation(ConnectWriteMessageActivity.this, R.anim.snackslideup);
        final Animation sidedown = AnimationUtils.loadAnimation(ConnectWriteMessageActivity.this, R.anim.snackslidedown);

        if (displaymessage.getVisibility() == View.VISIBLE){
            displaymessage.setText(message);
            displaymessage.startAnimation(sidedown);
        }else {
            displaymessage.setVisibility(View.VISIBLE);
            displaymessage.setText(message);
            displaymessage.startAnimation(sideup);
        }

        // When the slide-in ends, the slide-out is posted on a Handler bound to the calling
        // thread's looper, which is the UI thread here, 1000 ms later.
        Animation.AnimationListener sideUpAnimationListener = new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displaymessage.startAnimation(sidedown);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // Hiding the view at the end of the slide-out makes the next call take the slide-in path
        // again.
        Animation.AnimationListener sideDownAnimationListener = new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                displaymessage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // Both listeners are attached to the animations before either animation can end, so the
        // slide-in to slide-out chain runs as described.
        sideup.setAnimationListener(sideUpAnimationListener);
        sidedown.setAnimationListener(sideDownAnimationListener);
    }



    /**
     * Stores the current text as a draft message in the existing conversation and tags the request
     * with page 103. If extraonclick was absent or empty, get(0) throws, the catch prints it, and
     * no request or loading dialog follows.
     */
    void sendmessageinconnectdraft(){
        try{

            Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
            String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
            JSONObject request = new JSONObject();
            message = edit_message.getText().toString();
            subject = edit_conversation_name.getText().toString();

            // The urgent and emergency flags come from the mark controls; "draft" is always true
            // on this path.
            request.put("text",message);
            request.put("urgent", urgentvalue);
            request.put("conversation",subModelClasses.get(0).getSubmessageconversation());
            request.put("emergency",emergencyvalue);
            Log.e("emergency","mergency"+emergencyvalue);
            Log.e("emergency","mergency"+urgentvalue);
            request.put("actionType","save draft");
            request.put("draft", true);
            // The auth token goes in the query string; the role string and page id travel with the
            // call, and the reply arrives in onHttpResponse.
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.sendmessagesinconnect + "?token=" + auth_token, request, null, this, 103, true, true, currentroles);
            postCall.execute();
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));

        }catch (Exception e){
            e.printStackTrace();

        }
    }


    /**
     * Sends the typed text into the conversation given by the first extraonclick entry with
     * actionType "send message"; the reply comes back as page 55.
     */
    void sendmessageinconnect(){
        try{

            Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
            String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
            JSONObject request = new JSONObject();
            message = edit_message.getText().toString();
            subject = edit_conversation_name.getText().toString();

            request.put("text",message);
            request.put("urgent", urgentvalue);
            request.put("conversation",subModelClasses.get(0).getSubmessageconversation());
            request.put("emergency",emergencyvalue);
            Log.e("emergency","mergency"+emergencyvalue);
            Log.e("emergency","mergency"+urgentvalue);
            request.put("actionType","send message");
            // The draft flag is copied from the conversation's first sub-model rather than set to
            // a fixed value.
            request.put("draft", subModelClasses.get(0).isSubmessagesdraft());
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.sendmessagesinconnect + "?token=" + auth_token, request, null, this, 55, true, true, currentroles);
            postCall.execute();
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /** The patient a new conversation is filed under: a patient's own id, else the one viewed. */
    private String viewedPatientId(){
        // For example, role "Patient" in any case reads PREF_LOGIN_ID, while "CLINICIAN" or
        // "SUPPORT" reads PREF_REACH_ID.
        return login_pref.gettingString(login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT") ? "PREF_LOGIN_ID" : "PREF_REACH_ID");
    }

    /**
     * First step of saving a new conversation as a draft: this creates the conversation, and
     * onHttpResponse page 26 posts the message into it.
     */
    void createNewConversationWebDraft(){
        try{
            Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
            String  auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String  currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
            String  patientId= viewedPatientId();
            message = edit_message.getText().toString();
            subject = edit_conversation_name.getText().toString();

            JSONArray userArray = new JSONArray();
            // In new-conversation mode the users are the tagged picks; otherwise they are the
            // participants prefilled from connectnamelist.
            if (frmCreateMsg ==true){
                for (int i=0;i<addconnectnewTemp.size();i++){
                    userArray.put(addconnectnewTemp.get(i).getId());}
            }else {
                for (int i=0;i<userObjects.size();i++){
                    userArray.put(userObjects.get(i).getId());}
            }

            JSONObject request = new JSONObject();
            request.put("subject",subject);
            request.put("users",userArray);
            request.put("patient",patientId);
            // With no mark chosen, markvalue is null, and org.json's put with a null value drops
            // the key, so the request then has no "mark type".
            request.put("mark type",markvalue);
            request.put("actionType","save draft");
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.createNewConversationWeb + "?token=" + auth_token, request, null, this, 26, true, true, currentroles);
            postCall.execute();
            Log.e("post call ","post call "+CONSTANTS.Staging_URL + CONSTANTS.createNewConversationWeb);
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Creates a conversation with the tagged members; the message itself is only sent after the
     * reply (page 16) supplies the new conversation id.
     */
    void createNewConversationWeb(){
        try{
            Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
            String  auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String  currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
            String  patientId= viewedPatientId();
            message = edit_message.getText().toString();
            subject = edit_conversation_name.getText().toString();

            JSONArray userArray = new JSONArray();

                // If no member was tagged, users is sent as an empty array.
                for (int i=0;i<addconnectnewTemp.size();i++){

                    userArray.put(addconnectnewTemp.get(i).getId());}


            JSONObject request = new JSONObject();
            request.put("subject",subject);
            request.put("users",userArray);
            request.put("patient",patientId);
            request.put("mark type",markvalue);
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.createNewConversationWeb + "?token=" + auth_token, request, null, this, 16, true, true, currentroles);
            postCall.execute();
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_OK and the addcaretream extra are handled; the picker
        // must return a data Intent with RESULT_OK.
        if (requestCode == careTeamRequestCode && resultCode == Activity.RESULT_OK && data.hasExtra("addcaretream")){
            // Restores the list if it is null, so the duplicate scan and the adds below can use
            // it.
            if (addconnectnewTemp == null){
                addconnectnewTemp = new ArrayList<>();
            }

            // The returned list replaces addconnectnew, the latest pick only. addconnectnewTemp
            // keeps every member tagged so far on this screen, and is the list of users sent.
            addconnectnew = (ArrayList<MemberDetailModel>) data.getExtras().getSerializable("addcaretream");
            Log.e("addddddd","addddddd"+addconnectnew.size());
            edit_type_name.setVisibility(View.GONE);
            horizontalview.setVisibility(View.VISIBLE);
            LayoutInflater mInflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < addconnectnew.size(); i++){
                // Skip members that already have a tag in the recipient row
                boolean isContinue = true;
                for (int j = 0; j < addconnectnewTemp.size(); j++ ){
                    // The ids are compared with ==, and a member whose id matches one already
                    // tagged is skipped.
                    if (addconnectnewTemp.get(j).getId() == addconnectnew.get(i).getId()){
                        isContinue = false;
                        break;
                    }
                }

                if (isContinue){
                    // Captured so the remove listener removes this exact object, which is the same
                    // instance added to addconnectnewTemp at the end of this block.
                    final MemberDetailModel member = addconnectnew.get(i);
                    final View mViewTag = mInflater.inflate(R.layout.connect_message_send_person, null);
                    final TextView alphabet = (TextView) mViewTag.findViewById(R.id.alphabet);
                    final TextView nameofsender = (TextView) mViewTag.findViewById(R.id.nameofsender);
                    final TextView sendercancel = (TextView) mViewTag.findViewById(R.id.sendercancel);
                    // The first letter of the first name goes in the badge and the last name
                    // beside it; an empty first name would make substring throw.
                    alphabet.setText(""+addconnectnew.get(i).getName().substring(0,1));
                    nameofsender.setText(addconnectnew.get(i).getLast_name());
                    sendercancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing a tag drops the view and the member from the users sent,
                            // so a later pick of the same member adds the tag again.
                            relative_horizontal.removeView(mViewTag);
                            addconnectnewTemp.remove(member);
                        }
                    });
                    relative_horizontal.addView(mViewTag);
                    addconnectnewTemp.add(addconnectnew.get(i));
                }
            }

        }
    }

    /**
     * Each page id is tested separately. 16 and 26 chain a message request after conversation
     * creation; 55, 103 and 105 end the flow by leaving the screen.
     */
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        Log.e("newmessage ", "newmessage" + callResponse);
        // The draft conversation was created: its id becomes the target of a draft message request
        // tagged 105.
        if (pageId==26){
            Log.e("draftresponse","draft"+callResponse);
            try {
                JSONObject data = new JSONObject(callResponse);
                draft_id = data.getString("id");
                Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
                String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
                String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
                JSONObject request = new JSONObject();
                // The text is read again from the fields at reply time, so edits made while the
                // creation request was running are the ones sent.
                message = edit_message.getText().toString();
                subject = edit_conversation_name.getText().toString();

                request.put("text",message);
                request.put("urgent", urgentvalue);
                request.put("conversation",draft_id);
                request.put("emergency",emergencyvalue);
                Log.e("emergency","mergency"+emergencyvalue);
                Log.e("emergency","mergency"+urgentvalue);
                request.put("actionType","save draft");
                request.put("draft", true);
                PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.sendmessagesinconnect + "?token=" + auth_token, request, null, this, 105, true, true, currentroles);
                postCall.execute();
                ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The draft message was stored, so the screen closes.
        if (pageId == 105){
            onBackPressed();

        }
    // The message was sent: the banner starts and the screen closes straight after.
    if (pageId==55){
        setDisplaymessageVisibility("Message Sent");
        onBackPressed();
    }

        // The new conversation exists: the message is posted to the returned id with draft false,
        // and the reply comes back as 55.
        if (pageId==16){

            try {
                JSONObject data = new JSONObject(callResponse);
                // getString throws if the reply has no "id"; the catch prints it and no message
                // request is made.
                id = data.getString("id");
                Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
                String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
                String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
                JSONObject request = new JSONObject();
                message = edit_message.getText().toString();
                subject = edit_conversation_name.getText().toString();
                Log.e("message","message"+message);
                Log.e("subject","subject"+subject);
                request.put("text",message);
                request.put("urgent", urgentvalue);
                request.put("conversation",id);
                request.put("emergency",emergencyvalue);
                Log.e("emergency","mergency"+emergencyvalue);
                Log.e("emergency","mergency"+urgentvalue);
                request.put("actionType","send message");
                request.put("draft", false);
                PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.sendmessagesinconnect + "?token=" + auth_token, request, null, this, 55, true, true, currentroles);
                postCall.execute();
                ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A reply-mode draft was stored, so the screen closes.
        if (pageId==103){
            onBackPressed();
        }
    }

    @Override
    public void onError(String error, int pageId) {

        // Called before parsing, so even an error body that is not JSON leaves no dialog open.
        ViewUtils.closeDialog();
        Log.e("error ", "error " + error);
        try {
            // JSONTokener reports the body's top-level type: an object is examined below, an array
            // is parsed and not used, and a bare string or number matches neither branch.
            Object json = new JSONTokener(error).nextValue();

            if (json instanceof JSONObject) {
                JSONObject object = new JSONObject(error);
                // A "detail" field is shown as is. A "subject" field maps to the blank-subject
                // message, and any other object maps to a connection-problem message.
                if (object.has("detail")) {
                    String failureMsg = object.getString("detail");
                    ViewUtils.showDialog(this, "Sign In Error", "Sign In Error");
                    ViewUtils.showError(this, failureMsg);
                    ViewUtils.closeDialog();
                } else if (object.has("subject")) {
                    ViewUtils.showDialog(this, "Sign In Error", "Sign In Error");
                    ViewUtils.showError(this, "Subject may not be blank");
                    ViewUtils.closeDialog();
                } else {
                    ViewUtils.showDialog(this, "Sign In Error", "Sign In Error");
                    ViewUtils.showError(this, "Internet connection problem");
                    ViewUtils.closeDialog();
                }
            } else if (json instanceof JSONArray) {
                new JSONArray(error);
            }
        } catch (JSONException e) {
            // A body that is not valid JSON ends here with only a stack trace; the user sees no
            // message.
            e.printStackTrace();
        }

    }
}
