// Stand-in for the vendor UI library's COUIHintRedDot: a small red dot, hidden until shown.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class COUIHintRedDot extends View {

    private int mPointMode;
    private int mPointNumber;

    public COUIHintRedDot(Context context) {
        this(context, null);
    }

    public COUIHintRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFC62828);
        setVisibility(GONE);
    }

    /**
     * 1 shows a dot, 2 an oval with the number; other modes show nothing here.
     */
    public void setPointMode(int mode) {
        mPointMode = mode;
        invalidate();
    }

    public void setPointNumber(int number) {
        mPointNumber = number;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }
}
