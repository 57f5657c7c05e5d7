package com.garberex.appcompat.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AlertDialog;

import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog;

import coui.support.appcompat.R;

/**
 * Using this builder to create the perfect TimePickerBottomSheetDialog.
 * If you want to reuse the component, please call {@link Builder#createDialog} to get
 * {@link COUITimePickerBottomSheetDialog} object with the corresponding dialog.
 */
public class COUITimePickerBottomSheetDialog {
    /**
     * Null until Builder.createDialog runs, so each method below does nothing or returns false
     * until then.
     */
    private COUIBottomSheetDialog mBottomSheetDialog;

    /**
     * @return Returns whether the dialog is showing or not.
     */
    public boolean isShowing() {
        if (mBottomSheetDialog != null){
            return mBottomSheetDialog.isShowing();
        }
        return false;
    }

    public void refresh() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.refresh();
        }
    }

    /**
     * Show the dialog
     */
    public void show() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.show();
        }
    }

    /**
     * Dismisses the dialog.
     */
    public void dismiss() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Interface definition for a callback to be invoked when a time is set.
     */
    public interface OnTimeSetListener {

        /**
         * @param view The view associated with this listener.
         * @param hourOfDay The hour that was set.
         * @param minute The minute that was set.
         */
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    public static class Builder extends AlertDialog.Builder implements TimePicker.OnTimeChangedListener{
        private final TimePicker mTimePicker;
        private final OnTimeSetListener mTimeSetListener;
        private View mLayout;
        /**
         * Display height in pixels, read once in the constructor. The keyboard check compares the
         * visible window frame against it, so it does not follow a later change in display size.
         */
        private float screenBottom;
        //The initial values of TimePicker.
        private int mInitialHourOfDay;
        private int mInitialMinute;
        private boolean mIs24HourView;
        private Context mContext;
        private boolean mIsExecuteNavColorAnimAfterDismiss;
        private int mFinalNavColorAfterDismiss;

        private COUITimePickerBottomSheetDialog mPickerBottomSheetDialog = new COUITimePickerBottomSheetDialog();

        public Builder(Context context, OnTimeSetListener timeSetListener, int hourOfDay, int minutes, boolean is24HourView) {
            this(context, 0, timeSetListener, hourOfDay, minutes, is24HourView);
        }

        /**
         * context must be an Activity because its window manager supplies the display height. Any
         * other Context fails the cast with a ClassCastException.
         */
        public Builder(Context context, int themeResId, OnTimeSetListener timeSetListener, int hourOfDay, int minutes, boolean is24HourView) {
            super(context, resolveDialogTheme(context, themeResId));
            mContext = context;
            mTimeSetListener = timeSetListener;
            mInitialHourOfDay = hourOfDay;
            mInitialMinute = minutes;
            mIs24HourView = is24HourView;
            /*
             * The strategy of a time picker is to listen to the content view of activity,
             * and take out the screen height to analyze the keyboard status.
             */
            screenBottom = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
            mLayout = LayoutInflater.from(getContext()).inflate(R.layout.coui_time_picker_dialog, null);
            mTimePicker = (TimePicker) mLayout.findViewById(R.id.timePicker);
            mTimePicker.setIs24HourView(mIs24HourView);
            mTimePicker.setCurrentHour(mInitialHourOfDay);
            mTimePicker.setCurrentMinute(mInitialMinute);
            mTimePicker.setOnTimeChangedListener(this);
            //Switch the picker to dialog mode.
            mTimePicker.setIsDialogMode();
        }

        /**
         * Get dialog corresponding to the builder.
         * Used to set some listeners and behaviors after createDialog.
         *
         * @return the Dialog Entity.
         */
        public Dialog getBottomSheetDialog() {
            return mPickerBottomSheetDialog.mBottomSheetDialog;
        }

        /**
         * @return TimePicker itself.
         */
        public TimePicker getTimePicker() {
            return mTimePicker;
        }

        static int resolveDialogTheme(Context context, int themeResId) {
            if (themeResId == 0) {
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.timePickerDialogTheme, outValue, true);
                return outValue.resourceId;
            } else {
                return themeResId;
            }
        }


        /**
         * Changes are not tracked here. The time is read from the picker only when OK is pressed.
         */
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            //No processing needed.
        }

        /**
         * Set it if you need to pull down a gesture and change the color of the
         * dummy navigation bar. The default value is false.
         *
         * @param isExecute False indicates no animation change.
         * @return the Builder Entity.
         */
        public Builder setExecuteNavColorAnimAfterDismiss(boolean isExecute) {
            mIsExecuteNavColorAnimAfterDismiss = isExecute;
            return this;
        }

        /**
         * Set the navigation bar color to be set after the dialog is dismissed.
         *
         * @param finalColorAfterDismiss The final navigation bar color.
         * @return the Builder Entity.
         */
        public Builder setFinalNavColorAfterDismiss(int finalColorAfterDismiss) {
            mFinalNavColorAfterDismiss = finalColorAfterDismiss;
            return this;
        }

        /**
         * Create the dialog object.
         *
         * @return {@link COUITimePickerBottomSheetDialog}
         */
        public COUITimePickerBottomSheetDialog createDialog() {
            mPickerBottomSheetDialog.mBottomSheetDialog = new COUIBottomSheetDialog(mContext, R.style.DefaultBottomSheetDialog);
            mPickerBottomSheetDialog.mBottomSheetDialog.setContentView(mLayout);
            mPickerBottomSheetDialog.mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Removes the layout listener that createDialog registers, so layout passes
                    // after dismissal no longer run the keyboard check.
                    mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }
            });
            mPickerBottomSheetDialog.mBottomSheetDialog.setExecuteNavColorAnimAfterDismiss(mIsExecuteNavColorAnimAfterDismiss);
            mPickerBottomSheetDialog.mBottomSheetDialog.setFinalNavColorAfterDismiss(mFinalNavColorAfterDismiss);
            mPickerBottomSheetDialog.mBottomSheetDialog.setBottomButtonBar(false, mContext.getString(android.R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPickerBottomSheetDialog.dismiss();
                }
            }, null, null, mContext.getString(android.R.string.ok),  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK always dismisses the dialog. It reports hour and minute only when a
                    // listener was given.
                    if (mTimeSetListener != null) {
                        mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
                    }
                    mPickerBottomSheetDialog.dismiss();
                }
            });
            //Listen for layout changes to track the keyboard state.
            mLayout.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            mPickerBottomSheetDialog.mBottomSheetDialog.getDragableLinearLayout()
                    .getDragView().setVisibility(View.INVISIBLE);
            return mPickerBottomSheetDialog;
        }

        /**
         * Tracks the soft keyboard by comparing the visible frame bottom with screenBottom.
         * Example: with screenBottom 2400 and a frame bottom of 1500, the keyboard is marked shown
         * and 900 is passed to setKeyBoardHeight, because 900 exceeds the 300-pixel threshold. A
         * gap of 200 sets the flag but leaves the keyboard height unchanged.
         */
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Set once the frame is seen shorter than screenBottom. It is cleared only after the
            // frame bottom goes strictly past screenBottom, so a frame bottom exactly equal to it
            // leaves the flag set.
            private boolean mIsShow;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mLayout.getWindowVisibleDisplayFrame(r);
                if (screenBottom > r.bottom) {
                    //The keyboard is shown.
                    mIsShow = true;
                }
                float differenceValue = Math.abs(screenBottom - r.bottom);
                //Identify the keyboard show or hide event.
                if (differenceValue > 300f) {
                    //Collect keyboard height.
                    mTimePicker.setKeyBoardHeight(differenceValue);
                }
                //The keyboard has been hidden again.
                if (mIsShow && (screenBottom < r.bottom)) {
                    //Leave the clock mode if it is enabled.
                    if (mTimePicker.isPickerModeClockEnabled()) {
                        // Clock mode is switched off once the keyboard is hidden again. When clock
                        // mode is already off, nothing changes.
                        mTimePicker.toggleRadialPickerMode();
                    }
                    mIsShow = false;
                }
            }
        };

        /**
         * Sets the hour and then the minute on the existing picker, without rebuilding the dialog.
         */
        public void updateTime(int hourOfDay, int minuteOfHour) {
            mTimePicker.setCurrentHour(hourOfDay);
            mTimePicker.setCurrentMinute(minuteOfHour);
        }
    }
}
