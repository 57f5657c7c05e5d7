/*
 * Opens the transparent tip screen with a shelf anchor and reads the popup it shows. The popup's
 * no-internet text must carry two links, and clicking the second must open the data roaming
 * settings and finish the screen.
 */
package com.ixlalor.opsports.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TransparentActivityTest extends AppTest {

    @Test
    public void noInternetTipLinksToWifiAndMobileData() {
        // Anchor at x 40, y 200, sized 48 by 48.
        Intent tip = new Intent("com.ixlalor.opsports.SET_TRANSPARENT_ICON")
                .putExtra("shelf:anchor_position", new int[]{40, 200})
                .putExtra("shelf:anchor_width", 48).putExtra("shelf:anchor_height", 48);
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class, tip).setup().get();
        Host.settle(200);
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        TextView content = popup.getContentView().findViewById(R.id.contentTv);
        String text = content.getText().toString();
        assertTrue(text, text.contains(Host.app().getString(R.string.no_internet_connect_to_wifi))
                && text.contains(Host.app().getString(R.string.no_internet_mobiledata)));

        // Spans are collected over the whole text, and exactly two must be clickable.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The span is clicked directly, as a tap on it would.
        links[1].onClick(content);
        // The settings intent is read from the activity's own started-activity queue.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The tip is gone, and the screen with it.
        assertTrue(activity.isFinishing());
    }
}
