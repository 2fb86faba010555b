/*
 * Drives the colouring screen by hand. open follows a tap from the first category's grid, lays the
 * window out, reports the surface as created and takes the screen's Pole. Taps are built from cell
 * coordinates mapped through the surface's private matrix, and results are read from the Pole's
 * cells and the stored pouring count. The tests cover painting, clearing, pen strokes, panning,
 * pouring through to the share screen, saving on pause, and the video refill when pours run out.
 * The After hook calls the surface's onPause once a test has opened it.
 */
package com.talmelin.pixelart.lib.ux.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talmelin.pixelart.lib.AppTest;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.Sp;
import com.talmelin.pixelart.lib.ux.share.ShareActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The colouring screen, opened by a tap on the Cat (img_cat: a 16 x 16 square of FF7043 at
 * columns 8 to 23 and rows 10 to 25 of a 32 x 32 picture) in the first category's grid.
 */
public class ColorActivityTest extends AppTest {

    /**
     * The class comment's FF7043 with a full alpha byte, as getPixel and getColor return it.
     */
    private static final int CAT = 0xFFFF7043;

    private ActivityController<ColorActivity> controller;
    private ColorActivity colour;
    private ColorSurfaceView surface;
    private Pole pole;

    /**
     * Must run before any helper below, because they all read the fields it sets.
     */
    private void open() throws Exception {
        Activity pictures = openCategory(0).get();
        cell(pictures.findViewById(R.id.category_recycler), 0).performClick();
        controller = next(pictures, ColorActivity.class);
        colour = controller.get();
        surface = colour.findViewById(R.id.color_surface_view);
        layout(colour.getWindow().getDecorView());
        // The device's part: the drawing surface is ready once the view is laid out.
        surface.surfaceCreated(surface.getHolder());
        // The screen's picture model, read by reflection, which painted and grey index into.
        pole = (Pole) field(colour, "pole");
    }

    @After
    public void stopRenderThread() {
        // surface is null when a test failed before open set it.
        if (surface != null) surface.onPause();
    }

    private void touch(int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at the given screen point, with down time and event time both now; the
        // final 0 is the meta state.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
    }

    /**
     * Where the centre of the cell shows on the screen now.
     */
    private float[] screen(int x, int y) throws Exception {
        // The centre of cell (x, y) in picture units, for example (16.5, 16.5) for (16, 16), so
        // the mapped point lands inside the cell rather than on its edge.
        float[] point = {x + 0.5f, y + 0.5f};
        ((Matrix) field(surface, "matrix")).mapPoints(point);
        return point;
    }

    private void tap(int x, int y) throws Exception {
        touch(MotionEvent.ACTION_DOWN, screen(x, y));
        // Down and up at one point with no move between them.
        touch(MotionEvent.ACTION_UP, screen(x, y));
    }

    private int painted(int x, int y) {
        // Row-major order: cell (x, y) is at y * width + x.
        return pole.pixels[y * pole.width + x].getColor();
    }

    private int grey(int x, int y) {
        // bwColor is the grey value that a cleared cell goes back to, as the clear test below
        // shows.
        return pole.pixels[y * pole.width + x].bwColor;
    }

    private ColorCircleView circle(int i) {
        return (ColorCircleView) ((LinearLayout) colour.findViewById(R.id.ca_colors)).getChildAt(i);
    }

    private static int centre(ImageView view) {
        BitmapDrawable image = (BitmapDrawable) view.getDrawable();
        return image.getBitmap().getPixel(image.getBitmap().getWidth() / 2, image.getBitmap().getHeight() / 2);
    }

