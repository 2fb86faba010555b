/*
 * Main screen that lists every picture from all categories as grayscale previews in a two-column
 * grid, with a top bar menu, a banner ad and an exit prompt on back. A background task parses
 * picture data from the "data_json" file and flattens it into the items list that RVAdapter
 * displays. Tapping a picture prepares colorIntent for ColorActivity. The intent is then started
 * in one of three ways: directly, after an AdMob interstitial closes, or, for vip pictures, in
 * onResume once a completed Chartboost rewarded video has set the rewarded flag. colorIntent and
 * rewarded are the state these callbacks share.
 */
package com.talmelin.pixelart.lib.ux.allcategory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.Sp;
import com.talmelin.pixelart.lib.dialog.DialogVipVideo;
import com.talmelin.pixelart.lib.dto.ImageHash;
import com.talmelin.pixelart.lib.dto.Item;
import com.talmelin.pixelart.lib.dto.Modal;
import com.talmelin.pixelart.lib.fs.FcSingle;
import com.talmelin.pixelart.lib.llib.BarMenu;
import com.talmelin.pixelart.lib.ux.BaseActivity;
import com.talmelin.pixelart.lib.ux.color.ColorActivity;
import com.talmelin.pixelart.lib.ux.faq.FaqActivity;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AllCategoryActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener, BarMenu.OnItemClick {

    private RecyclerView rv;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    /**
     * The adapter shares this list. It is only added to on the UI thread, and each addition is
     * followed by notifyDataSetChanged.
     */
    private List<Item> items;
    /**
     * Categories parsed from data_json; this is assigned on the background thread.
     */
    private List<Modal> modals;
    private BarMenu barMenu;
    /**
     * Intent for the last tapped picture. The ad close callbacks and onResume start it, so it must
     * be set before any ad is shown.
     */
    private Intent colorIntent;
    private RVAdapter adapter;
    /**
     * Set by the Chartboost reward callback, and read and cleared in onResume. It is reset before
     * each vip dialog so that an earlier reward cannot open a newly chosen picture.
     */
    private Boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        TextView tv = findViewById(R.id.top_bar_title);
        // The value stored under SP_APP_NAME is used as a string resource id, not as text.
        tv.setText(getSp().getInt(Sp.SP_APP_NAME, 0));

        rewarded =false;

        barMenu = new BarMenu(this,R.menu.top_bar_menu);
        barMenu.setOnItemClick(this);

        initAds();
        loadCb();

        items = new ArrayList<>();
        // Reads on a background thread; each category's pictures are added on the UI thread, after
        // the adapter may already be showing the list.
        readAllItems();


        rv = findViewById(R.id.category_recycler);
        GridLayoutManager lm = new GridLayoutManager(getApplicationContext(), 2);
        rv.setLayoutManager(lm);
        rv.setHasFixedSize(true);
        // false selects grayscale previews. onProgressUpdate runs on the UI thread only after
        // onCreate returns, so adapter is always assigned before addItem uses it.
        adapter = new RVAdapter(items, this, false);
        rv.setAdapter(adapter);
        adapter.setmClickListener(this);

        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    /**
     * Initializes AdMob, then builds a banner that stays hidden until it loads and an interstitial
     * whose close opens the pending picture. Any exception while building them is printed and
     * leaves the banner hidden.
     */
    private void initAds() {
        try {
            MobileAds.initialize(this, getSpString(Sp.SP_ADS_APP_ID));
        } catch (Exception e){
            e.printStackTrace();
        }

        findViewById(R.id.category_banner).setVisibility(View.GONE);

        try {

            mAdView = new AdView(this);
            mAdView.setAdUnitId(getSpString(Sp.SP_ADS_BANNER_ID));
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdListener(new AdListener () {
                public void onAdLoaded() {
                    findViewById(R.id.category_banner).setVisibility(View.VISIBLE);
                }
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

            FrameLayout fl = findViewById(R.id.category_banner);
            fl.addView(mAdView);

            // This local request is used only for the banner; the interstitial uses the adRequest
            // field built below.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.tad_))
                    .build();
            mAdView.loadAd(adRequest);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getSpString(Sp.SP_ADS_INTERSTITIAL_ID));
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    // The next interstitial is requested at once so one can be ready for the
                    // following tap; the chosen picture then opens.
                    loadInterstitial();
                    log("Close AD");
                    startActivity(colorIntent);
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

                @Override
                public void onAdLoaded() {
                    log("Load mInterstitialAd");
                }
            });

            // Kept in a field because loadInterstitial reuses it for every reload.
            this.adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice(getResources().getString(R.string.tad_))
                    .build();
            loadInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.category_banner).setVisibility(View.GONE);
        }

    }

    /**
     * Requires mInterstitialAd to have been created by initAds. It is only called from there and
     * from the interstitial's close callback.
     */
    private void loadInterstitial(){
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Starts Chartboost with the stored app id and signature, then registers callbacks. Closing an
     * interstitial opens the pending picture, and completing a rewarded video sets rewarded for
     * onResume.
     */
    private void loadCb() {
        Chartboost.startWithAppId(this, getSpString(Sp.SP_APP_ID), getSpString(Sp.SP_APP_SIGN));
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public boolean shouldRequestInterstitial(String location) {
                Log.d("lol", "shouldRequestInterstitial: "+location);
                return super.shouldRequestInterstitial(location);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                Log.d("lol", "Error: "+location+" "+error.name());
            }


            @Override
            public void didCloseInterstitial(String location) {
                if(colorIntent!=null) {
                    startActivity(colorIntent);
                }
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                Log.d("lol", "shouldDisplayRewardedVideo: "+location);
                return super.shouldDisplayRewardedVideo(location);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                Log.d("lol", "Error Video: "+location+" "+error.name());
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                Log.d("lol", "didCompleteRewardedVideo !!!: "+location+" "+reward);
                // The picture is not started here; onResume starts colorIntent once this flag is
                // true.
                rewarded =true;
            }

        });
    }

    /**
     * Parses data_json into modals off the UI thread and publishes one Item per category holding
     * that category's image list; addItem expands each one on the UI thread. On IOException the
     * error is printed and the grid stays empty.
     */
    private void readAllItems() {
        new AsyncTask<Void, Item, Void>() {
            private Item item;

            @Override
            protected Void doInBackground(Void... voids) {
                Gson gson = new Gson();
                try {
                    String json = new String(FcSingle.getInst().readFile("data_json"));
                    Type type = new TypeToken<List<Modal>>(){}.getType();
                    modals = gson.fromJson(json, type);
                    for (Modal modal : modals) {
                        item = new Item();
                        item.image=modal.images;
                        item.vip=modal.vip;
                        // A new Item is made on each pass, so each published value stays separate
                        // even though the field is reused.
                        publishProgress(item);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Item... values) {
                addItem(values[0]);
            }
        }.execute();
    }

    /**
     * Adds one Item for each ImageHash, using the hash as imageId, then refreshes the whole grid.
     */
    private void addItem(Item image) {
        int j=0;
        for(ImageHash i:image.image) {
            Item item = new Item();
            item.imageId=i.hash;
            item.name=i.name;
            // vip depends only on the position within the category, so indices 2, 5, 8 and so on
            // are vip. For example, 7 images give vip at indices 2 and 5.
            item.vip=j%3==2;
            items.add(item);
            j++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position at or past the end of the list opens the exit prompt instead of a picture.
        if(position>=items.size()) {
            onBackPressed();
            return;
        }
        Item item = items.get(position);

        colorIntent = new Intent(this, ColorActivity.class);
        // Non-vip pictures are flagged for AdMob in ColorActivity.
        colorIntent.putExtra(ColorActivity.EX_COLOR_IS_ADMOB, !item.vip);
        colorIntent.putExtra(ColorActivity.EX_COLOR_IMAGE_ID, item.imageId);
        colorIntent.putExtra(ColorActivity.EX_COLOR_IMAGE_NAME, item.name);
        // Vip pictures wait for a rewarded video. A non-vip picture shows a loaded interstitial,
        // whose onAdClosed opens the picture, or opens at once if none is loaded.
        if (item.vip) {
            rewarded =false;
            new DialogVipVideo(this, this, item.imageId).show();
        } else if(mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else
            startActivity(colorIntent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_menu) {
            barMenu.showMenu(view);
        } else if (id == R.id.du_video) {
            if(Chartboost.hasRewardedVideo("Default")){
                Chartboost.showRewardedVideo("Default");
            }else{
                Toast.makeText(this,R.string.du_no_video,Toast.LENGTH_LONG).show();
                Chartboost.cacheRewardedVideo("Default");
            }
        }
    }

    @Override
    public boolean onItemClick(MenuItem menuItem, int id) {
        // Only the FAQ entry is handled; other menu items return false.
        if (id == R.id.menu_faq) {
            startActivity(new Intent(this, FaqActivity.class));
            return true;
        }
        return false;
    }



    @Override
    public boolean onLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Opens the FAQ once. The flag defaults to true and is set to false right after,
        // synchronously through commit.
        if (getSp().getBoolean(Sp.SP_IS_FAQ, true)) {
            startActivity(new Intent(this, FaqActivity.class));
            getSp().edit().putBoolean(Sp.SP_IS_FAQ, false).commit();
        }
        // Rebinding every cell makes each preview be read again through FileCash.
        adapter.notifyDataSetChanged();

        // Opens a picture unlocked by a completed rewarded video. The flag is cleared first so the
        // picture opens only once.
        if (colorIntent != null && rewarded) {
            rewarded=false;
            startActivity(colorIntent);
        }
        // Chartboost ads are requested on every resume so that a video and an interstitial can be
        // ready.
        Chartboost.cacheRewardedVideo("Default");
        Chartboost.cacheInterstitial("Game Over");
    }

    @Override
    public void onDestroy() {
        // mAdView stays null if creating the banner threw early.
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The dialog's only button finishes the activity, and
        // dismissing the dialog keeps the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.exit_msg));
        builder.setTitle(getString(R.string.exit_title));
        builder.setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitApp();
            }
        });
        builder.show();
    }

    private void exitApp() {
        finish();
    }
}
