/*
 * Gathers static helpers: timestamp reformatting, an HMAC-SHA1 signature and a double Base64
 * encoding, network and foreground checks, phone-number and separator-based string trimming,
 * typefaces from bundled font assets, file copies with optional media-store indexing, fixed
 * external-storage folders, and dp, sp and pixel conversions. The static methods keep nothing
 * between calls and read only constants, so they can be called in any order. The constructor just
 * stores a Context in an instance field.
 */
package com.cynolix.proxii.Utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.iharder.Base64;

/**
 * This class has got a bunch of common helpers for use in
 * the app
 *
 */
public class Util {

    Context context;
    public static String TEMP_PHOTO_FILE_NAME = null;
    /**
     * Resolved once when the class loads, from the external storage root plus a fixed folder
     * chain, and ending in a slash so a bare file name can be appended directly.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory() + "/"+"proxi"+"/"+"images"+"/"+"profile_pics"+"/";
    /**
     * Nested under storageDir: a Thumb subfolder here, and a video folder inside that on the next
     * line.
     */
    public static final String storageDirThum = Environment.getExternalStorageDirectory() + "/"+"proxi"+"/"+"images"+"/"+"profile_pics"+"/"+"Thumb"+"/";
    public static final String storageDirThumVideo = Environment.getExternalStorageDirectory() + "/"+"proxi"+"/"+"images"+"/"+"profile_pics"+"/"+"Thumb"+"/"+"video"+"/";
    public static final String storageDirToGallery = Environment.getExternalStorageDirectory() + "/"+"proxiGallery"+"/";

    public Util(Context context) {
        this.context = context;
    }

    /**
     * Turns a T-separated timestamp with a trailing Z, such as ...T14:05:09Z, into the
     * space-separated ... 14:05:09. The Z is matched as a literal and both formats use the default
     * zone, so the clock digits pass through unshifted. A null or unparsable input is caught and
     * printed, and the current time is formatted instead, because date starts as new Date().
     */
    public static String getTimeCovertReach(String time){
        Date date = new Date();
        SimpleDateFormat fmt = null;
        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            date = fmt.parse(time);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fmtOut.format(date);
    }

    static String KEY = "YOUR_HMAC_KEY";
    static String ALGORITHM = "HmacSHA1";
    public static String UNICODE_FORMAT_8="UTF-8";

    private static String TAG = Util.class.getSimpleName();


    /**
     * Returns the Base64 text of an HMAC-SHA1 over msg keyed with KEY, both turned to bytes with
     * the platform default charset; the 20-byte digest encodes to 28 characters. Any failure, a
     * null msg included, is caught and prints a fixed line, so the result is then null and none of
     * the declared checked exceptions reaches the caller.
     */
    public static String encodeHmacSha1(String msg)
            throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeyException {

        String s = null;
        try {

            Mac hmac = Mac.getInstance(ALGORITHM);
            SecretKeySpec secret_key = new SecretKeySpec(KEY.getBytes(), ALGORITHM);
            hmac.init(secret_key);

            s = Base64.encodeBytes(hmac.doFinal(msg.getBytes()));

        } catch (Exception e) {
            System.out.println("Error");
        }

        return s;
    }

    /**
     * Applies Base64 twice over UTF-8 bytes and returns the UTF-8 bytes of the second text: "ab"
     * becomes "YWI=" and then "WVdJPQ==". Reversing it takes two Base64 decodes and no key; a null
     * data throws NullPointerException.
     */
    public static byte[] encrypt(String data) throws UnsupportedEncodingException {
        byte[] encodedPassword = Base64.encodeBytes(data
                .getBytes(UNICODE_FORMAT_8)).getBytes(
                UNICODE_FORMAT_8);

        encodedPassword = Base64.encodeBytes(encodedPassword)
                .getBytes(UNICODE_FORMAT_8);

        return encodedPassword;
    }

