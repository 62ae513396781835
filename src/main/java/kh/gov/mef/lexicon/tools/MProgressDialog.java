/*
 * Keeps one shared static ProgressDialog that any screen can create, relabel, show and dismiss.
 * startProgresDialog only builds the dialog, so showProgresDialog must follow it. setMessage, show
 * and dismiss do nothing before a dialog exists. Show and dismiss check isShowing first, so
 * repeated calls are harmless. Each create call replaces the shared reference.
 */
package kh.gov.mef.lexicon.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import kh.gov.mef.lexicon.R;

public class MProgressDialog {
    public static ProgressDialog progressDialog;

    public static void startProgresDialog(Context context, String message, boolean cancelAble) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelAble);
    }

    public static void setMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public static void showProgresDialog() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public static void dismissProgresDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Showing first lets ProgressDialog build its own content, which the custom layout with a
     * transparent background then replaces. A BadTokenException, raised when the context cannot
     * host a window, is swallowed.
     */
    public static void createProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressDialog.setContentView(R.layout.progressdialog);

    }
}
