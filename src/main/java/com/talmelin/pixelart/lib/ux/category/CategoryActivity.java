/*
 * Shows the app's categories as a two-column grid built from a JSON list, with a banner ad below
 * it. readJson reads the file "data_json" through FcSingle and turns each Modal into an Item in
 * the shared items list. The adapter and the span lookup both read that same list. A tap sends the
 * Item under ImageArrayActivity.EX_ITEM to ImageChbArrayActivity when the Item is vip, or to
 * ImageArrayActivity when it is not. The FAQ screen opens once on the first resume, and the back
 * action asks the user to confirm before the activity finishes.
 */
package com.talmelin.pixelart.lib.ux.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.Sp;
import com.talmelin.pixelart.lib.dto.Item;
import com.talmelin.pixelart.lib.dto.Modal;
import com.talmelin.pixelart.lib.fs.FcSingle;
import com.talmelin.pixelart.lib.llib.BarMenu;
import com.talmelin.pixelart.lib.ux.BaseActivity;
import com.talmelin.pixelart.lib.ux.allcategory.RVAdapter;
import com.talmelin.pixelart.lib.ux.faq.FaqActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener, BarMenu.OnItemClick {

    private BarMenu barMenu;
    /**
     * Filled once by readJson during onCreate and never reordered, so a grid position is also an
     * index into this list.
     */
    private List<Item> items;
    private List<Modal> modals;
    private RVAdapter adapter;
    private RecyclerView rv;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Popup for the top-bar menu button; this activity receives its picks through
        // onItemClick(MenuItem, int).
        barMenu = new BarMenu(this, R.menu.top_bar_menu);
        barMenu.setOnItemClick(this);

        initAds();

        TextView top_bar_title = findViewById(R.id.top_bar_title);
        // The title is a string resource id kept as an int in preferences, read with 0 as its
        // default.
        top_bar_title.setText(getSp().getInt(Sp.SP_APP_NAME, 0));

        // The list must exist before readJson appends to it and before the adapter and span lookup
        // capture it.
        items = new ArrayList<>();

        readJson();

        adapter = new RVAdapter(items, this, true);

        rv = findViewById(R.id.category_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        // The grid has 2 spans per row, so an Item whose snapSize() is 2 fills a whole row and one
        // returning 1 shares the row with its neighbour.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position).snapSize();
            }
        });
        rv.setLayoutManager(gridLayoutManager);

        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
        adapter.setmClickListener(this);

        // The check button in the shared top bar has no use on this screen.
        findViewById(R.id.top_bar_check).setVisibility(View.GONE);

        findViewById(R.id.top_bar_menu).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    /**
     * The banner container starts hidden and is shown only from onAdLoaded, so a failed or slow
     * load leaves no empty gap. Any exception while building the banner hides the container again.
     * A failure in MobileAds.initialize is swallowed so the rest of the setup still runs.
     */
    private void initAds() {
        try {
            MobileAds.initialize(this, getSpString(Sp.SP_ADS_APP_ID));
        } catch (Exception e) {
        }
        findViewById(R.id.category_banner).setVisibility(View.GONE);
        try {

            mAdView = new AdView(this);
            mAdView.setAdUnitId(getSpString(Sp.SP_ADS_BANNER_ID));
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                    // Failures are only logged; the banner stays hidden.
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

            // The request registers the device id from R.string.tad_ as a test device.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.tad_))
                    .build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            findViewById(R.id.category_banner).setVisibility(View.GONE);
        }
    }


    /**
     * Gson needs the TypeToken to keep the generic List<Modal> element type, which a plain class
     * literal would lose. On IOException the trace is printed and items stays empty, so the grid
     * shows nothing.
     */
    private void readJson() {

        Gson gson = new Gson();
        Type type = new TypeToken<List<Modal>>() {
        }.getType();
        try {
            modals = gson.fromJson(new String(FcSingle.getInst().readFile("data_json")), type);

            for (int z = 0; z < modals.size(); z++) {
                Item item = new Item();
                item.imageId = modals.get(z).hash;
                item.name = modals.get(z).name;
                item.image = modals.get(z).images;
                // Entries alternate by index: 0 is not vip, 1 is, 2 is not, and so on. This flag
                // alone picks the screen that onItemClick opens.
                item.vip = (z % 2 == 1);
                item.isUrl = false;
                // equals is called on the literal, so a null sticker sets none of the three flags,
                // and any one sticker sets at most one.
                item._upd = "upd".equals(modals.get(z).sticker);
                item._new = "new".equals(modals.get(z).sticker);
                item._ngm = "ngm".equals(modals.get(z).sticker);
                item.x2 = modals.get(z).x2;
                item.x2key = modals.get(z).x2key;
                items.add(item);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Item item = items.get(position);
        Intent intent;
        // Both branches put the Item under ImageArrayActivity's key, so the two target screens
        // read it with the same name.
        if (item.vip) {
            intent = new Intent(this, ImageChbArrayActivity.class);
            intent.putExtra(ImageArrayActivity.EX_ITEM, item);
            startActivity(intent);
        } else {
            intent = new Intent(this, ImageArrayActivity.class);
            intent.putExtra(ImageArrayActivity.EX_ITEM, item);
            startActivity(intent);
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_menu) {
            barMenu.showMenu(v);
        }
    }

    @Override
    public boolean onItemClick(MenuItem item, int id) {
        // Returns true only for the FAQ entry, which reports every other menu id as not handled.
        if (id == R.id.menu_faq) {
            startActivity(new Intent(this, FaqActivity.class));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every cell each time the screen comes back to the front.
        adapter.notifyDataSetChanged();

        // The flag defaults to true, so the very first resume opens FAQ. Writing false with commit
        // stores it synchronously, and later resumes skip the FAQ.
        if (getSp().getBoolean(Sp.SP_IS_FAQ, true)) {
            startActivity(new Intent(this, FaqActivity.class));
            getSp().edit().putBoolean(Sp.SP_IS_FAQ, false).commit();
        }
    }

    @Override
    public void onDestroy() {
        // The ad view is released before the activity's own teardown runs.
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }


    /**
     * Back does not close the screen directly. The dialog's only button runs exitApp, and
     * dismissing the dialog any other way keeps the activity open.
     */
    @Override
    public void onBackPressed() {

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

    @Override
    public boolean onLongClick(View view, int position) {
        return false;
    }

}
