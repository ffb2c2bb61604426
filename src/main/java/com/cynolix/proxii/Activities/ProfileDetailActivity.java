/*
 * Shows one user's profile screen. It reads the login role and token from preferences and takes
 * the viewed user from intent extras, then starts GET requests for conversations, assessment
 * notifications and profile details; a confirmed removal sends a POST. Each request passes this
 * activity as its listener along with a page id (74, 97, 46 or 33), and onHttpResponse and onError
 * branch on that id to fill the connect and assess badges and the phone and location text, or to
 * finish with a "deletemember" result. Tapping a badge or label sets a result intent that names it
 * under "whichFragment" and closes the screen. Changing the picture runs ImageDialog, then
 * takePicture or openGallery, onActivityResult, startCropImage and onActivityResult again, all
 * sharing mFileTemp, whose name comes from the static Util.TEMP_PHOTO_FILE_NAME set from UserID in
 * onCreate.
 */
package com.cynolix.proxii.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Adapters.AddReceiptListAdapter;
import com.cynolix.proxii.Fragments.DashBoardFragment;
import com.cynolix.proxii.ModelClasses.AssessNotificationModel;
import com.cynolix.proxii.ModelClasses.ConnectMessageModel;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.ModelClasses.UserObject;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCall;
import com.cynolix.proxii.http.PostCallWithcookies;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the backdrop view, the camera icon, the remove button and the
 * location label. It is also the AsyncTaskListener handed to every GetCall and PostCallWithcookies
 * it creates, so all network replies return through onHttpResponse and onError here.
 */
public class ProfileDetailActivity extends BaseActivity implements View.OnClickListener, AsyncTaskListener {
    TextView nameProfile;
    /**
     * Badge and label pairs for reach, assess and connect. The circle_ views show counts, and
     * every view in these pairs closes the screen with its own "whichFragment" result.
     */
    TextView text_reach, circle_reach;
    TextView circle_assess, text_assess;
    TextView text_connect, circle_connect;
    private Prefrences login_pref;
    /**
     * Only the 46 reply fills this. It stays null until then, so the phone tap listener does
     * nothing before the profile has loaded.
     */
    private String phn_home;
    private String phn_compny;
    private String userId;
    private String date_of_birth;
    /**
     * These values, and the profile fields around them, are copied from the 46 profile reply.
     */
    private String condition, weight, height;
    private String intentphn, city_profile, state_profile, intentcity, intentstate;
    /**
     * Request codes for the ImageDialog picture flow. loadImagefromGallery uses 1337 and 1237
     * instead, so onActivityResult can tell the two flows apart.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    ImageView profileimage, camimage;
    Button button_remove_care;
    TextView profile_phn;
    View view;
    TextView text_location;
    /**
     * roleid is the patient id sent with the conversation request. currentroles and current_role
     * both hold the login role and are passed to the GET and POST calls respectively.
     */
    String roleid, auth_token, current_role, currentroles;
    private AlertDialog mAlertDlg;
    /**
     * Shared temporary image file. takePicture asks the camera to write into it, the gallery
     * branch copies the chosen image into it, and startCropImage hands its path to the cropper.
     */
    private File mFileTemp;
    /**
     * Filled by the 74 reply. Entries accumulate here and the list is never cleared in this class.
     */
    ArrayList<ConnectMessageModel> connectMessageModels = new ArrayList<>();
    /**
     * Filled by the 97 reply; circle_assess shows this list's size after each entry is added.
     */
    private ArrayList<AssessNotificationModel> assessNotificationModels = new ArrayList<>();
    /**
     * counconnect counts conversations with unread messages and counTotalconnect sums their unread
     * counts. Both are reset at the start of every 74 reply.
     */
    private int counconnect = 0;
    private int counTotalconnect = 0;
    Intent intent_click;
    DashBoardFragment dashBoardFragment;
    /**
     * Adapter over memberDetailModels. The remove dialog deletes from that same list and then
     * notifies this adapter.
     */
    private AddReceiptListAdapter addReceiptListAdapter;
    private ArrayList<MemberDetailModel> memberDetailModels = new ArrayList<>();
    /**
     * All of these except userfullname's use are read from intent extras in onCreate. UserID is
     * used in URLs, the photo file name and the list removal; iddelete is returned unchanged after
     * a removal.
     */
    String userfullname, UserName, UserID, iddelete, UserRole;
    /**
     * Count passed in by the caller and shown in circle_reach on every network reply. It is 0 when
     * the extra is absent.
     */
    private int seenCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears two shared static flags in CONSTANTS each time this screen is created.
        CONSTANTS.DRAWER_OPEN = false;
        CONSTANTS.FLAG_CHECk = false;
        setContentView(R.layout.activity_dialog_profile);
        // The same preference store and key later supply the token, role and ids for every request
        // made here.
        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");
        auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        current_role = login_pref.gettingString("PREF_LOGIN_ROLES");
        // Found before the requests start, because the 74 reply writes into circle_connect.
        circle_connect = (TextView) findViewById(R.id.circle_connect);

