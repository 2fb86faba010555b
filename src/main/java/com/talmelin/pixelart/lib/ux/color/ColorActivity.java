/*
 * Runs the coloring screen for one image: it loads the image's Pole from FileCash by the hash in
 * the intent, hands it to ColorSurfaceView and builds one numbered circle per palette color.
 * Touches on the surface come back through ITouchPoint; a completed color marks its circle fixed,
 * and once every circle is fixed the preview is saved and ShareActivity replaces this screen. Each
 * pour fill spends one unit of a counter kept in shared preferences. When the counter is used up,
 * a dialog offers a rewarded video, and completing it refills the counter to 20. Banner and
 * interstitial ads load only when the launching screen sets EX_COLOR_IS_ADMOB, while the rewarded
 * video is always prepared.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.Sp;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ux.BaseActivity;
import com.talmelin.pixelart.lib.ux.share.ShareActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

public class ColorActivity extends BaseActivity implements View.OnClickListener, MyScaleListener {

    /**
     * Extra keys the launching screen fills: the image hash, the title shown in the top bar, and
     * whether this screen loads its banner and interstitial.
     */
    public static final String EX_COLOR_IMAGE_ID = "color image ID";
    public static final String EX_COLOR_IMAGE_NAME = "color image NAME";
    public static final String EX_COLOR_IS_ADMOB = "color is admob";


    private Pole pole;
    private ColorSurfaceView sView;
    private LinearLayout caColors;
    private ArrayList<ColorCircleView> circleViews;
    private String imgHash, imgName;
    private PenView penView;
    /**
     * True while pen mode is on; it also decides whether choosing a circle recolors the pen icon.
     */
    private boolean penTouch;
    /**
     * Set by the first shareImage call so that later calls do nothing.
     */
    private boolean isShare;
    private PouringView pouringView;
    private ImageView mScaleBtn;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * False until the first onResume, so the surface's onResume is skipped right after onCreate
     * and runs only on later resumes.
     */
    private boolean onRestore = false;
    /**
     * Read with getBoolean, which yields false when the extra is absent.
     */
    private Boolean isAdmob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);

        caColors = findViewById(R.id.ca_colors);
        penView = findViewById(R.id.ca_pen);
        pouringView = findViewById(R.id.ca_pouring);

        findViewById(R.id.ca_clear).setOnClickListener(this);
        findViewById(R.id.ca_pen).setOnClickListener(this);
        pouringView.setOnClickListener(this);

        findViewById(R.id.top_bar).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_check).setOnClickListener(this);
        findViewById(R.id.top_bar_scale).setOnClickListener(this);
        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);

        mScaleBtn = findViewById(R.id.top_bar_scale);
        mScaleBtn.setVisibility(View.VISIBLE);

        penTouch = false;

        isShare = false;

        Bundle bundle = getIntent().getExtras();
        imgHash = bundle.getString(EX_COLOR_IMAGE_ID);
        imgName = bundle.getString(EX_COLOR_IMAGE_NAME);
        isAdmob = bundle.getBoolean(EX_COLOR_IS_ADMOB);
        ((TextView) findViewById(R.id.top_bar_title)).setText(imgName);


        // The surface must be found before loadPole, which passes the loaded Pole to it.
        initColorSurfaceView();

        loadPole();

        // Stays hidden until a banner actually loads; onAdLoaded then shows it.
        findViewById(R.id.color_banner).setVisibility(View.GONE);

        // Banner and interstitial run only when the launching screen asks for ads.
        if (isAdmob) {
            initBanner();
            initInter();
        }
        initVideo();
    }


    private void initColorSurfaceView() {
        sView = findViewById(R.id.color_surface_view);
        sView.setScaleListener(this);
        sView.setiTouchPoint(new ColorSurfaceView.ITouchPoint() {
            @Override
            public void touchPoint(int p) {
                // Only colors for which the pole's testPixel holds get their circle fixed;
                // circle() uses the same test when it rebuilds the circles.
                if (pole.testPixel(p)) {
                    circleFixColor(p);
                }
            }

            @Override
            public boolean touchPour() {
                // The surface receives whether a pour was actually spent.
                return spendPour();
            }
        });
    }

    private void initBanner() {
        try {
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getSpString(Sp.SP_ADS_BANNER_ID));
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Failure codes are only logged; the container stays hidden.
                    if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                        log("ERROR_CODE_INTERNAL_ERROR");
                    } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                        log("ERROR_CODE_INVALID_REQUEST");
                    } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                        log("ERROR_CODE_NETWORK_ERROR");
                    } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                        log("ERROR_CODE_NO_FILL");
                    } else {
                        log("XZ error");
                    }
                }

                @Override
                public void onAdLoaded() {
                    findViewById(R.id.color_banner).setVisibility(View.VISIBLE);
                }
            });

            // The ad view is added to the layout's container; any exception during setup hides the
            // container again.
            FrameLayout f = findViewById(R.id.color_banner);
            f.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.tad_))
                    .build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.color_banner).setVisibility(View.GONE);
        }
    }


    private void initInter() {
        getSp().getInt(Sp.SP_INTER_INC, 0);

        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getSpString(Sp.SP_ADS_INTERSTITIAL_ID));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    log("Close AD");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                        log("ERROR_CODE_INTERNAL_ERROR");
                    } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                        log("ERROR_CODE_INVALID_REQUEST");
                    } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                        log("ERROR_CODE_NETWORK_ERROR");
                    } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                        log("ERROR_CODE_NO_FILL");
                    } else {
                        log("XZ error");
                    }
                }
            });

            AdRequest intR = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice(getResources().getString(R.string.tad_))
                    .build();
            // A load failure is only logged; onBackPressed shows the ad only when isLoaded is
            // true.
            mInterstitialAd.loadAd(intR);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initVideo() {


        // One rewarded ad instance serves the activity; it is paused, resumed and destroyed along
        // with the lifecycle methods below.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

                // Requests the next video as soon as one is closed, so the pour dialog can offer
                // it again.
                loadVideo();
            }

            @Override
            public void onRewardedVideoCompleted() {
                // The refill runs on completion, not in onRewarded, so watching to the end is what
                // restores pours.
                resetPour();
            }


            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

        });


        loadVideo();


    }

    /**
     * Overwrites the stored counter with 20 rather than adding to it, then redraws the counter
     * view.
     */
    private void resetPour() {
        SharedPreferences sp = getSp();
        sp.edit().putInt(Sp.SP_TOTAL_POURING, 20).commit();
        pouringView.setTotal(20);
        pouringView.invalidate();
    }


    private void loadVideo() {
        // The ad unit id comes from stored preferences; the same kind of request serves the first
        // load and each reload.
        mRewardedVideoAd.loadAd(getSpString(Sp.SP_ADS_VIDEO),
                new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.tad_))
                        .build());
    }


    /**
     * Reads the Pole cached under imgHash; the surface, circle() and the preview saves all use
     * this one object.
     */
    public void loadPole() {
        FileCash fileCash = new FileCash(this);
        pole = fileCash.readPoleFromId(imgHash);
        sView.setPole(pole);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Circles are rebuilt on every resume so their fixed states follow the pole.
        circle();

        mRewardedVideoAd.resume(this);

        if (!onRestore) {
            onRestore = true;
        } else {
            sView.onResume();
        }

    }

    private void circle() {
        // Old circles are removed first; without this each resume would append another row.
        circleViews = new ArrayList<>();
        caColors.removeAllViews();
        View addV = findViewById(R.id.ca_h);
        ViewGroup.LayoutParams addP = addV.getLayoutParams();

        // Each circle is a square whose side equals the layout height of the ca_h view.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(addP.height, addP.height);

        // Numbers start at 1 and follow the order of pole.colors, so the third color shows 3.
        int id = 1;
        for (Integer c : pole.colors) {
            ColorCircleView ccv = new ColorCircleView(this);
            ccv.setLayoutParams(parms);
            ccv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCircle(v);
                }
            });

            ccv.setVal(id++, c);
            circleViews.add(ccv);

            caColors.addView(ccv);

            // Colors the loaded pole already reports as done show an X right away.
            if (pole.testPixel(c)) {
                ccv.setFix(true);
            }
        }
    }

    private void onClickCircle(View v) {
        // Choosing a color always leaves pour mode.
        pouringActive(false);

        ColorCircleView ccv = (ColorCircleView) v;
        // A fixed color cannot be selected; the active marker and the surface color stay
        // unchanged.
        if (ccv.isFix()) return;
        for (ColorCircleView c : circleViews) {
            c.setActive(false);
        }
        ccv.setActive(true);
        // Only one circle is active at a time, and the surface paints with its color.
        sView.setColor(ccv.getColor());

        if (penTouch) {
            penView.setColor(ccv.getColor());
        }
    }


    /**
     * Posts the circle update to the UI thread, since view state must change there whatever thread
     * reports the touch.
     */
    private void circleFixColor(final int c) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                circleFixColorR(c);
            }
        });
    }


    private void circleFixColorR(int c) {
        // b stays true only if every circle is fixed after color c is marked. For example, with
        // three colors and two already fixed, fixing the third leaves b true and opens sharing.
        boolean b = true;
        for (ColorCircleView ccv : circleViews) {
            if (ccv.getColor() == c) {
                ccv.setFix(true);
            }
            if (!ccv.isFix()) {
                b = false;
            }
        }
        // Every color is done: the picture is finished
        if (b) {
            shareImage();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        sView.onPause();

        // Saves the current preview on every pause so the category grid can show progress.
        new FileCash(this).savePreview(pole.preview, imgHash);

        mRewardedVideoAd.pause(this);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every button first leaves pour mode; the pouring button then turns it back on.
        pouringActive(false);

        if (id == R.id.ca_clear) {
            for (ColorCircleView ccv : circleViews) {
                ccv.setActive(false);
            }
            // -1 clears the chosen color; the pen toggle treats -1 as no color chosen.
            sView.setColor(-1);
        } else if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_check) {
            shareImage();
        } else if (id == R.id.top_bar_scale) {
            // Switches between minimum and maximum scale and swaps the icon to match the new
            // state.
            if (sView.isScaled()) {
                sView.scaleToMin();
                mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
            } else {
                sView.scaleToMax();
                mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
            }
        } else if (id == R.id.ca_pen) {

            // Turning the pen on tints its icon with the current color when one is chosen; turning
            // it off returns the icon to black.
            penTouch = !penTouch;
            int color = sView.getColor();

            if (penTouch) {
                if (color != -1) {
                    penView.setColor(color);
                }
            } else {
                penView.setColor(Color.BLACK);
            }

            sView.setPen(penTouch);
        } else if (id == R.id.ca_pouring) {
            pouringActive(true);
        }
    }

    /**
     * With false, only the surface and the button leave pour mode. With true, all circles are
     * deselected and the pen icon turns black. If the stored count, 50 when never saved, is zero
     * or less, the refill dialog opens at once, and pour mode stays on.
     */
    private void pouringActive(boolean b) {
        if (!b) {
            sView.setPouring(false);
            pouringView.setActive(false);
            return;
        }

        sView.setPouring(true);
        pouringView.setActive(true);
        for (ColorCircleView ccv : circleViews) {
            ccv.setActive(false);
        }
        penView.setColor(Color.BLACK);
        SharedPreferences sp = getSp();
        int pour = sp.getInt(Sp.SP_TOTAL_POURING, 50);
        if (pour <= 0) {
            new PouringDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPourDialog(v.getId());
                }
            }).show();
        }
    }

    // Spends one pouring; when none are left, offers a rewarded video instead
    private boolean spendPour() {
        SharedPreferences sp = getSp();
        // Defaults to 50 when nothing is stored, and one is subtracted before the check. Stored 1
        // gives 0, which is saved and spends the last pour; stored 0 gives -1, so nothing is saved
        // and false is returned.
        int pour = sp.getInt(Sp.SP_TOTAL_POURING, 50) - 1;
        if (pour < 0) {
            new PouringDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPourDialog(v.getId());

                }
            }).show();
            return false;
        } else {
            // commit stores the new count synchronously; the view redraw is posted to the UI
            // thread.
            sp.edit().putInt(Sp.SP_TOTAL_POURING, pour).commit();
            pouringView.setTotal(pour);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pouringView.invalidate();
                }
            });
            return true;
        }
    }

    /**
     * Only pour_video acts: it shows the loaded video, or a toast when none is ready; pour_close
     * does nothing here.
     */
    private void onClickPourDialog(int id) {
        if (id == R.id.pour_video) {
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else {
                Toast.makeText(this, R.string.du_no_video, Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.pour_close) {

        }
    }

    /**
     * Saves the preview before starting ShareActivity with the hash and name, then finishes so
     * this screen is not left behind it.
     */
    private void shareImage() {
        if (!isShare) {
            isShare = true;
            FileCash fileCash = new FileCash(this);
            fileCash.savePreview(pole.preview, imgHash);

            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra(ShareActivity.EX_IMAGE_ID, imgHash);
            intent.putExtra(ShareActivity.EX_IMAGE_NAME, imgName);
            startActivity(intent);

            finish();
        }
    }


    @Override
    public void onScale() {

        if (!sView.isScaled()) {
            mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
        } else {
            mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
        }
    }


    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown, but the screen still closes right after.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // mAdView exists only when the banner was set up, hence the null check.
        mRewardedVideoAd.destroy(this);
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }
}
