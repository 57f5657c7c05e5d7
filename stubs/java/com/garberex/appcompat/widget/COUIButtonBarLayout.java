// Stand-in for the vendor UI library's COUIButtonBarLayout: a row of dialog buttons that can be
// stacked vertically, with extra vertical padding on the negative button when stacked.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class COUIButtonBarLayout extends LinearLayout {

    public COUIButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForceVertical(boolean vertical) {
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
    }

    public void setVerNegButVerPaddingOffset(int offset) {
        if (getOrientation() == VERTICAL) {
            setPadding(getPaddingLeft(), getPaddingTop() + offset, getPaddingRight(), getPaddingBottom() + offset);
        }
    }
}
