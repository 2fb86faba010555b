/*
 * Tests three helpers against the packed asset opened in setUp: FileCash's preview cache,
 * NetworkChecker and BarMenu. A grey preview is built from the picture and stored in the color
 * folder under the external files folder. Saved progress replaces that preview and also seeds the
 * Pole built for colouring, and removePreview deletes the file. The network check follows the
 * shadow ConnectivityManager's active network, and the bar menu hides items and passes clicks on
 * by id.
 */
package com.talmelin.pixelart.lib.llib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.talmelin.pixelart.lib.AppTest;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.fs.FcSingle;
import com.talmelin.pixelart.lib.ux.BaseActivity;
import com.talmelin.pixelart.lib.ux.color.Pole;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

/**
 * FileCash (preview cache), NetworkChecker and BarMenu.
 */
public class LlibTest extends AppTest {

    private Context context;
    private FileCash cash;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FcSingle.init(BaseActivity.PACKED_ASSET, context);
        cash = new FileCash(context);
    }

    /**
     * The same path FileCash writes to: color/<id> under the app's external files folder.
     */
    private File cached(String id) {
        return new File(new File(context.getExternalFilesDir(null), "color"), id);
    }

    @Test
    public void greyPreviewIsCachedAndReadBack() throws Exception {
        // false asks for the grey preview and true for the colour one, as the assertions below
        // show.
        Bitmap grey = cash.readPreviewFromId("img_cat", false);
        assertTrue(isGrey(grey));
        assertFalse(isGrey(cash.readPreviewFromId("img_fish", true)));
        assertTrue(cached("img_cat").isFile());
        assertFalse("a colour preview never touches the cache", cached("img_fish").exists());

        // A mutable ARGB_8888 copy, since setPixel throws on an immutable bitmap.
        Bitmap progress = grey.copy(Bitmap.Config.ARGB_8888, true);
        progress.setPixel(12, 15, 0xFFFF7043);
        cash.savePreview(progress, "img_cat");
        // The exact pixel saved at (12, 15) comes back, so the read goes to the saved file rather
        // than to a preview rebuilt from the picture.
        assertEquals(0xFFFF7043, cash.readPreviewFromId("img_cat", false).getPixel(12, 15));

        cash.removePreview("img_cat");
        assertFalse(cached("img_cat").exists());
    }

    @Test
    public void poleRestoresSavedProgress() {
        // With no saved progress, the Pole's preview is the grey picture.
        Pole fresh = cash.readPoleFromId("img_cat");
        assertTrue(isGrey(fresh.preview));

        Bitmap progress = fresh.preview.copy(Bitmap.Config.ARGB_8888, true);
        progress.setPixel(12, 15, 0xFFFF7043);
        cash.savePreview(progress, "img_cat");
        Pole restored = cash.readPoleFromId("img_cat");
        // Cells are stored row by row, so (12, 15) is index 15 * width + 12, which is 492 for a
        // width of 32.
        assertEquals(0xFFFF7043, restored.pixels[15 * restored.width + 12].color);
        assertEquals(0xFFFF7043, restored.preview.getPixel(12, 15));
        // A restored cell that holds the saved colour reports getNum as 0.
        assertEquals(0, restored.pixels[15 * restored.width + 12].getNum());
    }

    @Test
    public void networkIsAvailableOnlyWithAnActiveNetwork() {
        // Robolectric's ConnectivityManager reports an active network by default, so this holds
        // before the shadow is changed.
        assertTrue(NetworkChecker.isNetworkAvailable(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(NetworkChecker.isNetworkAvailable(context));
    }

    @Test
    public void barMenuHidesAnItemAndForwardsClicks() {
        final int[] clicked = {0};
        BarMenu menu = new BarMenu(context, R.menu.top_bar_menu);
        menu.setOnItemClick(new BarMenu.OnItemClick() {
            @Override
            public boolean onItemClick(MenuItem menuItem, int id) {
                clicked[0] = id;
                return true;
            }
        });
        View anchor = new View(context);

        menu.showMenu(anchor);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem faq = popup.getMenu().findItem(R.id.menu_faq);
        assertTrue(faq.isVisible());
        // The true result is the one the OnItemClick above returns, passed through BarMenu's popup
        // listener.
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(faq));
        assertEquals(R.id.menu_faq, clicked[0]);

        // hideButton takes effect on the next showMenu, which builds a new popup.
        menu.hideButton(R.id.menu_faq);
        menu.showMenu(anchor);
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_faq).isVisible());
    }
}
