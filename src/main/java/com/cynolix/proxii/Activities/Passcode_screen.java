/*
 * Shows a four-digit passcode keypad with a fingerprint alternative, and turns a correct passcode
 * or a recognised finger into a fresh login using the email and password kept in shared
 * preferences. When ALREADYINSTALLED is not yet set, a non-matching entry starts a
 * create-then-confirm flow, tracked by flag and matchtemp, that ends by saving PASSCODEKEY and
 * setting ALREADYINSTALLED. Digit presses fill four slots whose view tags hold the digits, and
 * checkAndStartActivity acts once all four are set. onSignIn posts the login (page id 11). A
 * successful reply refreshes the stored login fields and starts a GET (page id 199). The parsed
 * list and role count from these replies pick SelectRoleActivity or MainActivity. Both replies and
 * their errors come back through onHttpResponse and onError, told apart by page id.
 */
package com.cynolix.proxii.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.cynolix.proxii.Foreground;
import com.cynolix.proxii.ModelClasses.MemberDetailModel;
import com.cynolix.proxii.ModelClasses.NewSupportDetailModel;
import com.cynolix.proxii.ModelClasses.SupportDetailModel;
import com.cynolix.proxii.R;
import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.Utility.ProxiSiglton;
import com.cynolix.proxii.Utility.Util;
import com.cynolix.proxii.Utility.ViewUtils;
import com.cynolix.proxii.database.Prefrences;
import com.cynolix.proxii.http.AsyncTaskListener;
import com.cynolix.proxii.http.CONSTANTS;
import com.cynolix.proxii.http.GetCall;
import com.cynolix.proxii.http.PostCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as click listener for the keypad, as the fingerprint helper's callback target,
 * and as the listener for both HTTP calls it starts.
 */
public class Passcode_screen extends BaseActivity implements View.OnClickListener, FahListener, AsyncTaskListener {
    /**
     * Each slot's tag holds its digit as a String, with "" meaning empty; onClick and
     * checkAndStartActivity read the tags, not the text, so visibility is the only visual cue kept
     * in step with them.
     */
    TextView codeOne, codeTwo, codeThree, codeFour, enter_password;
    Button tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8, tv_9, tv_0, tv_ok;
    ImageView tv_del;
    /**
     * First entry of the create flow, kept while the user types the code again; it is written only
     * in the branch that also sets flag to true.
     */
    private String matchtemp;
    /**
     * False while the first create entry is awaited and true once it sits in matchtemp; tapping
     * start puts it back to false.
     */
    private boolean flag;
    /**
     * Read for PASSCODEKEY and ALREADYINSTALLED and written by savePasscode and the confirm
     * branch; it is assigned near the end of onCreate, before initViews registers the keypad
     * clicks that reach it.
     */
    private Prefrences pref;
    RelativeLayout delete_pass,relative_new;
    ProxiSiglton proxiSiglton;
    private final int TIME_OUT = 500;
    Animation shake;
    private TextView start,tv_one,enter_digits,forgot_passcode;
    LinearLayout lock_code, welcome, root_layout_passcode,ll_code;


    /**
     * Built in onCreate; listening starts in onResume and stops in onPause, and its state passes
     * through the saved-instance Bundle.
     */
    private FingerprintAuthHelper mFAH;
    private TextView mFingerprintText;
    /**
     * Source of the saved name, credentials and passcode; onSignIn reads from it and a successful
     * login reply overwrites its login fields.
     */
    private Prefrences login_pref;

