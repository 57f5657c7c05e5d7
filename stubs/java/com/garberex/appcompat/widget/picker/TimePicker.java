// Stand-in for the vendor UI library's TimePicker: the framework's TimePicker, reporting changes
// with itself as the view. The clock face is the framework's own mode and stays off here.
package com.garberex.appcompat.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TimePicker extends FrameLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    private final android.widget.TimePicker mPicker;
    private boolean mClockMode;
    private float mKeyBoardHeight;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new android.widget.TimePicker(context);
        addView(mPicker);
    }

    public void setIs24HourView(Boolean is24HourView) {
        mPicker.setIs24HourView(is24HourView);
    }

    public void setCurrentHour(Integer hour) {
        mPicker.setHour(hour);
    }

    public void setCurrentMinute(Integer minute) {
        mPicker.setMinute(minute);
    }

    public Integer getCurrentHour() {
        return mPicker.getHour();
    }

    public Integer getCurrentMinute() {
        return mPicker.getMinute();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mPicker.setOnTimeChangedListener(listener == null ? null
                : (view, h, m) -> listener.onTimeChanged(this, h, m));
    }

    public void setIsDialogMode() {
        mClockMode = false;
    }

    public void setKeyBoardHeight(float height) {
        mKeyBoardHeight = height;
    }

    public boolean isPickerModeClockEnabled() {
        return mClockMode;
    }

    public void toggleRadialPickerMode() {
        mClockMode = !mClockMode;
    }
}
