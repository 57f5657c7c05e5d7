/*
 * Forces a list view to an exact height: the first row's natural height times the adapter's item
 * count. The height is computed on the first measure that finds a non-empty adapter and is then
 * cached in layoutHeight. setLayoutHeight replaces it, and setting -1 makes the next measure
 * recompute it.
 */
package com.ixlalor.opsports.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

import com.garberex.appcompat.widget.COUIListView;
import com.ixlalor.opsports.util.LogUtil;

public class FixedHeightListView extends COUIListView {

    private static final String TAG = FixedHeightListView.class.getSimpleName();

    /**
     * A value of -1 means not yet computed; any other value is used as the exact height on every
     * later measure.
     */
    int layoutHeight = -1;

    public FixedHeightListView(final Context context) {
        super(context);
    }

    public FixedHeightListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.d(TAG, "onMeasure");
        LogUtil.d(TAG, "layoutHeight - " + layoutHeight);
        if (layoutHeight == -1) {
            layoutHeight = measureFullLayoutHeight();
            LogUtil.d(TAG, "after measure - " + layoutHeight);
        }
        int expandSpec;
        // With no adapter or no rows the height stays -1, so the view is measured at 0 px and the
        // next pass retries.
        expandSpec = MeasureSpec.makeMeasureSpec(layoutHeight == -1 ? 0 : layoutHeight,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    public int measureFullLayoutHeight() {
        LogUtil.d(TAG, "Full layout height");
        Adapter listViewAdapter = getAdapter();
        LogUtil.d(TAG, String.valueOf(listViewAdapter));
        if (listViewAdapter == null || listViewAdapter.getCount() <= 0) {
            return -1;
        }
        LogUtil.d(TAG, String.valueOf(listViewAdapter.getCount()));
        View listItemView = listViewAdapter.getView(0, null, FixedHeightListView.this);
        // Passing UNSPECIFIED as both specs lets the row report its natural size.
        listItemView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LogUtil.d(TAG, String.valueOf(listItemView.getMeasuredHeight()));
        // Assumes every row is as tall as row 0; e.g. a 120 px first row and 5 items give 600 px.
        return listItemView.getMeasuredHeight() * listViewAdapter.getCount();
    }

    public void setLayoutHeight(int height) {
        layoutHeight = height;
    }
}
