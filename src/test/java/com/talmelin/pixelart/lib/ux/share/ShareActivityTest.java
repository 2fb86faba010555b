/*
 * Walks from the first category through the colouring screen's check button into ShareActivity,
 * keeping its controller so the tests can pause and resume it. Sharing must write the enlarged PNG
 * to the cache and send it through a content URI with read permission. The rating prompt, a dialog
 * fragment tagged "Rate", comes back every fourth resume until it is accepted. An image id that
 * cannot be read hides the share button.
 */
package com.talmelin.pixelart.lib.ux.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talmelin.pixelart.lib.AppTest;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.Sp;
import com.talmelin.pixelart.lib.ux.color.ColorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;

public class ShareActivityTest extends AppTest {

    /**
     * The controller is kept so the tests can pause and resume the same ShareActivity.
     */
    private ActivityController<ShareActivity> controller;
    private ShareActivity share;

    /**
     * Opens the Cat from the first category and taps the colouring screen's check button.
     */
    private void open() throws Exception {
        Activity pictures = openCategory(0).get();
        cell(pictures.findViewById(R.id.category_recycler), 0).performClick();
        ColorActivity colour = next(pictures, ColorActivity.class).get();
        colour.findViewById(R.id.top_bar_check).performClick();
        controller = next(colour, ShareActivity.class);
        share = controller.get();
        idle();
    }

    private DialogFragment prompt() {
        // Returns null while no rating prompt has been added.
        return (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("Rate");
    }

    private void dismissPrompt(int button) {
        ((AlertDialog) prompt().getDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void sharesTheEnlargedPictureThroughTheFileProvider() throws Exception {
        open();
        dismissPrompt(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Share: Cat", ((TextView) share.findViewById(R.id.top_bar_title)).getText().toString());
        Bitmap shown = shown((ImageView) share.findViewById(R.id.share_img));
        // The shown bitmap is 32 * 18 = 576 px wide, and the saved PNG and the one read back
        // through the URI must match it.
        assertEquals(32 * 18, shown.getWidth());

        share.findViewById(R.id.share_bt_share).performClick();

        File png = new File(new File(share.getCacheDir(), "images"), "image.png");
        assertEquals(32 * 18, BitmapFactory.decodeStream(new FileInputStream(png)).getWidth());
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The URI's authority is the package name, so the file provider must be registered under
        // that name.
        assertEquals(share.getPackageName(), uri.getAuthority());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(share.getString(R.string.soc_msg, share.getPackageName()), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(32 * 18, BitmapFactory.decodeStream(share.getContentResolver().openInputStream(uri)).getWidth());
    }

    @Test
    public void ratingPromptShowsOnEveryFourthResumeUntilRated() throws Exception {
        open();
        assertTrue(prompt().getDialog().isShowing());
        dismissPrompt(DialogInterface.BUTTON_NEGATIVE);
        // Resumes 2, 3 and 4 show no prompt; resume 5 shows it again, four resumes after the first
        // showing.
        for (int resume = 2; resume <= 4; resume++) {
            controller.pause().resume();
            idle();
            assertNull("no prompt on resume " + resume, prompt());
        }
        controller.pause().resume();
        idle();
        assertTrue(prompt().getDialog().isShowing());

        dismissPrompt(DialogInterface.BUTTON_POSITIVE);
        // Accepting stores -1 under SP_STEP_RATE and opens a view intent whose data ends in "id="
        // plus the package name. No later resume shows the prompt.
        assertEquals(-1, share.getSp().getInt(Sp.SP_STEP_RATE, 0));
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString(), store.getData().toString().endsWith("id=" + share.getPackageName()));
        for (int resume = 0; resume < 5; resume++) {
            controller.pause().resume();
            idle();
            assertFalse(prompt() != null && prompt().getDialog().isShowing());
        }
    }

    @Test
    public void aPictureThatCannotBeReadOffersNoShare() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.EX_IMAGE_ID, "img_none").putExtra(ShareActivity.EX_IMAGE_NAME, "None");
        // The image id "img_none" cannot be read, yet setup must still complete and simply hide
        // the share button.
        share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals(View.GONE, share.findViewById(R.id.share_bt_share).getVisibility());
    }
}
