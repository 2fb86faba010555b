/*
 * A SurfaceView that shows a Pole, lets the user pan, zoom and paint cells, and drives its own
 * render thread. onTouch feeds every event to the scale and long-press detectors, moves the shared
 * matrix while dragging, and turns taps or pen drags into cell coordinates through clickInPole and
 * touchPoint. The UI thread and the render thread share the matrix, scale and mode fields. The run
 * loop has ColorSurfaceGraph draw into framebuffer, copies the result to the surface, then
 * advances any pending flood fill by one cell per frame. setPole must be called before the surface
 * is created, since surfaceCreated and sizeInit read the pole.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class ColorSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback, View.OnTouchListener
{
    private final String TAG = "S_VIEW";
    private Thread renderThread = null;
    private SurfaceHolder holder;
    /**
     * Written on the UI thread and read on every pass of the render loop; setting it to false ends
     * the loop.
     */
    volatile boolean running = false;
    private Context context;

    private Bitmap framebuffer;
    private ColorSurfaceGraph graph;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * In LONG_DRAG, finger movement paints cells instead of panning.
     */
    static final int LONG_DRAG = 3;
    /**
     * Total finger movement in pixels below which an ACTION_UP counts as a tap.
     */
    static final float CLICK = 8f;

    int mode = NONE;

    private PointF last = new PointF();
    private PointF start = new PointF();
    private ScaleListener scaleListener;
    private MyScaleListener myScaleListener;
    private float minScale = 1f;
    private float maxScale = 3f;
    /**
     * Zoom relative to the fitted size, kept between minScale and maxScale; sizeInit resets
     * maxScale to pole.width / 10.
     */
    private float saveScale = 1f;
    /**
     * On-screen size of the pole at scale 1, after sizeInit fits it to the view.
     */
    protected float origWidth, origHeight;
    int oldMeasuredWidth = 0, oldMeasuredHeight = 0;
    private ScaleGestureDetector mScaleDetector;

    private GestureDetector mLongDetector;
    private Matrix matrix;
    private Matrix invertMatrix;
    private float[] m;

    private float _width, _height;
    private Pole pole;
    private boolean penPaint;
    private int color;
    private boolean isPouring;

    /**
     * Keys (x + width * y) of cells already queued by the current fill.
     */
    private HashMap<Integer, Boolean> pourSt = new HashMap<>();
    /**
     * Cells queued for the fill, in order; pinsPos is the next one pouring paints.
     */
    private ArrayList<Pin> pins = new ArrayList<>();
    private int pouringColor;
    private int pinsPos;


    private ITouchPoint iTouchPoint;

    public ColorSurfaceView(Context context)
    {
        super(context);
        init(context);
    }

    public ColorSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ColorSurfaceView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        penPaint = false;
        isPouring = false;
        this.context = context;
        this.holder = getHolder();
        holder.addCallback(this);

        graph = new ColorSurfaceGraph();

        scaleListener = new ScaleListener();
        mScaleDetector = new ScaleGestureDetector(context, scaleListener);
        mLongDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public void onLongPress(MotionEvent e)
            {
                super.onLongPress(e);
                activateLongDrag();
            }
        });

        matrix = new Matrix();
        invertMatrix = new Matrix();
        m = new float[9];

        setOnTouchListener(this);
        color = Color.WHITE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Both detectors see every event before the mode logic, so a pinch can set ZOOM through
        // onScaleBegin.
        mScaleDetector.onTouchEvent(event);
        mLongDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());

        // Pen mode forces LONG_DRAG, so every move paints and no drag pans.
        if (penPaint) {
            mode = LONG_DRAG;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(curr);
                start.set(last);
                if (mode != LONG_DRAG) {
                    mode = DRAG;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float deltaX = curr.x - last.x;
                    float deltaY = curr.y - last.y;
                    // getFixDragTrans zeroes movement along an axis where the content fits, and
                    // fixTrans then clamps the result to the edges.
                    float fixTransX = getFixDragTrans(deltaX, _width, origWidth * saveScale);
                    float fixTransY = getFixDragTrans(deltaY, _height, origHeight * saveScale);
                    matrix.postTranslate(fixTransX, fixTransY);
                    fixTrans();
                    last.set(curr.x, curr.y);
                }
                if (mode == LONG_DRAG) {
                    clickInPole(curr.x, curr.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mode == LONG_DRAG) {
                    mode = NONE;
                } else {
                    mode = NONE;
                    // Tap test, e.g. a finger that moved (3, 4) has travelled 5 px, which is under
                    // 8, so the cell is painted.
                    float xDiff = curr.x - start.x;
                    float yDiff = curr.y - start.y;
                    float deltaPix = (float) Math.sqrt((xDiff * xDiff) + (yDiff * yDiff));

                    if (CLICK > deltaPix) {
                        clickInPole(curr.x, curr.y);
                    }
                }
                break;

            // Lifting one finger of a pinch sets NONE, so the remaining finger does not pan until
            // a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }

        // Recomputed after every event, so the grid and its alpha follow zoom changes made by the
        // detectors.
        calcDrawMask();
        return true;
    }

    /**
     * percentZoom is saveScale as a percentage of maxScale. Above 55 % the grid shows, and its
     * alpha rises by 10.2 per point up to 255 at 80 %. E.g. maxScale 4 and saveScale 2.6 give 65
     * %, and (65-55)*100/25*2.55 = 102.
     */
    private void calcDrawMask()
    {
        float percentZoom = saveScale * 100f / maxScale;
        if (percentZoom - 55 > 0) {
            graph.setDrawMask(true);
            int alpha = (int) ((percentZoom - 55) * 100 / 25 * 2.55f);
            graph.setAlpha(alpha > 0xff ? 0xff : alpha);
        } else {
            graph.setDrawMask(false);
        }
    }

    /**
     * Maps the view corners through the inverse matrix to find the visible pole-space rectangle,
     * then scales the touch point into it. E.g. if view x 0..1000 shows pole x 5..15, a touch at
     * 500 gives 5 + 500*10/1000 = 10. The int cast selects the cell.
     */
    private void clickInPole(float x, float y)
    {
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);

        float[] f = new float[4];
        f[0] = 0;
        f[1] = 0;
        f[2] = _width;
        f[3] = _height;

        invertMatrix.mapPoints(f);
        float width = f[2] - f[0];
        float height = f[3] - f[1];

        touchPoint((int) (f[0] + x * (width / _width)), (int) (f[1] + y * (height / _height)));
    }

    private void touchPoint(int x, int y)
    {
        // Pour mode starts a fill only when getPixel does not return -1 and the listener's
        // touchPour agrees.
        if (isPouring) {
            if (mode == DRAG) {
                return;
            }
            if (pole.getPixel(x, y) != -1) {
                if (iTouchPoint.touchPour()) {
                    paintOver(x, y);
                }
            }
        } else {
            // Single-cell painting works only while the grid is shown, so taps on the zoomed-out
            // preview change nothing.
            if (!graph.isDrawMask()) {
                return;
            }
            pole.setPixel(x, y, color);
            if (iTouchPoint != null) {
                iTouchPoint.touchPoint(color);
            }
        }
    }

    /**
     * Shifts the matrix back in bounds after a pan or scale, using the translation read from its
     * values.
     */
    void fixTrans()
    {
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];

        float fixTransX = getFixTrans(transX, _width, origWidth * saveScale);
        float fixTransY = getFixTrans(transY, _height, origHeight * saveScale);

        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * Returns the shift that puts trans into the allowed range: content smaller than the view may
     * sit anywhere inside it, and larger content must cover it. E.g. view 1000, content 1500 and
     * trans 100 give a range of -500..0, so it returns -100.
     */
    float getFixTrans(float trans, float viewSize, float contentSize)
    {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;

        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    float getFixDragTrans(float delta, float viewSize, float contentSize)
    {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Applies pinch steps to saveScale and the matrix.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            scale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            // Called without a null check, so setScaleListener must be called before any pinch.
            myScaleListener.onScale();
            return true;
        }

        /**
         * Clamps the cumulative scale and recomputes the factor so the matrix lands exactly on the
         * bound. E.g. saveScale 2.5 and factor 1.6 with maxScale 3 give 4, which clamps to 3 and a
         * factor of 1.2.
         */
        public void scale(float scaleFactor, float focusX, float focusY)
        {
            float origScale = saveScale;

            saveScale *= scaleFactor;

            if (saveScale >= maxScale) {
                saveScale = maxScale;
                scaleFactor = maxScale / origScale;
            } else if (saveScale <= minScale) {
                saveScale = minScale;
                scaleFactor = minScale / origScale;
            }

            // While either dimension still fits the view, zoom about the centre so the content
            // stays centred; otherwise zoom about the fingers.
            if (origWidth * saveScale <= _width
                    || origHeight * saveScale <= _height) {
                matrix.postScale(scaleFactor, scaleFactor, _width / 2,
                        _height / 2);
            } else {
                matrix.postScale(scaleFactor, scaleFactor, focusX,
                        focusY);
            }

            fixTrans();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        _width = getWidth();
        _height = getHeight();
        oldMeasuredWidth = (int) _width;
        oldMeasuredHeight = (int) _height;

        // With no size yet, no framebuffer is made and rendering does not start.
        if (_width == 0 || _height == 0) {
            return;
        }

        framebuffer = Bitmap.createBitmap((int) _width, (int) _height, Bitmap.Config.RGB_565);
        graph.createCanvas(pole, _width, _height, framebuffer);

        onResume();
    }

    /**
     * Starts a thread only when none is running, and resets to the fitted view at scale 1 with the
     * grid hidden.
     */
    public void onResume()
    {
        if (!running) {
            sizeInit();
            saveScale = 1f;
            graph.setDrawMask(false);
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }
    }

    /**
     * Fits the pole inside the view with its aspect kept and the spare space split evenly. E.g. a
     * 1080x1920 view and a 40x60 pole give scale min(27, 32) = 27, content 1080x1620, a y offset
     * of 150, and maxScale 4.
     */
    private void sizeInit()
    {
        float scale = Math.min(_width / pole.width, _height / pole.height);
        matrix.setScale(scale, scale);

        float redundantYSpace = (_height - (scale * pole.height));
        float redundantXSpace = (_width - (scale * pole.width));

        redundantYSpace /= 2;
        redundantXSpace /= 2;

        matrix.postTranslate(redundantXSpace, redundantYSpace);

        origWidth = _width - 2 * redundantXSpace;
        origHeight = _height - 2 * redundantYSpace;
        maxScale = pole.width / 10f;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        onPause();
    }

    /**
     * Waits for the render loop to finish its current frame before the surface goes away. A thread
     * that was never started is absorbed by the catch.
     */
    public void onPause()
    {
        running = false;
        try {
            renderThread.join();
        } catch (InterruptedException | NullPointerException e) {
        }
    }

    /**
     * On a real size change after rendering has started, stops the thread, resets gestures, zoom
     * and matrix, then runs surfaceCreated again to rebuild the framebuffer and restart rendering.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if ((_width == width && _height == height) || width == 0 || height == 0) {
            return;
        }

        if (renderThread == null) {
            return;
        }

        running = false;
        try {
            renderThread.join();
        } catch (InterruptedException e) {
        }

        scaleListener = new ScaleListener();
        mScaleDetector = new ScaleGestureDetector(context, scaleListener);

        last = new PointF();
        start = new PointF();
        mode = NONE;
        saveScale = 1f;

        _height = height;
        _width = width;

        matrix = new Matrix();

        surfaceCreated((SurfaceHolder) null);
    }

    @Override
    public void run()
    {
        Rect dstRect = new Rect();
        long startTime = System.nanoTime();
        while (running) {
            if (!holder.getSurface().isValid()) {
                continue;
            }
            // Seconds since the previous pass.
            float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
            startTime = System.nanoTime();

            if (graph.present(matrix, deltaTime)) {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.getClipBounds(dstRect);
                    // Stretches the framebuffer to the canvas clip bounds.
                    canvas.drawBitmap(framebuffer, null, dstRect, null);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Each pass paints at most one queued fill cell, so a fill animates across frames.
            pouring(deltaTime);
        }
    }

    public void setPole(Pole pole)
    {
        this.pole = pole;
    }

    /**
     * White is stored as -1, the value PPixel.getColor treats as unset. The graph still receives
     * the real color, so its number coloring follows the selection.
     */
    public void setColor(int color)
    {
        if (color == Color.WHITE) {
            this.color = -1;
        } else {
            this.color = color;
        }
        graph.setPaintColor(color);
    }

    public void setPen(boolean is)
    {
        penPaint = is;
    }

    public int getColor()
    {
        return color;
    }

    public void activateLongDrag()
    {
        mode = LONG_DRAG;
    }

    public void scaleToMax()
    {
        // saveScale is at least 1, so a factor of maxScale always hits the clamp and the zoom ends
        // at maxScale.
        scaleListener.scale(maxScale, _width / 2, _height / 2);
        calcDrawMask();
        invalidate();
    }

    public void scaleToMin()
    {
        // The factor 1/saveScale brings the zoom back to 1, the minimum.
        scaleListener.scale(1f / saveScale, _width / 2, _height / 2);
        calcDrawMask();
        invalidate();
    }

    /**
     * touchPoint reports the color after a cell is painted or a fill finishes; touchPour is asked
     * before a fill, and false cancels it.
     */
    public interface ITouchPoint
    {
        void touchPoint(int color);

        boolean touchPour();
    }

    public boolean isScaled()
    {
        return saveScale > 1;
    }

    public void setScaleListener(MyScaleListener listener)
    {
        this.myScaleListener = listener;
    }

    public void setiTouchPoint(ITouchPoint listener)
    {
        this.iTouchPoint = listener;
    }

    /**
     * Breadth-first fill from (x, y) over 4-neighbours sharing the start color; pins holds cells
     * in fill order for pouring(). Both hold the view's lock, so the render thread never walks a
     * half-built list.
     */
    private synchronized void paintOver(int x, int y)
    {
        int paintColor = pole.getPixel(x, y);
        pouringColor = paintColor;

        pinsPos = 0;
        pourSt.clear();
        pins.clear();
        pins.add(new Pin(x, y));
        ArrayList<Pin> bufArray = new ArrayList<>();
        ArrayList<Pin> startArray = new ArrayList<>();
        startArray.addAll(pins);

        while (true) {
            for (Pin p : startArray) {
                if (testPin(p.x + 1, p.y, paintColor)) {
                    bufArray.add(new Pin(p.x + 1, p.y));
                    putPix(p.x + 1, p.y);
                }
                if (testPin(p.x - 1, p.y, paintColor)) {
                    bufArray.add(new Pin(p.x - 1, p.y));
                    putPix(p.x - 1, p.y);
                }
                if (testPin(p.x, p.y + 1, paintColor)) {
                    bufArray.add(new Pin(p.x, p.y + 1));
                    putPix(p.x, p.y + 1);
                }
                if (testPin(p.x, p.y - 1, paintColor)) {
                    bufArray.add(new Pin(p.x, p.y - 1));
                    putPix(p.x, p.y - 1);
                }
            }

            pins.addAll(startArray);
            startArray.clear();
            startArray.addAll(bufArray);

            // Ends when a round finds no new cells or pins passes 500 entries, so a large region
            // is filled only in part.
            if (bufArray.size() == 0 || pins.size() > 500) {
                return;
            }
            bufArray.clear();
        }
    }

    /**
     * A cell qualifies when its pole value equals the start color and it is not yet queued; the
     * key is its row-major index, e.g. (3, 2) in a width-40 pole gives 83.
     */
    private boolean testPin(int x, int y, int color)
    {
        if (pole.getPixel(x, y) == color) {
            if (pourSt.get(x + pole.width * y) == null) {
                return true;
            }
        }
        return false;
    }

    private void putPix(int x, int y)
    {
        pourSt.put(x + pole.width * y, true);
    }

    /**
     * Runs once per render frame. When every queued cell is painted and the list is non-empty, it
     * reports pouringColor once and clears the list, so later frames do nothing until the next
     * fill.
     */
    private synchronized void pouring(float deltaTime) {
        if (pinsPos >= pins.size()) {
            if (!pins.isEmpty() && iTouchPoint != null) iTouchPoint.touchPoint(pouringColor);
            pins.clear();
            return;
        }
        Pin pin = pins.get(pinsPos);
        pole.setPixel(pin.x, pin.y, pouringColor);
        pinsPos++;
    }

    public void setPouring(boolean pouring)
    {
        this.isPouring = pouring;
    }
}
