/*
 * Handles incoming Firebase messages, each carrying a type, an id and a count. For known types the
 * service stores the count under a per-type preference, and for every message it records the three
 * values in DataBaseHelper and sets the launcher badge to the sum of the stored counts.
 * Invitations open DialogActivityInvitation directly when Foreground reports a resumed activity;
 * otherwise they post a notification that opens Passcode_screen. processNotificationIntent runs
 * similar steps from an Intent's extras. The two notification helpers use fixed ids 0 and 1, so
 * each replaces its own earlier notification.
 */
package com.cynolix.proxii;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cynolix.proxii.Activities.DataBaseHelper;
import com.cynolix.proxii.Activities.DialogActivityInvitation;
import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.Activities.Passcode_screen;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFcmService extends FirebaseMessagingService {

    private static final String TAG = MyFcmService.class.getSimpleName();

    /**
     * Last counts written by this instance; the badge is summed from the preferences, not from
     * these fields.
     */
    String assess_count, connect_count, reach_count;
    NotificationCompat.Builder notificationBuilder;
    Bitmap image;
    DataBaseHelper db = new DataBaseHelper(this);
    Prefrences login_pref;


    /**
     * Matches the types reach, connect and assess without regard to case. Every call posts a
     * notification, and any other type, invite included, keeps the generic title "Proxii". An
     * invite also opens DialogActivityInvitation when an activity is resumed.
     */
    public void processNotificationIntent(Intent data) {
        Log.d(TAG, "title: " + data.getStringExtra("gcm.notification.title"));
        Log.d(TAG, "title: " + data.getStringExtra("gcm.notification.body"));
        Log.d(TAG, "proxi-type: " + data.getStringExtra("proxi-type"));
        Log.d(TAG, "proxi-id: " + data.getStringExtra("proxi-id"));
        Log.d(TAG, "proxi-count: " + data.getStringExtra("proxi-count"));



        String proxi_type = data.getStringExtra("proxi-type");
        String proxi_id = data.getStringExtra("proxi-id");
        String proxi_count = data.getStringExtra("proxi-count");
        String message = data.getStringExtra("gcm.notification.body");
        String sType = "Proxii";

        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        if (proxi_type.equalsIgnoreCase("reach")) {
            reach_count = proxi_count;
            login_pref.setString("PREF_REACH_COUNT", reach_count);
            sType = "Reach";
        } else if (proxi_type.equalsIgnoreCase("connect")) {
            connect_count = proxi_count;
            login_pref.setString("PREF_CONNECT_COUNT", connect_count);
            sType = "Connect";
        } else if (proxi_type.equalsIgnoreCase("assess")) {
            assess_count = proxi_count;
            login_pref.setString("PREF_ASSESS_COUNT", assess_count);
            sType = "Assess";
        }
        db.insertData(proxi_id, proxi_type, proxi_count);
        String sReach = login_pref.gettingString("PREF_REACH_COUNT");
        String sConnect = login_pref.gettingString("PREF_CONNECT_COUNT");
        String sAssess = login_pref.gettingString("PREF_ASSESS_COUNT");

        // Empty or non-digit values are skipped, and isDigitsOnly rejects a minus sign. Stored
        // reach "3", connect "" and assess "2" give a badge of 5.
        int badgeCount = 0;
        if (!TextUtils.isEmpty(sReach) && TextUtils.isDigitsOnly(sReach)) {
            badgeCount = badgeCount + Integer.parseInt(sReach);
        }
        if (!TextUtils.isEmpty(sConnect) && TextUtils.isDigitsOnly(sConnect)) {
            badgeCount = badgeCount + Integer.parseInt(sConnect);
        }
        if (!TextUtils.isEmpty(sAssess) && TextUtils.isDigitsOnly(sAssess)) {
            badgeCount = badgeCount + Integer.parseInt(sAssess);
        }
        ShortcutBadger.applyCount(this, badgeCount);
        sendNotification("You received a " + sType + ".", message);
        if (proxi_type.equalsIgnoreCase("invite")) {
            if (Foreground.get().isForground()) {
                Intent in = new Intent(this, DialogActivityInvitation.class);
                in.putExtra("proxi_id", proxi_id);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(in);
            }
        }

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        String sType = "Proxii";
        Map data = remoteMessage.getData();
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        Log.d(TAG, "FCM Data: " + data);

        login_pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        // String.valueOf turns a missing key into the text "null", so a message without proxi-type
        // takes the default branch, and the database receives "null" for any missing value.
        String proxi_type = String.valueOf(data.get("proxi-type"));
        // Types match exactly and with case: connect, assessment and reach store their count and
        // notify, add_ctm handles the invitation, and other types change no count.
        switch (proxi_type) {
            case "connect":
                connect_count = String.valueOf(data.get("proxi-count"));
                login_pref.setString("PREF_CONNECT_COUNT", connect_count);
                sType = "Connect";
                sendNotification("You received a " + sType + ".", remoteMessage.getNotification().getBody());
                break;
            case "assessment":
                assess_count = String.valueOf(data.get("proxi-count"));
                login_pref.setString("PREF_ASSESS_COUNT", assess_count);
                sType = "Assess";
                sendNotification("You received a " + sType + ".", remoteMessage.getNotification().getBody());
                break;
            case "reach":
                reach_count = String.valueOf(data.get("proxi-count"));
                login_pref.setString("PREF_REACH_COUNT", reach_count);
                sType = "Reach";
                sendNotification("You received a " + sType + ".", remoteMessage.getNotification().getBody());
                break;
            case "add_ctm":
                sType = "invite";
                if (!Foreground.get().isForground()) {
                    sendNotificationWithPendingIntent("You received a " + sType + ".", remoteMessage.getNotification().getBody());
                } else {
                    Intent in = new Intent(this, DialogActivityInvitation.class);
                    String proxi_id = String.valueOf(data.get("proxi-id"));
                         in.putExtra("proxi_id", proxi_id);
                    // NEW_TASK is needed to start an activity from a service; together with
                    // MULTIPLE_TASK it opens a further task for each invitation instead of reusing
                    // one.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    getApplicationContext().startActivity(in);
                }
                break;
            default:
                break;
        }
        db.insertData(String.valueOf(data.get("proxi-id")), String.valueOf(data.get("proxi-type")), String.valueOf(data.get("proxi-count")));
        // Read back after the switch so that the badge includes the count this message just
        // stored.
        String sReach = login_pref.gettingString("PREF_REACH_COUNT");
        String sConnect = login_pref.gettingString("PREF_CONNECT_COUNT");
        String sAssess = login_pref.gettingString("PREF_ASSESS_COUNT");

        int badgeCount = 0;
        if (!TextUtils.isEmpty(sReach) && TextUtils.isDigitsOnly(sReach)) {
            badgeCount = badgeCount + Integer.parseInt(sReach);
        }
        if (!TextUtils.isEmpty(sConnect) && TextUtils.isDigitsOnly(sConnect)) {
            badgeCount = badgeCount + Integer.parseInt(sConnect);
        }
        if (!TextUtils.isEmpty(sAssess) && TextUtils.isDigitsOnly(sAssess)) {
            badgeCount = badgeCount + Integer.parseInt(sAssess);
        }
        ShortcutBadger.applyCount(this, badgeCount);
        // Only unmatched types are notified here; the matched ones posted their own notification
        // (or opened the invitation) above, so no message alerts twice.
        if (sType.equals("Proxii")) {
            sendNotification("You received a " + sType + ".", remoteMessage.getNotification().getBody());
        }


    }

    /**
     * Notification for an invitation that arrives while no activity is resumed; tapping it opens
     * Passcode_screen, clearing activities above an existing instance in its task, and
     * FLAG_ONE_SHOT lets the PendingIntent fire only once.
     */
    private void sendNotificationWithPendingIntent(String title, String messageBody) {
        Intent intent = new Intent(this, Passcode_screen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,  2245/* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // Default notification sound; setAutoCancel removes the notification once it is tapped.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.proxilogo)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Its own id 1, so a later message's notification (id 0) does not replace it.
        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());

    }

    /**
     * Tapping opens MainActivity, clearing activities above an existing instance. Because the
     * notification id is always 0, each new message replaces the previous notification instead of
     * adding another.
     */
    private void sendNotification(String title, String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.proxilogo)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


}