    private static int storedPouring() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Sp.SP_KEY, Context.MODE_PRIVATE)
                .getInt(Sp.SP_TOTAL_POURING, -1);
    }

    @Test
    public void colouringThePictureOpensTheShareScreen() throws Exception {
        open();
        // The Cat has a single colour, so the palette holds one circle numbered 1.
        assertEquals(1, ((LinearLayout) colour.findViewById(R.id.ca_colors)).getChildCount());
        assertEquals(Integer.valueOf(1), circle(0).getNum());
        assertEquals(CAT, circle(0).getColor());

        circle(0).performClick();
        ImageView scale = colour.findViewById(R.id.top_bar_scale);
        int before = centre(scale);
        // The scale button sets the surface to scaled and swaps its own icon, which shows in the
        // icon's centre pixel.
        scale.performClick();
        assertTrue(surface.isScaled());
        assertTrue(before != centre(scale));

        // (16, 16) lies inside the square, which covers columns 8 to 23 and rows 10 to 25.
        tap(16, 16);
        assertEquals(CAT, painted(16, 16));

        // With the clear tool chosen, a tap puts a painted cell back to its grey value.
        colour.findViewById(R.id.ca_clear).performClick();
        tap(16, 16);
        assertEquals(grey(16, 16), painted(16, 16));

        circle(0).performClick();
        colour.findViewById(R.id.ca_pen).performClick();
        // A pen drag paints each cell it passes: columns 12 to 15 on row 14, while column 16,
        // never reached, stays grey.
        touch(MotionEvent.ACTION_DOWN, screen(12, 14));
        for (int x = 12; x <= 15; x++) touch(MotionEvent.ACTION_MOVE, screen(x, 14));
        touch(MotionEvent.ACTION_UP, screen(15, 14));
        for (int x = 12; x <= 15; x++) assertEquals(CAT, painted(x, 14));
        assertEquals(grey(16, 14), painted(16, 14));
        // Clicked again before the drag below, which pans instead of painting.
        colour.findViewById(R.id.ca_pen).performClick();

        // A drag pans to the picture's white top-left corner, where a tap paints nothing.
        touch(MotionEvent.ACTION_DOWN, new float[]{10, 10});
        touch(MotionEvent.ACTION_MOVE, new float[]{2000, 2000});
        touch(MotionEvent.ACTION_UP, new float[]{2000, 2000});
        tap(1, 1);
        assertEquals(0xFFFFFFFF, painted(1, 1));

        // One pour fills the Cat square from (20, 20) and spends one pour, so the 50 from the
        // first launch becomes 49.
        colour.findViewById(R.id.ca_pouring).performClick();
        tap(20, 20);
        assertEquals(49, storedPouring());
        // The pour button keeps its own count in its field total, and that count matches the
        // stored one.
        assertEquals(49, field(colour.findViewById(R.id.ca_pouring), "total"));
        // The fill runs over time, so right after the tap the far corner (8, 25) is not painted
        // yet.
        assertTrue("cell by cell", painted(8, 25) != CAT);
        // Waits up to ten seconds in 20 ms steps for the fill to complete the picture and finish
        // the screen.
        for (int waited = 0; !colour.isFinishing() && waited < 10000; waited += 20) {
            Thread.sleep(20);
            idle();
        }
        for (int y = 10; y <= 25; y++) for (int x = 8; x <= 23; x++) assertEquals(CAT, painted(x, y));
        // Once every cell of its colour is painted, the circle reports isFix.
        assertTrue("crossed out", circle(0).isFix());
        ShareActivity share = next(colour, ShareActivity.class).get();
        assertEquals("img_cat", share.getIntent().getStringExtra(ShareActivity.EX_IMAGE_ID));
        assertEquals("Cat", share.getIntent().getStringExtra(ShareActivity.EX_IMAGE_NAME));
    }

    @Test
    public void leavingSavesProgressAndCheckOpensShare() throws Exception {
        open();
        circle(0).performClick();
        colour.findViewById(R.id.top_bar_scale).performClick();
        tap(16, 16);
        // pause saves the progress, and the second open starts again from the category grid and
        // reads it back.
        controller.pause();

        open();
        assertEquals(CAT, painted(16, 16));
        // (17, 16) was never tapped, so exactly one cell came back painted.
        assertEquals(grey(17, 16), painted(17, 16));
        // The check button finishes the screen and opens sharing even though the picture is
        // unfinished.
        colour.findViewById(R.id.top_bar_check).performClick();
        assertTrue(colour.isFinishing());
        assertEquals("Cat", next(colour, ShareActivity.class).get().getIntent().getStringExtra(ShareActivity.EX_IMAGE_NAME));
    }

    @Test
    public void withNoPouringLeftAVideoRefillsIt() throws Exception {
        open();
        // Zero pours are written after open and before the pour button is pressed.
        colour.getSp().edit().putInt(Sp.SP_TOTAL_POURING, 0).commit();

        colour.findViewById(R.id.ca_pouring).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.pour_close).performClick();
        // With the pour tool chosen and no pours left, a tap opens the offer again instead of
        // pouring, and the cell stays grey.
        tap(16, 16);
        assertTrue("the dialog again instead of a pour", ShadowDialog.getLatestDialog() != offer);
        assertEquals(0, storedPouring());
        assertEquals(grey(16, 16), painted(16, 16));

        ShadowDialog.getLatestDialog().findViewById(R.id.pour_video).performClick();
        assertEquals(colour.getString(R.string.du_no_video), ShadowToast.getTextOfLatestToast());
        ((RewardedVideoAdListener) field(field(colour, "mRewardedVideoAd"), "listener")).onRewardedVideoCompleted();
        // The completion sent to the rewarded-video listener through reflection adds 20 pours,
        // seen in both the stored count and the button.
        assertEquals(20, storedPouring());
        assertEquals(20, field(colour.findViewById(R.id.ca_pouring), "total"));
        // The refill keeps the screen open.
        assertFalse(colour.isFinishing());
    }

    @Test
    public void thePouringDialogShowsAgainAfterItCloses() throws Exception {
        open();
        // An empty listener, because only showing and closing matter here.
        PouringDialog dialog = new PouringDialog(colour, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.pour_close).performClick();
        // The same instance shows again after its close button has closed it.
        dialog.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
