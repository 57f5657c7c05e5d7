/*
 * Shows a tooltip over an invisible full-screen activity and closes the activity when the tooltip
 * goes away. onCreate sizes the window to the device and moves a placeholder anchor view to the
 * position and size passed in the intent. It then waits for the first global layout, so the anchor
 * has its final bounds before showUIToolTip attaches the tooltip to it.
 */
package com.ixlalor.opsports.ui.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garberex.appcompat.widget.COUIToolTips;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.ToolTipUtil;

import java.lang.reflect.Method;

public class TransparentActivity extends BaseCompatActivity {

    private static final String TAG = "TransparentActivity";
    ImageView anchorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonetwork_transparent);

        int height = OPSportsSystem.getDeviceHeight(this);
        int width = OPSportsSystem.getDeviceWidth(this);
        getWindow().setLayout(width,height);

        anchorView = findViewById(R.id.anchorView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)anchorView.getLayoutParams();
        if (getIntent() != null) {
            int[] anchorPos = getIntent().getIntArrayExtra("shelf:anchor_position");
            if (anchorPos != null) {
                layoutParams.leftMargin = anchorPos[0];
                // The passed y position is reduced by getStatusBarHeight, which is 0 when
                // hasOnScreenSystemBar is true; for example y 300 with a 72 px status bar gives a
                // top margin of 228.
                layoutParams.topMargin = anchorPos[1] - getStatusBarHeight();
                // Missing width or height extras default to 0, which gives a zero-size anchor.
                layoutParams.width = getIntent().getIntExtra("shelf:anchor_width", 0);
                layoutParams.height = getIntent().getIntExtra("shelf:anchor_height", 0);
                anchorView.setLayoutParams(layoutParams);
            }
        }

        ViewTreeObserver observer = anchorView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed before the tooltip is shown, so it runs only
                        // once. Using a dead ViewTreeObserver throws, so in that case the view's
                        // current observer is used instead.
                        if (observer.isAlive()) {
                            observer.removeOnGlobalLayoutListener(this);
                        } else {
                            anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        showUIToolTip();
                    }
                });
    }


    public void showUIToolTip() {
        COUIToolTips uiTooltips = new COUIToolTips(TransparentActivity.this, 1);
        ToolTipUtil.showToolTip(anchorView.getContext(), anchorView, uiTooltips);
        // Finishing on dismiss keeps this activity open only as long as the tooltip is visible.
        uiTooltips.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;

        // The system status_bar_height dimen is read only when no on-screen bar is detected;
        // otherwise 0 is returned.
        if (!hasOnScreenSystemBar()) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        return statusBarHeight;
    }

    private boolean hasOnScreenSystemBar() {
        Display display = getWindowManager().getDefaultDisplay();
        int rawDisplayHeight = 0;
        try {
            Method getRawHeight = Display.class.getMethod("getRawHeight");
            // If the reflective call fails, the raw height stays 0, the difference below is
            // negative and the method returns false.
            rawDisplayHeight = (Integer) getRawHeight.invoke(display);

        } catch (Exception ex) {
        }
        int UIRequestedHeight = display.getHeight();
        return rawDisplayHeight - UIRequestedHeight > 0;
    }
}
