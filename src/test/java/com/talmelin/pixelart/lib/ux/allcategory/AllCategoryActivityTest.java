/*
 * Tests the all-pictures grid, opened by class name after a launch has filled the preferences. It
 * waits for the nine pictures to load and checks that a free picture opens colouring with the
 * AdMob flag set. Positions 2, 5 and 8 show an unlock dialog instead. A rewarded video completed
 * through Chartboost's delegate opens the locked picture only once the screen resumes.
 */
package com.talmelin.pixelart.lib.ux.allcategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.talmelin.pixelart.lib.AppTest;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ux.color.ColorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Start;

public class AllCategoryActivityTest extends AppTest {

    private ActivityController<AllCategoryActivity> controller;
    private AllCategoryActivity all;
    private RecyclerView grid;

    @Before
    public void open() throws Exception {
        // The category grid the launch reaches opens the FAQ on its first resume.
        shadowOf(Start.launch().get()).getNextStartedActivity();
        Intent byName = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.talmelin.pixelart.lib.ux.allcategory.AllCategoryActivity");
        controller = Robolectric.buildActivity(AllCategoryActivity.class, byName).setup();
        all = controller.get();
        grid = all.findViewById(R.id.category_recycler);
        // The pictures are read on a background thread.
        for (int waited = 0; grid.getAdapter().getItemCount() < 9 && waited < 5000; waited += 20) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void showsEveryPictureAndOpensTheFreeOnes() throws Exception {
        assertEquals(9, grid.getAdapter().getItemCount());
        cell(grid, 3).performClick();
        ColorActivity colour = next(all, ColorActivity.class).get();
        assertEquals("img_apple", colour.getIntent().getStringExtra(ColorActivity.EX_COLOR_IMAGE_ID));
        assertTrue(colour.getIntent().getBooleanExtra(ColorActivity.EX_COLOR_IS_ADMOB, false));
    }

    @Test
    public void everyThirdPictureOpensAfterARewardedVideo() throws Exception {
        // 2, 5 and 8 are the positions p with (p + 1) % 3 == 0; position 3 in the test above is
        // not one of them, so it opened directly.
        for (int vip : new int[]{2, 5, 8}) {
            cell(grid, vip).performClick();
            Dialog unlock = ShadowDialog.getLatestDialog();
            assertTrue(unlock.isShowing());
            assertNotNull(shown((ImageView) unlock.findViewById(R.id.du_image)));
            // Nothing starts while the unlock dialog is showing.
            assertNull(shadowOf(all).getNextStartedActivity());
        }

        // With no video loaded, the video button shows the no-video toast instead of playing.
        ShadowDialog.getLatestDialog().findViewById(R.id.du_video).performClick();
        assertEquals(all.getString(R.string.du_no_video), ShadowToast.getTextOfLatestToast());

        ((ChartboostDelegate) field(Chartboost.class, "delegate")).didCompleteRewardedVideo("Default", 1);
        // The reward sent through Chartboost's static delegate starts nothing by itself, and the
        // picture is held until the screen resumes.
        assertNull(shadowOf(all).getNextStartedActivity());
        controller.pause().resume();
        ColorActivity colour = next(all, ColorActivity.class).get();
        // img_peak belongs to the last unlock dialog opened, the one at position 8.
        assertEquals("img_peak", colour.getIntent().getStringExtra(ColorActivity.EX_COLOR_IMAGE_ID));
    }
}
