/*
 * Tests FcSingle, which copies the packed asset into the cache folder and reads named files out of
 * it through its index. The tests read the JSON catalogue and a 32-pixel-wide PNG, and they expect
 * FileNotFoundException for an unknown name. They also check that the cached copy is replaced only
 * when the stored file version differs. newProcess from AppTest runs between inits, so each init
 * builds a new instance instead of returning the old one.
 */
package com.talmelin.pixelart.lib.fs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talmelin.pixelart.lib.AppTest;
import com.talmelin.pixelart.lib.Sp;
import com.talmelin.pixelart.lib.ux.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FcSingleTest extends AppTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void readsTheIndexAndFilesOfThePackedAsset() throws Exception {
        FcSingle fc = FcSingle.init(BaseActivity.PACKED_ASSET, context);

        // UTF-8 is named outright, so the decoding does not depend on the platform default.
        String json = new String(fc.readFile("data_json"), "UTF-8");
        assertTrue(json, json.trim().startsWith("[") && json.contains("\"images\""));
        byte[] png = fc.readFile("img_cat");
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(32, picture.getWidth());
        // The copy is stored under the asset's own name in the cache folder.
        assertTrue(new File(context.getCacheDir(), BaseActivity.PACKED_ASSET).isFile());
    }

    @Test(expected = FileNotFoundException.class)
    public void unknownNameThrows() throws Exception {
        FcSingle.init(BaseActivity.PACKED_ASSET, context).readFile("no such picture");
    }

    @Test
    public void copiesTheAssetOncePerVersion() throws Exception {
        byte[] original = FcSingle.init(BaseActivity.PACKED_ASSET, context).readFile("img_cat");
        File cached = new File(context.getCacheDir(), BaseActivity.PACKED_ASSET);
        long length = cached.length();
        // Append mode grows the cached copy by three bytes, which shows whether a later init
        // rewrites it.
        try (FileOutputStream out = new FileOutputStream(cached, true)) {
            out.write(new byte[]{1, 2, 3});
        }

        newProcess();
        FcSingle.init(BaseActivity.PACKED_ASSET, context);
        assertEquals("same version: the cached copy is kept", length + 3, cached.length());

        // -5 cannot match the stored version, so the next init copies the asset again and the
        // length drops from length + 3 back to length.
        context.getSharedPreferences(Sp.SP_KEY, Context.MODE_PRIVATE).edit()
                .putInt(Sp.SP_TMP_FILE_VER, -5).commit();
        newProcess();
        FcSingle fc = FcSingle.init(BaseActivity.PACKED_ASSET, context);
        assertEquals("another version: copied again", length, cached.length());
        assertArrayEquals(original, fc.readFile("img_cat"));
    }
}
