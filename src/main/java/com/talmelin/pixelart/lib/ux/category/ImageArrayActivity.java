/*
 * Lists the pictures of one category, which arrives as a Serializable Item under EX_ITEM, and
 * starts ColorActivity for the picked picture. A tap stores the launch intent in colorIntent. If
 * an interstitial ad is loaded, that ad is shown first and its close callback starts the intent;
 * otherwise the intent starts at once. A completed rewarded video sets rewarded, and the next
 * onResume starts the stored colorIntent. So colorIntent and rewarded are shared between the click
 * handler, the ad listeners and the lifecycle methods. A long press opens a small menu that
 * deletes the cached preview of that picture.
 */
package com.talmelin.pixelart.lib.ux.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.Sp;
import com.talmelin.pixelart.lib.dto.ImageHash;
import com.talmelin.pixelart.lib.dto.Item;
import com.talmelin.pixelart.lib.llib.BarMenu;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ux.BaseActivity;
import com.talmelin.pixelart.lib.ux.allcategory.RVAdapter;
import com.talmelin.pixelart.lib.ux.color.ColorActivity;
import com.talmelin.pixelart.lib.ux.faq.FaqActivity;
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
import java.util.List;

public class ImageArrayActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener, BarMenu.OnItemClick {

    /**
     * CategoryActivity also uses this key when it opens ImageChbArrayActivity.
     */
    public static final String EX_ITEM = "extra item";
    private List<Item> items;
    private BarMenu barMenu;
    private Item item;
    private RVAdapter adapter;
    private RecyclerView rv;
    private BarMenu clearMenu;
    /**
     * Grid position of the last long-pressed cell, kept until clearItemImage runs after the menu
     * pick.
     */
    private int clearPosition;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Null until the first tap; after that it holds the intent for the latest tapped picture.
     */
    private Intent colorIntent;
    private AdRequest adRequestA;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set true by onRewarded and cleared by onResume when it launches colorIntent.
     */
    private Boolean rewarded;
    private AdRequest adRequestV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        rewarded = false;
        barMenu = new BarMenu(this, R.menu.top_bar_menu);
        barMenu.setOnItemClick(this);

        clearPosition = 0;

        // A null Item makes the activity call onBackPressed and skip the rest of setup.
        item = (Item) getIntent().getExtras().getSerializable(EX_ITEM);
        if (item == null) {
            onBackPressed();
            return;
        }

        items = new ArrayList<>();

        // readJson needs both item and items assigned, so it runs after them.
        readJson();

        rv = findViewById(R.id.category_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        // There is no span lookup here, so every cell takes one of the two columns.
        rv.setLayoutManager(gridLayoutManager);

        rv.setHasFixedSize(true);
        adapter = new RVAdapter(items, this, false);
        rv.setAdapter(adapter);
        adapter.setmClickListener(this);

        TextView top_bar_title = findViewById(R.id.top_bar_title);
        // The title is the category name, not the app name that CategoryActivity reads from
        // preferences.
        top_bar_title.setText(item.name);

        findViewById(R.id.top_bar_check).setVisibility(View.GONE);

        findViewById(R.id.top_bar_menu).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        // A second popup, anchored to the long-pressed cell. It acts only on img_clear and always
        // reports the pick as not handled.
        clearMenu = new BarMenu(this, R.menu.image_clean_menu);
        clearMenu.setOnItemClick(new BarMenu.OnItemClick() {
            @Override
            public boolean onItemClick(MenuItem item, int id) {
                if (id == R.id.img_clear) {
                    clearItemImage();
                }
                return false;
            }
        });

        initAds();

    }

