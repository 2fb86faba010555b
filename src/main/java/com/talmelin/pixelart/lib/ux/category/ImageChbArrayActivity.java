/*
 * Shows the images of one category, received as a serialized Item, in a two-column grid and sends
 * a tap on to the coloring screen through Chartboost ads. onCreate copies the category's image
 * entries into the adapter's list, wires the top bar and two popup menus, then starts the ad SDK.
 * A tap stores a ready ColorActivity intent in colorIntent. That intent is launched at once, or by
 * the delegate when the interstitial closes, or in onResume after a completed rewarded video has
 * set rewarded. A long press records clearPosition so the clear menu knows which cached preview to
 * delete.
 */
package com.talmelin.pixelart.lib.ux.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.List;

public class ImageChbArrayActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener, BarMenu.OnItemClick {

    /**
     * Intent key under which the launching screen must put the Item; when the extra holds no Item,
     * this screen backs out at once.
     */
    public static final String EX_ITEM = "extra item";


    private RVAdapter adapter;
    private RecyclerView rv;
    private BarMenu barMenu;
    private List<Item> items;
    private Item item;
    private Boolean rewarded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Reward flag starts unset; only didCompleteRewardedVideo sets it and onResume clears it.
        rewarded = false;

        barMenu = new BarMenu(this, R.menu.top_bar_menu);
        barMenu.setOnItemClick(this);

        clearPosition = 0;

        item = (Item) getIntent().getExtras().getSerializable(EX_ITEM);
        // With no Item the screen backs out and returns before the grid, menus and ads are set up.
        if (item == null) {
            onBackPressed();
            return;
        }
        // Filled before the adapter is created so the grid has its entries from the first layout.
        items = new ArrayList<>();
        readJson();

        rv = findViewById(R.id.category_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setHasFixedSize(true);
        this.adapter = new RVAdapter(items, this, false);
        rv.setAdapter(adapter);

        adapter.setmClickListener(this);

        ((TextView) findViewById(R.id.top_bar_title)).setText(item.name);
        findViewById(R.id.top_bar_check).setVisibility(View.GONE);

        findViewById(R.id.top_bar_menu).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        clearMenu = new BarMenu(this, R.menu.image_clean_menu);
        // The clear menu has its own listener so its item ids never pass through the top-bar
        // onItemClick; it returns false for every item.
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

    private BarMenu clearMenu;
    private int clearPosition;

    private void initAds() {
        // The banner container is hidden both before and after setup; this screen uses only
        // interstitials and rewarded videos.
        findViewById(R.id.category_banner).setVisibility(View.GONE);

        // App id and signature are read from stored preferences, so they must be saved before this
        // screen opens.
        Chartboost.startWithAppId(this, getSpString(Sp.SP_APP_ID), getSpString(Sp.SP_APP_SIGN));
        Chartboost.setDelegate(new ChartboostDelegate() {

            @Override
            public boolean shouldRequestInterstitial(String s) {
                Log.d("lol", "shouldRequestInterstitial: " + s);

                return super.shouldRequestInterstitial(s);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                Log.d("lol", "Error: " + location + " " + error.name());
            }


            // Opens the pending coloring screen once the interstitial is dismissed, completing the
            // deferred launch from onItemClick.
            @Override
            public void didCloseInterstitial(String location) {
                if (colorIntent != null) {
                    startActivity(colorIntent);
                }
            }


            @Override
            public boolean shouldDisplayRewardedVideo(String s) {
                Log.d("lol", "shouldDisplayRewardedVideo: " + s);

                return super.shouldDisplayRewardedVideo(s);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                Log.d("lol", "Error Video: " + location + " " + error.name());
            }

            // Only records the reward; the coloring screen is opened later in onResume.
            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                Log.d("lol", "didCompleteRewardedVideo !!!: " + location + " " + reward);

                rewarded = true;
            }


        });

        findViewById(R.id.category_banner).setVisibility(View.GONE);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_menu) {
            barMenu.showMenu(v);
        } else if (id == R.id.du_video) {
            // For the "Default" location, shows a cached video, or tells the user none is ready
            // and asks the SDK to cache one for the next try.
            if (Chartboost.hasRewardedVideo("Default")) {
                Chartboost.showRewardedVideo("Default");
            } else {
                Toast.makeText(this, R.string.du_no_video, Toast.LENGTH_LONG).show();
                Chartboost.cacheRewardedVideo("Default");
            }
        }
    }

    @Override
    public boolean onItemClick(MenuItem item, int itemId) {
        // Only the FAQ entry is handled; every other item returns false so it is not consumed.
        if (itemId == R.id.menu_faq) {
            startActivity(new Intent(this, FaqActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Builds one non-vip Item per ImageHash of the category, copying the hash into imageId along
     * with the name. The loop variable named item shadows the field, so the field keeps the
     * category.
     */
    private void readJson() {
        for (ImageHash imageHash : item.image) {
            Item item = new Item();

            item.imageId = imageHash.hash;
            item.name = imageHash.name;
            item.vip = false;

            items.add(item);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        log("_onResume");

        // Redrawn on every return, since previews may have changed in the coloring screen or
        // through the clear menu.
        adapter.notifyDataSetChanged();

        // The flag is reset before the launch so one reward opens the screen only once.
        if (colorIntent != null && rewarded) {
            rewarded = false;
            startActivity(colorIntent);
        }

        // Requests both locations ahead of time so hasRewardedVideo and hasInterstitial can
        // succeed on the next tap.
        Chartboost.cacheRewardedVideo("Default");
        Chartboost.cacheInterstitial("Game Over");
    }


    private Intent colorIntent;

    @Override
    public void onItemClick(View view, int position) {
        // A position past the end of the list closes the screen instead of indexing out of range.
        if (position >= items.size()) {
            onBackPressed();
            return;
        }

        Item item = items.get(position);
        colorIntent = new Intent(this, ColorActivity.class);
        // Every third tile, at positions 0, 3 and 6, tells the coloring screen to skip its own
        // ads; positions 1, 2, 4 and 5 ask for them.
        colorIntent.putExtra(ColorActivity.EX_COLOR_IS_ADMOB, position % 3 != 0);
        colorIntent.putExtra(ColorActivity.EX_COLOR_IMAGE_ID, item.imageId);
        colorIntent.putExtra(ColorActivity.EX_COLOR_IMAGE_NAME, item.name);

        // The color screen is opened after the interstitial closes, or right away if none is cached
        if (Chartboost.hasInterstitial("Game Over")) {
            Chartboost.showInterstitial("Game Over");
        } else {
            startActivity(colorIntent);
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {

        // Remembered for clearItemImage, which runs later from the clear menu; returning true
        // reports the long press as handled.
        clearPosition = position;
        clearMenu.showMenu(view);

        return true;
    }


    private void clearItemImage() {
        // Uses the position stored by the last long press, deletes that image's cached preview and
        // then redraws the grid.
        Item item = items.get(clearPosition);

        if(item == null) return;

        FileCash fileCash = new FileCash(this);
        fileCash.removePreview(item.imageId);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // When the ad SDK reports that it handled the press, the activity stays open.
        if (Chartboost.onBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }
}
