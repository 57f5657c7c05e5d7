// Stand-in for the vendor UI library's COUIThemeOverlay: the device has no theme overlays here,
// so applying them leaves the context's theme as it is.
package com.garberex.appcompat.util;

import android.content.Context;

public class COUIThemeOverlay {

    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
    }
}
