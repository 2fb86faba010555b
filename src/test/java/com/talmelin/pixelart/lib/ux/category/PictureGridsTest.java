/*
 * Opens each picture grid from the launched category grid. It checks that taps pass the picture's
 * id, name and AdMob flag to colouring, and that saved progress shows in a cell until its
 * long-press menu clears it. A position past the last picture finishes the screen. openCategory
 * drains the first-resume FAQ and follows the tap, so each test starts on the picture grid itself.
 */
package com.talmelin.pixelart.lib.ux.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.AppTest;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ux.color.ColorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The picture grids of a category: ImageArrayActivity (AdMob, even positions) and
 * ImageChbArrayActivity (Chartboost, odd positions).
 */
public class PictureGridsTest extends AppTest {

    /**
     * The default given to getBooleanExtra is the opposite of admob, so a missing extra fails the
     * check instead of passing by chance.
     */
    private static void tapOpensColouring(Activity pictures, int position, String id, String name, boolean admob) throws Exception {
        cell(pictures.findViewById(R.id.category_recycler), position).performClick();
        ColorActivity colour = next(pictures, ColorActivity.class).get();
        assertEquals(id, colour.getIntent().getStringExtra(ColorActivity.EX_COLOR_IMAGE_ID));
        assertEquals(name, colour.getIntent().getStringExtra(ColorActivity.EX_COLOR_IMAGE_NAME));
        assertEquals(admob, colour.getIntent().getBooleanExtra(ColorActivity.EX_COLOR_IS_ADMOB, !admob));
    }

    /**
     * Saved progress shows in the grid until the clear menu removes it.
     */
    private static void clearRemovesProgress(Activity pictures, String id) {
        Bitmap progress = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        progress.eraseColor(Color.RED);
        // A solid red 32 x 32 bitmap saved as the progress of id, and notifyDataSetChanged makes
        // the grid rebind and pick it up.
        new FileCash(pictures).savePreview(progress, id);
        RecyclerView grid = pictures.findViewById(R.id.category_recycler);
        grid.getAdapter().notifyDataSetChanged();
        View cell = cell(grid, 0);
        assertFalse(isGrey(shown((ImageView) cell.findViewById(R.id.item_image))));

        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(cell.performLongClick());
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.img_clear));

        // cell lays the grid out again, so this reads the rebound cell after clearing.
        assertTrue(isGrey(shown((ImageView) cell(grid, 0).findViewById(R.id.item_image))));
    }

    @Test
    public void admobGridOpensPicturesAndClearsProgress() throws Exception {
        Activity pictures = openCategory(0).get();
        // The AdMob grid keeps its banner GONE.
        assertEquals(View.GONE, pictures.findViewById(R.id.category_banner).getVisibility());

        // In the first category, position 0 opens without the AdMob flag and position 1 opens with
        // it.
        tapOpensColouring(pictures, 0, "img_cat", "Cat", false);
        tapOpensColouring(pictures, 1, "img_fish", "Fish", true);
        clearRemovesProgress(pictures, "img_cat");
    }

    @Test
    public void chartboostGridOpensPicturesAndClearsProgress() throws Exception {
        Activity pictures = openCategory(1).get();

        // The third picture of the Chartboost grid opens with the AdMob flag set.
        tapOpensColouring(pictures, 2, "img_plum", "Plum", true);
        clearRemovesProgress(pictures, "img_apple");
    }

    @Test
    public void tapPastTheEndIsBack() throws Exception {
        ImageArrayActivity admob = (ImageArrayActivity) openCategory(0).get();
        // 3 is one past the last of the three pictures, and handling that position finishes the
        // screen as back would.
        admob.onItemClick((View) null, 3);
        assertTrue(admob.isFinishing());

        ImageChbArrayActivity chartboost = (ImageChbArrayActivity) openCategory(1).get();
        chartboost.onItemClick((View) null, 3);
        assertTrue("back is not consumed while no ad shows", chartboost.isFinishing());
    }
}
