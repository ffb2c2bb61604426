/*
 * Shows a bundled video on loop for three seconds, then opens either the welcome screen or the
 * passcode screen, depending on the stored ALREADYLOGIN flag. onCreate sets up preferences, the
 * video and a Mint session, and then schedules CountDown on the timer. When the timer fires,
 * CountDown starts a new thread that runs DismissThread, which calls dismiss() to pick the next
 * screen and finish this one.
 */
package com.cynolix.proxii.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.VideoView;

import com.splunk.mint.Mint;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;

import java.util.Timer;
import java.util.TimerTask;

public class Splash_screen extends BaseActivity {
    ImageView imageSequence;
    private VideoView loadingvideo;
    private Prefrences pref;
   /**
    * One-shot timer; its only task is the 3000 ms CountDown, and dismiss() cancels it afterwards
    * so its thread ends.
    */
   private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        pref=Prefrences.getInstance(this,PrefKEYConst.PREF1KKEY);
        // Written through the static setter on every launch, so COACHMARKS is true again each time
        // the app starts.
        Prefrences.setBoolean("COACHMARKS",true);
        Mint.initAndStartSession(getApplication(), "YOUR_MINT_API_KEY");

        loadingvideo = (VideoView)findViewById(R.id.loadingvideo);
        loadingvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps a clip shorter than the three-second delay playing instead of
                // ending early.
                mp.setLooping(true);
            }
        });
        // An android.resource URI built from the package name and raw resource id lets VideoView
        // play the clip packaged with the app.
        String Videolink=("android.resource://"+getPackageName()+"/"+R.raw.videos);
        loadingvideo.setVideoPath(Videolink);
        loadingvideo.start();
        // After 3000 ms CountDown runs on the timer's own thread, which leads to dismiss().
        timer.schedule(new CountDown(), 3000);
    }
    /**
     * A false ALREADYLOGIN goes to Welcome_screen and a true one goes to Passcode_screen; either
     * way the splash finishes, so Back does not return to it.
     */
    public void dismiss() {
        timer.cancel();
        boolean flag = pref.gettingBoolean("ALREADYLOGIN");
        Log.e("o","o "+pref.gettingBoolean("ALREADYLOGIN"));
        if (!flag) {
                Intent mIntent = new Intent(Splash_screen.this, Welcome_screen.class);
                startActivity(mIntent);
                 Splash_screen.this.finish();
        }
        else {
                Intent mIntent = new Intent(Splash_screen.this, Passcode_screen.class);
                startActivity(mIntent);
                Splash_screen.this.finish();
        }
    }
    /**
     * Runs on the Timer thread and hands dismiss() to DismissThread on yet another new thread.
     */
    private class CountDown extends TimerTask {
        public void run() {
            DismissThread dThread = new DismissThread();
            Thread mThread = new Thread(dThread);
            mThread.start();
        }
    }
    /*
     * Asynchronous task
     */
    private class DismissThread implements Runnable {
        public void run() {
            dismiss();
        }
    }
}
