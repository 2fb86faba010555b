/*
 * Passes this app's string resource IDs to the shared splash screen, which stores them in
 * preferences before opening the category screen.
 */
package com.talmelin.pixel.pixel2020destinycoloring;

import com.talmelin.pixelart.lib.SplashActivity;

public class MainActivity extends SplashActivity {
    @Override
    public void init() {
        setApp_name(R.string.app_name);
        setAd_key(R.string.app_key);
        setAd_bn(R.string.app_bn);
        setAd_in(R.string.app_in);
        setAd_video(R.string.app_video);
        setAppId(R.string.app_id);
        setAppSign(R.string.app_sign);
    }
}