    /**
     * Unlike CategoryActivity, this method does not call MobileAds.initialize. Any exception hides
     * the banner and skips the steps after it. If that happens before the interstitial and video
     * are created, those fields stay null, and onItemClick then starts colorIntent directly.
     */
    private void initAds() {
        findViewById(R.id.category_banner).setVisibility(View.GONE);
        try {

            mAdView = new AdView(this);
            mAdView.setAdUnitId(getSpString(Sp.SP_ADS_BANNER_ID));
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                    if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR)
                        log("ERROR_CODE_INTERNAL_ERROR");
                    else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)
                        log("ERROR_CODE_INVALID_REQUEST");
                    else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)
                        log("ERROR_CODE_NETWORK_ERROR");
                    else if (errorCode == AdRequest.ERROR_CODE_NO_FILL)
                        log("ERROR_CODE_NO_FILL");
                    else
                        log("XZ error");
                }

                @Override
                public void onAdLoaded() {
                    findViewById(R.id.category_banner).setVisibility(View.VISIBLE);
                }
            });

            FrameLayout layout = findViewById(R.id.category_banner);
            layout.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.tad_))
                    .build();
            mAdView.loadAd(adRequest);

            // The interstitial sits between a tap and ColorActivity; its listener finishes the
            // launch.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getSpString(Sp.SP_ADS_INTERSTITIAL_ID));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Preload the next ad, then open the picked image
                    loadAdA();
                    log("Close AD");

                    // onItemClick sets colorIntent before calling show(), so the intent is already
                    // built when this callback runs.
                    startActivity(colorIntent);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR)
                        log("ERROR_CODE_INTERNAL_ERROR");
                    else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)
                        log("ERROR_CODE_INVALID_REQUEST");
                    else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)
                        log("ERROR_CODE_NETWORK_ERROR");
                    else if (errorCode == AdRequest.ERROR_CODE_NO_FILL)
                        log("ERROR_CODE_NO_FILL");
                    else
                        log("XZ error");
                }

                @Override
                public void onAdLoaded() {
                    log("Load mInterstitialAd");
                }
            });

            // Built once and reused by every loadAdA call.
            adRequestA = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice(getResources().getString(R.string.tad_))
                    .build();

            loadAdA();

            initVideo();

        } catch (Exception e) {
            findViewById(R.id.category_banner).setVisibility(View.GONE);
        }
    }

    /**
     * Requires initAds to have assigned mInterstitialAd and adRequestA.
     */
    private void loadAdA() {
        mInterstitialAd.loadAd(adRequestA);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_menu) {
            barMenu.showMenu(v);
        } else if (id == R.id.du_video) {
            // If the video is not ready yet, a new load is requested, so a later tap can show it.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else {
                Toast.makeText(this, R.string.du_no_video, Toast.LENGTH_LONG).show();
                loadVideo();
            }
        }
    }

    @Override
    public boolean onItemClick(MenuItem item, int id) {
        if (id == R.id.menu_faq) {
            startActivity(new Intent(this, FaqActivity.class));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each ImageHash in the category becomes one grid cell with its hash as imageId. The local
     * item shadows the field, which supplies the source list.
     */
    private void readJson() {
        for (ImageHash hash : item.image) {
            Item item = new Item();
            item.imageId = hash.hash;
            item.name = hash.name;
            item.vip = false;
            items.add(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        // The rewarded-ad instance follows the activity's pause and resume.
        if (mRewardedVideoAd != null) mRewardedVideoAd.resume(this);
        // The flag is cleared before the launch so one reward opens ColorActivity only once. With
        // no earlier tap, colorIntent is null and the flag stays set until a tap builds an intent
        // and the screen resumes again.
        if (colorIntent != null && rewarded) {
            rewarded = false;
            startActivity(colorIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRewardedVideoAd != null) mRewardedVideoAd.pause(this);
        log("_onPause");
    }

    @Override
    public void onDestroy() {
        // Both ad objects are released before the activity's own teardown runs.
        if (mRewardedVideoAd != null) mRewardedVideoAd.destroy(this);
        if (mAdView != null) mAdView.destroy();
        log("_onDestroy");
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position past the end of the list is treated as a back action instead of an index
        // error.
        if (position >= items.size()) {
            onBackPressed();
            return;
        }

        Item item = items.get(position);
        colorIntent = new Intent(this, ColorActivity.class);
        // True unless the position is a multiple of 3: positions 0, 3 and 6 pass false, while 1,
        // 2, 4 and 5 pass true.
        colorIntent.putExtra(ColorActivity.EX_COLOR_IS_ADMOB, position % 3 != 0);
        colorIntent.putExtra(ColorActivity.EX_COLOR_IMAGE_ID, item.imageId);
        colorIntent.putExtra(ColorActivity.EX_COLOR_IMAGE_NAME, item.name);

        // When no interstitial is ready, the picture opens straight away, so a tap never waits for
        // an ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startActivity(colorIntent);
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {
        // Returns true to consume the press; clearPosition links the menu pick back to this cell.
        clearPosition = position;
        clearMenu.showMenu(view);
        return true;
    }

    /**
     * The null check covers only a null element in the list; removing the preview by imageId and
     * then redrawing makes the cell reflect the deleted cache entry.
     */
    private void clearItemImage() {
        Item item = items.get(clearPosition);
        if (item == null) return;
        new FileCash(this).removePreview(item.imageId);
        adapter.notifyDataSetChanged();
    }

    /**
     * The listener is attached before the first load so that callbacks from that load are
     * received. Closing or completing a video requests the next one.
     */
    private void initVideo() {
        rewarded = false;
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                log("_onRewarded");
                rewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                log("_onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                log("_onRewardedVideoAdClosed");
                loadVideo();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                log("_onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                log("_onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                log("_onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                log("_onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted() {
                log("_onRewardedVideoCompleted");
                loadVideo();
            }
        };
        mRewardedVideoAd.setRewardedVideoAdListener(listener);
        loadVideo();
    }

    private void loadVideo() {
        log("_loadVideo... ");
        // A fresh request is built on every load, and the ad unit id is read from preferences each
        // time.
        adRequestV = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getResources().getString(R.string.tad_))
                .build();
        mRewardedVideoAd.loadAd(getSpString(Sp.SP_ADS_VIDEO),
                adRequestV);
    }

    /**
     * Overrides log with an empty body, so every log call in this class produces no output.
     */
    @Override
    public void log(String s) {
    }
}
