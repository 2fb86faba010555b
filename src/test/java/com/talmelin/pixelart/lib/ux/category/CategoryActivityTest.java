/*
 * Tests the category grid that a launch reaches. It covers the grid's title and three categories,
 * the wide first cell, and the FAQ that appears on the first resume only and from the menu. It
 * also covers the dialog that confirms before back and which picture grid each category opens.
 * Tests that tap first drain the FAQ start with getNextStartedActivity, so the next start they
 * read is their own. cell lays the grid out at 1080 x 1920, so the widths checked are in those
 * pixels.
 */
package com.talmelin.pixelart.lib.ux.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.AppTest;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.dto.Item;
import com.talmelin.pixelart.lib.ux.faq.FaqActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import host.Start;

public class CategoryActivityTest extends AppTest {

    private ActivityController<? extends Activity> controller;
    private CategoryActivity categories;
    private RecyclerView grid;

    @Before
    public void launch() throws Exception {
        controller = Start.launch();
        categories = (CategoryActivity) controller.get();
        grid = categories.findViewById(R.id.category_recycler);
    }

    @Test
    public void showsTheCategoriesOfThePack() throws Exception {
        assertEquals("Pixel Coloring", ((TextView) categories.findViewById(R.id.top_bar_title)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
        String[] names = {"Animals", "Fruits", "Shapes"};
        for (int i = 0; i < 3; i++) {
            TextView title = cell(grid, i).findViewById(R.id.item_title);
            assertEquals(names[i], title.getText().toString());
            // Category covers show in colour, unlike the grey previews inside a category.
            assertFalse("colour cover", isGrey(shown((ImageView) cell(grid, i).findViewById(R.id.item_image))));
        }
        // The category with an x2key spans the row and uses the item_vip cell.
        assertEquals(grid.getWidth(), cell(grid, 0).getWidth());
        // The other cells take half the width, 540 of 1080, so the grid has two columns.
        assertEquals(grid.getWidth() / 2, cell(grid, 1).getWidth());
        // Type 1 marks the wide cell at position 0, and type 0 marks the half-width cell at
        // position 1.
        assertEquals(1, grid.getAdapter().getItemViewType(0));
        assertEquals(0, grid.getAdapter().getItemViewType(1));
    }

    @Test
    public void faqOpensOnTheFirstResumeOnly() throws Exception {
        // next takes and checks the FAQ start, and after a pause and resume no second start is
        // queued.
        next(categories, FaqActivity.class);
        controller.pause().resume();
        assertNull(shadowOf(categories).getNextStartedActivity());
    }

    @Test
    public void menuOpensFaq() throws Exception {
        // Drains the FAQ start from the first resume, so only the menu's start is left.
        shadowOf(categories).getNextStartedActivity();
        categories.findViewById(R.id.top_bar_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The click goes straight to the popup's item listener, as a tap on the FAQ item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_faq));
        next(categories, FaqActivity.class);
    }

    @Test
    public void backAsksBeforeClosing() {
        // Back shows a dialog first, so the screen must still be open here.
        categories.findViewById(R.id.top_bar_back).performClick();
        assertFalse(categories.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button is the one that closes the screen, and idle lets any work posted by
        // the click run before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(categories.isFinishing());
    }

    @Test
    public void aTapWhileTheGridRelaysOutOpensNothing() throws Exception {
        shadowOf(categories).getNextStartedActivity();
        // notifyDataSetChanged leaves the laid-out holders without a valid adapter position until
        // the next layout, and the test checks that a click in that state starts nothing.
        View first = cell(grid, 0);
        grid.getAdapter().notifyDataSetChanged();
        first.performClick();
        assertNull(shadowOf(categories).getNextStartedActivity());
    }

    @Test
    public void everySecondCategoryOpensTheChartboostGrid() throws Exception {
        shadowOf(categories).getNextStartedActivity();
        // Even positions open ImageArrayActivity and odd positions open ImageChbArrayActivity.
        Class<?>[] screens = {ImageArrayActivity.class, ImageChbArrayActivity.class, ImageArrayActivity.class};
        String[] names = {"Animals", "Fruits", "Shapes"};
        for (int i = 0; i < 3; i++) {
            cell(grid, i).performClick();
            Activity pictures = next(categories, screens[i].asSubclass(Activity.class)).get();
            // The tapped category arrives as a serialised Item under EX_ITEM, and its name also
            // becomes the grid's title.
            Item item = (Item) pictures.getIntent().getSerializableExtra(ImageArrayActivity.EX_ITEM);
            assertEquals(names[i], item.name);
            assertEquals(names[i], ((TextView) pictures.findViewById(R.id.top_bar_title)).getText().toString());
            RecyclerView pictureGrid = pictures.findViewById(R.id.category_recycler);
            assertEquals(3, pictureGrid.getAdapter().getItemCount());
            // Inside a category, a picture with no saved progress shows a grey preview.
            assertTrue("grey preview", isGrey(shown((ImageView) cell(pictureGrid, 0).findViewById(R.id.item_image))));
        }
    }
}
