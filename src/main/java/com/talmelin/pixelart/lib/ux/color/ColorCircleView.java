/*
 * Draws one palette swatch: a filled circle on a light gray square showing its number, or an X
 * once fixed, with a black ring behind it while active. ColorActivity sets the number and color
 * through setVal and toggles the active and fixed states, and each toggle redraws the view.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleView extends View {

    private boolean active, fix;
    private Integer num;
    private int color, textColor;
    private Paint paintA, paintB, paintText;


    public ColorCircleView(Context context) {
        super(context);
        init();
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        active = false;
        num = 0;
        color = Color.YELLOW;
        textColor = Color.BLACK;

        paintA = new Paint();
        paintA.setAntiAlias(true);
        paintA.setColor(Color.BLACK);
        paintA.setStyle(Paint.Style.FILL);

        paintB = new Paint();
        paintB.setAntiAlias(true);
        paintB.setStyle(Paint.Style.FILL);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.CENTER);

        fix = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#FFE0E0E0"));
        float w = getWidth();
        float h = getHeight();
        float x = w / 2;
        float y = h / 2;
        // The circle's radius is a third of the height, so a view 90 px tall gets a 30 px circle;
        // the active ring is 4 px larger in radius.
        float d = h / 3;

        if(active){
            canvas.drawCircle(x, y, d + 4, paintA);
        }

        paintB.setColor(color);
        paintText.setColor(textColor);

        canvas.drawCircle(x, y, d, paintB);


        // Text size equals the radius; lowering the baseline by a third of it roughly centres the
        // glyphs vertically.
        paintText.setTextSize(d);
        // A null number or a fixed state shows X instead of the number.
        if (num == null || fix) {
            canvas.drawText("X", x, y + (d / 3), paintText);
        } else {
            canvas.drawText(Integer.toString(num), x, y + (d / 3), paintText);
        }

    }

    /**
     * Does not invalidate, so it must be called before the view is drawn, as circle() does before
     * adding the view.
     */
    public void setVal(Integer num, int color) {
        this.num = num;
        this.color = color;

        // Perceived brightness decides between dark and light text
        int brightness = (Color.red(color) * 77
                + Color.green(color) * 150
                + Color.blue(color) * 29) >>> 8;
        // The weights sum to 256, so the shift divides by 256 and gives 0 to 255. Pure red gives
        // 255*77>>>8 = 76, which is above 40, so the text is black; pure blue gives 255*29>>>8 =
        // 28, so the text is white.
        if(brightness > 40){
            this.textColor = Color.BLACK;
        } else {
            this.textColor = Color.WHITE;
        }
    }

    public void setActive(boolean b) {
        this.active = b;
        invalidate();
    }

    public Integer getNum() {
        return num;
    }

    public int getColor() {
        return color;
    }

    public void setFix(boolean fix) {
        this.fix = fix;
        invalidate();
    }

    public boolean isFix() {
        return fix;
    }
}
