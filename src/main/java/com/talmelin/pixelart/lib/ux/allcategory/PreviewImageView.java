/*
 * Image view for grid cells that loads a picture's preview through FileCash by id and enlarges
 * small previews by a whole-number factor before showing them.
 */
package com.talmelin.pixelart.lib.ux.allcategory;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talmelin.pixelart.lib.llib.FileCash;

import java.io.IOException;

public class PreviewImageView extends AppCompatImageView {

    private Context context;

    public PreviewImageView(Context context) {
        super(context);
        init(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
    }

   /**
    * Read and decode failures, including a null bitmap, are printed and leave the current image in
    * place. The scale type is set either way.
    */
   public void setImageId(String imageId, boolean isColor) {
        FileCash fc = new FileCash(context);
        try {
            Bitmap bitmap = fc.readPreviewFromId(imageId, isColor);
            int mul = 1;
            // mul is the largest whole number that keeps the width at or under 300. Width 32 gives
            // 9 (288 px), width 150 gives 2, and 300 or more keeps 1. Scaling without filtering
            // keeps hard pixel edges.
            if(bitmap.getWidth()<300)
                mul = 300/bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*mul, bitmap.getHeight()*mul, false);

            setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
