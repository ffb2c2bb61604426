// Stand-in for com.splunk.mint.Mint (crash-reporting SDK, not served by any registry).
// Crash reporting is not rebuilt: starting a session does nothing.
package com.splunk.mint;

import android.app.Application;

public final class Mint {

    private Mint() {
    }

    public static void initAndStartSession(Application application, String apiKey) {
    }
}
