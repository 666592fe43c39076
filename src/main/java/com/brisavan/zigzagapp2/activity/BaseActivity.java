/*
 * Supplies a base activity that keeps one dialog at a time in mAlertDialog, and in onCreate gets
 * the shared RequestsService instance and a UserPreferences bound to the activity. Every show
 * method first calls hideAlertDialog, so opening an info, loading or list dialog dismisses any
 * dialog still showing before the reference is replaced. The int overloads resolve a string
 * resource and delegate to the String versions, which pass the message through
 * StringUtils.defaultString so a null message becomes an empty string. Subclasses must let
 * onCreate run before they use mRequestsService or mUserPreferences.
 */
package com.brisavan.zigzagapp2.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.BaseAdapter;

import com.brisavan.zigzagapp2.service.RequestsService;
import com.brisavan.zigzagapp2.user.UserPreferences;
import com.brisavan.zigzagapp2.util.Logger;

import org.apache.commons.lang3.StringUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * The dialog currently tracked; each show method overwrites it, and hideAlertDialog clears it
     * only when it was still showing.
     */
    public AlertDialog mAlertDialog;
    protected RequestsService mRequestsService;

    public UserPreferences mUserPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestsService = RequestsService.getInstance();
        mUserPreferences = new UserPreferences(this);
    }


    public void showInfoDialog(int message) {
        showInfoDialog(message, null);
    }

    public void showInfoDialog(int message, Runnable OkEvent) {
        showInfoDialog(getString(message), OkEvent);
    }

    public void showInfoDialog(String message) {
        showInfoDialog(message, null);
    }

    /**
     * Builds a dialog that cannot be cancelled, whose only button is the platform OK label placed
     * in the negative slot; tapping it dismisses the dialog and then runs OkEvent if one was
     * given.
     */
    public void showInfoDialog(String message, final Runnable OkEvent) {
        hideAlertDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(StringUtils.defaultString(message))
                .setCancelable(false)
                .setNegativeButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                if (OkEvent != null) {
                                    OkEvent.run();
                                }
                            }
                        });
        mAlertDialog = builder.create();

        // While the activity is finishing, the dialog is built and stored but not shown.
        if (!isFinishing()) {
            mAlertDialog.show();
        }
    }

    public void hideAlertDialog() {
        // Any exception from the check or the dismiss is logged and swallowed, so callers can call
        // this before every new dialog.
        try {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                // The reference is cleared only here, so a dialog that was built but never shown
                // stays referenced until the next show replaces it.
                mAlertDialog = null;
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    public void showLoadingDialog(@StringRes int resId) {
        showLoadingDialog(getString(resId));
    }

    /**
     * Indeterminate true and cancelable false give a spinner with an empty title that the back key
     * cannot close.
     */
    public void showLoadingDialog(String message) {
        hideAlertDialog();

        mAlertDialog = ProgressDialog.show(this, "", StringUtils.defaultString(message),
                true, false);
    }

    public void showLoadingDialog(@StringRes int resId, final boolean catchKey) {
        showLoadingDialog(getString(resId), catchKey);
    }

    /**
     * Builds the ProgressDialog by hand so it can drop the title, use a transparent window
     * background and install a key listener; catchKey true makes back do nothing, false lets back
     * dismiss it.
     */
    public void showLoadingDialog(String message, final boolean catchKey) {
        hideAlertDialog();

        try {
            mAlertDialog = new ProgressDialog(this);
            mAlertDialog.setMessage(StringUtils.defaultString(message));
            mAlertDialog.setCancelable(false);
            // requestWindowFeature has to be called before the dialog is shown, which is why it
            // comes ahead of show.
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAlertDialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(android.graphics.Color.TRANSPARENT));
            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent keyEvent) {

                    // Back key is always consumed; it only closes the dialog when not caught
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!catchKey) {
                            dialogInterface.dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
            mAlertDialog.show();
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * Shows a cancelable list backed by adapter, with a title only when title is not blank;
     * picking a row cancels the dialog, then hands the listener that row's position, its getItemId
     * value and its getItem object.
     */
    public void showListDialog(String title, final BaseAdapter adapter,
                               final OnItemClickDialogListener listener) {
        hideAlertDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (StringUtils.isNotBlank(title)) {
            builder.setTitle(title);
        }
        builder.setCancelable(true)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialog.cancel();

                        listener
                                .onItemClick(adapter, which, adapter.getItemId(which),
                                        adapter.getItem(which));
                    }
                });
        mAlertDialog = builder.create();

        mAlertDialog.show();
    }


    /**
     * Callback for showListDialog; it is package-private, so only classes in this package can
     * implement it.
     */
    interface OnItemClickDialogListener {
        void onItemClick(BaseAdapter adapter, int which, long itemId, Object item);
    }
}
