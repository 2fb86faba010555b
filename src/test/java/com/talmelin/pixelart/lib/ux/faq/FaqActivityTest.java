/*
 * Starts the app as a launcher would, moves on to the FAQ screen and pages through its three tips.
 * The left button is hidden on the first tip and the right button on the last. The top bar's back
 * button finishes the activity.
 */
package com.talmelin.pixelart.lib.ux.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.talmelin.pixelart.lib.AppTest;
import com.talmelin.pixelart.lib.R;

import org.junit.Test;

import host.Start;

public class FaqActivityTest extends AppTest {

    @Test
    public void pagesThroughThreeTipsAndCloses() throws Exception {
        // launch() passes the splash screen and returns the screen it opened; next() then opens
        // the FAQ screen that one starts.
        FaqActivity faq = next(Start.launch().get(), FaqActivity.class).get();
        TextView text = faq.findViewById(R.id.faq_text);
        View left = faq.findViewById(R.id.faq_bt_left);
        View right = faq.findViewById(R.id.faq_bt_right);

        assertEquals(faq.getString(R.string.fq_1), text.getText().toString());
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertEquals(faq.getString(R.string.fq_2), text.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        right.performClick();
        assertEquals(faq.getString(R.string.fq_3), text.getText().toString());
        assertEquals(View.INVISIBLE, right.getVisibility());
        left.performClick();
        assertEquals(faq.getString(R.string.fq_2), text.getText().toString());

        // The back button must finish the activity rather than just hide its views.
        faq.findViewById(R.id.top_bar_back).performClick();
        assertTrue(faq.isFinishing());
    }
}
