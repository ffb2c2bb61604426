// Stand-in for com.pro100svitlo.fingerprintAuthHelper.FahListener (fingerprint helper library,
// not served by any registry): the callback its callers implement.
package com.pro100svitlo.fingerprintAuthHelper;

public interface FahListener {

    void onFingerprintStatus(boolean authSuccessful, int errorType, CharSequence errorMess);

    void onFingerprintListening(boolean listening, long milliseconds);
}
