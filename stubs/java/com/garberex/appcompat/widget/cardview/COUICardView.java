// Stand-in for the vendor UI library's COUICardView: androidx's CardView.
package com.garberex.appcompat.widget.cardview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class COUICardView extends CardView {

    public COUICardView(Context context) {
        super(context);
    }

    public COUICardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
