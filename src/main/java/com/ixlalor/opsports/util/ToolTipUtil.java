/*
 * Shows a no-internet tooltip whose message holds two tappable phrases: one opens Wi-Fi settings,
 * the other opens data roaming settings, and each dismisses the tooltip first. The message comes
 * from a format string with the two phrases inserted. Their positions in the result are found with
 * indexOf and covered by clickable spans drawn in the shelf link color without underline. The
 * method returns at once when no tooltip is given or it is already showing.
 */
package com.ixlalor.opsports.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garberex.appcompat.widget.COUIClickableSpan;
import com.garberex.appcompat.widget.COUIToolTips;
import com.ixlalor.opsports.R;

public class ToolTipUtil {
    public static void showToolTip(Context context, View layout, COUIToolTips coui) {
        if (coui == null || coui.isShowing()) return;
        String connectToCellular = context.getString(R.string.no_internet_connect_to_wifi);
        String checkMobileData = context.getString(R.string.no_internet_mobiledata);
        // String formatting turns the SpannableString arguments into plain text, so the spans are
        // added afterwards on a new SpannableString.
        String developedText = context.getString(R.string.no_internet_content, new SpannableString(connectToCellular), new SpannableString(checkMobileData));
        final SpannableString spannableString = new SpannableString(developedText);
        // indexOf finds the first occurrence of each phrase; the formatted message must contain
        // both, since a -1 start would make setSpan throw.
        int one = developedText.indexOf(context.getString(R.string.no_internet_connect_to_wifi));
        int two = developedText.indexOf(context.getString(R.string.no_internet_mobiledata));
        spannableString.setSpan(new COUIClickableSpan(context) {
            @Override
            public void onClick(View view) {
                coui.dismiss();
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Clears the underline and sets the link color, so the phrase differs from the
                // rest of the text only by color.
                ds.setColor(context.getColor(R.color.os12_shelf_link_color));
            }
        }, one, one + connectToCellular.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new COUIClickableSpan(context) {
            @Override
            public void onClick(View view) {
                // Unlike the first span, this one also runs the superclass click handling before
                // dismissing.
                super.onClick(view);
                coui.dismiss();
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getColor(R.color.os12_shelf_link_color));
            }
        }, two, two + checkMobileData.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        coui.setContent(spannableString);
        coui.setDismissOnTouchOutside(true);
        coui.showWithDirection(layout, 4);
        TextView textView = (TextView) coui.getContentView().findViewById(R.id.contentTv);
        // ClickableSpans only receive taps once the TextView has LinkMovementMethod; the content
        // view is looked up after showing and must contain contentTv.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
