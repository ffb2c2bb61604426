/*
 * Displays the signed-in user's profile: the name from preferences, a photo from a cached file,
 * and the phone, city and state fetched from the server. onCreate starts a GET with page id 94.
 * onHttpResponse stores the reply in preferences, fills the phone and location labels, and sets
 * flagResponse, which the edit button needs before it opens EditInformationActivity with those
 * values. The camera icon opens a bottom dialog; a camera or gallery image lands in mFileTemp,
 * goes to CropImage, and the cropped path comes back to set the photo. onResume fetches again
 * while CONSTANTS.Edit_Profile_Flag is set.
 */
package com.cynolix.proxii.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.proxii.Foreground;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCall;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

//THIS IS USER PROFILE  EDIT INFORMATION ACTIVITY
public class UserProfileDetailActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    TextView nameProfile;
    View transparent;
    /**
     * Hold the last parsed response; onHttpResponse also copies each of them into preferences
     * under a PREF_ key.
     */
    private  String userId, date_of_birth, condition, weight, height, phn_home,phn_compny,city_profile,state_profile;
    ImageView profileimage;
    ImageView camimage;
    Button editinformation;
    TextView profile_phn;
    private  Prefrences pref;
    String NAme_profile;
    /**
     * Working image file: the gallery copy and the camera output are written here, and CropImage
     * is given its path.
     */
    private File mFileTemp;
    TextView text_location;
    private AlertDialog mAlertDlg;
    /**
     * Becomes true only after a response has fully parsed; until then the edit button does
     * nothing.
     */
    private boolean flagResponse;
    /**
     * Filled from preferences after a successful response and sent to EditInformationActivity as
     * scity, sphn and sstate.
     */
    String intentcity,intentphn,intentstate;
    String city,state;
     String phn_number;
     String UserID="";
    public static int list_item_members = 1177;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail_profile);
        pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        text_location = (TextView) findViewById(R.id.text_location);
        profile_phn = (TextView) findViewById(R.id.profile_phn);
        // Without a connection only a toast appears, the labels keep their layout text, and the
        // edit button stays inactive because flagResponse remains false.
        if (Util.haveNetworkConnection(this)) {
            getProfileInformationGetCall();

        }else{
            Toast.makeText(UserProfileDetailActivity.this,getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
        }

        transparent= findViewById(R.id.view);
        transparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A UserID extra renames the static Util.TEMP_PHOTO_FILE_NAME to that ID plus ".png", for
        // example "42" gives "42.png"; without the extra the name keeps whatever value it already
        // had.
        UserID = getIntent().getStringExtra("UserID");
        if(UserID!=null)
            Util.TEMP_PHOTO_FILE_NAME= UserID+".png";
        // Must come after the name is chosen so that the camera, the gallery copy and the crop all
        // work on that user's file.
        mFileTemp = new File(Util.ImagesPath(), Util.TEMP_PHOTO_FILE_NAME);
        nameProfile = (TextView) findViewById(R.id.nameProfile);
        NAme_profile = pref.gettingString("PATIENT_NAME");
        nameProfile.setText(NAme_profile);
        camimage = (CircleImageView) findViewById(R.id.camimage);
        profileimage = (CircleImageView) findViewById(R.id.profileimage);
        camimage.setOnClickListener(this);
        editinformation = (Button) findViewById(R.id.editinformation);
        editinformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a response arrives the intent values are still empty, so a click is
                // ignored rather than opening the edit screen with nothing.
                if(flagResponse==true){        // HERE WE LEAVE THIS PAGE AND GO TO EDIT INFORMATION EDIT PAGE
                    Intent i = new Intent(UserProfileDetailActivity.this, EditInformationActivity.class);
                    i.putExtra("scity",intentcity);
                    i.putExtra("sphn",intentphn);
                    i.putExtra("sname",NAme_profile);
                    i.putExtra("sstate",intentstate);
                    Log.e("intentcity","intentcity"+intentcity);
                    Log.e("textt","textt"+intentphn);
                    startActivity(i);
                }
            }
        });if (Util.FileExistImagesPath(Util.TEMP_PHOTO_FILE_NAME) != null) {
            // A null path means no saved photo for this file name, so the layout's default image
            // stays.
            Bitmap bm = BitmapFactory.decodeFile(Util.FileExistImagesPath(Util.TEMP_PHOTO_FILE_NAME));
            // Clearing the background and the drawable removes the placeholder before the decoded
            // bitmap is set.
            profileimage.setBackground(null);
            profileimage.setImageDrawable(null);
            profileimage.setImageBitmap(bm);
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        if (requestcode == 1337) {      // IF LOAD THE IMAGE FROM CAMERA
            // Takes the bitmap from the "data" extra, compresses it to JPEG at quality 90 and
            // writes it to the external storage root under the current time in milliseconds, for
            // example 123456.jpg; the profile view is not changed.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            FileOutputStream fo;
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
        } else if (requestcode == 1237) { //IF IMAGE IS LOAD FROM THE GALLERY
            // Resolves the picked URI to a file path through the DATA column, then decodes it in
            // two passes.
            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.MediaColumns.DATA};
            CursorLoader cursorLoader = new CursorLoader(this, selectedImageUri, projection, null, null, null);
            Cursor cursor = cursorLoader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String selectedImagepath = cursor.getString(column_index);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height, so no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImagepath, options);
            final int REQUIRED_SIZE = 200;
            int scale = 1;
            // Doubles the sample size while halving once more still leaves both sides at least 200
            // px. For 1600x1200: at scale 1 that gives 800x600, so scale becomes 2; 400x300 makes
            // it 4; then 200x150 fails on height, so decoding happens at 4, giving 400x300.
            while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                    && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                scale *= 2;
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(selectedImagepath, options);
        } else if (requestcode == REQUEST_CODE_GALLERY) {
            try {
                // Copies the picked content into mFileTemp because the crop screen is given a file
                // path, not a content URI.
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
                startCropImage();
            } catch (Exception e) {
                // Any failure, including a null data Intent or an unreadable URI, is only logged
                // and no crop starts.
                Log.e("", "Error while creating temp file", e);
            }
        } else if (requestcode == REQUEST_CODE_TAKE_PICTURE) {
            // A camera that took a picture wrote it straight to mFileTemp through EXTRA_OUTPUT, so
            // the crop can start on it directly; a cancelled capture leaves the current image.
            if (resultcode == RESULT_OK)
                startCropImage();
        } else {
            try {
                // Only the crop result is acted on here, using the path CropImage returns in
                // "image-path"; a null Intent or a missing extra leaves the current photo.
                if (requestcode == REQUEST_CODE_CROP_IMAGE) {
                    if (data != null) {
                        if (data.getStringExtra("image-path") != null) {
                            Bitmap bm = BitmapFactory.decodeFile(data.getStringExtra("image-path"));
                            profileimage.setImageBitmap(bm);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Taps on the transparent overlay also come through here, so they set the Foreground flag
        // too.
        Foreground.get().setoncreate(true);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view) {
            finish();
        } else if (v.getId() == R.id.camimage) {
            ImageDialog();
        }

    }
    void ImageDialog() {           //DIALOG HERE FOR THE CAPTURE IMAGE USING GALLERY OR USING CAMERA
        LayoutInflater inflater = (LayoutInflater) UserProfileDetailActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                UserProfileDetailActivity.this);

        mAlertDlg = dialogBuilder.create();


        // Anchors the dialog to the bottom edge, centred horizontally.
        mAlertDlg.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mAlertDlg.show();
        mAlertDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent window lets the custom layout's own shape show. The layout is set after
        // show() because an AlertDialog installs its own content when first shown, which would
        // replace a layout set earlier.
        mAlertDlg.setContentView(R.layout.image_dialog);

        // The buttons are looked up on the dialog, so this must follow setContentView.
        Button new_photo = (Button) mAlertDlg.findViewById(R.id.new_photo);
        new_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice starts its request and then closes the dialog; the result returns in
                // onActivityResult.
                takePicture();
                mAlertDlg.dismiss();
            }
        });
        Button upload_from_lib = (Button) mAlertDlg.findViewById(R.id.upload_from_lib);
        upload_from_lib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                mAlertDlg.dismiss();
            }
        });
        Button cancel = (Button) mAlertDlg.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDlg.dismiss();
            }
        });
    }
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // The camera app is asked to write the full image into mFileTemp when external
                // storage is mounted, and into InternalStorageContentProvider.CONTENT_URI
                // otherwise.
                mImageCaptureUri = Uri.fromFile(mFileTemp);
            } else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            // If the device has no camera activity, this is only logged and nothing else changes.
            Log.d("", "cannot take picture", e);
        }
    }
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Accepts any image type; on return the chosen URI is copied into mFileTemp.
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }
    private void startCropImage() {
        // Asks for a square crop of mFileTemp (aspectX and aspectY both 1) with scaling on; the
        // result arrives under REQUEST_CODE_CROP_IMAGE.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        // Copies in 1024-byte chunks until read returns -1, and the caller closes both streams; a
        // 2500-byte stream takes writes of 1024, 1024 and 452.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
    void getProfileInformationGetCall() {   // THIS SHOW THE USER DETAIL IN PROFILE SCREEN
        try {
            // A missing or non-numeric login ID makes parseInt throw, which is caught and printed,
            // so neither the request nor the dialog starts.
            int id = Integer.parseInt(pref.gettingString("PREF_LOGIN_ID"));
            String auth_token = pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
            String currentroles = pref.gettingString("PREF_LOGIN_ROLES");
            // The URL is Staging_URL plus edit_information plus the login ID plus "?token=" and
            // the auth token; 94 is the page ID handed back to onHttpResponse and onError.
            GetCall getCall = new GetCall(UserProfileDetailActivity.this, CONSTANTS.Staging_URL + CONSTANTS.edit_information + id + "?token=" + auth_token, null, UserProfileDetailActivity.this, 94, true, true,currentroles);
            getCall.execute();
            // The dialog opens after the request starts. It is closed in onHttpResponse only once
            // all nine fields have parsed, or in onError.
            ViewUtils.showDialog(UserProfileDetailActivity.this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        if (callResponse != null) {
            Log.e("message", "response:" + callResponse);
            JSONObject jsonObject = null;
            try {
                // getString throws on any missing key, so one absent field skips everything after
                // it, including flagResponse.
                jsonObject = new JSONObject(callResponse);
                userId = jsonObject.getString("user");
                date_of_birth = jsonObject.getString("date_of_birth");
                condition = jsonObject.getString("condition");
                weight = jsonObject.getString("weight");
                height = jsonObject.getString("height");
                phn_home=  jsonObject.getString("phone_number_home");
                phn_compny=  jsonObject.getString("phone_number_company");
                city_profile=  jsonObject.getString("city");
                state_profile=  jsonObject.getString("state");                    //ALL DETAIL SET INTO THE PREFRENCE WHICH ARE GET FROM THE BACKEND

                pref.setString("PREF_USER", userId);
                pref.setString("PREF_DATE_OF_BIRTH", date_of_birth);
                pref.setString("PREF_CONDITION", condition);
                pref.setString("PREF_WEIGHT", weight);
                pref.setString("PREF_HEIGHT", height);
                pref.setString("PREF_PHN_HOME", phn_home);
                pref.setString("PREF_PHN_COMPANY", phn_compny);
                pref.setString("PREF_CITY", city_profile);
                pref.setString("PREF_STATE", state_profile);

                ViewUtils.closeDialog();
                // Read back from preferences rather than from the parsed locals; intentphn takes
                // the company number, not the home one.
                intentcity=pref.gettingString("PREF_CITY");
                intentphn=pref.gettingString("PREF_PHN_COMPANY");
                intentstate=pref.gettingString("PREF_STATE");
                Log.e("checkpref","chekpref>>>>>"+pref.gettingString("PREF_CITY"));
                // These locals shadow the fields of the same names, and only the locals are read
                // below.
                String phn_number=pref.gettingString("PREF_PHN_COMPANY");
                String city=pref.gettingString("PREF_CITY");
                String state=pref.gettingString("PREF_STATE");
                // A value counts as missing when it is empty or the text "null" in any case, which
                // is what getString yields for a JSON null. If none of the three is missing, the
                // last else shows both values.
                if(TextUtils.isEmpty(phn_number)||TextUtils.isEmpty(city)||phn_number.equalsIgnoreCase("null")||city.equalsIgnoreCase("null")||TextUtils.isEmpty(state)||state.equalsIgnoreCase("null")){
                    // Each branch below matches one pattern of present and missing values. For
                    // example, phone "null", city "Springfield" and state "" skip the first two
                    // and match the third, giving the phone prompt and the location "Springfield".
                    if(!TextUtils.isEmpty(city)&&!city.equalsIgnoreCase("null")&&!TextUtils.isEmpty(state)&&!state.equalsIgnoreCase("null")&&(phn_number.equalsIgnoreCase("null")||TextUtils.isEmpty(phn_number))){
                        profile_phn.setText("What's your cell number?");
                        text_location.setText(city+","+state);
                    }else  if(!TextUtils.isEmpty(phn_number)&&!phn_number.equalsIgnoreCase("null")&&(TextUtils.isEmpty(city)||city.equalsIgnoreCase("null"))&&(TextUtils.isEmpty(state)||state.equalsIgnoreCase("null"))) {
                        profile_phn.setText(phn_number);
                        text_location.setText("Where do you live?");
                    }else  if(!TextUtils.isEmpty(city)&&!city.equalsIgnoreCase("null")&&(TextUtils.isEmpty(phn_number)||phn_number.equalsIgnoreCase("null"))&&(TextUtils.isEmpty(state)||state.equalsIgnoreCase("null"))){
                        profile_phn.setText("What's your cell number?");
                        text_location.setText(city);
                    }else  if(!TextUtils.isEmpty(phn_number)&&!TextUtils.isEmpty(city)&&!phn_number.equalsIgnoreCase("null")&&!city.equalsIgnoreCase("null")&&(TextUtils.isEmpty(state)||state.equalsIgnoreCase("null"))){
                        profile_phn.setText(phn_number);
                        text_location.setText(city);
                    }
                    else  if(!TextUtils.isEmpty(state)&&!state.equalsIgnoreCase("null")&&(TextUtils.isEmpty(phn_number)||phn_number.equalsIgnoreCase("null"))&&(TextUtils.isEmpty(city)||city.equalsIgnoreCase("null"))){
                        profile_phn.setText("What's your cell number?");
                        text_location.setText(state);
                    }
                    else  if(!TextUtils.isEmpty(city)&&!TextUtils.isEmpty(state)&&!state.equalsIgnoreCase("null")&&!city.equalsIgnoreCase("null")&&(TextUtils.isEmpty(phn_number)||phn_number.equalsIgnoreCase("null"))){
                        profile_phn.setText("What's your cell number?");
                        text_location.setText(city+","+state);
                    }
                    else  if(!TextUtils.isEmpty(phn_number)&&!phn_number.equalsIgnoreCase("null")&&!TextUtils.isEmpty(state)&&!state.equalsIgnoreCase("null")&&(TextUtils.isEmpty(city)||city.equalsIgnoreCase("null"))){
                        profile_phn.setText(phn_number);
                        text_location.setText(state);
                    }
                    else{
                        // Reached only when all three are missing, so both labels show prompts.
                        text_location.setText("Where do you live?");
                        profile_phn.setText("What's your cell number?");
                    }
                }else{
                    // The city and state are joined with a comma and no space, for example
                    // "Springfield,IL".
                    text_location.setText(city+","+state);
                    profile_phn.setText(phn_number);
                }
                // Set last, so it turns true only after every field parsed and the labels were
                // filled.
                flagResponse=true;

            } catch (JSONException e) {
                // flagResponse keeps its earlier value, so after a previous success the edit
                // button still sends the older values.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onError(String error, int pageId) {
        // Only the dialog is closed; the labels and flagResponse keep what they had.
        ViewUtils.closeDialog();
    }
    // CALL WHEN COME BACK FROM THE EDIT INFORMATION SCREEN THE IT SET AGAIN THIS FUNCTION TO CALL
    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only while the flag is set, reloading the name from PATIENT_NAME first; this
        // class never clears the flag, so once set every resume fetches again.
        if (CONSTANTS.Edit_Profile_Flag) {
            NAme_profile = pref.gettingString("PATIENT_NAME");
            nameProfile.setText(NAme_profile);
            if (Util.haveNetworkConnection(this)) {
                getProfileInformationGetCall();
            } else {
                Toast.makeText(UserProfileDetailActivity.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
