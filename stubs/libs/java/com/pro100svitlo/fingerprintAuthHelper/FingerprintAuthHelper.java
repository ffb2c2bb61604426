// Stand-in for com.pro100svitlo.fingerprintAuthHelper.FingerprintAuthHelper (fingerprint helper
// library, not served by any registry). It acts as a device without fingerprint hardware: no
// hardware, nothing to listen to, never authenticates.
package com.pro100svitlo.fingerprintAuthHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class FingerprintAuthHelper {

    private final Context context;
    private final FahListener listener;

    private FingerprintAuthHelper(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    public boolean isHardwareEnable() {
        return false;
    }

    public boolean canListenByUser() {
        return false;
    }

    /** Without hardware nothing listens: the listener is told so and no status ever follows. */
    public void startListening() {
        if (listener != null) {
            listener.onFingerprintListening(false, 0);
        }
    }

    public void stopListening() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /** Opens the system security settings, where fingerprints are enrolled. */
    public void showSecuritySettingsDialog() {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class Builder {

        private final Context context;
        private final FahListener listener;

        public Builder(Context context, FahListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setKeyName(String keyName) {
            return this;
        }

        public Builder setLoggingEnable(boolean loggingEnable) {
            return this;
        }

        public FingerprintAuthHelper build() {
            return new FingerprintAuthHelper(this);
        }
    }
}
