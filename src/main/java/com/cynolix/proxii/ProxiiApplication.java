package com.cynolix.proxii;

import android.app.Application;

/**
 * The application: registers Foreground so that screens and services can ask whether the app is
 * in front.
 */
public class ProxiiApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Foreground.init(this);
    }
}
