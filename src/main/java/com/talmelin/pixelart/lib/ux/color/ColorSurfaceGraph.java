/*
 * Draws a Pole into an offscreen bitmap once per frame for the render thread. createCanvas must
 * run before present, because present draws on the canvas and reads the pole that createCanvas
 * stores. With the mask off, present draws the pole's preview bitmap through the view's matrix.
 * With it on, present fills each on-screen cell as a rectangle, writes the cell number wherever
 * getNum is nonzero, and overlays grid lines across the whole surface. setAlpha and setPaintColor
 * control how strongly the lines, numbers and alpha cells show, and which text color is used.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class ColorSurfaceGraph
{

    private Canvas canvas;
    private Paint paint = new Paint();
    private Paint paintLine;
    private Paint paintText;
    private Rect rect;
    private Matrix mMatrix;
    private Pole pole;
    /**
     * Chooses between the per-cell grid view and the plain preview bitmap; the view toggles it
     * from its zoom level.
     */
    private boolean drawMask;

    private float _width, _height;
    /**
     * Alpha of lines and numbers; alpha cells are painted with the inverse, 255 - alpha, so they
     * fade as the grid appears.
     */
    private int alpha;

    /**
     * Color currently selected in the view; while it is white, every number is drawn black.
     */
    private int paintColor;

    public ColorSurfaceGraph()
    {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(Color.BLACK);
        paintLine.setStrokeWidth(1);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setColor(Color.BLACK);
        paintText.setTextAlign(Paint.Align.CENTER);

        rect = new Rect();
        mMatrix = new Matrix();
        paintColor = Color.WHITE;
    }

    public void createCanvas(Pole pole, float width, float height, Bitmap bitmap)
    {
        this.pole = pole;
        _width = width;
        _height = height;
        canvas = new Canvas(bitmap);
    }

    public void setDrawMask(boolean drawMask)
    {
        this.drawMask = drawMask;
    }

    public boolean isDrawMask()
    {
        return drawMask;
    }

    public void setAlpha(int alpha)
    {
        paintLine.setAlpha(alpha);
        paintText.setAlpha(alpha);
        this.alpha = alpha;
    }

    /**
     * Returns true on every path, so the caller copies the framebuffer to the screen every frame.
     */
    public boolean present(Matrix drawMatrix, float elapsedTime)
    {
        canvas.drawColor(Color.WHITE);

        if (drawMask) {
            mMatrix.set(drawMatrix);
            float[] values = new float[4];

            int i, j;

            values[0] = 0;
            values[1] = 0;
            values[2] = pole.width;
            values[3] = pole.height;
            // Maps the pole corners (0,0) and (width,height) to screen space, giving the top-left
            // in values[0..1] and the bottom-right in values[2..3].
            mMatrix.mapPoints(values);

            // On-screen size of one cell; e.g. a 20-cell-wide pole mapped from x=10 to x=410 gives
            // 400/20 = 20 px per cell.
            float gridWidth = (values[2] - values[0]) / pole.width;
            float gridHeight = (values[3] - values[1]) / pole.height;

            int left, right, top, bottom;

            // With white selected, the text color is set once here; otherwise it is set per cell
            // below from getTextColor.
            if (paintColor == Color.WHITE) {
                this.paintText.setColor(Color.BLACK);
                this.paintText.setAlpha(alpha);
            }

            for (j = 0; j < pole.height; j++) {
                for (i = 0; i < pole.width; i++) {
                    left = (int) (i * gridWidth + values[0]);
                    top = (int) (j * gridHeight + values[1]);
                    // The extra pixel overlaps neighbouring rects, so truncating to int leaves no
                    // gaps between cells.
                    right = (int) (left + gridWidth) + 1;
                    bottom = (int) (top + gridHeight) + 1;

                    // Only cells that lie wholly outside the surface are skipped; partly visible
                    // cells are still drawn.
                    if (isOffScreen(left, top, right, bottom)) {
                        continue;
                    }
                    rect.set(left, top, right, bottom);
                    // Pixels are stored row by row, so cell (i, j) is at index j * width + i.
                    PPixel pixel = pole.pixels[j * pole.width + i];
                    int color = pixel.getColor();
                    paint.setColor(color);

                    if (pixel.isAlpha()) {
                        paint.setAlpha(255 - alpha);
                    }

                    canvas.drawRect(rect, paint);

                    if (pixel.getNum() != 0) {
                        float fontSize = gridHeight / 2;
                        paintText.setTextSize(fontSize);

                        if (paintColor != Color.WHITE) {
                            paintText.setColor(pixel.getTextColor(paintColor));
                            paintText.setAlpha(alpha);
                        }

                        // CENTER alignment centres the text on the half-cell x offset; the
                        // baseline sits at fontSize + gridHeight/4, which is three quarters of the
                        // cell height.
                        int xPos = (int) (gridWidth / 2);
                        int yPos = (int) (fontSize + gridHeight / 4);
                        canvas.drawText(Integer.toString(pixel.num), left + xPos, top + yPos, paintText);
                    }
                }
            }
            // draw lines
            float startX = values[0] % gridWidth; // смещение на которое текст ушел от начала
            float startY = values[1] % gridHeight; // смещение на которое текст ушел от верха

            // One line more than fits, together with the inclusive loop bounds below, covers the
            // partial cells at both edges.
            int countI = (int) (_width / gridWidth) + 1;
            int countJ = (int) (_height / gridHeight) + 1;

            for (i = 0; i <= countI; i++) {
                canvas.drawLine((int) (gridWidth * i + startX), 0, (int) (gridWidth * i + startX), _height, paintLine);
            }

            for (j = 0; j <= countJ; j++) {
                canvas.drawLine(0, (int) (gridHeight * j + startY), _width, (int) (gridHeight * j + startY), paintLine);
            }
        } else {
            // Zoomed out: the whole pole is shown through its prepared preview bitmap, scaled by
            // the view's matrix.
            canvas.drawBitmap(pole.preview, drawMatrix, new Paint());
        }

        return true;
    }

    /**
     * True only when the rect lies entirely beyond one edge of the 0.._width by 0.._height
     * surface.
     */
    private boolean isOffScreen(int left, int top, int right, int bottom)
    {
        if (right < 0 || bottom < 0 || left > _width || top > _height) {
            return true;
        }
        return false;
    }

    public void setPaintColor(int paintColor)
    {
        this.paintColor = paintColor;
    }
}
