/*
 * Holds at most one progress dialog in a static field. showDialog closes any current dialog, then
 * shows an indeterminate, non-cancelable one. closeDialog, or dismissProgress, which just calls
 * it, dismisses the dialog and clears the field. Until then the field keeps the dialog, and with
 * it its Context, alive.
 */
package com.cynolix.proxii.Utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the app shows at a time, error messages and screen measures.
 */
public class ViewUtils {
    private static ProgressDialog progressDialog;

    public static void showDialog(Context context, String title, String message) {
        closeDialog();
        progressDialog = ProgressDialog.show(context, title, message, true, false);
    }

    public static void closeDialog() {
        if (progressDialog != null) {
            // dismiss can throw once the dialog's window is gone; the field is cleared below
            // either way.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    public static void dismissProgress() {
        closeDialog();
    }

    public static void showError(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
