/*
 * An image view that draws a small counter in its top-right corner. The counter shows the
 * remaining total read from shared preferences on creation, or an asterisk when the view is marked
 * free, in blue while active and black otherwise.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talmelin.pixelart.lib.Sp;

public class PouringView extends ImageView {

    private Context context;

    private Paint mPaint = new Paint();
    private boolean isActive = false;
    private boolean isFree = false;
    private int total;

    public PouringView(Context context) {
        super(context);
        init(context);
    }

    public PouringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PouringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Falls back to 50 when no total has been stored yet.
        total = context.getSharedPreferences(Sp.SP_KEY, Context.MODE_PRIVATE).getInt(Sp.SP_TOTAL_POURING, 50);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (isActive)
            mPaint.setColor(Color.BLUE);
        else
            mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(24);
        // The text is 24 px, so a one-digit number starts 24 px from the right edge and two or
        // more digits start 48 px from it. On a 100-px-wide canvas, 5 is drawn at x 76 and 12 at x
        // 52.
        float x = width - 24;
        if (total >= 10) {
            x -= 24;
        }

        if (isFree)
            canvas.drawText("*", x, 24, mPaint);
        else
            canvas.drawText(Integer.toString(total), x, 24, mPaint);
    }

    public void setActive(boolean active) {
        isActive = active;
        invalidate();
    }

    public void setTotal(int t) {
        total = t;
        // Negative totals are shown as 0. Neither this setter nor setIsFree redraws, so the change
        // shows on the next redraw, such as the one setActive requests.
        if (total < 0) total = 0;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }
}
