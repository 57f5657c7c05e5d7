/*
 * An empty spacer view whose exact height is given to its two-argument constructor, while its
 * width follows the parent's spec.
 */
package com.ixlalor.opsports.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MatchListFooter extends View {

    /**
     * Stays 0 when the view is built through the XML constructors, which gives a zero-height view.
     */
    int mHeight;

    public MatchListFooter(Context context, int height) {
        this(context, null);
        mHeight = height;
    }

    public MatchListFooter(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MatchListFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

}
