/*
 * Shows a full-screen passcode keypad as a window over other apps from a sticky Android service,
 * and removes it when the user enters the stored four-digit code or passes a fingerprint check.
 * onStartCommand gets the WindowManager and calls addPasscodeView, which adds the inflated layout,
 * starts the fingerprint helper and wires the keypad in initViews. Each key press in onClick fills
 * or clears one of four digit views, whose tags hold the digits, and calls checkAndStartActivity,
 * which compares the joined digits with PASSCODEKEY in preferences. When ALREADYINSTALLED is
 * false, that method instead runs a two-step setup that asks for the code twice and stores it.
 */
package com.cynolix.proxii;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pro100svitlo.fingerprintAuthHelper.FahListener;
import com.pro100svitlo.fingerprintAuthHelper.FingerprintAuthHelper;
import com.cynolix.proxii.Activities.BaseActivity;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;

/**
 * Acts as the click listener for every keypad control and as the fingerprint helper's FahListener,
 * so both key taps and fingerprint results can end in removePasscodeView.
 */
public class ServicePasscodeScreen extends Service implements View.OnClickListener, FahListener {
    /**
     * Digit keys, told apart by view id in onClick; tv_ok re-runs the check, and tv_del and
     * delete_pass both erase the last digit.
     */
    Button tv_0;
    Button tv_1;
    Button tv_2;
    Button tv_3;
    Button tv_4;
    Button tv_5;
    Button tv_6;
    Button tv_7;
    Button tv_8;
    Button tv_9;
    Button tv_ok;
    /**
     * Code typed on the first setup step, held here until the confirming entry is compared with
     * it.
     */
    private String firstEntry = "";
    /**
     * Set to true after the first setup entry, so the next full entry is treated as the
     * confirmation; nothing in this class sets it back to false.
     */
    private boolean confirming = false;
    ImageView tv_del;
    RelativeLayout delete_pass;
    LinearLayout ll_code;
    /**
     * The four digit slots, filled left to right; a tag of "" marks an empty slot, and any other
     * tag is that slot's digit as a one-character string, which is what every check reads instead
     * of the displayed text.
     */
    TextView codeOne;
    TextView codeTwo;
    TextView codeThree;
    TextView codeFour;
    LinearLayout root_layout_passcode;
    LinearLayout welcome, lock_code;
    private TextView tv_one, forgot_passcode, enter_digits;
    TextView enter_password;
    /**
     * Preferences used by the code check and by the setup step that stores the new code, obtained
     * with the same arguments as login_pref.
     */
    private Prefrences pref;
    /**
     * Root of the overlay while it is attached to the window manager, and null otherwise;
     * removePasscodeView relies on that null to make repeated removals harmless.
     */
    private View passcode_view;
    private WindowManager windowManager;
    /**
     * Built anew for each overlay in addPasscodeView and stopped in removePasscodeView.
     */
    private FingerprintAuthHelper mFAH;




    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Read on every start to decide whether the overlay is needed at all.
     */
    private Prefrences login_pref;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The overlay is added only when PASSCODEKEY holds something other than the literal
        // "empty"; one already shown by an earlier start is taken down first. START_STICKY asks
        // the system to recreate the service if it is killed.
        login_pref = Prefrences.getInstance(ServicePasscodeScreen.this, PrefKEYConst.PREF1KKEY);
        if (!login_pref.gettingString("PASSCODEKEY").equalsIgnoreCase("empty")){
            // Set before the remove and add pair that needs it; removePasscodeView called from
            // onDestroy touches it only when an overlay exists, and an overlay can only have been
            // added after this assignment.
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            removePasscodeView();
            addPasscodeView();
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removePasscodeView();
    }

