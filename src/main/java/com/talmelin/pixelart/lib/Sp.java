/*
 * Shared string keys for SharedPreferences entries (SP_KEY names the preferences file itself),
 * plus one integer constant.
 */
package com.talmelin.pixelart.lib;

public interface Sp {
    String SP_KEY = "sp key";
    String SP_MORE_APP_UP = "sp more app up";
    String SP_TOTAL_POURING = "total pouring";
    String SP_MORE_APPS = "sp more apps";
    String SP_IS_FAQ = "is faq";
    String SP_STEP_RATE = "step rate";

    String SP_ADS_APP_ID = "ads app id";
    String SP_ADS_BANNER_ID = "ads banner id";
    String SP_ADS_INTERSTITIAL_ID = "ads interstitial id";
    String SP_ADS_VIDEO = "ads video";

    String SP_INTER_INC = "inter inc";
    int sp_inter_inc_const = 5;

    String SP_APP_NAME ="app name";
    String SP_FB_URL = "sp fb url";
    String SP_APP_ID = "sp app id";
    String SP_APP_SIGN = "sp app sign";
    /**
     * Holds the app version code for which FcSingle last copied its asset into the cache
     * directory.
     */
    String SP_TMP_FILE_VER = "tmp file version";

}
