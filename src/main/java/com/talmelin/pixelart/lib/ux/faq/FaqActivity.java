/*
 * Shows a three-page help screen, one picture and text at a time, stepping through the pages with
 * left and right buttons. The page index starts at 0 in onCreate, and each click or resume redraws
 * the page. The button that would step past either end is hidden, so the index stays within the
 * arrays.
 */
package com.talmelin.pixelart.lib.ux.faq;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ux.BaseActivity;

public class FaqActivity extends BaseActivity implements View.OnClickListener {

    private ImageView faqImg;
    private TextView faqText;

    private int incId;

    /**
     * imgId and txtId are read with the same index, so they must have the same length and order.
     */
    private int[] imgId = {
            R.drawable.fq_1,
            R.drawable.fq_2,
            R.drawable.fq_3,
    };

    private int[] txtId = {
            R.string.fq_1,
            R.string.fq_2,
            R.string.fq_3,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setVisibility(View.INVISIBLE);
        TextView top_title = findViewById(R.id.top_bar_title);
        top_title.setText(R.string.title_faq);

        faqImg = findViewById(R.id.faq_img);
        faqText = findViewById(R.id.faq_text);

        findViewById(R.id.faq_bt_left).setOnClickListener(this);
        findViewById(R.id.faq_bt_right).setOnClickListener(this);

        incId = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current page is redrawn on every resume, keeping the index from before.
        showFAQId();
    }

    private void showFAQId() {
        faqText.setText(txtId[incId]);
        faqImg.setImageResource(imgId[incId]);

        // Both buttons are shown again first, so a button hidden on an earlier page reappears.
        findViewById(R.id.faq_bt_right).setVisibility(View.VISIBLE);
        findViewById(R.id.faq_bt_left).setVisibility(View.VISIBLE);

        if (incId == 0) {
            findViewById(R.id.faq_bt_left).setVisibility(View.INVISIBLE);
        } else if (incId == imgId.length - 1) {
            findViewById(R.id.faq_bt_right).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.faq_bt_left) {
            incId--;
            showFAQId();
        } else if (id == R.id.faq_bt_right) {
            incId++;
            showFAQId();
        }
    }
}