    public void addPasscodeView() {
        // The window is the display size minus the status bar; for example, a 1080x1920 display
        // with a 72-pixel status bar gives a 1080x1848 overlay.
        int statusBarHeight = ViewUtils.getStatusBarHeight(ServicePasscodeScreen.this);
        // Inflated with no parent because the window manager, not a view group, holds this view.
        passcode_view = LayoutInflater.from(ServicePasscodeScreen.this).inflate(R.layout.activity_passcode_screen, null);
        pref = Prefrences.getInstance(ServicePasscodeScreen.this, PrefKEYConst.PREF1KKEY);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // TYPE_SYSTEM_ALERT draws above ordinary app windows, FLAG_NOT_FOCUSABLE keeps key input
        // focus away from the overlay while touches inside it still reach the keypad, and
        // TRANSLUCENT lets transparent parts of the layout show what lies beneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width, height - statusBarHeight, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.FILL;
        params.x = 0;
        params.y = 0;
        windowManager.addView(passcode_view, params);
        // Listening starts together with the overlay, so a fingerprint can dismiss it through
        // onFingerprintStatus before any digit is typed; the helper is built from
        // BaseActivity.mActivity, not from this service.
        mFAH = new FingerprintAuthHelper.Builder(BaseActivity.mActivity, this)
                .setKeyName("")
                .setLoggingEnable(true)
                .build();
        mFAH.startListening();



        // Rebinds all view fields to this overlay's views, replacing any that belonged to an
        // earlier overlay.
        initViews(passcode_view);
    }
    /**
     * Stops the fingerprint helper and detaches the overlay. It is called from onStartCommand,
     * onDestroy, the delayed unlock, a confirmed setup and a fingerprint success, and the null
     * check lets it run when nothing is shown.
     */
    private void removePasscodeView() {
        if (passcode_view != null) {
            mFAH.stopListening();
            windowManager.removeView(passcode_view);
            passcode_view = null;
        }
    }
    /**
     * Looks up every control in the given layout, sets the unlock prompt texts and registers this
     * service as the click listener.
     */
    public void initViews(View passcode_view) {
        this.tv_0 = (Button) passcode_view.findViewById(R.id.tv_0);
        this.tv_1 = (Button) passcode_view.findViewById(R.id.tv_1);
        this.tv_2 = (Button) passcode_view.findViewById(R.id.tv_2);
        this.tv_3 = (Button) passcode_view.findViewById(R.id.tv_3);
        this.tv_4 = (Button) passcode_view.findViewById(R.id.tv_4);
        this.tv_5 = (Button) passcode_view.findViewById(R.id.tv_5);
        this.tv_6 = (Button) passcode_view.findViewById(R.id.tv_6);
        this.tv_7 = (Button) passcode_view.findViewById(R.id.tv_7);
        this.ll_code = (LinearLayout) passcode_view.findViewById(R.id.ll_code);
        this.tv_one = (TextView) passcode_view.findViewById(R.id.tv_one);
        this.tv_8 = (Button) passcode_view.findViewById(R.id.tv_8);
        this.enter_password = (TextView) passcode_view.findViewById(R.id.enter_password);
        this.tv_9 = (Button) passcode_view.findViewById(R.id.tv_9);
        this.tv_ok = (Button) passcode_view.findViewById(R.id.tv_ok);
        this.forgot_passcode = (TextView) passcode_view.findViewById(R.id.forgot_passcode);
        this.tv_del = (ImageView) passcode_view.findViewById(R.id.tv_delete);
        this.lock_code = (LinearLayout) passcode_view.findViewById(R.id.lock_code);
        this.enter_digits = (TextView) passcode_view.findViewById(R.id.enter_digits);
        this.delete_pass = (RelativeLayout) passcode_view.findViewById(R.id.delete_pass);
        this.welcome = (LinearLayout) passcode_view.findViewById(R.id.welcome);

            // The prompt is always set to the unlock message with the forgot link hidden;
            // checkAndStartActivity swaps in the setup texts later when it is needed.
            this.tv_one.setVisibility(View.VISIBLE);

            this.tv_one.setText("Welcome back!");
            this.enter_password.setText("Enter your passcode to continue.");

            this.forgot_passcode.setVisibility(View.GONE);


        this.tv_0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String codeOneText = codeOne.getTag().toString();
                String codeTwoText = codeTwo.getTag().toString();
                String codeThreeText = codeThree.getTag().toString();
                String codeFourText = codeFour.getTag().toString();
                if (codeOneText.equals("")) {
                    codeOne.setTag("0");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("0");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("0");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("0");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
            }
        });
        this.tv_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        // Registers this service for all ten digit keys, tv_ok and both delete controls, so their
        // clicks are handled in onClick.
        this.tv_0.setOnClickListener(this);
        this.tv_1.setOnClickListener(this);
        this.tv_2.setOnClickListener(this);
        this.tv_3.setOnClickListener(this);
        this.tv_4.setOnClickListener(this);
        this.tv_5.setOnClickListener(this);
        this.tv_6.setOnClickListener(this);
        this.tv_7.setOnClickListener(this);
        this.tv_8.setOnClickListener(this);
        this.tv_9.setOnClickListener(this);
        this.tv_ok.setOnClickListener(this);
        this.tv_del.setOnClickListener(this);
        this.delete_pass.setOnClickListener(this);


        this.codeOne = (TextView) passcode_view.findViewById(R.id.tv_code_one);
        this.codeTwo = (TextView) passcode_view.findViewById(R.id.tv_code_two);
        this.codeThree = (TextView) passcode_view.findViewById(R.id.tv_code_three);
        this.codeFour = (TextView) passcode_view.findViewById(R.id.tv_code_four);
        // Tags start as "" because the handlers call getTag().toString(), and a view's tag is null
        // until it is set, which would throw.
        this.codeOne.setTag("");
        this.codeTwo.setTag("");
        this.codeThree.setTag("");
        this.codeFour.setTag("");
    }

    /**
     * Tags are read once before the switch, so they describe the slots as they were before this
     * key; that is why the digit cases call getTag() again after filling a slot when they pass the
     * values on.
     */
    public void onClick(View v) {
        // Any click, including one whose id matches no case, makes the code row visible.
        ll_code.setVisibility(View.VISIBLE);
        String codeOneText = codeOne.getTag().toString();
        String codeTwoText = codeTwo.getTag().toString();
        String codeThreeText = codeThree.getTag().toString();
        String codeFourText = codeFour.getTag().toString();
        switch (v.getId()) {
            // Clears the rightmost filled slot; for example, with 1, 2 and 3 entered it empties
            // codeThree and leaves "12". With all slots empty it does nothing, and tv_delete below
            // behaves the same way.
            case R.id.delete_pass:
                if (!codeFourText.equals("")) {
                    codeFour.setTag("");
                    codeFour.setVisibility(View.INVISIBLE);
                    return;
                } else if (!codeThreeText.equals("")) {
                    codeThree.setTag("");
                    codeThree.setVisibility(View.INVISIBLE);
                    return;
                } else if (!codeTwoText.equals("")) {
                    codeTwo.setTag("");
                    codeTwo.setVisibility(View.INVISIBLE);
                    return;
                } else if (!codeOneText.equals("")) {
                    codeOne.setTag("");
                    codeOne.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    return;
                }
            // Each digit case writes its digit into the leftmost empty slot; with all four filled,
            // the digit is dropped but the check still runs. For example, tapping 1, 2, 3 and 4
            // sets the tags to "1" through "4", and the fourth tap passes all four to
            // checkAndStartActivity.
            case R.id.tv_0:
                if (codeOneText.equals("")) {
                    codeOne.setTag("0");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("0");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("0");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("0");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
                return;
            case R.id.tv_1:
                if (codeOneText.equals("")) {
                    codeOne.setTag("1");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("1");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("1");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("1");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
                return;
            case R.id.tv_2:
                if (codeOneText.equals("")) {
                    codeOne.setTag("2");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("2");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("2");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("2");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
                return;
            case R.id.tv_3:
                if (codeOneText.equals("")) {
                    codeOne.setTag("3");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("3");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("3");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("3");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
                return;
            case R.id.tv_4:
                if (codeOneText.equals("")) {
                    codeOne.setTag("4");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("4");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("4");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("4");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
                return;
            case R.id.tv_5:
                if (codeOneText.equals("")) {
                    codeOne.setTag("5");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("5");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("5");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("5");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
                return;
            case R.id.tv_6:
                if (codeOneText.equals("")) {
                    codeOne.setTag("6");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("6");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("6");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("6");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
                return;
            case R.id.tv_7:
                if (codeOneText.equals("")) {
                    codeOne.setTag("7");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("7");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("7");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("7");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
                return;
            case R.id.tv_8:
                if (codeOneText.equals("")) {
                    codeOne.setTag("8");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("8");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("8");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("8");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
                return;
            case R.id.tv_9:
                if (codeOneText.equals("")) {
                    codeOne.setTag("9");
                    codeOne.setVisibility(View.VISIBLE);
                } else if (codeTwoText.equals("")) {
                    codeTwo.setTag("9");
                    codeTwo.setVisibility(View.VISIBLE);
                } else if (codeThreeText.equals("")) {
                    codeThree.setTag("9");
                    codeThree.setVisibility(View.VISIBLE);
                } else if (codeFourText.equals("")) {
                    codeFour.setTag("9");
                    codeFour.setVisibility(View.VISIBLE);
                }
                checkAndStartActivity((String) codeOne.getTag(), (String) codeTwo.getTag(), (String) codeThree.getTag(), (String) codeFour.getTag());
                return;
            case R.id.tv_delete:
                if (!codeFourText.equals("")) {
                    codeFour.setTag("");
                    codeFour.setVisibility(View.INVISIBLE);
                    return;
                } else if (!codeThreeText.equals("")) {
                    codeThree.setTag("");
                    codeThree.setVisibility(View.INVISIBLE);
                    return;
                } else if (!codeTwoText.equals("")) {
                    codeTwo.setTag("");
                    codeTwo.setVisibility(View.INVISIBLE);
                    return;
                } else if (!codeOneText.equals("")) {
                    codeOne.setTag("");
                    codeOne.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    return;
                }
            // Uses the values read before the switch, which are current because this key changes
            // no slot; the check acts only when all four slots are filled.
            case R.id.tv_ok:
                checkAndStartActivity(codeOneText, codeTwoText, codeThreeText, codeFourText);
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing until all four slots are filled, then joins them in order, so "1", "2", "3",
     * "4" give "1234", and takes exactly one branch: a stored-code match, a wrong code after
     * setup, a first setup entry, or a confirmation.
     */
    private void checkAndStartActivity(String codeOneText, String codeTwoText, String codeThreeText, String codeFourText) {
        if (!codeOneText.equals("") && !codeTwoText.equals("") && !codeThreeText.equals("") && !codeFourText.equals("")) {
            String enteredCode = "";
            enteredCode = enteredCode.concat(codeOneText + codeTwoText + codeThreeText + codeFourText);
            // The stored code is compared first, so even during setup an entry equal to
            // PASSCODEKEY unlocks at once without a confirmation step.
            if (enteredCode.equals(pref.gettingString("PASSCODEKEY"))) {
                // The Handler is created on the thread handling the click and removes the overlay
                // 500 ms later, so the filled slots stay visible until then.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        removePasscodeView();
                    }
                }, 500);
            } else if (pref.gettingBoolean("ALREADYINSTALLED")) {
                // A wrong code after setup shakes the code row, empties all slots and shows a
                // toast, leaving the stored values and the confirming flag unchanged.
                Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                lock_code.setAnimation(shake);
                clearFields();
                lock_code.startLayoutAnimation();
                Toast.makeText(ServicePasscodeScreen.this, "Wrong Passcode", Toast.LENGTH_SHORT).show();
            } else if (!confirming) {
                tv_one.setText("Confirm your Passcode");
                enter_password.setText("You'll use this to access the Proxi app.");
                enter_digits.setText("Confirm 4 digits");
                firstEntry = enteredCode;
                codeFour.setTag("");
                codeFour.setVisibility(View.INVISIBLE);
                codeThree.setTag("");
                codeThree.setVisibility(View.INVISIBLE);
                codeTwo.setTag("");
                codeTwo.setVisibility(View.INVISIBLE);
                codeOne.setTag("");
                codeOne.setVisibility(View.INVISIBLE);
                confirming = true;
            } else {

                tv_one.setText("Confirm your Passcode");
                enter_password.setText("You'll use this to access the Proxi app.");
                // Second setup entry: only a match with the first entry stores the code, sets
                // ALREADYINSTALLED, which moves later wrong entries to the branch above, and
                // unlocks. On mismatch confirming stays true, so the next try is compared against the
                // same first entry.
                if (firstEntry.equals(enteredCode)) {
                    pref.setString("PASSCODEKEY", enteredCode);
                    pref.setBoolean("ALREADYINSTALLED",true);
                    removePasscodeView();
                } else {
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    lock_code.setAnimation(shake);
                    clearFields();
                    lock_code.startLayoutAnimation();
                    Toast.makeText(ServicePasscodeScreen.this, "Wrong Passcode", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Empties all four slots from right to left, after which the next digit goes into codeOne.
     */
    public void clearFields() {
        this.codeFour.setTag("");
        this.codeFour.setVisibility(View.INVISIBLE);
        this.codeThree.setTag("");
        this.codeThree.setVisibility(View.INVISIBLE);
        this.codeTwo.setTag("");
        this.codeTwo.setVisibility(View.INVISIBLE);
        this.codeOne.setTag("");
        this.codeOne.setVisibility(View.INVISIBLE);
    }



    /**
     * A successful fingerprint removes the overlay at once, without the 500 ms delay used for a
     * typed code, and changes no stored preference.
     */
    @Override
    public void onFingerprintStatus(boolean authSuccessful, int errorType, CharSequence errorMess) {
        if (authSuccessful) {
            removePasscodeView();

        } else if (mFAH != null) {
            switch (errorType){
                default:
                    break;
            }
        }
    }

    @Override
    public void onFingerprintListening(boolean listening, long milliseconds) {

    }
}
