/*
 * Tracks whether an activity of the app is resumed, and restarts ServicePasscodeScreen when the
 * app comes back to an activity that already exists. init registers a single instance for the
 * application's activity lifecycle callbacks, and get returns it, or null until init has run.
 * Creating an activity sets checkoncreate, the next resume reads and clears it, and each stop
 * stops the service.
 */
package com.cynolix.proxii;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cynolix.proxii.database.Prefrences;

public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance;
    private boolean forground;
    private boolean appinforeground;

  private Prefrences login_pref ;

    public boolean getoncreate() {
        return checkoncreate;

    }

    public void setoncreate(boolean oncreate) {

        this.checkoncreate = oncreate;

    }

    /**
     * Set by any activity creation and cleared by the next resume, so a resume sees true only when
     * an activity was just created; setoncreate lets other code set it.
     */
    boolean  checkoncreate = false;


    public boolean isForground() {
        return forground;
    }
    public boolean isBackground() {
        return !forground;
    }
    public static void init(Application app) {
        if (instance == null) {
            instance = new Foreground();
            app.registerActivityLifecycleCallbacks(instance);
        }
    }
    public static Foreground get() {
        return instance;
    }
    private Foreground() {
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.e("activitycallbacks..", "created");

        checkoncreate=true;


    }
    @Override
    public void onActivityStarted(Activity activity) {
        Log.e("activitycallbacks..", "started");
    }
    @Override
    public void onActivityResumed(Activity activity) {
        // Stays true from this resume until the next pause; MyFcmService reads it to choose
        // between a notification and opening the invitation dialog.
        forground = true;
        Log.e("activitycallbacks..", "resume");
        Log.e("checkoncreate","onresumeforeground "+checkoncreate);

        Log.e("foregroundcheck","foregroundcheck"+checkoncreate);

        // Stopping before starting makes the service start anew even if it was still running.
        if(!checkoncreate){
            activity.stopService(new Intent(activity, ServicePasscodeScreen.class));
            activity.startService(new Intent(activity, ServicePasscodeScreen.class));
        }

        checkoncreate=false;

        appinforeground = true;

    }
    @Override
    public void onActivityPaused(Activity activity) {
        forground = false;

        Log.e("foregroundcheck","foregroundcheck"+checkoncreate);

        Log.e("checkoncreate","onpauseforeground "+checkoncreate);

        Log.e("activitycallbacks..", "pause");
    }
    @Override
    public void onActivityStopped(Activity activity) {
        Log.e("activitycallbacks..", "stop");
        Log.e("checkoncreate","onstopforeground "+checkoncreate);

        Log.e("foregroundcheck","foregroundcheck"+checkoncreate);

        appinforeground = false;

        activity.stopService(new Intent(activity, ServicePasscodeScreen.class));

    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
