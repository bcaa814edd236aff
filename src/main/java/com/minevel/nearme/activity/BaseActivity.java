/*
 * Subclasses call showProgressDialog and hideProgressDialog in pairs around work; the dialog is
 * built once per activity and reused, and Up is routed through onBackPressed.
 */
package com.minevel.nearme.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.minevel.nearme.R;

/**
 * One progress dialog per screen, and the toolbar's Up arrow acting like Back.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            // Not cancelable, so Back cannot dismiss it; only hideProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
