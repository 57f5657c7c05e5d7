/*
 * Lays out a horizontal row of tool navigation items. Each child gets an equal share of the
 * measured width, capped at half of it, and a fixed item height. An edge padding is read from a
 * dimension resource, and which resource depends on the item layout type. That padding is
 * recomputed on construction, configuration change and layout type change. It is then applied as
 * start and end margins on this view each time it measures. The view's width is the sum of its
 * children's widths.
 */
package com.garberex.appcompat.widget.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import coui.support.appcompat.R;

public class COUIToolNavigationMenuView extends COUINavigationMenuView {

    /**
     * Exact height given to every child and to this view; it stays zero until setItemHeight is
     * called.
     */
    private int mItemHeight;

    /**
     * Start and end margin in pixels, applied by setMargin.
     */
    private int mDefaultPadding;

    /**
     * Per-child widths filled by onMeasure, with room for five entries.
     */
    private int[] mTempChildWidths;

    public COUIToolNavigationMenuView(Context context) {
        this(context, null);
    }

    public COUIToolNavigationMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout type zero uses the edge padding; any other type overrides it with the default
        // padding.
        mDefaultPadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
           mDefaultPadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
        mTempChildWidths = new int[5];
    }

    public COUIToolNavigationMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultPadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
            mDefaultPadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
        mTempChildWidths = new int[5];
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDefaultPadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
            mDefaultPadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
        // Resources may resolve differently after a configuration change, so the margin is
        // reapplied with the new value.
        setMargin();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This runs every measure pass, so margins always reflect the current mDefaultPadding.
        setMargin();
        int maxAvailableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxChildCount = getChildCount();
        int childHeightSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);
        // Split the width evenly, handing the remainder out one pixel at a time
        int equalChildWidth = maxAvailableWidth / (maxChildCount == 0 ? 1 : maxChildCount);
        // With zero children the divisor becomes 1 and both loops skip. For 302 px and 4 children,
        // the share is 75 and 2 pixels remain, so widths become 76, 76, 75, 75.
        int extraChildWidthPixels = maxAvailableWidth - (equalChildWidth * maxChildCount);
        for (int i = 0; i < maxChildCount; i++) {
            mTempChildWidths[i] = equalChildWidth;
            if (extraChildWidthPixels > 0) {
                mTempChildWidths[i]++;
                extraChildWidthPixels--;
            }
        }
        int totalWidth = 0;
        for (int i = 0; i < maxChildCount; i++) {
            View child = getChildAt(i);
            // Each child is capped at half the available width. One child in 300 px therefore gets
            // 150, not 300.
            int ChildWidthSpec = MeasureSpec.makeMeasureSpec(Math.min(maxAvailableWidth / 2, mTempChildWidths[i]), MeasureSpec.EXACTLY);
            child.measure(ChildWidthSpec, childHeightSpec);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            // The layout params width is overwritten with the measured width.
            layoutParams.width = child.getMeasuredWidth();
            totalWidth += child.getMeasuredWidth();
        }
        // Width is the summed child widths, which can fall short of the available width when the
        // cap applies.
        setMeasuredDimension(
                View.resolveSizeAndState(totalWidth, MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY), 0),
                View.resolveSizeAndState(mItemHeight, childHeightSpec, 0));
    }

    @Override
    public void setItemHeight(int height) {
        // Only stores the value; it takes effect at the next measure.
        mItemHeight = height;
    }

    private boolean isRtlMode() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void setItemLayoutType(int layoutType) {
        // Padding is recomputed after the super call, so it follows the layout type that call
        // leaves in place.
        super.setItemLayoutType(layoutType);
        mDefaultPadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
            mDefaultPadding = getResources().getDimensionPixelSize(R.dimen.coui_tool_navigation_edge_item_default_padding);
        }
    }

    public void setMargin() {
        // The parent must supply MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)getLayoutParams();
        layoutParams.setMarginStart(mDefaultPadding);
        layoutParams.setMarginEnd(mDefaultPadding);
        // Setting the params again requests a new layout so the margins take effect.
        setLayoutParams(layoutParams);
    }

    private void setPaddingAndMeasure(View child, int index, int beginEdgePadding, int endEdgePadding, int childHeightSpec) {
        // In RTL the begin and end paddings swap sides, keeping begin on the leading edge.
        child.setPadding(isRtlMode() ? endEdgePadding : beginEdgePadding,  0, isRtlMode() ? beginEdgePadding : endEdgePadding, 0);
        // Exact width is the stored share plus both paddings.
        child.measure(MeasureSpec.makeMeasureSpec(mTempChildWidths[index] + beginEdgePadding + endEdgePadding, MeasureSpec.EXACTLY), childHeightSpec);
    }
}