    /**
     * To check the network connectivity
     *
     * @param context
     * @return
     */
    public static boolean haveNetworkConnection(Context context) {
        // Returns true when any network the system reports has the type name WIFI or MOBILE,
        // ignoring case, and is connected; other types never count. Any exception while querying,
        // such as a null manager or a null array, is printed and leaves the answer false.
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        haveConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        haveConnectedMobile = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return haveConnectedWifi || haveConnectedMobile;
    }
    /**
     * Strips every plus, space and hyphen, then one leading zero, then parentheses, in that order;
     * null passes through. Order matters: "+0 12" becomes "012" and then "12", while "(0) 12-34"
     * keeps its zero because it still starts with a bracket at the leading-zero check, ending as
     * "01234". Only one zero goes, so "0012" gives "012".
     */
    public static String getRequiredNumber(String number){
        if (number != null && number.contains("+")) {
            number = number.replaceAll("\\+", "");
        }
        if (number != null && number.contains(" ")) {
            number = number.replaceAll(" ", "");
        }if (number != null && number.contains("-")) {
            number = number.replaceAll("-", "");
        }
        if (number != null && number.startsWith("0")) {
            number = number.substring(1);
        }
        if (number != null) {
            number = number.replaceAll("\\(", "");
            number = number.replaceAll("\\)", "");
        }
        return number;
    }
    /**
     * To check the platform version
     *
     */
    @SuppressLint("NewApi")
    public static boolean hasGingerbread() {
        // True on the named release and every later one, by comparing the device's API level; the
        // checks below work the same way.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }



    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }



    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }



    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }



    @SuppressLint("NewApi")
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Drops everything through the first slash, then everything from the next slash on: "p/q/r"
     * gives "q". With no slash the whole string is kept, since indexOf returns -1 and substring(0)
     * starts at the beginning; null throws.
     */
    public static String getGroupFrom(String string) {
        string = string.substring(string.indexOf('/') + 1);
        return getBareJid(string);
    }

    /**
     * Keeps the text before the first slash, "p/q" giving "p"; a string without one comes back
     * unchanged.
     */
    public static String getBareJid(String string) {
        if (string.contains("/")) {
            string = string.substring(0, string.indexOf('/'));
        }
        return string;
    }

    public static String getUserName(String string) {
        if (string.contains("@")) {
            string = string.substring(0, string.indexOf('@'));
        }
        return string;
    }

    /** The name's first character, as the initial on a person's badge; an empty name gives "". */
    public static String getInitial(String name) {
        return name.substring(0, Math.min(1, name.length()));
    }

    public static String getMessageTime(long time) {
        // Twelve-hour clock with an AM/PM marker in the default zone and locale: a local 14:05
        // shows as 02:05 PM.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
        return dateFormat.format(new Date(time));

    }
    public static String getConvertedTime(String time) {
        // Reads a space-separated local timestamp in the default zone and returns its epoch
        // milliseconds as decimal text; a null time throws NullPointerException, which the
        // ParseException handler does not catch.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long millis = 0;
        try {
            millis = dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            // unparsable input leaves the time at 0
        }

        return millis+"";

    }

    public static String getMessageHeaderTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd, yyyy");
        return dateFormat.format(new Date(time));
    }

    public static boolean isApplicationBroughtToBackground(Context context) {
        try {
            // Checks only the most recent task and reports background when its top activity
            // belongs to another package. An empty list or any exception returns false, so when
            // the state cannot be read the app counts as in front.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isChatScreenInBackground(Context context) {
        try {
            // Same single-task lookup, but compares the top activity's full class name with one
            // fixed string; any other top activity, including one of this app's own screens,
            // counts as background.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getClassName().equals("com.backstaff.activities.ChatActivity")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setBoldFont(TextView textView, Activity context) {
        // A new Typeface is created from the asset file on each call, and createFromAsset throws
        // if the path is absent from the assets; the other font setters follow the same pattern.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        textView.setTypeface(tf);
    }

    public static void setLightFont(TextView textView, Activity context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light.otf");
        textView.setTypeface(tf);
    }

    public static void setSemiBoldFont(TextView textView, Activity context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Semibold.otf");
        textView.setTypeface(tf);
    }

    public static void setEditBoxLightFont(EditText textView, Activity context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light.otf");
        textView.setTypeface(tf);
    }

    public static void setEditBoldFont(EditText textView, Activity context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        textView.setTypeface(tf);
    }

    public static void setSemiBoldFontButton(Button textView, Activity context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Semibold.otf");
        textView.setTypeface(tf);
    }
    /**
     * Creates the profile folder tree on first use and writes an empty .NOMEDIA marker file into
     * it. If the folder already exists nothing is created, so a removed marker is not recreated;
     * the File is returned whether or not mkdirs succeeded.
     */
    public static File ImagesPath() {
        File storageFolder = new File(storageDir);
        if(!storageFolder.exists()) {
            storageFolder.mkdirs();
            File noMediaFile = new File(storageFolder.getAbsoluteFile() + "/.NOMEDIA");
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return storageFolder;
    }


    /**
     * File exists at this path or not
     *
     * @return
     */
    public static String FileExistImagesPath(String fileName) {
        String path;
        // Resolves the name against storageDir; the absolute path is returned and logged at error
        // level only if the file exists, otherwise null.
        File file = new File(storageDir + fileName);
        if (!file.exists())
            path = null;
        else {
            path = file.getAbsolutePath();

            Log.e("Image path", "Image path= " + path);
        }

        return path;
    }

    /**
     * File at this path in the images folder
     *
     * @return
     */
    public static File FileExistImages(String fileName) {

        return new File(storageDir + fileName);
    }
    /**
     * To copy the file when we copy any file that will be show in the gallery with full path
     * @param context
     * @param source
     * @param dest
     * @param imageVideo
     * @throws IOException
     */
    public static void copyFileUsingStream(Context context, File source, File dest, String imageVideo) throws IOException {
        // Copies source to dest in 1024-byte chunks, overwriting dest, then inserts a media-store
        // row whose DATA column is dest's absolute path: into the image table when imageVideo
        // equals "image" ignoring case, else into the video table. Java's precise rethrow lets the
        // caught Exception pass the IOException clause, as the try body throws only IOException or
        // unchecked ones.
        try {
            InputStream is = new FileInputStream(source);
            OutputStream os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.close();
            ContentValues values = new ContentValues();
            String imagePath = dest.getAbsolutePath();

            values.put(MediaStore.Images.Media.DATA, imagePath);
            ContentResolver resolver = context.getContentResolver();
            if (imageVideo.equalsIgnoreCase("image")) {
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * To copy the file without adding it to the gallery
     * @param context
     * @param source
     * @param dest
     * @throws IOException
     */
    public static void copyFileUsingStreamWithoutShowing(Context context, File source, File dest) throws IOException {
        try {
            // Same chunked copy as above, but no media-store row is inserted.
            InputStream is = new FileInputStream(source);
            OutputStream os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.close();
            ContentValues values = new ContentValues();
            String imagePath = dest.getAbsolutePath();

            values.put(MediaStore.Images.Media.DATA, imagePath);
            context.getContentResolver();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * To crerte file of the path
     * @param imageName
     * @return
     */
    public static File getMyProfileThumbUri(String imageName) {
        Uri imgUri;
        // Returns a File, not a Uri: the named file in a fixed chatImages folder of a different
        // top-level tree from storageDir. The folder and its .NOMEDIA marker are created on first
        // use, but the file itself is not; the Uri built from it is only printed to standard
        // output.
        File main_directory = new File(Environment.getExternalStorageDirectory() + "/"+"backstaff"+"/"+"images"+"/"+"chatImages");
        if (!main_directory.exists()) {
            main_directory.mkdirs();
            File noMediaFile = new File(main_directory.getAbsoluteFile() + "/.NOMEDIA");
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        File file = new File(main_directory.getAbsoluteFile() + "/" + imageName);
        imgUri = Uri.fromFile(file);
        System.out.println("Image uri" + imgUri);
        return file;
    }
    /*
    *
    * To check that whether amazon app is installed on this device or not
    * */
    public static boolean isAmazonAppInstalled(Context myContext) {
        boolean installed = false;

        PackageManager packageManager = myContext.getPackageManager();
        try {
            // Looks up one fixed package name; success means installed and NameNotFoundException
            // means absent. The next method repeats this for a second name differing in its first
            // segment.
            packageManager.getPackageInfo("com.amazon.mShop.android.shopping", PackageManager.GET_ACTIVITIES);
             // return true if you successfully got the package
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;

        }
        return installed;
    }

    public static boolean isAmazonAppInstall(Context myContext) {
        boolean installed = false;

        PackageManager packageManager = myContext.getPackageManager();
        try {
            packageManager.getPackageInfo("in.amazon.mShop.android.shopping", PackageManager.GET_ACTIVITIES);
            // return true if you successfully got the package
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public static int convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and rounds to nearest: 10 dp at 480 dpi
        // gives 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the cast truncates, which rounds positive values to nearest; negatives
        // truncate toward zero, so -10 dp at density 1.5 gives -14.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 45 px at density 3 gives 15 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Converts SP to PX
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity is density times the user's font scale: 14 sp at density 2 and font scale
        // 1.15 gives 32.2, plus 0.5, truncated to 32.
        return (int) (spValue * fontScale + 0.5f);
    }
    /**
    * getWidthOfDevice and Height
    * */
    public static int[] getDeviceHeightAndWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int deviceMeasure[] = new int[2];
        display.getSize(size);
        // Index 0 holds the width and index 1 the height, the reverse of the method name's order;
        // getSize gives the app's usable area, which can leave out system bars.
        deviceMeasure[0] = size.x;
        deviceMeasure[1] = size.y;
        return deviceMeasure;
    }
}
