/*
 * Keeps at most one non-cancelable progress dialog for the activity. showProgress builds and shows
 * one only while the field is empty, hideProgress dismisses it and clears the field so the next
 * call builds a fresh one, and onDestroy dismisses any dialog still showing.
 */
package com.syvitix.nameart;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

public class BaseProgressActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress(Activity activity, String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);

                // When the given activity is finishing, show() is skipped, but the dialog stays in
                // the field, so later showProgress calls build nothing.
                if (!activity.isFinishing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
