// Stand-in for the vendor UI library's COUIClickableSpan: a ClickableSpan whose own click does
// nothing, drawn in the link colour without an underline.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class COUIClickableSpan extends ClickableSpan {

    public COUIClickableSpan(Context context) {
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
