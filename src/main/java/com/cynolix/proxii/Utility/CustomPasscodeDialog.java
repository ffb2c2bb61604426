/*
 * A plain Dialog whose constructor sets the passcode screen layout as its content view.
 */
package com.cynolix.proxii.Utility;

import android.app.Dialog;
import android.content.Context;

import com.cynolix.proxii.R;

public class CustomPasscodeDialog extends Dialog {
    public CustomPasscodeDialog(Context context) {
        super(context);
        setContentView(R.layout.activity_passcode_screen);
    }
}
