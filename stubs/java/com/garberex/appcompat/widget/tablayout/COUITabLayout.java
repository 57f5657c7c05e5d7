// Stand-in for the vendor UI library's COUITabLayout: material's TabLayout, whose Tab and
// OnTabSelectedListener it shares.
package com.garberex.appcompat.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class COUITabLayout extends TabLayout {

    public COUITabLayout(Context context) {
        super(context);
    }

    public COUITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
