// Stand-in for the vendor UI library's COUIToolbar: appcompat's Toolbar.
package com.garberex.appcompat.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class COUIToolbar extends Toolbar {

    public COUIToolbar(Context context) {
        super(context);
    }

    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
