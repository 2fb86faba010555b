/*
 * Wraps an AlertDialog showing the unlock layout with a preview of the given image. Tapping its
 * video view cancels the dialog, then forwards the click to the caller's listener. show() must run
 * before hide() or a click, since the dialog is only created there.
 */
package com.talmelin.pixelart.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ux.allcategory.PreviewImageView;

public class DialogVipVideo implements View.OnClickListener {

    private Dialog dialog;
    private android.app.AlertDialog.Builder b;
    private View.OnClickListener onClickListener;


    public DialogVipVideo(Activity ctx, View.OnClickListener onClickListener, String imageId) {
        super();
        b = new AlertDialog.Builder(ctx);
        this.onClickListener = onClickListener;
        View v = ctx.getLayoutInflater().inflate(R.layout.dialog_unlock, null);
        View vv = v.findViewById(R.id.du_video);
        vv.setOnClickListener(this);
        PreviewImageView iv = v.findViewById(R.id.du_image);
        iv.setImageId(imageId, false);

        b.setView(v);
    }

    public void show() {
        // Creates a fresh dialog on each call, so hide() cancels only the latest one.
        dialog = b.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        hide();
        onClickListener.onClick(v);
    }

    public void hide() {
        dialog.cancel();
    }
}
