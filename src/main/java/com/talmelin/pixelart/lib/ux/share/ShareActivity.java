/*
 * Shows an image preview loaded from the file cache by the id passed in the intent and lets the
 * user share it. The preview is scaled up once in onCreate. On share it is written as a PNG to the
 * app cache and offered in a chooser through a FileProvider content URI. Each resume also advances
 * a counter in shared preferences that shows a rating dialog every fourth time.
 */
package com.talmelin.pixelart.lib.ux.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.Sp;
import com.talmelin.pixelart.lib.dialog.DialogPreRating;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ux.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    public static final String EX_IMAGE_ID = "ex image id";
    public static final String EX_IMAGE_NAME = "ex image name";

    private Bitmap bitmap;
    private String imgId, imgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Bundle arg = getIntent().getExtras();
        // Both extras are read from the intent, so the caller must put them in.
        imgId = arg.getString(EX_IMAGE_ID);
        imgName = arg.getString(EX_IMAGE_NAME);
        TextView top_title = findViewById(R.id.top_bar_title);
        top_title.setText(getResources().getString(R.string.title_share) + imgName);

        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_check).setVisibility(View.INVISIBLE);
        findViewById(R.id.share_bt_share).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        FileCash cash = new FileCash(this);
        try {
            Bitmap source = cash.readPreviewFromId(imgId, false);
            // An integer scale with no filtering enlarges each pixel to a sharp block. A
            // 32-px-wide picture gets scale 18 and becomes 576 px wide, while widths of 600 or
            // more stay as they are.
            int scale = 1;
            if (source.getWidth() < 600) {
                scale = 600 / source.getWidth();
            }
            bitmap = Bitmap.createScaledBitmap(source, source.getWidth() * scale, source.getHeight() * scale, false);
            ImageView img = findViewById(R.id.share_img);
            img.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // With no picture there is nothing to share.
            findViewById(R.id.share_bt_share).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.share_bt_share) {
            // Writing must finish before sharing, since the chooser reads the same cache file; a
            // failed write shares nothing.
            if (saveInCache()) shareImage();
        }
    }

    private boolean saveInCache() {
        try {
            // Each share overwrites the same images/image.png in the cache directory.
            File mFile = new File(getCacheDir(), "images");
            mFile.mkdirs();
            try (FileOutputStream stream = new FileOutputStream(mFile + "/" + "image.png")) {
                // Returns the result of compress, so a failed encode also blocks sharing.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void shareImage() {
        String pkg = getPackageName();
        File imagePath = new File(new File(getCacheDir(), "images"), "image.png");
        // The package name is used as the authority, so it must match the authority the
        // FileProvider is declared with.
        Uri contentUri = FileProvider.getUriForFile(this, pkg, imagePath);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Grants the receiving app temporary read access to the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The share text is the soc_msg string with the package name filled in.
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.soc_msg), pkg));
            startActivity(Intent.createChooser(shareIntent,  getResources().getString(R.string.share_intent_title)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        rate();
    }

    private void rate() {
        // SP_STEP_RATE counts resumes down to the next rating prompt; a value of -1 stops the
        // prompt.
        int step = getSp().getInt(Sp.SP_STEP_RATE, 0);
        if (step == -1) return;
        if (step > 0) {
            getSp().edit().putInt(Sp.SP_STEP_RATE, step - 1).commit();
            return;
        }

        // Resetting to 3 skips three more resumes. From 0 the dialog shows now, then 3, 2 and 1
        // are counted down, and it shows again on the fourth resume after.
        getSp().edit().putInt(Sp.SP_STEP_RATE, 3).commit();
        DialogPreRating rating = new DialogPreRating();
        rating.setActivity(this);
        rating.show(getSupportFragmentManager(), "Rate");
    }
}
