/*
 * ImageView that tints its image with the color given to setColor, through a color filter, and
 * keeps that color in a field.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PenView extends ImageView
{
    private int color;

    public PenView(Context context)
    {
        super(context);
    }

    public PenView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PenView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color)
    {
        this.color = color;
        this.setColorFilter(color);
    }
}
