package com.talmelin.pixelart.lib.ux;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.talmelin.pixelart.lib.Sp;
import com.talmelin.pixelart.lib.fs.FcSingle;

/**
 * Base of every screen but the splash: opens the packed asset and reads the "sp key" preferences.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The packed asset in src/main/assets that holds data_json and the pictures.
     */
    public static final String PACKED_ASSET = "pixel_data.fc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass setup, so a screen may read the packed asset right after
        // super.onCreate.
        FcSingle.init(PACKED_ASSET, getApplicationContext());
    }

    public SharedPreferences getSp() {
        return getSharedPreferences(Sp.SP_KEY, MODE_PRIVATE);
    }

    /**
     * The preferences hold string resource ids, so the id stored under key is looked up.
     */
    public String getSpString(String key) {
        // A key never stored yields id 0, and getString throws Resources.NotFoundException for it.
        return getResources().getString(getSp().getInt(key, 0));
    }

    public void log(String s) {
        Log.d(getClass().getSimpleName(), s);
    }
}
