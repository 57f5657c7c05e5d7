// Stand-in for the vendor UI library's COUIToolTips: a PopupWindow showing a text (view id
// contentTv) beside an anchor view.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import coui.support.appcompat.R;

public class COUIToolTips extends PopupWindow {

    public COUIToolTips(Context context, int style) {
        super(LayoutInflater.from(context).inflate(R.layout.coui_tool_tips, null),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setContent(CharSequence content) {
        ((TextView) getContentView().findViewById(R.id.contentTv)).setText(content);
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }

    /**
     * Shows the tips below the anchor (direction 4); other directions show them above it.
     */
    public void showWithDirection(View anchor, int direction) {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int yOff = direction == 4 ? 0 : -(anchor.getHeight() + getContentView().getMeasuredHeight());
        showAsDropDown(anchor, 0, yOff);
    }
}
