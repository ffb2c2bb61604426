/*
 * Lets the user compose and send a "reach": an animated clip picked from a horizontal gallery of
 * thirteen entries plus a short message, addressed to one recipient and posted as JSON to the
 * reaches web service. onCreate wires every view. Selecting in the image gallery records
 * selectedImagePosition and loops the matching raw video, choosing text in the second gallery (or
 * through onhide) fills tv_text_bottom, and circle_blue switches the screen into send mode. The
 * recipient id comes from preferences for SUPPORT and CLINICIAN roles, or from
 * AddReceiptActivity's result for PATIENT. When launched with a "value" bundle the screen replays
 * a received reach instead, and leaving it then returns RESULT_OK.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cynolix.proxii.Adapters.CustomGalleryAdapter;
import com.cynolix.proxii.Adapters.PredefinedTextAdapter;
import com.cynolix.proxii.Fragments.ReachDetail;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.ModelClasses.ReachDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.ISwipeListener;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.Utility.SwipeGestureListener;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.PostCallWithcookies;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReachActivity extends BaseActivity implements ISwipeListener, AsyncTaskListener, View.OnTouchListener, View.OnClickListener, PredefinedTextAdapter.EditGalleryClicked {
    /**
     * Request code for picking a recipient; the same value is passed to startActivityForResult and
     * checked in onActivityResult, so both must stay in step.
     */
    public static int list_item_members = 2;
    RelativeLayout relative_t, relative_new_message;
    String path;
    /**
     * onclickbutton becomes true once circle_blue is pressed, and onactivitybool once a recipient
     * comes back from AddReceiptActivity; onActivityResult and the circle handler read each
     * other's flag to decide which send button to show.
     */
    boolean onclickbutton, onactivitybool;
    TextView txt_swipe, tv_swipe, tv_text_bottom, tv_text_message;
    /**
     * clickfirst is true while gallery position 0 (the text-only entry) is selected, swipeflag is
     * set by the circle button and gates onSwipeTop, and clcikcrisis marks the crisis entry at
     * position 12.
     */
    boolean clickfirst, swipeflag, clcikcrisis;
    TextView tv_text_center, tv_receipt_reach;
    RelativeLayout gallery_items_layout, relativeanimation, relative_crisis;
    boolean flag1;
    private Timer timer = new Timer();
    private FrameLayout reachcontainer;
    ImageView vectorobject, reach_white, cancel, send_object, send_object_light;
    Gallery gallery_predefined;
    /**
     * Index of the entry last selected in simpleGallery; gettingImage turns it into the image name
     * sent to the server. It stays 0 until the gallery reports a selection.
     */
    private int selectedImagePosition;
    /**
     * Exposes the predefined-text gallery to callers outside the activity.
     */
    public Gallery getGallery_predefined() {
        return gallery_predefined;
    }

    Gallery simpleGallery;
    /**
     * Set to true once a message text has been chosen; after that onSwipeTop no longer reopens the
     * text gallery.
     */
    private boolean flag;
    private GestureDetectorCompat mDetector;
    /**
     * Slot 0 is the free-text entry: the click handler reads its EditText instead of this array.
     * Slots 1 to 3 are copied verbatim into the message labels.
     */
    String[] texts = {" ", "Thinking of You", "Hope you're okay!", "You can do it!"};
    private Prefrences login_pref;
    CustomGalleryAdapter customGalleryAdapter;
    private VideoView selectedImagevideo;
    ImageView selectedImageView, circle_blue;
    PredefinedTextAdapter predefinedTextAdapter;
    String nameofperson;
    /**
     * Recipient id sent as "receiver"; it is 0 until set from preferences in onCreate or from the
     * AddReceiptActivity result.
     */
    private int receiverId;
    String currentrolereach;
    String name;
    String auth_token;
        ArrayList<ReachDetailModel> reachDetailModels=new ArrayList<>();
    /**
     * Order matters: each index matches a branch in the gallery's onItemSelected and a name in
     * gettingImage (0 text, 1 flower, ... 11 teddy, 12 crisis). Reordering this array without
     * those breaks the mapping.
     */
    int[] images = {R.mipmap.reachtt, R.mipmap.reachflower, R.mipmap.reachcat, R.mipmap.reachheart, R.mipmap.reachsunset,
            R.mipmap.reachdog, R.mipmap.reachrain, R.mipmap.reachstar, R.mipmap.reachfire, R.mipmap.reachpuppy, R.mipmap.reachrose, R.mipmap.reachteddy, R.mipmap.reachnewcrisis};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling_imagescreen);
        // Read once here and appended as the token query parameter in serverCallSendReach.
        auth_token = Prefrences.gettingString("PREF_LOGIN_AUTH_TOKEN");
        // The gesture listener calls back onSwipeTop and the other onSwipe methods; only touches
        // on selectedImageView reach it, through onTouch.
        mDetector = new GestureDetectorCompat(this, new SwipeGestureListener(this));
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        simpleGallery = (Gallery) findViewById(R.id.simple_gallery);
        tv_text_bottom = (TextView) findViewById(R.id.tv_text_bottom);
        relative_crisis = (RelativeLayout) findViewById(R.id.relative_crisis);
        reachcontainer = (FrameLayout) findViewById(R.id.reach_container);
        relative_new_message = (RelativeLayout) findViewById(R.id.relative_new_message);
        gallery_items_layout = (RelativeLayout) findViewById(R.id.gallery_items_layout);
        send_object = (ImageView) findViewById(R.id.send_object);
        send_object_light = (ImageView) findViewById(R.id.send_object_light);
        tv_text_message = (TextView) findViewById(R.id.tv_text_message);
        send_object.setOnClickListener(this);
        currentrolereach = Prefrences.gettingString("PREF_LOGIN_ROLES");
        tv_text_center = (TextView) findViewById(R.id.tv_text_center);
        circle_blue = (ImageView) findViewById(R.id.circle_blue);
        tv_receipt_reach = (TextView) findViewById(R.id.tv_receipt_reach);
        txt_swipe = (TextView) findViewById(R.id.txt_swipe);
        tv_swipe = (TextView) findViewById(R.id.tv_swipe);
        reach_white = (ImageView) findViewById(R.id.reach_white);
        gallery_predefined = (Gallery) findViewById(R.id.gallery_predefined);
        selectedImageView = (ImageView) findViewById(R.id.selectedImageView);
        selectedImagevideo = (VideoView) findViewById(R.id.selectedImagevideo);
        // Loops the preview clip so it keeps playing until another entry replaces it.
        selectedImagevideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        selectedImageView.setOnTouchListener(this);
        reach_white.setScaleType(ImageView.ScaleType.FIT_XY);
        Intent intent = getIntent();


        // The role decides where the recipient comes from. A PATIENT taps the recipient label to
        // pick one, but only while the compose layout is visible, so the label does nothing in
        // replay mode. Other roles get a fixed recipient from preferences.
        if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
            tv_receipt_reach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gallery_items_layout.getVisibility() == View.VISIBLE) {
                        Intent i = new Intent(ReachActivity.this, AddReceiptActivity.class);
                        ReachActivity.this.startActivityForResult(i, list_item_members);
                    }
                }
            });
        } else if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
            // PREF_REACH_ID must hold a decimal integer string; otherwise parseInt throws
            // NumberFormatException and onCreate stops here.
            receiverId= Integer.parseInt(Prefrences.gettingString("PREF_REACH_ID"));
            tv_receipt_reach.setText("To: " + Prefrences.gettingString("PATIENT_DASHBOARD_NAME"));
        } else if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
            receiverId= Integer.parseInt(Prefrences.gettingString("PREF_REACH_ID"));
            tv_receipt_reach.setText("To: " + Prefrences.gettingString("PATIENT_DASHBOARD_NAME"));
        }
        vectorobject = (ImageView) findViewById(R.id.vectorobject);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.gallery_items, null, false);
        EditText et = (EditText) view.findViewById(R.id.edit_gallery);


        predefinedTextAdapter = new PredefinedTextAdapter(this, texts);
        gallery_predefined.setAdapter(predefinedTextAdapter);

        // Spacing in pixels between the predefined-text items.
        gallery_predefined.setSpacing(60);

        // Kept for replay mode, where it replaces the recipient label; if the extra is absent the
        // field stays null.
        if (intent.hasExtra("nameof")) {
            nameofperson = intent.getStringExtra("nameof");

        }

        // Replay mode: the bundle carries id, image and message of a received reach. The message
        // panel is shown and the compose layout hidden, so the galleries below are still set up
        // but not visible.
        if (intent.hasExtra("value")) {
            Bundle bundle = getIntent().getBundleExtra("value");
            if (bundle != null) {
                relative_new_message.setVisibility(View.VISIBLE);
                gallery_items_layout.setVisibility(View.GONE);
                int id_new = bundle.getInt("id");
                ArrayList<MemberDetailModel> supportDetailModels = new ArrayList<>();
                supportDetailModels = ProxiSiglton.getInstance().getArrayMemberDetaiil();
                for (int i = 0; i < supportDetailModels.size(); i++) {
                    if (supportDetailModels.get(i).getId() == id_new) {
                        String name = supportDetailModels.get(i).getName();
                        Log.e("newname", "newname" + name);
                        break;
                    }
                }
                if(intent.hasExtra("")){

                }
                // Shows the sender's name from the "nameof" extra in place of the "To:" label.
                tv_receipt_reach.setText(nameofperson);
                String image = bundle.getString("image");
                tv_text_message.setText(bundle.getString("message"));
                if (image.equals("flower")) {
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.flowerslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (image.equals("text")) {
                    selectedImagevideo.setVisibility(View.GONE);
                    selectedImagevideo.stopPlayback();
                    path = "android.resource://" + getPackageName() + "/" + R.raw.textslice;
                    selectedImagevideo.setVideoPath(path);

                } else if (image.equals("cat")) {
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.catslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                    // Only the cat branch also sets the still image under the video.
                    selectedImageView.setImageResource(R.mipmap.reachcat);
                } else if (image.equals("heart")) {
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.heartslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (image.equals("sunset")) {
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.sunsetslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (image.equals("dog")) {
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.dogslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (image.equals("rainbow")) {
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.rainbowslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (image.equals("shootingStar")) {

                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.shootingstarslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (image.equals("fireworks")) {
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.fireworksslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (image.equals("puppy")) {
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.puppyslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (image.equals("rose")) {
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.roseslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (image.equals("teddy")) {
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.teddyslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                }


            }
        }
        // Image gallery built from the images array, so positions in the listener below are
        // indexes into that array.
        customGalleryAdapter = new CustomGalleryAdapter(getApplicationContext(), images);
        simpleGallery.setAdapter(customGalleryAdapter);
        simpleGallery.setSpacing(30);
        // Fling and settle animation of the image gallery takes 1000 ms.
        simpleGallery.setAnimationDuration(1000);

        // Each selection swaps the looping preview clip. Positions 0 to 11 hide the crisis panel
        // and show the video; 12 shows the crisis panel instead. Example: swiping to position 3
        // sets selectedImagePosition 3, clickfirst false and plays heartslice, so a later send
        // carries image "heart".
        simpleGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Recorded before branching, so even the crisis position 12 is stored and later
                // seen by gettingImage.
                selectedImagePosition = position;
                // Position 0 is the text-only reach: clickfirst true makes the text handlers
                // centre the message and hide the video.
                if (position == 0) {
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    relative_crisis.setVisibility(View.GONE);
                    clickfirst = true;
                    clcikcrisis = false;
                    selectedImageView.setVisibility(View.VISIBLE);
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.textslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                }
                else if (position == 1) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    selectedImageView.setVisibility(View.VISIBLE);
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.flowerslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 2) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.catslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 3) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.heartslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 4) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.sunsetslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 5) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.dogslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 6) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.rainbowslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 7) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.shootingstarslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 8) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.fireworksslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 9) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.puppyslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 10) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.roseslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 11) {
                    relative_crisis.setVisibility(View.GONE);
                    selectedImagevideo.setVisibility(View.VISIBLE);
                    clickfirst = false;
                    clcikcrisis = false;
                    if (selectedImagevideo != null) {
                        selectedImagevideo.stopPlayback();
                        path = "android.resource://" + getPackageName() + "/" + R.raw.teddyslice;
                        selectedImagevideo.setVideoPath(path);
                    }
                    selectedImagevideo.start();
                } else if (position == 12) {
                    // last item is the crisis entry
                    clcikcrisis = true;
                    selectedImagevideo.setVisibility(View.GONE);
                    relative_crisis.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Click on a message entry. When clickfirst is false the text is placed at the bottom over
        // the playing clip; when true it is centred and the clip is hidden. tv_text_bottom is
        // filled in both layouts because serverCallSendReach reads the message from it.
        gallery_predefined.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Free-text entry: the text comes from the EditText inside the clicked item view;
                // a blank or whitespace-only entry is ignored and the galleries stay open,
                // although flag is already set.
                if (position == 0) {
                    EditText et = (EditText) view.findViewById(R.id.edit_gallery);
                    et.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // Setting flag stops onSwipeTop from reopening the text gallery.
                    flag = true;
                    if (!et.getText().toString().trim().equalsIgnoreCase("")) {
                        if (clickfirst != true) {
                            simpleGallery.setVisibility(View.GONE);
                            gallery_predefined.setVisibility(View.GONE);
                            circle_blue.setVisibility(View.GONE);
                            selectedImagevideo.setVisibility(View.VISIBLE);
                            tv_text_bottom.setText(et.getText().toString());
                            tv_text_bottom.setVisibility(View.VISIBLE);
                            hideKeyBord(et, ReachActivity.this);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et.getWindowToken(), 3);
                        } else {
                            simpleGallery.setVisibility(View.GONE);
                            gallery_predefined.setVisibility(View.GONE);
                            circle_blue.setVisibility(View.GONE);
                            tv_text_center.setText(et.getText().toString());
                            tv_text_center.setVisibility(View.VISIBLE);
                            selectedImagevideo.setVisibility(View.GONE);
                            tv_text_bottom.setText(et.getText().toString());
                            hideKeyBord(et, ReachActivity.this);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et.getWindowToken(), 3);

                        }
                    }
                } else if (position == 1) {
                    flag = true;
                    if (clickfirst != true) {
                        simpleGallery.setVisibility(View.GONE);
                        gallery_predefined.setVisibility(View.GONE);
                        circle_blue.setVisibility(View.GONE);
                        selectedImagevideo.setVisibility(View.VISIBLE);
                        tv_text_bottom.setText(texts[1]);
                        tv_text_bottom.setVisibility(View.VISIBLE);
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } else {
                        simpleGallery.setVisibility(View.GONE);
                        gallery_predefined.setVisibility(View.GONE);
                        circle_blue.setVisibility(View.GONE);
                        tv_text_center.setText(texts[1]);
                        tv_text_center.setVisibility(View.VISIBLE);
                        selectedImagevideo.setVisibility(View.GONE);
                        tv_text_bottom.setText(texts[1]);
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    // Keeps the keyboard hidden whenever the window regains focus after a fixed
                    // message is chosen.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                } else if (position == 2) {
                    flag = true;
                    if (clickfirst != true) {
                        simpleGallery.setVisibility(View.GONE);
                        gallery_predefined.setVisibility(View.GONE);
                        circle_blue.setVisibility(View.GONE);
                        selectedImagevideo.setVisibility(View.VISIBLE);
                        tv_text_bottom.setText(texts[2]);
                        tv_text_bottom.setVisibility(View.VISIBLE);
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } else {
                        simpleGallery.setVisibility(View.GONE);
                        gallery_predefined.setVisibility(View.GONE);
                        circle_blue.setVisibility(View.GONE);
                        tv_text_center.setText(texts[2]);
                        tv_text_center.setVisibility(View.VISIBLE);
                        selectedImagevideo.setVisibility(View.GONE);
                        tv_text_bottom.setText(texts[2]);
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } else if (position == 3) {
                    flag = true;

                    if (clickfirst != true) {
                        simpleGallery.setVisibility(View.GONE);
                        gallery_predefined.setVisibility(View.GONE);
                        circle_blue.setVisibility(View.GONE);
                        selectedImagevideo.setVisibility(View.VISIBLE);
                        tv_text_bottom.setText(texts[3]);
                        tv_text_bottom.setVisibility(View.VISIBLE);
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } else {
                        simpleGallery.setVisibility(View.GONE);
                        gallery_predefined.setVisibility(View.GONE);
                        circle_blue.setVisibility(View.GONE);
                        tv_text_center.setText(texts[3]);
                        tv_text_center.setVisibility(View.VISIBLE);
                        selectedImagevideo.setVisibility(View.GONE);
                        tv_text_bottom.setText(texts[3]);
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }

            }
        });
        relativeanimation = (RelativeLayout) findViewById(R.id.relativeanimation);
        cancel = (ImageView) findViewById(R.id.cancel);

        // Moves the screen into send mode. The send button depends on role and on whether a
        // recipient is set: a PATIENT without one gets send_object_light, which has no click
        // listener in this activity, while send_object is wired to onClick.
        circle_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onclickbutton = true;
                reach_white.setVisibility(View.VISIBLE);
                if (Prefrences.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
                    if (onactivitybool) {
                        vectorobject.setVisibility(View.GONE);
                        send_object.setVisibility(View.VISIBLE);
                        send_object_light.setVisibility(View.GONE);
                    } else {
                        vectorobject.setVisibility(View.GONE);
                        send_object.setVisibility(View.GONE);
                        send_object_light.setVisibility(View.VISIBLE);
                    }

                } else {
                    vectorobject.setVisibility(View.GONE);
                    send_object.setVisibility(View.VISIBLE);
                    send_object_light.setVisibility(View.GONE);
                }

                // Crisis entry: opens ReachCrisisActivity and finishes this screen via
                // onBackPressed; the statements below still run within this click.
                if (clcikcrisis) {
                    Intent i = new Intent(ReachActivity.this, ReachCrisisActivity.class);
                    startActivity(i);
                    onBackPressed();
                }


                // Image reach: hides the gallery and shows the swipe hint, and swipeflag lets
                // onSwipeTop open the text gallery. Text-only reach: the text gallery and keyboard
                // open straight away.
                if (clickfirst != true) {
                    simpleGallery.setVisibility(View.GONE);
                    circle_blue.setVisibility(View.GONE);
                    txt_swipe.setVisibility(View.INVISIBLE);
                    tv_swipe.setVisibility(View.VISIBLE);
                    swipeflag = true;
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                    swipeflag = true;
                    tv_swipe.setVisibility(View.GONE);
                    simpleGallery.setVisibility(View.GONE);
                    gallery_predefined.setVisibility(View.VISIBLE);
                    circle_blue.setVisibility(View.GONE);
                    txt_swipe.setVisibility(View.GONE);
                    tv_receipt_reach.setVisibility(View.VISIBLE);
                }
            }
        });
        // Closes the screen; in replay mode RESULT_OK is set for the caller, and anim3/anim4 are
        // applied to the exit transition.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
                if (getIntent().hasExtra("value")) {
                    setResult(Activity.RESULT_OK);
                }
                overridePendingTransition(R.anim.anim3, R.anim.anim4);
            }
        });
        // Opens the ReachDetail fragment over reach_container. Adding it to the back stack under
        // "reachdetails" makes the back key remove the fragment before leaving the activity.
        vectorobject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.anim3, R.anim.anim4);
                ReachDetail fragment = new ReachDetail();
                fragmentTransaction.add(reachcontainer.getId(), fragment).addToBackStack("reachdetails").commit();
            }
        });
    }

    /**
     * Handles the PATIENT recipient picker. onactivitybool makes a later circle press show the
     * active send button. If the circle was already pressed, the active button appears now;
     * otherwise vectorobject is shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == list_item_members && resultCode == RESULT_OK) {
            onactivitybool = true;
            Log.e("onActivityResult", "onActivityResult");
            // recipient picked in AddReceiptActivity
            name = data.getStringExtra("MEMBERS");
            // Defaults to 0 when the result carries no receiverId.
            receiverId = data.getIntExtra("receiverId",0);
            Log.e("nnnn","nnn"+name);
            tv_receipt_reach.setText("To " + name);
            if (onclickbutton) {
                vectorobject.setVisibility(View.GONE);
                send_object.setVisibility(View.VISIBLE);
                send_object_light.setVisibility(View.GONE);
            } else {
                vectorobject.setVisibility(View.VISIBLE);
                send_object.setVisibility(View.GONE);
                send_object_light.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Horizontal and downward swipes are only logged and report the event as not consumed.
     */
    @Override
    public boolean onSwipeRight() {
        Log.e("onSwipeRight", "onSwipeRight");
        return false;
    }

    @Override
    public boolean onSwipeLeft() {
        Log.e("onSwipeLeft", "onSwipeLeft");
        return false;
    }

    /**
     * In replay mode the caller gets RESULT_OK before the activity finishes; otherwise the default
     * back handling applies. The cancel button and a successful send both go through here.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("value")) {
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Acts only after circle_blue was pressed (swipeflag) and before any message was chosen (flag
     * false). It then hides the hint, shows the recipient, forces the keyboard and opens the text
     * gallery. It returns true only if tv_text_bottom is visible; every other path returns false.
     */
    @Override
    public boolean onSwipeTop() {
        Log.e("onSwipeTop", "onSwipeTop");
        if (swipeflag == true) {
            tv_swipe.setVisibility(View.INVISIBLE);
            if (flag == false) {
                tv_receipt_reach.setVisibility(View.VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                gallery_predefined.setVisibility(View.VISIBLE);
                simpleGallery.setVisibility(View.GONE);
                txt_swipe.setVisibility(View.GONE);
                circle_blue.setVisibility(View.GONE);
                if (tv_text_bottom.getVisibility() == View.VISIBLE) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onSwipeBottom() {
        Log.e("onSwipeBottom", "onSwipeBottom");
        return false;
    }

    /**
     * All touches on selectedImageView go to the gesture detector, and its result decides whether
     * the touch is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    /**
     * Only send_object is registered with this listener; sending needs a network connection,
     * otherwise a short toast is shown and nothing is posted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_object:
                if (Util.haveNetworkConnection(this))
                    serverCallSendReach();
                else
                    Toast.makeText(this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Builds the reach body from current screen state: patient is the logged-in id, receiver is
     * receiverId, image comes from gettingImage and message from tv_text_bottom. Example: position
     * 3, "Thinking of You" chosen and receiverId 42 give receiver 42, image "heart", message
     * "Thinking of You". Page id 11 routes the reply to the send branch of onHttpResponse.
     */
    void serverCallSendReach() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("patient", Prefrences.gettingString("PREF_LOGIN_ID"));
            jsonObject.put("receiver", receiverId);
            Log.e("receiverid","receiverid"+receiverId);
            jsonObject.put("image", gettingImage());
            jsonObject.put("message", tv_text_bottom.getText().toString());
            Log.e("serverCallSendReach", "serverCallSendReach" + jsonObject.toString());

            // URL is the staging base plus the reaches path with the auth token as a query
            // parameter; the current role is passed along to the request.
            PostCallWithcookies postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_reaches + "?token=" + auth_token,
                    jsonObject, null, this, 11, true, false,
                    currentrolereach);
            postCall.execute();
            // The wait dialog opens after the request starts; onHttpResponse or onError closes it.
            // If building the body throws, the exception is only printed and no dialog appears.
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns selectedImagePosition into the image name the server receives, the same names the
     * replay branches in onCreate compare against. Positions outside 0 to 11, including the crisis
     * entry 12, hit default and return pic unchanged from its initial value.
     */
    public String gettingImage() {
        String pic = "";

        switch (selectedImagePosition) {
            case 0:
                pic = "text";
                break;
            case 1:
                pic = "flower";
                break;
            case 2:
                pic = "cat";
                break;
            case 3:
                pic = "heart";
                break;
            case 4:
                pic = "sunset";
                break;
            case 5:
                pic = "dog";
                break;
            case 6:
                pic = "rainbow";
                break;
            case 7:
                pic = "shootingStar";
                break;
            case 8:
                pic = "fireworks";
                break;
            case 9:
                pic = "puppy";
                break;
            case 10:
                pic = "rose";
                break;
            case 11:
                pic = "teddy";
                break;
            default:
                break;
        }
        return pic;
    }

    /**
     * Page 11 is the reach post: it shows "Reach Sent", leaves the screen (with RESULT_OK in
     * replay mode) and dismisses the progress dialog; any other page id only closes the dialog.
     */
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        if (pageId == 11) {
            Log.e("success", "responsenew:" + callResponse);
            Toast.makeText(this, "Reach Sent", Toast.LENGTH_SHORT).show();
            onBackPressed();
            ViewUtils.dismissProgress();
        } else {
            Log.e("success", "onHttpResponse: " + callResponse);
            ViewUtils.closeDialog();
        }
    }

    @Override
    public void onError(String error, int pageId) {
        Log.e("onError", "onError: " + error);
        // The wait dialog closes first. Error bodies are parsed as JSON. An object with "message"
        // shows the blank-message error; any other object, an array, another value or a body
        // that does not parse shows the connection error.
        ViewUtils.closeDialog();
        try {
            Object json = new JSONTokener(error).nextValue();
            if (json instanceof JSONObject) {
                if (new JSONObject(error).has("message")) {
                    ViewUtils.showDialog(this, "Error", "Error");
                    ViewUtils.showError(this, "Message may not be blank");
                    ViewUtils.closeDialog();
                } else {
                    ViewUtils.showDialog(this, "Error", "Error");
                    ViewUtils.showError(this, "Internet connection problem");
                    ViewUtils.closeDialog();
                }

            } else if (json instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(error);
                ViewUtils.showError(this, "Internet connection problem");
            } else {
                ViewUtils.showError(this, "Internet connection problem");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ViewUtils.showError(this, "Internet connection problem");
        }
    }

    /**
     * Hides the soft keyboard attached to the given field's window; being static, it works with
     * any Context.
     */
    public static void hideKeyBord(EditText editText, Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    /**
     * Forces the keyboard through toggleSoftInput, so a keyboard that is already showing is hidden
     * instead.
     */
    public static void showKeyBord(TextView editText, Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Callback from PredefinedTextAdapter when text is entered in its item. It always uses the
     * bottom-caption layout whatever clickfirst holds, fills tv_text_bottom for sending, and sets
     * flag so a swipe up no longer reopens the text gallery.
     */
    @Override
    public void onhide(boolean hide,String text) {
        simpleGallery.setVisibility(View.GONE);
        gallery_predefined.setVisibility(View.GONE);
        circle_blue.setVisibility(View.GONE);
        tv_text_bottom.setText(text);
        tv_text_bottom.setVisibility(View.VISIBLE);
        flag = true;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
