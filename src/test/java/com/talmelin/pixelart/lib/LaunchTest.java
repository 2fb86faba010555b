/*
 * Tests the launcher path through the host's Start helper. A first launch lands on the category
 * grid and leaves the string resource ids and a pouring count of 50 in the shared preferences. A
 * launch over a stored count keeps that count, and a splash that sets only the ad key fails. Each
 * test starts from the AppTest reset, so every launch opens the packed asset afresh.
 */
package com.talmelin.pixelart.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talmelin.pixel.pixel2020destinycoloring.R;
import com.talmelin.pixelart.lib.ux.category.CategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.Start;

public class LaunchTest extends AppTest {

    /**
     * A splash whose init sets only the ad key and leaves the app name unset, for the crash test.
     */
    public static class NoNameSplash extends SplashActivity {
        @Override
        public void init() {
            setAd_key(R.string.app_key);
        }
    }

    private static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Sp.SP_KEY, Context.MODE_PRIVATE);
    }

    @Test
    public void launcherStoresIdsSeedsPouringAndOpensCategories() throws Exception {
        Activity categories = Start.launch().get();

        assertEquals(CategoryActivity.class, categories.getClass());
        // The preferences hold resource ids rather than text, and BaseActivity.getSpString turns
        // them back into strings.
        assertEquals(R.string.app_name, sp().getInt(Sp.SP_APP_NAME, 0));
        assertEquals(R.string.app_key, sp().getInt(Sp.SP_ADS_APP_ID, 0));
        assertEquals(R.string.app_bn, sp().getInt(Sp.SP_ADS_BANNER_ID, 0));
        assertEquals(R.string.app_in, sp().getInt(Sp.SP_ADS_INTERSTITIAL_ID, 0));
        assertEquals(R.string.app_video, sp().getInt(Sp.SP_ADS_VIDEO, 0));
        assertEquals(R.string.app_id, sp().getInt(Sp.SP_APP_ID, 0));
        assertEquals(R.string.app_sign, sp().getInt(Sp.SP_APP_SIGN, 0));
        // A default of -1 tells a missing key apart from a stored count of zero.
        assertEquals(50, sp().getInt(Sp.SP_TOTAL_POURING, -1));
    }

    @Test
    public void laterLaunchKeepsThePouringLeft() throws Exception {
        // Zero stands for every pour spent; the launch must keep it rather than reset it to 50.
        sp().edit().putInt(Sp.SP_TOTAL_POURING, 0).commit();

        Start.launch();

        assertEquals(0, sp().getInt(Sp.SP_TOTAL_POURING, -1));
    }

    @Test
    public void launcherWithoutAppNameCrashes() throws Exception {
        Robolectric.buildActivity(NoNameSplash.class).setup();
        try {
            // Polls the main looper for up to five seconds in 20 ms steps, and the failure comes
            // out of idle as the looper runs posted work.
            for (int waited = 0; waited < 5000; waited += 20) {
                Thread.sleep(20);
                idle();
            }
            fail("the splash went on without an app name");
        } catch (RuntimeException e) {
            // String.valueOf keeps a null message from throwing inside the assertion itself.
            assertTrue(e.getMessage(), String.valueOf(e.getMessage()).contains("App is crashed"));
        }
    }
}
