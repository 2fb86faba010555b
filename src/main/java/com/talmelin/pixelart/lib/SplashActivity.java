/*
 * Abstract launch screen. A subclass's init() fills the resource-ID fields through the setters,
 * and onCreate writes them into the shared preferences file. It stores a starting pouring total of
 * 50 only when none exists. It then waits about 100 ms on a background task before opening
 * CategoryActivity and finishing itself. init() must call setApp_name with a nonzero ID, or runAct
 * throws.
 */
package com.talmelin.pixelart.lib;

import static com.talmelin.pixelart.lib.Sp.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talmelin.pixelart.lib.ux.category.CategoryActivity;
import com.google.gson.Gson;

public abstract class SplashActivity extends AppCompatActivity {

    private int app_name = 0;
    private int ad_key = 0;
    private int ad_bn = 0;
    private int ad_in = 0;
    private int ad_video = 0;
    private int facebook_url = 0;
    private int app_id = 0;
    private int app_sign = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the writes below, since they copy the fields init() sets; any setter
        // left uncalled stores 0.
        init();

        Gson gson = new Gson();

        SharedPreferences s = getSharedPreferences(SP_KEY, MODE_PRIVATE);
        SharedPreferences.Editor se = s.edit();
        se.putInt(SP_APP_NAME, app_name);
        se.putInt(SP_ADS_APP_ID, ad_key);
        se.putInt(SP_ADS_BANNER_ID, ad_bn);
        se.putInt(SP_ADS_INTERSTITIAL_ID, ad_in);
        se.putInt(SP_ADS_VIDEO,ad_video);
        se.putInt(SP_FB_URL, facebook_url);
        se.putInt(SP_APP_ID, app_id);
        se.putInt(SP_APP_SIGN, app_sign);

        // -1 marks a missing key, so an existing total, even 0, survives later launches; only a
        // first launch stores 50.
        if (s.getInt(SP_TOTAL_POURING, -1) == -1) {
            se.putInt(SP_TOTAL_POURING, 50);
        }

        // commit() writes synchronously, so the values are on disk before the next screen can read
        // them.
        se.commit();

        splashSleep();
    }

    private void splashSleep() {
        AsyncTask<Void, Void, Void> a = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, where the activity switch is done.
                runAct();
            }
        };
        a.execute();
    }

    private void runAct() {
        if (app_name == 0) throw new RuntimeException("App is crashed");
        startActivity(new Intent(this, CategoryActivity.class));
        finish();
    }

    public abstract void init();

    public void setApp_name(int app_name) {
        this.app_name = app_name;
    }

    public void setAd_key(int ad_key) {
        this.ad_key = ad_key;
    }

    public void setAd_bn(int ad_bn) {
        this.ad_bn = ad_bn;
    }

    public void setAd_in(int ad_in) {
        this.ad_in = ad_in;
    }

    public void setAd_video(int ad_video) {
        this.ad_video = ad_video;
    }

    public void setFacebook_url(int facebook_url) {
        this.facebook_url = facebook_url;
    }

    public void setAppId(int app_id) {
        this.app_id = app_id;
    }

    public void setAppSign(int app_sign) {
        this.app_sign = app_sign;
    }
}
