/*
 * Tests the colouring screen's rules in two ways. Some build a Pole straight from a bitmap and
 * check its colour numbers and which paints it accepts. Others show the Pole in a 300 x 300
 * ColorSurfaceView, tap it, and read what the render thread painted and reported. The touch
 * callback writes the reported colour and count from the render thread, and the test thread polls
 * them. Every test that shows a view has that view paused afterwards, so no render thread runs
 * into the next test.
 */
package com.talmelin.pixelart.lib.ux.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talmelin.pixelart.lib.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * The rules the colouring screen rests on: Pole's numbering and painting, the flood fill's bounds
 * and the zoom clamp of ColorSurfaceView.
 */
public class ColoringRulesTest extends AppTest {

    /**
     * W is white; the tests below show that white cells get no number and take no paint.
     */
    private static final int RED = 0xFFE53935;
    private static final int BLUE = 0xFF1E88E5;
    private static final int GREEN = 0xFF43A047;
    private static final int W = Color.WHITE;

    private ColorSurfaceView view;
    /**
     * These are volatile because the render thread writes them through touchPoint while pour's
     * loop on the test thread reads them.
     */
    private volatile int reported;
    private volatile int reports;

    private static Pole pole(int width, int... colours) {
        // The height is colours.length / width, so a row left short is dropped; the callers pass
        // whole rows.
        Bitmap bitmap = Bitmap.createBitmap(width, colours.length / width, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colours, 0, width, 0, 0, width, colours.length / width);
        Pole pole = new Pole(bitmap);
        pole.calcPreview();
        return pole;
    }

    private static Pole filled(int size, int colour) {
        int[] colours = new int[size * size];
        Arrays.fill(colours, colour);
        return pole(size, colours);
    }

    /**
     * Unpainted cells hold -1, as the asserts below show, so they never count towards a real
     * colour.
     */
    private static int count(Pole pole, int colour) {
        int n = 0;
        for (PPixel p : pole.pixels) if (p.color == colour) n++;
        return n;
    }

    @Test
    public void poleNumbersColoursByFrequencyAndGuardsCells() throws Exception {
        Pole pole = pole(4,
                RED, RED, BLUE, W,
                RED, RED, BLUE, W,
                RED, GREEN, BLUE, W);

        // Worked count: RED has 5 cells, BLUE 3 and GREEN 1, so the numbers are RED 1, BLUE 2,
        // GREEN 3. The white cells are left out and get number 0. The index is y * width + x, so
        // cell 9 is (1, 2), the only green cell.
        assertEquals(Arrays.asList(RED, BLUE, GREEN), pole.colors);
        assertEquals(1, pole.pixels[0].num);
        assertEquals(2, pole.pixels[2].num);
        assertEquals(3, pole.pixels[9].num);
        assertEquals(0, pole.pixels[3].num);

        pole.setPixel(3, 0, RED);
        assertEquals("white is never painted", -1, pole.pixels[3].color);

        pole.setPixel(2, 0, RED);
        assertEquals(RED, pole.preview.getPixel(2, 0));
        pole.setPixel(2, 0, W);
        assertEquals("white paint resets to grey", pole.pixels[2].bwColor, pole.pixels[2].color);
        assertEquals(pole.pixels[2].bwColor, pole.preview.getPixel(2, 0));

        // Painting the only green cell finishes GREEN, so testPixel reports it done and a later
        // paint of another colour leaves that cell green.
        pole.setPixel(1, 2, GREEN);
        assertTrue(pole.testPixel(GREEN));
        pole.setPixel(1, 2, RED);
        assertEquals("a finished colour stays", GREEN, pole.pixels[9].color);

        // Coordinates just outside the grid, x = width and y = -1, must be ignored without
        // throwing.
        pole.setPixel(4, 0, RED);
        pole.setPixel(0, -1, RED);

        // The Pole must be Serializable; otherwise writeObject throws NotSerializableException.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(pole);
    }

