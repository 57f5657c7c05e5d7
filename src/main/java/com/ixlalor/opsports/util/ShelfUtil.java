/*
 * Loads drawables and hands them to a shelf card's CustomStyle as an image, a tinted image or a
 * background, and turns intents into card actions. Each setter goes through safeGetDrawable. It
 * skips the view, only logging, when the drawable is missing or lacks a positive intrinsic width
 * and height, so the style keeps whatever it had for that view id.
 */
package com.ixlalor.opsports.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixlalor.opsports.R;

import net.ixlalor.shelf.card.Card;
import net.ixlalor.shelf.card.CustomStyle;
import net.ixlalor.shelf.card.Image;

public class ShelfUtil {

    private static final String TAG = "ShelfImageUtil";

    public static void setImageView(Context context, CustomStyle customStyle, int viewId, @DrawableRes int drawableId ) {
        Drawable drawable = safeGetDrawable(context, drawableId);
        // Drawables with no intrinsic size, such as a ColorDrawable reporting -1, are rejected
        // here as well as missing ones.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            customStyle.setImageView(viewId, new Image(drawable));
        } else {
            LogUtil.d(TAG,"Couldn't load the drawable");
        }
    }

    public static void setImageTint(Context context, CustomStyle customStyle, int viewId, @DrawableRes int drawableId) {
        Drawable drawable = safeGetDrawable(context, drawableId);
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // The tint comes from the theme attribute couiTintControlNormal, with the color
            // resource as fallback.
            DrawableCompat.setTint(drawable,ColorUtil.getColorByThemeAttr(context, R.attr.couiTintControlNormal, R.color.os12_shelf_link_color));
            customStyle.setImageView(viewId, new Image(drawable));
        } else {
            LogUtil.d(TAG,"Couldn't load the drawable");
        }
    }

    public static void setBackground(Context context, CustomStyle customStyle, int viewId, @DrawableRes int drawableId){
        Drawable drawable = safeGetDrawable(context, drawableId);
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            customStyle.setBackground(viewId,new Image(drawable));
        } else {
            LogUtil.d(TAG,"Couldn't load the drawable");
        }
    }

    /**
     * A missing resource id yields null instead of an exception; other exceptions still propagate.
     */
    public static Drawable safeGetDrawable(Context context, int drawableId) {
        try {
            return ContextCompat.getDrawable(context, drawableId);
        }catch (Resources.NotFoundException e) {
            LogUtil.d(TAG, e.getMessage());
            return null;
        }
    }

    public static Card.Action prepareAction(Intent intent) {
        // addFlags changes the caller's intent; NEW_TASK with CLEAR_TASK clears the target's
        // existing task before launch, and EXCLUDE_FROM_RECENTS keeps the launched task out of
        // recent apps.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return Card.Action.newActivity(intent);
    }
}
