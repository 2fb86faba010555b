package com.talmelin.pixelart.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.fs.FcSingle;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import host.Start;

/**
 * Runs each test as a fresh app process: the packed asset's singleton is forgotten, since
 * Robolectric keeps static fields between tests while it gives each test new app folders.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void newProcess() throws Exception {
        // "instance" must match the field's name in FcSingle; a rename breaks every test with
        // NoSuchFieldException.
        Field instance = FcSingle.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Opens the screen that from started last, checking that it is the expected one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) throws Exception {
        ActivityController<? extends Activity> next = Start.open(from);
        // A screen that started nothing gives null, so the assert names the class expected instead
        // of failing later on a null controller.
        assertEquals(expected, next == null ? null : next.get().getClass());
        return (ActivityController<T>) next;
    }

    /**
     * Launches the app and taps the category at position in its grid, past the FAQ that the grid
     * opens on its first resume.
     */
    public static ActivityController<? extends Activity> openCategory(int position) throws Exception {
        Activity categories = Start.launch().get();
        // Drops the FAQ start queued by the grid's first resume, so Start.open picks up the screen
        // the tap starts.
        shadowOf(categories).getNextStartedActivity();
        cell(categories.findViewById(R.id.category_recycler), position).performClick();
        return Start.open(categories);
    }

    /**
     * Reads a private field, for state that the screens keep to themselves.
     */
    public static Object field(Object owner, String name) throws Exception {
        // A Class reads one of its static fields, any other object an instance field; only fields
        // declared on that exact class are found, not inherited ones.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    public static void idle() {
        // Runs only what is already posted to the main looper, so work posted back from other
        // threads needs repeated calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays the view out as on a 1080 x 1920 screen, so a grid binds its cells.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static View cell(RecyclerView grid, int position) {
        layout(grid);
        // Throws NullPointerException when the position has no bound cell after layout, such as
        // one beyond what fits in 1920 pixels.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * True when every pixel of the bitmap is a shade of grey.
     */
    public static boolean isGrey(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // Grey means equal red, green and blue bytes, with alpha ignored: 0xFF808080
                // passes, 0xFFFF7043 fails on red.
                if (((c >> 16) & 0xFF) != (c & 0xFF) || ((c >> 8) & 0xFF) != (c & 0xFF)) return false;
            }
        }
        return true;
    }
}
