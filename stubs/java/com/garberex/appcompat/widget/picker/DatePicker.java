// Stand-in for the vendor UI library's DatePicker: the framework's DatePicker in spinner mode,
// reporting changes with itself as the view.
package com.garberex.appcompat.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final android.widget.DatePicker mPicker;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new android.widget.DatePicker(context);
        mPicker.setCalendarViewShown(false);
        addView(mPicker);
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        mPicker.init(year, monthOfYear, dayOfMonth, listener == null ? null
                : (view, y, m, d) -> listener.onDateChanged(this, y, m, d));
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        mPicker.updateDate(year, month, dayOfMonth);
    }

    public void setMaxDate(long maxDate) {
        mPicker.setMaxDate(maxDate);
    }

    public void setMinDate(long minDate) {
        mPicker.setMinDate(minDate);
    }

    public int getYear() {
        return mPicker.getYear();
    }

    public int getMonth() {
        return mPicker.getMonth();
    }

    public int getDayOfMonth() {
        return mPicker.getDayOfMonth();
    }
}