        // Chooses whose conversations to list. A patient uses their own login id; a clinician or
        // support user uses PREF_CLINICIAN_CLICK_ID. Any other role leaves roleid null, and string
        // concatenation then puts the text "null" into the patient parameter.
        if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
            roleid = login_pref.gettingString("PREF_LOGIN_ID");
        } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("CLINICIAN")) {
            roleid = login_pref.gettingString("PREF_CLINICIAN_CLICK_ID");

        } else if (login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("SUPPORT")) {
            roleid = login_pref.gettingString("PREF_CLINICIAN_CLICK_ID");
        }

        // Without a connection only a toast is shown, and the connect and assess badges keep
        // whatever text the layout gives them.
        if (Util.haveNetworkConnection(this)) {
            getConnectmessages();
            assessmentNotifications();
        } else
            Toast.makeText(this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
        nameProfile = (TextView) findViewById(R.id.nameProfile);
        button_remove_care = (Button) findViewById(R.id.button_remove_care);
        text_location = (TextView) findViewById(R.id.text_location);
        text_location.setOnClickListener(this);
        addReceiptListAdapter = new AddReceiptListAdapter(this, memberDetailModels);

        // The caller supplies these extras. UserRole must be present because it is dereferenced
        // when deciding whether to show the remove button.
        UserName = getIntent().getStringExtra("UserName");
        userfullname = getIntent().getStringExtra("UserFullname");
        UserID = getIntent().getStringExtra("UserID");
        UserRole = getIntent().getStringExtra("UserRole");

        Log.e("userrole", "userrole" + UserRole);
        // Opaque value from the "position" extra, sent back untouched under "deletemember" once a
        // removal succeeds.
        iddelete = getIntent().getStringExtra("position");

        if (Util.haveNetworkConnection(this)) {
            // Starts the profile request (page 46), which fills the phone and location labels.
            getProfileInformationGetCall();
        } else
            Toast.makeText(this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();


        // hasExtra is checked first, but getIntExtra would also fall back to 0 without it.
        if (getIntent().hasExtra("seenCounter")) {
            seenCounter = getIntent().getIntExtra("seenCounter", 0);
        }
        circle_reach = (TextView) findViewById(R.id.circle_reach);
        nameProfile.setText(userfullname);
        // The remove button is shown only when the viewed user has the SUPPORT role and the
        // logged-in user is a PATIENT; otherwise it keeps its layout visibility.
        if (UserRole.equalsIgnoreCase("SUPPORT") && login_pref.gettingString("PREF_LOGIN_ROLES").equalsIgnoreCase("PATIENT")) {
            button_remove_care.setVisibility(View.VISIBLE);
        }
        // Sets the shared static photo file name per viewed user; for example, UserID "42" gives
        // "42.png". A null UserID leaves whatever name an earlier screen set.
        if (UserID != null)
            Util.TEMP_PHOTO_FILE_NAME = UserID + ".png";
        // Built after the name is set, so the camera, gallery and crop steps all use this user's
        // file under Util.ImagesPath().
        mFileTemp = new File(Util.ImagesPath(), Util.TEMP_PHOTO_FILE_NAME);
        view = findViewById(R.id.view);
        camimage = (ImageView) findViewById(R.id.camimage);
        profileimage = (CircleImageView) findViewById(R.id.profileimage);
        camimage.setOnClickListener(this);
        button_remove_care.setOnClickListener(this);
        text_reach = (TextView) findViewById(R.id.text_reach);
        circle_assess = (TextView) findViewById(R.id.circle_assess);
        text_connect = (TextView) findViewById(R.id.text_connect);
        text_assess = (TextView) findViewById(R.id.text_assess);
        // Tapping the backdrop view closes the screen with RESULT_OK and no data intent.
        view.setOnClickListener(this);
        // setResult must come before onBackPressed, which finishes the activity; the result is
        // delivered with the finish, and setting it afterwards would be lost.
        circle_assess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent_assess = new Intent(ProfileDetailActivity.this, MainActivity.class);
                intent_assess.putExtra("whichFragment", "circle_assess");
                setResult(RESULT_OK, intent_assess);
                onBackPressed();

            }
        });
        // Same close-with-result pattern as circle_assess, with "text_assess" as the marker.
        text_assess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_textasess = new Intent(ProfileDetailActivity.this, MainActivity.class);
                intent_textasess.putExtra("whichFragment", "text_assess");
                setResult(RESULT_OK, intent_textasess);
                onBackPressed();
            }
        });
        // Same pattern, marker "text_reach".
        text_reach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileDetailActivity.this, MainActivity.class);
                intent.putExtra("whichFragment", "text_reach");
                setResult(RESULT_OK, intent);
                onBackPressed();


            }
        });
        // Same pattern, marker "text_connect".
        text_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileDetailActivity.this, MainActivity.class);
                intent.putExtra("whichFragment", "text_connect");
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
        // Same pattern, marker "circle_connect".
        circle_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileDetailActivity.this, MainActivity.class);
                intent.putExtra("whichFragment", "circle_connect");
                setResult(RESULT_OK, intent);
                onBackPressed();

            }
        });
        // Same pattern, marker "circle_reach".
        circle_reach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileDetailActivity.this, MainActivity.class);
                intent.putExtra("whichFragment", "circle_reach");
                setResult(RESULT_OK, intent);
                onBackPressed();

            }
        });


        profile_phn = (TextView) findViewById(R.id.profile_phn);
        // Places a direct call to the company number only when CALL_PHONE is already granted and a
        // number has arrived from the profile reply. Otherwise the tap does nothing, and no
        // permission request is made here.
        profile_phn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(ProfileDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(phn_compny)) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + phn_compny));
                    startActivity(callIntent);

                }
            }
        });

        // If a picture file for this user already exists under the images path, it is shown
        // immediately, before any network reply. The background and drawable are cleared first so
        // only the bitmap remains.
        if (Util.FileExistImagesPath(Util.TEMP_PHOTO_FILE_NAME) != null) {
            Bitmap bm = BitmapFactory.decodeFile(Util.FileExistImagesPath(Util.TEMP_PHOTO_FILE_NAME));
            profileimage.setBackground(null);
            profileimage.setImageDrawable(null);
            profileimage.setImageBitmap(bm);
        }

    }

    /**
     * Requests assessment notifications with page id 97. Unlike the other requests it shows no
     * loading dialog, and onError for 97 only resets the badge.
     */
    void assessmentNotifications() {
        GetCall getCall;
        try {
            // The URL carries only the token as a query parameter. The page id 97 is how
            // onHttpResponse recognises this reply.
            getCall = new GetCall(this, CONSTANTS.Staging_URL + CONSTANTS.assessmentnotifications + "?token=" + auth_token, null, this, 97, true, true, currentroles);
            getCall.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests every conversation (all=1) for the patient held in roleid, with page id 74; the
     * reply sets circle_connect to the total unread count.
     */
    void getConnectmessages() {
        GetCall getCall;
        try {
            // The URL takes the form base + path + "?token=T&patient=12&all=1", where 12 is
            // roleid.
            getCall = new GetCall(this, CONSTANTS.Staging_URL + CONSTANTS.listofconnectconversations + "?token=" + auth_token + "&patient=" + roleid + "&all=1", null, this, 74, true, true, currentroles);
            Log.e("Get call ", "Get call " + CONSTANTS.Staging_URL + CONSTANTS.listofconnectconversations);
            getCall.execute();
            // The dialog is shown after execute(), and the shared close in onHttpResponse hides it
            // for any reply; onError hides it too.
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers camera, gallery or cancel in a list dialog and picks the action by comparing the
     * tapped label's text. Results come back under codes 1337 and 1237, separate from the
     * ImageDialog flow.
     */
    public void loadImagefromGallery(View view) {
        final CharSequence[] items = {"Take Photo", "Choose from gallery", "Cancel"};

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ProfileDetailActivity.this);
        builder.setTitle("ADD Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // No EXTRA_OUTPUT is given here, so the camera returns only a small bitmap in
                    // the result's "data" extra, which the 1337 branch reads.
                    startActivityForResult(intent, 1337);


                } else if (items[item].equals("Choose from gallery")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    // The chooser lets the user pick which gallery app handles ACTION_PICK; its
                    // result arrives under 1237.
                    startActivityForResult(Intent.createChooser(intent, "SELECT File"), 1237);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Codes 1337 and 1237 come from loadImagefromGallery, and are read only when the camera or
        // gallery returned a picture. REQUEST_CODE_GALLERY, REQUEST_CODE_TAKE_PICTURE and
        // REQUEST_CODE_CROP_IMAGE come from ImageDialog.
        if (requestcode == 1337 && resultcode == RESULT_OK) {
            // Takes the thumbnail bitmap the camera put in the "data" extra. This branch requires
            // a RESULT_OK reply with that extra present.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 90 in memory before writing it out in one call.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            // The name is the current time in milliseconds, such as "<millis>.jpg", in the
            // external storage root, so each capture gets a new file.
            File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            FileOutputStream fo;
            // Write failures are only logged; this branch does not change profileimage.
            try {
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        } else if (requestcode == 1237 && resultcode == RESULT_OK) {
            // The gallery returns a content URI, which is resolved to a file path through the
            // media DATA column so BitmapFactory can decode it by path.
            Uri selectedImageUri = data.getData();

            String[] projection = {MediaStore.MediaColumns.DATA};

            CursorLoader cursorLoader = new CursorLoader(this, selectedImageUri, projection, null, null,
                    null);
            // loadInBackground runs the query synchronously on the calling thread and returns the
            // cursor directly.
            Cursor cursor = cursorLoader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read; a single picked item yields one row.
            cursor.moveToFirst();
            String selectedImagepath = cursor.getString(column_index);
            Bitmap bm;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions into options and allocates no pixels.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(selectedImagepath, options);
            final int REQUIRED_SIZE = 200;
            int scale = 1;
            // Doubles the sample size while half of the scaled size still meets 200 px in both
            // directions. For 1600x1200: at 1, 800 and 600 pass, giving 2; at 2, 400 and 300 pass,
            // giving 4; at 4, 200 passes but 150 fails, so scale is 4 and the decode gives
            // 400x300.
            while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                scale *= 2;
            options.inSampleSize = scale;
            // inJustDecodeBounds is switched off so the second decode returns real pixels at the
            // chosen sample size.
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(selectedImagepath, options);

        } else if (requestcode == REQUEST_CODE_GALLERY) {

            // There is no result-code check here. A cancelled pick gives null data, and the
            // exception from data.getData() falls to the catch below and is logged, so no crop
            // starts.
            try {
                // Copies the picked image into mFileTemp so the cropper, which works on a file
                // path, can open it.
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                copyStream(inputStream, fileOutputStream);
                // Both streams are closed before cropping so the temporary file is fully written
                // when CropImage reads it.
                fileOutputStream.close();
                inputStream.close();
                startCropImage();
            } catch (Exception e) {
                Log.e("", "Error while creating temp file", e);
            }
        } else if (requestcode == REQUEST_CODE_TAKE_PICTURE) {
            // A camera that took a picture wrote it straight into mFileTemp through EXTRA_OUTPUT,
            // so cropping can start without reading data; a cancelled capture leaves the image.
            if (resultcode == RESULT_OK)
                startCropImage();
        } else
            try {
                // The cropper returns the path of its result in "image-path"; only a non-null path
                // is decoded and shown. Errors while decoding are logged.
                if (requestcode == REQUEST_CODE_CROP_IMAGE) {
                    if (data != null && data.getStringExtra("image-path") != null) {
                        Bitmap bm = BitmapFactory.decodeFile(data.getStringExtra("image-path"));
                        profileimage.setImageBitmap(bm);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Asks the server to remove UserID from the team, with the logged-in patient's id in the JSON
     * body. The reply arrives as page 33 and closes this screen with a "deletemember" result.
     */
    void deleteSupportCare() {
        PostCallWithcookies postCall;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("patient", login_pref.gettingString("PREF_LOGIN_ID"));
            Log.e("asdfg", "asdfg" + login_pref.gettingString("PREF_LOGIN_ID"));
            // UserID is appended to the removal path and the token goes in the query; current_role
            // is passed as the role.
            postCall = new PostCallWithcookies(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_remove_teammember + UserID + "?token=" + auth_token, jsonObject, null, this, 33, true, true, current_role);
            Log.e("profiledetail", "profiledetail: " + CONSTANTS.Staging_URL + CONSTANTS.web_service_remove_teammember + UserID);
            postCall.execute();
            // The loading dialog opens once the request has started, and the shared close at the
            // end of onHttpResponse or the 33 branch of onError hides it.
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to the default behaviour; every result handler here calls it after setResult
     * so the screen finishes with that result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches by view id. text_location is also registered with this listener but matches no
     * branch, so tapping it does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view) {
            setResult(RESULT_OK);
            onBackPressed();
        } else if (view.getId() == R.id.camimage) {

            ImageDialog();

        } else if (view.getId() == R.id.button_remove_care) {
            // Builds a confirmation dialog from custom_dialog_box. Its window has a transparent
            // background, full width and wrapped height, with small decor padding.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


            dialog.setContentView(R.layout.custom_dialog_box);
            Window window = dialog.getWindow();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            window.getDecorView().setPadding(10, 5, 10, 10);
            final Button button_positive = (Button) dialog.findViewById(R.id.btn_ok);
            final Button button_negative = (Button) dialog.findViewById(R.id.btn_cancel);
            // Not cancelable, so only the OK or Cancel button can close it.
            dialog.setCancelable(false);
            button_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            button_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is sent only when online. The local list removal and the dismiss
                    // below run either way.
                    if (Util.haveNetworkConnection(ProfileDetailActivity.this)) {
                        deleteSupportCare();
                    } else
                        Toast.makeText(ProfileDetailActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                    // Removes the first member whose id equals UserID parsed as an int; a
                    // non-numeric UserID throws NumberFormatException here. If no member matches,
                    // the list is unchanged.
                    for (int i = 0; i < memberDetailModels.size(); i++) {
                        if (memberDetailModels.get(i).getId() == Integer.parseInt(UserID)) {
                            memberDetailModels.remove(i);
                            break;
                        }
                    }
                    // Tells the adapter that memberDetailModels changed so any list it backs
                    // redraws.
                    addReceiptListAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    /*
  Dialog box for image upload
   */
    void ImageDialog() {
        // Builds the photo source dialog from the image_dialog layout, anchored to the bottom
        // centre of the screen.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        mAlertDlg = alertDialogBuilder.create();
        // The window's own attributes object is changed in place, so the bottom-centre gravity is
        // in effect when show() adds the window.
        WindowManager.LayoutParams wlp = mAlertDlg.getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The dialog is shown before setContentView, because AlertDialog installs its own content
        // when first shown. Setting the layout afterwards replaces that content, and only then can
        // findViewById locate the three buttons.
        mAlertDlg.show();
        mAlertDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mAlertDlg.setContentView(R.layout.image_dialog);
        Button new_photo = (Button) mAlertDlg.findViewById(R.id.new_photo);
        new_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera or gallery is started first and the dialog dismissed after, in each
                // handler.
                takePicture();
                mAlertDlg.dismiss();
            }
        });
        Button upload_from_lib = (Button) mAlertDlg.findViewById(R.id.upload_from_lib);
        upload_from_lib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
                mAlertDlg.dismiss();
            }
        });
        Button cancel = (Button) mAlertDlg.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDlg.dismiss();
            }
        });
    }

    /**
     * Starts the camera with EXTRA_OUTPUT pointing at the shared file, so the full image is
     * written there and the REQUEST_CODE_TAKE_PICTURE branch can crop it without reading the
     * result data.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri;
            String state = Environment.getExternalStorageState();
            // When external storage is mounted, the camera writes straight into mFileTemp through
            // a file URI.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(mFileTemp);
            } else {
                // No external storage: let the camera write through the app's internal provider
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    mImageCaptureUri);
            // Extra flag passed to the camera app alongside EXTRA_OUTPUT.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            // With no camera app installed, the failure is logged and nothing else happens.
            Log.d("", "cannot take picture", e);
        }
    }

    /**
     * Opens a picker for any image type; the choice returns under REQUEST_CODE_GALLERY and is
     * copied into mFileTemp.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * Opens CropImage on mFileTemp with scaling on and a 1:1 aspect, so the crop is square. The
     * cropped path returns under REQUEST_CODE_CROP_IMAGE as "image-path".
     */
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Copies until read returns -1, in chunks of up to 1024 bytes; for example, 2500 bytes go out
     * as 1024, 1024 and 452. Neither stream is closed here, so the caller closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    @Override
    public void onHttpResponse(String s, int pageId) {
        Log.e("profile_success", "profile_success:" + s);
        // Page 46 is the profile reply. getString throws JSONException for a missing key, which
        // skips the rest of this block, including the labels.
        if (pageId == 46) {
            Log.e("cok", "cok:" + s);

            if (s != null) {
                Log.e("message", "response:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    userId = jsonObject.getString("user");
                    date_of_birth = jsonObject.getString("date_of_birth");
                    condition = jsonObject.getString("condition");
                    weight = jsonObject.getString("weight");
                    height = jsonObject.getString("height");
                    phn_home = jsonObject.getString("phone_number_home");
                    phn_compny = jsonObject.getString("phone_number_company");
                    city_profile = jsonObject.getString("city");
                    state_profile = jsonObject.getString("state");

                    // A JSON null comes back from getString as the text "null", so each field
                    // counts as missing when it is empty or "null". The branches cover each mix of
                    // phone, city and state. For example, phone "555-0100", city "Springfield" and
                    // an empty state fail every earlier test and match the fifth, which shows the
                    // phone and "Springfield".
                    if (!TextUtils.isEmpty(phn_compny) && !TextUtils.isEmpty(city_profile) && !phn_compny.equalsIgnoreCase("null") && !city_profile.equalsIgnoreCase("null") && (!TextUtils.isEmpty(state_profile) && !state_profile.equalsIgnoreCase("null"))) {
                        text_location.setText(city_profile + "," + state_profile);
                        profile_phn.setText(phn_compny);
                    } else if ((!TextUtils.isEmpty(city_profile) && !city_profile.equalsIgnoreCase("null")) && (!TextUtils.isEmpty(state_profile) && !state_profile.equalsIgnoreCase("null")) && (phn_compny.equalsIgnoreCase("null") || TextUtils.isEmpty(phn_compny))) {
                        profile_phn.setText("Phn_Number");
                        text_location.setText(city_profile + "," + state_profile);

                    } else if (!TextUtils.isEmpty(phn_compny) && !phn_compny.equalsIgnoreCase("null") && (TextUtils.isEmpty(city_profile) || city_profile.equalsIgnoreCase("null")) && (TextUtils.isEmpty(state_profile) || state_profile.equalsIgnoreCase("null"))) {
                        profile_phn.setText(phn_compny);
                        text_location.setText("City,State");
                    } else if (!TextUtils.isEmpty(city_profile) && !city_profile.equalsIgnoreCase("null") && (TextUtils.isEmpty(phn_compny) || phn_compny.equalsIgnoreCase("null")) && (TextUtils.isEmpty(state_profile) || state_profile.equalsIgnoreCase("null"))) {
                        profile_phn.setText("Phn_number");
                        text_location.setText(city_profile);
                    } else if (!TextUtils.isEmpty(phn_compny) && !TextUtils.isEmpty(city_profile) && !phn_compny.equalsIgnoreCase("null") && !city_profile.equalsIgnoreCase("null") && (TextUtils.isEmpty(state_profile) || state_profile.equalsIgnoreCase("null"))) {
                        profile_phn.setText(phn_compny);
                        text_location.setText(city_profile);
                    } else if (!TextUtils.isEmpty(state_profile) && !state_profile.equalsIgnoreCase("null") && (TextUtils.isEmpty(phn_compny) || phn_compny.equalsIgnoreCase("null")) && (TextUtils.isEmpty(city_profile) || city_profile.equalsIgnoreCase("null"))) {
                        profile_phn.setText("Phn_number");
                        text_location.setText(state_profile);
                    } else if (!TextUtils.isEmpty(city_profile) && !TextUtils.isEmpty(state_profile) && !state_profile.equalsIgnoreCase("null") && !city_profile.equalsIgnoreCase("null") && (TextUtils.isEmpty(phn_compny) || phn_compny.equalsIgnoreCase("null"))) {
                        profile_phn.setText("Phn_number");
                        text_location.setText(city_profile + "," + state_profile);
                    } else if (!TextUtils.isEmpty(phn_compny) && !phn_compny.equalsIgnoreCase("null") && (!TextUtils.isEmpty(state_profile) && !state_profile.equalsIgnoreCase("null")) && (TextUtils.isEmpty(city_profile) || city_profile.equalsIgnoreCase("null"))) {
                        profile_phn.setText(phn_compny);
                        text_location.setText(state_profile);
                    } else {
                        text_location.setText("City,State");
                        profile_phn.setText("Phn_number");
                    }

                    Log.e("checkpref", "chekpref>>>>>" + login_pref.gettingString("PREF_CITY"));
                    // Closes the loading dialog after a parsed profile; the shared closeDialog
                    // further down also runs for this reply.
                    ViewUtils.closeDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Page 944 is only logged.
        if (pageId == 944) {
            Log.e("newww", "newww:" + s);
        }
        // Runs on every reply, so circle_reach shows the passed-in seenCounter as soon as any
        // request returns.
        circle_reach.setText("" + seenCounter);
        // Page 97 is a JSON array of assessment notifications. Each entry becomes a model with
        // only the keys it contains, and an empty array sets the badge to "0".
        if (pageId == 97) {
            if (s != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AssessNotificationModel notificationModel = new AssessNotificationModel();
                            if (jsonObject.has("id"))
                                notificationModel.setId(jsonObject.getInt("id"));
                            if (jsonObject.has("assessment"))
                                notificationModel.setAssessment(jsonObject.getInt("assessment"));
                            if (jsonObject.has("status"))
                                notificationModel.setStatus(jsonObject.getString("status"));
                            if (jsonObject.has("user"))
                                notificationModel.setUser(jsonObject.getInt("user"));
                            if (jsonObject.has("score"))
                                notificationModel.setScore(jsonObject.getString("score"));
                            if (jsonObject.has("details"))
                                notificationModel.setDetails(jsonObject.getString("details"));

                            if (jsonObject.has("allowed_viewers")) {
                                JSONArray jsonAllowedUser = jsonObject.getJSONArray("allowed_viewers");
                                ArrayList<Integer> allowedviewers = new ArrayList<>();
                                for (int k = 0; k < jsonAllowedUser.length(); k++) {
                                    // Each viewer id is cast to Integer. A non-integer element
                                    // throws ClassCastException, which the outer catch logs,
                                    // ending the loop.
                                    allowedviewers.add((Integer) jsonAllowedUser.get(k));
                                }
                                notificationModel.setAllowedviewers(allowedviewers);
                            }
                            if (jsonObject.has("requester"))
                                notificationModel.setRequester(jsonObject.getInt("requester"));
                            if (jsonObject.has("note"))
                                notificationModel.setNote(jsonObject.getString("note"));
                            if (jsonObject.has("created")) {
                                notificationModel.setCreated(jsonObject.getString("created"));
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                // Expects a value shaped like yyyy-MM-ddTHH:mm:ssZ. The date part
                                // is kept as the date string, and the time part loses its last
                                // character before parsing. A value without "T" throws here, and
                                // the outer catch then stops processing the remaining entries.
                                String[] strings = jsonObject.getString("created").split("T");
                                String dateString = strings[0];
                                // Removes the last character of the time part; for example,
                                // "08:05:09Z" becomes "08:05:09", which matches the yyyy-MM-dd
                                // HH:mm:ss pattern when joined with the date.
                                String timeString = strings[1].substring(0, strings[1].length() - 1);
                                SimpleDateFormat sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                Date date = null;
                                try {
                                    // If parsing fails, date stays null, while the date string is
                                    // still stored on the model.
                                    date = sdfm.parse(dateString + " " + timeString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                notificationModel.setDate(date);
                                notificationModel.setDateString(dateString);

                            }
                            if (jsonObject.has("modified"))
                                notificationModel.setModified(jsonObject.getString("modified"));
                            if (jsonObject.has("inattentive"))
                                notificationModel.setInattentive(jsonObject.getString("inattentive"));
                            if (jsonObject.has("hyperactive"))
                                notificationModel.setHyperactive(jsonObject.getString("hyperactive"));
                            if (jsonObject.has("odd"))
                                notificationModel.setOdd(jsonObject.getString("odd"));
                            if (jsonObject.has("anxiety"))
                                notificationModel.setAnxiety(jsonObject.getString("anxiety"));
                            if (jsonObject.has("performance_cutoff"))
                                notificationModel.setPerformance_cutoff(jsonObject.getBoolean("performance_cutoff"));
                            if (jsonObject.has("time_completed"))
                                notificationModel.setTime_completed(jsonObject.getString("time_completed"));
                            if (jsonObject.has("patient"))
                                notificationModel.setPatient(jsonObject.getInt("patient"));
                            if (jsonObject.has("requester_name"))
                                notificationModel.setRequester_name(jsonObject.getString("requester_name"));
                            if (jsonObject.has("user_name"))
                                notificationModel.setUser_name(jsonObject.getString("user_name"));
                            if (jsonObject.has("assessment_name"))
                                notificationModel.setAssessment_name(jsonObject.getString("assessment_name"));
                            // The badge is updated after every entry, so when the loop ends it
                            // equals the list's size.
                            assessNotificationModels.add(notificationModel);
                            Log.e("connectMessageModels", "connectMessageModels" + assessNotificationModels.size());
                            circle_assess.setText("" + assessNotificationModels.size());
                        }
                    } else
                        circle_assess.setText("0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Page 74 is a JSON array of conversations. Only entries with a "users" array are added to
        // connectMessageModels and counted toward unread totals.
        if (pageId == 74) {
            Log.e("msg", "msg:" + s);
            if (s != null) {
                try {
                    // Resetting the counters on each reply keeps the badge equal to this reply's
                    // total rather than a running sum across replies.
                    counconnect = 0;
                    counTotalconnect = 0;
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ConnectMessageModel connectMessageModel = new ConnectMessageModel();
                            if (jsonObject.has("id")) {
                                connectMessageModel.setConnectid(jsonObject.getInt("id"));
                            }
                            if (jsonObject.has("creator")) {
                                connectMessageModel.setConnectCreator(jsonObject.getInt("creator"));
                            }
                            if (jsonObject.has("created")) {
                                connectMessageModel.setConnectcreated(jsonObject.getString("created"));
                            }
                            if (jsonObject.has("modified")) {
                                connectMessageModel.setConnectmodified(jsonObject.getString("modified"));
                            }
                            if (jsonObject.has("subject")) {
                                connectMessageModel.setConnectsubject(jsonObject.getString("subject"));
                            }


                            if (jsonObject.has("users")) {
                                JSONArray jsonUserArray = jsonObject.getJSONArray("users");
                                ArrayList<String> nameList = new ArrayList<>();
                                ArrayList<UserObject> userObjects = new ArrayList<>();
                                // Per-user fields are copied both into a UserObject and onto the
                                // conversation model. On the model, each user overwrites the
                                // previous one, so the last user's values remain.
                                for (int j = 0; j < jsonUserArray.length(); j++) {
                                    UserObject user = new UserObject();
                                    JSONObject jsonUser = jsonUserArray.getJSONObject(j);

                                    if (jsonUser.has("id")) {
                                        connectMessageModel.setConnectuserid(jsonUser.getInt("id"));
                                        user.setId(jsonUser.getInt("id"));
                                    }
                                    if (jsonUser.has("email")) {
                                        connectMessageModel.setConnectemail(jsonUser.getString("email"));
                                        user.setEmail(jsonUser.getString("email"));
                                    }
                                    if (jsonUser.has("image")) {
                                        connectMessageModel.setConnectimage(jsonUser.getString("image"));
                                        user.setImage(jsonUser.getString("image"));
                                    }
                                    if (jsonUser.has("first_name")) {
                                        connectMessageModel.setConnectfirstname(jsonUser.getString("first_name"));
                                        user.setFirst_name(jsonUser.getString("first_name"));
                                    }
                                    if (jsonUser.has("last_name")) {
                                        connectMessageModel.setConnectlastname(jsonUser.getString("last_name"));
                                        user.setLast_login(jsonUser.getString("last_name"));
                                    }
                                    if (jsonUser.has("name")) {
                                        // Only users with a "name" contribute to nameList, so it
                                        // can be shorter than userObjects.
                                        nameList.add(jsonUser.getString("name"));
                                        user.setName(jsonUser.getString("name"));
                                    }
                                    if (jsonUser.has("has_access")) {
                                        connectMessageModel.setConnecthasacess(jsonUser.getBoolean("has_access"));
                                        user.setHas_access(jsonUser.getBoolean("has_access"));
                                    }
                                    if (jsonUser.has("admin")) {
                                        connectMessageModel.setConnectadmin(jsonUser.getBoolean("admin"));
                                        user.setAdmin(jsonUser.getBoolean("admin"));
                                    }
                                    if (jsonUser.has("last_login")) {
                                        connectMessageModel.setConnectlastlogin(jsonUser.getString("last_login"));
                                        user.setLast_login(jsonUser.getString("last_login"));
                                    }
                                    userObjects.add(user);
                                }
                                if (jsonObject.has("patient")) {
                                    connectMessageModel.setConnectpatient(jsonObject.getInt("patient"));
                                }
                                if (jsonObject.has("unread")) {
                                    connectMessageModel.setConnectpatient(jsonObject.getInt("unread"));
                                    // Only positive unread counts are counted. For unread values
                                    // 2, 0 and 3, counconnect becomes 2 and counTotalconnect
                                    // becomes 5.
                                    if (jsonObject.getInt("unread") > 0) {
                                        counconnect++;
                                        counTotalconnect += jsonObject.getInt("unread");
                                    }
                                }

                                connectMessageModel.setConnectname(nameList);
                                connectMessageModel.setUserlist(userObjects);
                                connectMessageModels.add(connectMessageModel);
                                Log.e("connectMessageModels", "connectMessageModels" + connectMessageModels.size());
                                // Updated after each conversation, so the badge finishes on the
                                // total unread count for the reply, such as "5" in the example
                                // above.
                                circle_connect.setText(String.valueOf(counTotalconnect));
                            }
                        }
                    } else
                        circle_connect.setText("0");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Shared close for the loading dialog, run for every reply of any page id.
        ViewUtils.closeDialog();

        // Page 33 is the removal reply. Any reply, including null, returns iddelete under
        // "deletemember" and closes the screen.
        if (pageId == 33) {
            Intent intent_assess = new Intent(this, MainActivity.class);
            intent_assess.putExtra("deletemember", iddelete);
            setResult(RESULT_OK, intent_assess);
            onBackPressed();
        }
    }

    @Override
    public void onError(String error, int pageId) {
        Log.e("message", "response  error:" + error);
        // A failed conversation request shows "0" on the connect badge and closes the loading
        // dialog opened in getConnectmessages.
        if (pageId == 74) {
            circle_connect.setText("0");
            ViewUtils.closeDialog();
        } else if (pageId == 46) {
            Log.e("cokerror", "cokerror:" + error);
            ViewUtils.closeDialog();
        } else if (pageId == 97) {
            circle_assess.setText("0");
        } else if (pageId == 33) {
            ViewUtils.showDialog(this, "Error", "Error");
            ViewUtils.showError(this, error);
            ViewUtils.closeDialog();
        }
    }

    /**
     * Fetches the viewed user's profile by UserID with page id 46; the reply fills the phone and
     * location labels.
     */
    void getProfileInformationGetCall() {
        GetCall getCall;
        try {
            // These locals hide the fields of the same name but read the same preference keys, so
            // they carry the same token and role.
            String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = login_pref.gettingString("PREF_LOGIN_ROLES");

            getCall = new GetCall(this, CONSTANTS.Staging_URL + CONSTANTS.edit_information + UserID + "?token=" + auth_token, null, this, 46, true, true, currentroles);
            Log.e("qqqq call ", "qqq call " + CONSTANTS.Staging_URL + CONSTANTS.edit_information + UserID);
            getCall.execute();
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
