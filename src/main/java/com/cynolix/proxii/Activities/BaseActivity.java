package com.cynolix.proxii.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens: a log tag and the activity last created or resumed.
 */
public class BaseActivity extends AppCompatActivity {
    public static Activity mActivity;
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivity = this;
    }
}