    private void show(Pole pole) throws Exception {
        view = new ColorSurfaceView(RuntimeEnvironment.getApplication());
        // The view gets its size before surfaceCreated, because the drawing surface shadow sizes
        // its canvas bitmap from the view.
        view.layout(0, 0, 300, 300);
        view.setPole(pole);
        view.setScaleListener(new MyScaleListener() {
            @Override
            public void onScale() {
            }
        });
        view.setiTouchPoint(new ColorSurfaceView.ITouchPoint() {
            @Override
            public void touchPoint(int color) {
                reported = color;
                reports++;
            }

            @Override
            public boolean touchPour() {
                return true;
            }
        });
        // Reports the surface created by hand, as the device would once the view is laid out.
        view.surfaceCreated(view.getHolder());
    }

    @After
    public void stopRenderThread() {
        if (view != null) view.onPause();
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Pours from the cell the screen point shows, and waits until the render thread has painted
     * the last cell and reported the fill's colour.
     */
    private void pour(Pole pole, float x, float y, int colour) throws Exception {
        view.setPouring(true);
        tap(x, y);
        int painted = -1;
        // Polls every 100 ms for up to 10 s. It stops once the reported colour matches and the
        // painted count is the same on two polls in a row. Because painted starts at -1, the first
        // poll can never stop the loop.
        for (int waited = 0; waited < 10000; waited += 100) {
            Thread.sleep(100);
            if (reported == colour && count(pole, colour) == painted) break;
            painted = count(pole, colour);
        }
        // Stops the render thread before the asserts, so no cell changes while they read.
        view.onPause();
    }

    @Test
    public void floodFillKeepsToItsFourWayRegion() throws Exception {
        Pole pole = pole(6,
                RED, RED, W, W, W, W,
                RED, RED, BLUE, W, W, W,
                RED, RED, BLUE, W, W, W,
                W, W, RED, RED, RED, RED,
                W, W, RED, RED, RED, RED,
                RED, W, W, W, W, RED);
        show(pole);
        // The 6 x 6 picture fills the 300 px view: one cell is 50 px.
        pour(pole, 25, 25, RED);

        // From (0, 0) the four-way red region is cells 0, 1, 6, 7, 12 and 13. Cell 20, at (2, 3),
        // only touches cell 13 corner to corner, so the fill must not reach it or the red cells
        // beyond it.
        assertEquals(6, count(pole, RED));
        for (int i : new int[]{0, 1, 6, 7, 12, 13}) assertEquals(RED, pole.pixels[i].color);
        assertEquals("no colour but the touched one", -1, pole.pixels[8].color);
        assertEquals("reported once", 1, reports);
    }

    @Test
    public void floodFillStopsAfterFiveHundredCells() throws Exception {
        Pole pole = filled(30, RED);
        show(pole);
        pour(pole, 150, 150, RED);

        int poured = count(pole, RED);
        // All 900 cells are red, so a fill that stops after 500 cells paints more than 500 but
        // fewer than all 900.
        assertTrue(String.valueOf(poured), poured > 500 && poured < 900);
    }

    @Test
    public void aSurfaceGoneBeforeItHadASizeStopsNothing() {
        // The view is never laid out, so it has no size; creating and destroying the surface must
        // still not throw.
        view = new ColorSurfaceView(RuntimeEnvironment.getApplication());
        view.surfaceCreated(view.getHolder());
        view.surfaceDestroyed(view.getHolder());
    }

    @Test
    public void zoomStopsAtItsMaximum() throws Exception {
        Pole pole = filled(30, RED);
        show(pole);
        // The second call must not zoom past the maximum; the tap below would land on a different
        // cell if it did.
        view.scaleToMax();
        view.scaleToMax();
        view.setColor(RED);
        // 30 cells wide allow 3x: 30 px cells around the centre, so (15, 15) shows cell (10, 10).
        tap(15, 15);

        assertEquals(RED, pole.pixels[10 * 30 + 10].color);
        // Pouring is off, so a tap paints exactly the one cell under it.
        assertEquals(1, count(pole, RED));
    }
}
