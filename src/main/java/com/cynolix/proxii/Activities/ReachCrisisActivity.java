/*
 * Asks the user to confirm before opening a message composer with a preset text to a fixed
 * address, or to go back. sendSMS builds ACTION_SEND intents aimed at a chain of messaging
 * components and starts each only after the previous one threw. The chain ends with a plain-text
 * share chooser.
 */
package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynolix.proxii.R;

public class ReachCrisisActivity extends Activity implements View.OnClickListener {
    Button button_continue;
     TextView canceltext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reach_crisis);
        button_continue=findViewById(R.id.button_continue);
        canceltext=findViewById(R.id.canceltext);
        canceltext.setOnClickListener(this);
        button_continue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v==button_continue){
            // The path is empty, so no attachment is added and only the "hello" text and the
            // address go out.
            sendSMS(this,"","hello",v);
        }
        else if(v==canceltext){
            onBackPressed();
        }
    }

    // Tries several messaging apps in turn, falling back to a generic share chooser.
    public static void sendSMS(Activity mContext, String mPath, String Message, View view) {
        // Shared across every fallback level; since mPath never changes, each level computes the
        // same URI.
        Uri URI = null;
        try {
            // Create the intent.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The first attempt targets an explicit activity by class name. If it isn't installed,
            // startActivity throws ActivityNotFoundException and the catch below takes over.
            sendIntent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
            sendIntent.putExtra("address", "741741");
            sendIntent.putExtra("sms_body", Message);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Message);
            if (mPath.length() > 0) {
                if (mPath.contains("http")) {
                    URI = Uri.parse(mPath);
                } else if (mPath.contains(".png") || mPath.contains(".jpg")) {
                    URI = Uri.parse("file://" + mPath);
                }
                if(URI != null)
                    sendIntent.putExtra(Intent.EXTRA_STREAM, URI);
            }
            sendIntent.setType("image/*");
            // Launch the message activity.
            mContext.startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // Second attempt, reached only through ActivityNotFoundException from the first; it
            // targets a different messaging activity by class name with the same extras.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setClassName("com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.conversationlist.ShareIntentActivity");
            sendIntent.putExtra("address", "741741");
            sendIntent.putExtra("sms_body", Message);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Message);
            if (mPath.length() > 0) {
                if (mPath.contains("http")) {
                    URI = Uri.parse(mPath);
                } else if (mPath.contains(".png") || mPath.contains(".jpg")) {
                    URI = Uri.parse("file://" + mPath);
                }
                if(URI != null)
                    sendIntent.putExtra(Intent.EXTRA_STREAM, URI);
            }
            sendIntent.setType("image/*");
            // From here each level catches any Exception, not just ActivityNotFoundException,
            // before trying the next.
            try {
                // Launch the message activity.
                mContext.startActivity(sendIntent);
            } catch (Exception ex) {
                // Third attempt: another composer class in the same package as the first attempt.
                Intent mIntent = new Intent(Intent.ACTION_SEND);
                mIntent.setClassName("com.android.mms", "com.android.mms.ui.ConversationComposer");
                mIntent.putExtra("address", "741741");
                mIntent.putExtra("sms_body", Message);
                mIntent.putExtra(Intent.EXTRA_TEXT, Message);
                if (mPath.length() > 0) {
                    if (mPath.contains("http")) {
                        URI = Uri.parse(mPath);
                    } else if (mPath.contains(".png") || mPath.contains(".jpg")) {
                        URI = Uri.parse("file://" + mPath);
                    }
                    if(URI != null)
                        mIntent.putExtra(Intent.EXTRA_STREAM, URI);
                }
                mIntent.setType("image/*");
                // Launch the message activity.
                try {
                    mContext.startActivity(mIntent);
                } catch (Exception e) {
                    // Fourth attempt names only the package, letting the system pick any activity
                    // in it that handles ACTION_SEND with this type.
                    Intent mSmsIntent = new Intent(Intent.ACTION_SEND);
                    mSmsIntent.setPackage("com.android.mms");
                    mSmsIntent.putExtra("address", "741741");
                    mSmsIntent.putExtra("sms_body", Message);
                    mSmsIntent.putExtra(Intent.EXTRA_TEXT, Message);
                    if (mPath.length() > 0) {
                        if (mPath.contains("http")) {
                            URI = Uri.parse(mPath);
                        } else if (mPath.contains(".png") || mPath.contains(".jpg")) {
                            URI = Uri.parse("file://" + mPath);
                        }
                        if(URI != null)
                            mSmsIntent.putExtra(Intent.EXTRA_STREAM, URI);
                    }
                    mSmsIntent.setType("image/*");

                    try {
                        // Launch the message activity.
                        mContext.startActivity(mSmsIntent);
                    } catch (Exception eq) {
                        // Last resort: a text/plain chooser titled with the app name, with no
                        // attachment. If even that fails, the exception is swallowed and nothing
                        // is shown.
                        Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
                        shareAppIntent.putExtra(Intent.EXTRA_TEXT, Message);
                        shareAppIntent.putExtra("address", "741741");
                        shareAppIntent.setType("text/plain");
                        try {
                            mContext.startActivity(Intent.createChooser(shareAppIntent, mContext.getString(R.string.app_name)));
                        } catch (ActivityNotFoundException ex2) {
                        }
                    }
                }
            }
        }
    }
}
