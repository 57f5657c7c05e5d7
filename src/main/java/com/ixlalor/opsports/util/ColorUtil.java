/*
 * Resolves a colour from a theme attribute, falling back to a colour resource. The fallback is
 * looked up before the attribute, so defaultColor must always be a valid resource.
 */
package com.ixlalor.opsports.util;

import android.content.Context;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;

public class ColorUtil {

    public static @ColorInt
    int getColorByThemeAttr(Context context, @AttrRes int attrRsc, @ColorRes int defaultColor) {
        return MaterialColors.getColor(context, attrRsc, ContextCompat.getColor(context, defaultColor));
    }
}
