/*
 * Wraps a dialog built from the pouring layout. Its close and video buttons both dismiss it and
 * then pass the click on to the caller's listener, which can tell the buttons apart by view id.
 * show must come before hide, because the dialog only exists after the first show.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.talmelin.pixelart.lib.R;

public class PouringDialog implements View.OnClickListener{

    private AlertDialog.Builder builder;
    private Dialog dialog;

    private View.OnClickListener onClickListener;

    public PouringDialog(Activity activity, View.OnClickListener listener) {
        builder = new AlertDialog.Builder(activity);
        onClickListener = listener;
        View diagView = activity.getLayoutInflater().inflate(R.layout.dialog_pouring, null);
        diagView.findViewById(R.id.pour_close).setOnClickListener(this);
        diagView.findViewById(R.id.pour_video).setOnClickListener(this);
        builder.setView(diagView);
    }

    /**
     * The dialog is created from the builder and view on the first show, and shown again after.
     */
    public void show() {
        if (dialog == null) dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener acts after the dialog is gone.
        hide();
        onClickListener.onClick(v);
    }

    public void hide() {
        dialog.cancel();
    }
}
