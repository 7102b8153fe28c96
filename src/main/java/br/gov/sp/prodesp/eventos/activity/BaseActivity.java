/*
 * Base activity holding one lazily created, indeterminate, non-cancelable progress dialog that
 * subclasses show and hide. The dialog is dismissed in onStop, so it never stays on screen after
 * the activity stops.
 */
package br.gov.sp.prodesp.eventos.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progress;

    /**
     * The dialog is built on the first call only; later calls show the same instance again.
     */
    protected void showProgressDialog() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage("Aguarde...");
            progress.setIndeterminate(true);
            progress.setCancelable(false);
        }

        progress.show();
    }

    protected void hideProgressDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Hides the dialog so that a shown dialog does not outlive the visible activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        hideProgressDialog();
    }

}
