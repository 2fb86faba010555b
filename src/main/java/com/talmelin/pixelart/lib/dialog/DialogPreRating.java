/*
 * Builds the rate-the-app prompt as an AlertDialog on the activity passed to setActivity, which
 * must be called before the dialog is created because the builder and the rate click both use it.
 * The positive button stores -1 under the rating-step preference and then opens the store page for
 * this package. The negative button has no listener, so it only closes the dialog.
 */
package com.talmelin.pixelart.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.Sp;

/**
 * Asks the user to rate the app: rating opens the app's store page and turns the prompt off for
 * good; the other button only closes it.
 */
public class DialogPreRating extends DialogFragment {

    /**
     * Must be set before the dialog is shown, since onCreateDialog and the rate click use it with
     * no null check.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_msg);
        builder.setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit writes synchronously, so the value is stored before the activity switch
                // below.
                activity.getSharedPreferences(Sp.SP_KEY, Context.MODE_PRIVATE).edit()
                        .putInt(Sp.SP_STEP_RATE, -1).commit();
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });
        // A null listener still adds the button, and a tap on it only dismisses the dialog without
        // touching the preferences.
        builder.setNegativeButton(R.string.rate_later, null);
        return builder.create();
    }
}
