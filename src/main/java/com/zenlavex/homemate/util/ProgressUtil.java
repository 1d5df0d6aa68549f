/*
 * Wraps one spinner ProgressDialog per instance: the constructor creates it, showProgress sets the
 * title, message and icon on every call before showing it, and dismissProgress hides it only while
 * it is showing.
 */
package com.zenlavex.homemate.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * @Description 等待窗口
 */
public class ProgressUtil {
    private ProgressDialog progressDialog;

    public ProgressUtil(Context context) {
        progressDialog = new ProgressDialog(context);
    }

    public void showProgress(String title, String message, int iconId) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIcon(iconId);
        progressDialog.setIndeterminate(false);
        // The back key can close the dialog without dismissProgress being called.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }
}