    /**
     * In this class it is only cleared, when the user signs out from the forgot-passcode dialog.
     */
    ArrayList<MemberDetailModel> memberDetailModels=new ArrayList<MemberDetailModel>();
    /**
     * Roles from the latest login reply; it stays null until a page-11 reply is handled, and its
     * size later decides which screen opens.
     */
    ArrayList<String> arrayRole;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_screen);
        proxiSiglton = ProxiSiglton.getInstance();
        enter_password = (TextView) findViewById(R.id.enter_password);
        delete_pass = (RelativeLayout) findViewById(R.id.delete_pass);
        start= (TextView) findViewById(R.id.start);
        ll_code= (LinearLayout) findViewById(R.id.ll_code);
        lock_code= (LinearLayout) findViewById(R.id.lock_code);
        forgot_passcode= (TextView) findViewById(R.id.forgot_passcode);
        root_layout_passcode= (LinearLayout) findViewById(R.id.root_layout_passcode);
        welcome= (LinearLayout) findViewById(R.id.welcome);
        login_pref=Prefrences.getInstance(Passcode_screen.this, PrefKEYConst.PREF1KKEY);
        relative_new= (RelativeLayout) findViewById(R.id.relative_new);
        tv_one= (TextView) findViewById(R.id.tv_one);
        enter_digits= (TextView) findViewById(R.id.enter_digits);
        Log.e("passcode","passcode loaded");

        String nameofperson=login_pref.gettingString("PREF_LOGIN_NAME");

        // first name only; a single-word name is used whole
        int index=nameofperson.indexOf(" ");
        // For example "first last" gives index 5 and the greeting uses "first"; "first" alone
        // gives index -1 and is used whole.
        String namesubstring=index >= 0 ? nameofperson.substring(0,index) : nameofperson;

        // The dialog offers two ways out: btn_cancel only dismisses it, while btn_signout resets
        // the login preferences and opens Sign_in.
        forgot_passcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Passcode_screen.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_pass_code);
                Window window = dialog.getWindow();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                window.getDecorView().setPadding(10, 5, 10, 10);
                final Button button_positive = (Button) dialog.findViewById(R.id.btn_cancel);
                Button button_negative= (Button) dialog.findViewById(R.id.btn_signout);
                // Not cancelable, so back or an outside tap cannot close it; only the two buttons
                // do.
                dialog.setCancelable(false);
                button_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        proxiSiglton = ProxiSiglton.getInstance();
                        memberDetailModels.clear();
                        login_pref.resetPrefrences();
                        Intent i = new Intent(Passcode_screen.this, Sign_in.class);
                        startActivity(i);
                        dialog.dismiss();
                        // Called after startActivity so Sign_in is already queued; finishAffinity
                        // then finishes this activity and those below it in the task with the same
                        // affinity, so back from Sign_in cannot return here.
                        finishAffinity();
                    }
                });
                button_positive.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dialog.dismiss();
                   }
               });
                dialog.show();
            }
        });

        // The literal "empty" marks that no passcode has been created yet; the create texts show
        // and the forgot link is hidden, because there is no code to recover.
        if (login_pref.gettingString("PASSCODEKEY").equalsIgnoreCase("empty")||login_pref.gettingString("PASSCODEKEY")==null) {
            tv_one.setText("Create your passcode");
            enter_password.setText("You'll use this to access the Proxi app.");
            enter_digits.setText("Enter 4 digits");
            forgot_passcode.setVisibility(View.INVISIBLE);
            // start stays hidden in both cases; it only appears after the first entry of the
            // create flow.
            start.setVisibility(View.INVISIBLE);
        } else {
            tv_one.setText("Welcome back," + namesubstring + "!");
            enter_password.setText("Enter your passcode to continue.");
            forgot_passcode.setVisibility(View.VISIBLE);
            start.setVisibility(View.INVISIBLE);
        }


        enter_password.setVisibility(View.VISIBLE);
        // Tapping the lock area shows the code row and hides the welcome panel.
        lock_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_code.setVisibility(View.VISIBLE);
                relative_new.setVisibility(View.INVISIBLE);
            }
        });




        // The reverse toggle also clears any partial entry, so the row always reopens empty.
        welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_code.setVisibility(View.GONE);
                clearFields();
                relative_new.setVisibility(View.VISIBLE);
            }
        });

        shake =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);

        mFingerprintText = (TextView) findViewById(R.id.auth_message_tv);
        // The key name comes from MainActivity's simple class name rather than this class's, so
        // renaming MainActivity changes the key the helper uses.
        mFAH = new FingerprintAuthHelper.Builder(this, this)
                .setKeyName(MainActivity.class.getSimpleName())
                .setLoggingEnable(true)
                .build();

        boolean isHardwareEnable = mFAH.isHardwareEnable();
        // The touch prompt needs both the hardware and canListenByUser; otherwise the text says
        // fingerprints are unsupported, though onResume still calls startListening.
        if (isHardwareEnable && mFAH.canListenByUser()) {
            mFingerprintText.setText("Touch to continue");

        } else {
            mFingerprintText.setText("This device does not support fingerprint technology");
        }

        // Must be assigned before initViews registers the keypad, since every digit press may
        // reach checkAndStartActivity, which reads pref.
        pref = Prefrences.getInstance(this, PrefKEYConst.PREF1KKEY);
        initViews();
    }


    /**
     * Registers this activity for the ten digits, OK and both delete controls, then sets each slot
     * tag to ""; the tags must be set before any click, because onClick calls toString on them and
     * a view with no tag returns null.
     */
    public void initViews() {
        tv_0 = (Button) findViewById(R.id.tv_0);
        tv_1 = (Button) findViewById(R.id.tv_1);
        tv_2 = (Button) findViewById(R.id.tv_2);
        tv_3 = (Button) findViewById(R.id.tv_3);
        tv_4 = (Button) findViewById(R.id.tv_4);
        tv_5 = (Button) findViewById(R.id.tv_5);
        tv_6 = (Button) findViewById(R.id.tv_6);
        tv_7 = (Button) findViewById(R.id.tv_7);
        tv_8 = (Button) findViewById(R.id.tv_8);
        tv_9 = (Button) findViewById(R.id.tv_9);
        tv_ok = (Button) findViewById(R.id.tv_ok);
        tv_del = (ImageView) findViewById(R.id.tv_delete);

        tv_0.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);
        tv_7.setOnClickListener(this);
        tv_8.setOnClickListener(this);
        tv_9.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        delete_pass.setOnClickListener(this);

        codeOne = (TextView) findViewById(R.id.tv_code_one);
        codeTwo = (TextView) findViewById(R.id.tv_code_two);
        codeThree = (TextView) findViewById(R.id.tv_code_three);
        codeFour = (TextView) findViewById(R.id.tv_code_four);

        codeOne.setTag("");
        codeTwo.setTag("");
        codeThree.setTag("");
        codeFour.setTag("");

    }

    @Override
    public void onClick(View v) {
        ll_code.setVisibility(View.VISIBLE);
        String codeOneText = codeOne.getTag().toString();
        String codeTwoText = codeTwo.getTag().toString();
        String codeThreeText = codeThree.getTag().toString();
        String codeFourText = codeFour.getTag().toString();

        switch (v.getId()) {
            case R.id.tv_0:
                // Slots fill left to right, and a slot is chosen only when every slot before it is
                // full. With all four full, a further digit changes nothing, yet the check still
                // runs on the same four digits.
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

                // Re-reading the tags makes the digit just placed count; with 1, 2 and 3 already
                // set, pressing 0 fills slot four and the check sees "1230".
                checkAndStartActivity(codeOne.getTag().toString(), codeTwo.getTag().toString(), codeThree.getTag().toString(), codeFour.getTag().toString());

                break;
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

                checkAndStartActivity(codeOne.getTag().toString(), codeTwo.getTag().toString(), codeThree.getTag().toString(), codeFour.getTag().toString());

                break;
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

                checkAndStartActivity(codeOne.getTag().toString(), codeTwo.getTag().toString(), codeThree.getTag().toString(), codeFour.getTag().toString());

                break;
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

                checkAndStartActivity(codeOne.getTag().toString(), codeTwo.getTag().toString(), codeThree.getTag().toString(), codeFour.getTag().toString());

                break;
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

                checkAndStartActivity(codeOne.getTag().toString(), codeTwo.getTag().toString(), codeThree.getTag().toString(), codeFour.getTag().toString());

                break;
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

                checkAndStartActivity(codeOne.getTag().toString(), codeTwo.getTag().toString(), codeThree.getTag().toString(), codeFour.getTag().toString());

                break;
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

                checkAndStartActivity(codeOne.getTag().toString(), codeTwo.getTag().toString(), codeThree.getTag().toString(), codeFour.getTag().toString());


                break;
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

                checkAndStartActivity(codeOne.getTag().toString(), codeTwo.getTag().toString(), codeThree.getTag().toString(), codeFour.getTag().toString());

                break;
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

                checkAndStartActivity(codeOne.getTag().toString(), codeTwo.getTag().toString(), codeThree.getTag().toString(), codeFour.getTag().toString());

                break;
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

                checkAndStartActivity(codeOne.getTag().toString(), codeTwo.getTag().toString(), codeThree.getTag().toString(), codeFour.getTag().toString());

                break;

            case R.id.tv_ok:

                // Nothing in this case changes the tags, so the snapshot equals a re-read; with
                // any slot empty the check does nothing, and with all four full it retries the
                // current code, for example after a network failure.
                checkAndStartActivity(codeOneText, codeTwoText, codeThreeText, codeFourText);

                break;

            case R.id.delete_pass:

                // Clears the rightmost filled slot, scanning from four down to one, so 4, 0, 7
                // becomes 4, 0; on an empty row nothing changes.
                if (!codeFourText.equals("")) {
                    codeFour.setTag("");
                    codeFour.setVisibility(View.INVISIBLE);
                } else if (!codeThreeText.equals("")) {
                    codeThree.setTag("");
                    codeThree.setVisibility(View.INVISIBLE);
                } else if (!codeTwoText.equals("")) {
                    codeTwo.setTag("");
                    codeTwo.setVisibility(View.INVISIBLE);
                } else if (!codeOneText.equals("")) {
                    codeOne.setTag("");
                    codeOne.setVisibility(View.INVISIBLE);
                }

                break;

            // Same removal as delete_pass, for the keypad's own delete icon.
            case R.id.tv_delete:

                if (!codeFourText.equals("")) {
                    codeFour.setTag("");
                    codeFour.setVisibility(View.INVISIBLE);
                } else if (!codeThreeText.equals("")) {
                    codeThree.setTag("");
                    codeThree.setVisibility(View.INVISIBLE);
                } else if (!codeTwoText.equals("")) {
                    codeTwo.setTag("");
                    codeTwo.setVisibility(View.INVISIBLE);
                } else if (!codeOneText.equals("")) {
                    codeOne.setTag("");
                    codeOne.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


    /**
     * Acts only when all four slots hold a digit; it joins them in slot order and then signs in,
     * rejects the entry, or moves the create-confirm flow forward.
     */
    private void checkAndStartActivity(String codeOneText, String codeTwoText, String codeThreeText, String codeFourText) {
        if (!codeOneText.equals("") && !codeTwoText.equals("") && !codeThreeText.equals("") && !codeFourText.equals("")) {

            String temp = "";
            // concat on "" just yields the digits joined in order, e.g. "4", "0", "7", "1" give
            // "4071".
            temp = temp.concat(codeOneText + codeTwoText + codeThreeText + codeFourText);

            // A match with the stored code signs in straight away, whatever ALREADYINSTALLED
            // holds.
            if (temp.equals(pref.gettingString("PASSCODEKEY"))) {

                // Offline, only a toast shows and the digits stay in place, so pressing OK re-runs
                // the same check later.
                if(Util.haveNetworkConnection(Passcode_screen.this)){
                    onSignIn();
                }else{
                    Toast.makeText(Passcode_screen.this,getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
                }
            } else {
                // ALREADYINSTALLED means a code was confirmed before, so a mismatch is a wrong
                // passcode and does not start the create flow.
                if (pref.gettingBoolean("ALREADYINSTALLED")) {

                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    // The shake is set on lock_code and started as a layout animation, after the
                    // slots are cleared, so the row shakes empty.
                    lock_code.setAnimation(shake);
                     clearFields();
                    lock_code.startLayoutAnimation();
                    Toast.makeText(Passcode_screen.this, "Wrong Passcode", Toast.LENGTH_SHORT).show();

                } else {
                    // First entry of the create flow: remember it, switch the texts to confirm
                    // mode and show start, which lets the user begin again.
                    if (!flag) {

                        tv_one.setText("Confirm your Passcode");
                        enter_password.setText("You'll use this to access the Proxi app.");
                        enter_digits.setText("Confirm 4 digits");
                        start.setVisibility(View.VISIBLE);
                        // The listener is set anew on each first entry; it restores the create
                        // texts, clears the row and sets flag false, so the next full entry counts
                        // as a new first code.
                        start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_one.setText("Create your passcode");
                                enter_password.setText("You'll use this to access the Proxi app.");
                                enter_digits.setText("Enter 4 digits");
                                flag=false;
                                clearFields();
                                start.setVisibility(View.INVISIBLE);
                            }
                        });
                        forgot_passcode.setVisibility(View.INVISIBLE);

                        matchtemp = temp;
                        // Same clearing as clearFields, so the confirm entry starts again in slot
                        // one.
                        codeFour.setTag("");
                        codeFour.setVisibility(View.INVISIBLE);
                        codeThree.setTag("");
                        codeThree.setVisibility(View.INVISIBLE);
                        codeTwo.setTag("");
                        codeTwo.setVisibility(View.INVISIBLE);
                        codeOne.setTag("");
                        codeOne.setVisibility(View.INVISIBLE);
                        // Set last, so the next full entry goes to the confirm branch with
                        // matchtemp already filled.
                        flag = true;

                    } else {

                        tv_one.setText("Confirm your Passcode");
                        enter_password.setText("You'll use this to access the Proxi app.");

                        // Both entries agree: sign in if online, then store the code and set
                        // ALREADYINSTALLED. The save also runs when offline, so the next attempt
                        // matches the stored code at the first comparison.
                        if (matchtemp.equals(temp)) {

                            if(Util.haveNetworkConnection(Passcode_screen.this)){
                                onSignIn();
                            }else{
                                Toast.makeText(Passcode_screen.this,getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
                            }

                            savePasscode(matchtemp);
                            pref.setBoolean("ALREADYINSTALLED", true);
                        } else {
                            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                            lock_code.setAnimation(shake);
                            clearFields();
                            lock_code.startLayoutAnimation();
                            Toast.makeText(Passcode_screen.this, "Wrong Passcode", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties and hides all four slots, right to left; used after a rejected code, on back, from
     * the welcome panel and before leaving the screen.
     */
    public void clearFields() {
        codeFour.setTag("");
        codeFour.setVisibility(View.INVISIBLE);
        codeThree.setTag("");
        codeThree.setVisibility(View.INVISIBLE);
        codeTwo.setTag("");
        codeTwo.setVisibility(View.INVISIBLE);
        codeOne.setTag("");
        codeOne.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the code under PASSCODEKEY, the key that onCreate, checkAndStartActivity and
     * onFingerprintStatus all read.
     */
    public void savePasscode(String temp) {
        pref.setString("PASSCODEKEY", temp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("checkoncreate", "onpausepasscode  true");
        Foreground.get().setoncreate(true);

        mFAH.startListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here means no fingerprint callbacks arrive while paused; onResume restarts
        // listening, so the two calls stay paired.
        mFAH.stopListening();
        Log.e("checkoncreate", "onpausepasscode  true");
        Foreground.get().setoncreate(true);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the helper keep its own state across recreation; onRestoreInstanceState hands the
        // same Bundle back to it.
        mFAH.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFAH.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    public void onBackPressed() {
        if(ll_code.getVisibility()==View.VISIBLE){
            ll_code.setVisibility(View.INVISIBLE);
            relative_new.setVisibility(View.VISIBLE);
            clearFields();
        }else{
            super.onBackPressed();
        }


    }

    @Override
    public void onHttpResponse(String callResponse, int pageId) {
        if (pageId == 11 ) {
            if (callResponse != null) {
                try {
                    // A new list for each reply, so roles from an earlier login do not carry over.
                    arrayRole=new ArrayList<String>();
                    JSONObject jsonObject = new JSONObject(callResponse);
                    // getString throws if any of these keys is missing, which jumps to the catch;
                    // then nothing is stored and the second call is not made.
                    String id = jsonObject.getString("id");
                    String email = jsonObject.getString("email");
                    String name = jsonObject.getString("name");
                    String auth_token = jsonObject.getString("auth_token");
                    String admin = jsonObject.getString("admin");
                    String image = jsonObject.getString("image");
                    JSONArray jsonArray=jsonObject.getJSONArray("roles");

                    // Roles are copied in order, each as its toString form.
                    for (int i=0;i<jsonArray.length();i++){
                        String role=jsonArray.get(i).toString();
                        arrayRole.add(i,role);
                    }
                    // Several roles go to ProxiSiglton, exactly one is stored as PREF_LOGIN_ROLES,
                    // and none stores nothing.
                    if (arrayRole.size() > 1 && arrayRole!=null) {
                        ProxiSiglton.getInstance().setArrayRole(arrayRole);
                        Log.e("checkarrayRole","checkarrayRole size "+arrayRole.size()+"  arrayRole "+arrayRole.toString());
                    }else if (arrayRole.size() != 0) {
                        login_pref.setString("PREF_LOGIN_ROLES", arrayRole.get(0));
                    }
                    Log.e("arrayRole","arrayRole size "+arrayRole.size()+"  arrayRole "+(arrayRole.isEmpty() ? "" : arrayRole.get(0)));
                    // Overwrites the saved login fields with the fresh reply, including the whole
                    // body under PREF_LOGIN_RESPONSE; the auth token must be saved before
                    // getNewWebMemberGetCall reads it.
                    login_pref.setString("PREF_LOGIN_ID", id);
                    login_pref.setString("PREF_LOGIN_RESPONSE", callResponse);
                    login_pref.setString("PREF_LOGIN_EMAIL", email);
                    login_pref.setString("PREF_LOGIN_NAME", name);
                    login_pref.setString("PREF_LOGIN_AUTH_TOKEN", auth_token);
                    login_pref.setString("PREF_LOGIN_ADMIN", admin);
                    login_pref.setString("PREF_LOGIN_IMAGE", image);
                    login_pref.setBoolean("ALREADYLOGIN", true);

                    if(Util.haveNetworkConnection(Passcode_screen.this)){
                        getNewWebMemberGetCall();
                    }else{
                        Toast.makeText(Passcode_screen.this,getResources().getString(R.string.networkerror),Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else if (pageId==199){
            // Closes the wait dialog opened by onSignIn and the progress view before parsing, so
            // both go away whatever the body holds.
            ViewUtils.closeDialog();
            Log.e("messss", "response:" + callResponse);
            ViewUtils.dismissProgress();
            // Stays null when the body is null, and a body that is not a JSON array throws before
            // it is created; both cases fall through to the role-only branch below.
            ArrayList<NewSupportDetailModel> arrayList = null;

            if (callResponse != null) {
                try {
                    JSONArray jsonArray = new JSONArray(callResponse);
                    // Created before the loop, so a failure partway through keeps the items
                    // already added.
                    arrayList = new ArrayList<NewSupportDetailModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NewSupportDetailModel newSupportDetailModel = new NewSupportDetailModel();
                        JSONObject topObject = jsonArray.getJSONObject(i);

                        // Each field is copied only when present, so absent keys leave the model's
                        // own defaults in place.
                        if (topObject.has("id")) {
                            newSupportDetailModel.setId(topObject.getInt("id"));
                        }

                        if (topObject.has("patient")) {
                            JSONObject jsonObject = topObject.getJSONObject("patient");
                            SupportDetailModel supportDetailModel = new SupportDetailModel();

                            if (jsonObject.has("id")) {
                                supportDetailModel.setId(jsonObject.getInt("id"));
                            }
                            if (jsonObject.has("email")) {
                                supportDetailModel.setEmail(jsonObject.getString("email"));
                            }
                            if (jsonObject.has("image")) {
                                supportDetailModel.setImage(jsonObject.getString("image"));
                            }
                            if (jsonObject.has("first_name")) {
                                supportDetailModel.setFirst_name(jsonObject.getString("first_name"));
                            }
                            if (jsonObject.has("last_name")) {
                                supportDetailModel.setLast_name(jsonObject.getString("last_name"));
                            }

                            if (jsonObject.has("name")) {
                                supportDetailModel.setName(jsonObject.getString("name"));
                            }

                            if (jsonObject.has("has_access")) {
                                supportDetailModel.setHas_accessl(jsonObject.getBoolean("has_access"));
                            }

                            if (jsonObject.has("admin")) {
                                supportDetailModel.setAdmin(jsonObject.getBoolean("admin"));
                            }

                            if (jsonObject.has("last_login")) {
                                supportDetailModel.setLast_login(jsonObject.getString("last_login"));
                            }

                            if (jsonObject.has("is_vpa")) {
                                supportDetailModel.setIs_vpa(jsonObject.getBoolean("is_vpa"));
                            }

                            newSupportDetailModel.setPatient(supportDetailModel);
                        }

                        if(topObject.has("team")) {
                            newSupportDetailModel.setTeam(topObject.getString("team"));
                        }
                        if(topObject.has("role")) {
                            newSupportDetailModel.setRole(topObject.getString("role"));
                        }
                        if(topObject.has("active")){
                            newSupportDetailModel.setActive(topObject.getBoolean("active"));

                        }
                        if(topObject.has("not_active_reason")){
                            newSupportDetailModel.setNon_active_reason(topObject.getString("not_active_reason"));
                        }

                        arrayList.add(newSupportDetailModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            // If any entry's not_active_reason equals INVITATION_NOT_ACCEPTED, ignoring case, the
            // whole list goes to SelectRoleActivity; otherwise the role count decides.
            if(arrayList!=null && arrayList.size()>=1) {
                int counterflag=0;
                for (int k=0;k<arrayList.size();k++){
                    if (arrayList.get(k).getNon_active_reason().equalsIgnoreCase("INVITATION_NOT_ACCEPTED")){
                        counterflag=counterflag+1;
                    }
                }
                if(counterflag>=1){
                    Intent i = new Intent(Passcode_screen.this, SelectRoleActivity.class);
                    // An ArrayList goes through the Serializable overload of putExtra, so its
                    // elements must be serializable for the extra to be written.
                    i.putExtra("arrayListExtra", arrayList);
                    startActivity(i);
                    clearFields();
                    finishAffinity();
                }else{
                    // More than one role opens SelectRoleActivity without the list and exactly one
                    // opens MainActivity; with no roles the user stays on this screen.
                    if (arrayRole != null && arrayRole.size() > 1) {
                        Intent i = new Intent(Passcode_screen.this, SelectRoleActivity.class);
                        startActivity(i);
                        clearFields();
                        finishAffinity();
                    } else if (arrayRole != null && arrayRole.size() == 1) {
                        Intent i = new Intent(Passcode_screen.this, MainActivity.class);
                        startActivity(i);
                        clearFields();
                        finishAffinity();
                    }
                }

            }else {
                // No list, or an empty one: the same role rule as above applies.
                if (arrayRole != null && arrayRole.size() > 1) {
                    Intent i = new Intent(Passcode_screen.this, SelectRoleActivity.class);
                    startActivity(i);
                    clearFields();
                    finishAffinity();
                } else if (arrayRole != null && arrayRole.size() == 1) {
                    Intent i = new Intent(Passcode_screen.this, MainActivity.class);
                    startActivity(i);
                    clearFields();
                    finishAffinity();
                }
            }




        }
    }

    @Override
    protected void onStop() {
        // Passes true to Foreground's setoncreate, as onResume and onPause do.
        super.onStop();
        Log.e("checkoncreate", "onstoppasscode  true");
        Foreground.get().setoncreate(true);
    }

    @Override
    public void onError(String error, int pageId) {
        if (pageId == 11) {
            String why = "Internet connection problem";
            try {
                // optString keeps the default when detail is absent, e.g. a body of {"code":1}
                // still shows "Internet connection problem".
                why = new JSONObject(error).optString("detail", why);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ViewUtils.closeDialog();
            ViewUtils.showError(this, why);

        }else if(pageId==199){
            ViewUtils.closeDialog();
        }
    }

    /**
     * Sends the stored auth token as a token query parameter to
     * CONSTANTS.web_service_declinable_invitation; the answer arrives in onHttpResponse as page
     * 199.
     */
    void getNewWebMemberGetCall(){
        String auth_token = login_pref.gettingString("PREF_LOGIN_AUTH_TOKEN");
        try {
            GetCall getCall = new GetCall(this, CONSTANTS.Staging_URL + CONSTANTS.web_service_declinable_invitation + "?token=" + auth_token, null, this, 199, true, false, "");
            getCall.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs in again with the email and password saved under PREF_LOGIN_USENAME and
     * PREF_LOGIN_PASSWORD, posted as JSON; the reply arrives in onHttpResponse as page 11.
     */
    void onSignIn() {
        try {
            JSONObject request = new JSONObject();
            String email = login_pref.gettingString("PREF_LOGIN_USENAME");
            request.put("email", email);
            String password = login_pref.gettingString("PREF_LOGIN_PASSWORD");
            request.put("password", password);
            Log.e("Login request", "Login request " + email);
            PostCall postCall = new PostCall(CONSTANTS.Staging_URL + CONSTANTS.web_service_login, request, null, this, 11);
            postCall.execute();
            // The wait dialog opens right after execute; onHttpResponse for page 199 or onError
            // closes it.
            ViewUtils.showDialog(this, getString(R.string.Please_wait), getString(R.string.loading));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFingerprintStatus(boolean authSuccessful, int errorType, CharSequence errorMess) {
        if (authSuccessful) {
            String passcode=login_pref.gettingString("PASSCODEKEY");
            if (!passcode.equalsIgnoreCase("empty")) {
                if (Util.haveNetworkConnection(Passcode_screen.this)) {
                    onSignIn();
                } else {
                    Toast.makeText(Passcode_screen.this, getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();

                }
            }else{
                Toast.makeText(Passcode_screen.this, "First set passcode", Toast.LENGTH_SHORT).show();

            }

        } else {
            if(mFAH != null) {
                // error codes reported by the fingerprint helper
                switch (errorType) {
                    // 208 only updates the message; -101 and -102 also open the helper's security
                    // settings dialog; any other code leaves the text as it was.
                    case 208:
                        mFingerprintText.setText("Cannot recognize your finger print. Please try again.");
                        break;
                    case -102:
                    case -101:
                        mFAH.showSecuritySettingsDialog();
                        mFingerprintText.setText("No finger print registered on your device.Please type passcode to authenticate.");
                        break;
                }
            }
        }
    }

    @Override
    public void onFingerprintListening(boolean listening, long milliseconds) {
        if (listening) {
            setFingerprintListening();
        } else {
            setFingerprintNotListening();
        }

    }

    private void setFingerprintListening() {
        mFingerprintText.setText("Touch To Continue");
    }

    private void setFingerprintNotListening() {
    }
}
