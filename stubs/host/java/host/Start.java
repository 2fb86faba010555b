/*
 * The host's part (Robolectric stands in for the device): starts the app from its launcher intent
 * the way a launcher does, follows the screens it starts, and prints what the category grid
 * shows. Run it with the README's start command; the tests start the app through launch() too.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ux.category.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Starts the activity the launcher intent names, waits out the splash and opens the screen it
     * starts, whose controller is returned.
     */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("launcher intent -> " + launcher.getComponent().getClassName());
        Activity splash = build(launcher).get();
        for (int waited = 0; !splash.isFinishing() && waited < 5000; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return open(splash);
    }

    /**
     * Builds and resumes the activity that from started last, or returns null when it started none.
     */
    public static ActivityController<? extends Activity> open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        System.out.println(from.getClass().getSimpleName() + " -> " + intent.getComponent().getShortClassName());
        return build(intent);
    }

    /**
     * Creates and resumes the activity the intent names.
     */
    private static ActivityController<? extends Activity> build(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch().get();
        System.out.println("title: " + ((TextView) screen.findViewById(R.id.top_bar_title)).getText());
        RecyclerView grid = screen.findViewById(R.id.category_recycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            System.out.println("category " + i + ": "
                    + ((TextView) cell.findViewById(R.id.item_title)).getText()
                    + ", " + layout.getSpanSizeLookup().getSpanSize(i) + " of 2 columns, "
                    + cell.getWidth() + "x" + cell.getHeight() + " px cell");
        }
        if (screen instanceof CategoryActivity) open(screen);
    }
}
