package com.garberex.appcompat.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog;

import coui.support.appcompat.R;

import java.util.Calendar;

/**
 * Using this builder to create the perfect DatePickerBottomSheetDialog.
 * If you want to reuse the component, please call {@link COUIDatePickerBottomSheetDialog.Builder#createDialog} to get
 * {@link COUIDatePickerBottomSheetDialog} object with the corresponding dialog.
 */
public class COUIDatePickerBottomSheetDialog {
    /**
     * Null until Builder.createDialog runs, so isShowing returns false and show, dismiss and
     * refresh do nothing before then.
     */
    private COUIBottomSheetDialog mBottomSheetDialog;

    /**
     * @return Returns whether the dialog is showing or not.
     */
    public boolean isShowing() {
        if (mBottomSheetDialog != null)
            return mBottomSheetDialog.isShowing();
        return false;
    }

    public void refresh() {
        if (mBottomSheetDialog != null)
            mBottomSheetDialog.refresh();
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

    public static interface OnDateSetListener {
        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param month The month that was set (0-11) for compatibility
         *            with {@link Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    public static class Builder extends AlertDialog.Builder implements DatePicker.OnDateChangedListener {
        private DatePicker mDatePicker;
        private View mLayout;
        private Context mContext;
        private COUIDatePickerBottomSheetDialog mPickerBottomSheetDialog = new COUIDatePickerBottomSheetDialog();
        private OnDateSetListener mDateSetListener;
        private boolean mIsExecuteNavColorAnimAfterDismiss;
        private int mFinalNavColorAfterDismiss;

        /**
         * All public constructors end here. A non-null calendar overrides year, month and
         * dayOfMonth, so a caller passing a calendar may pass -1 for them. Month is zero-based, as
         * in Calendar.
         */
        private Builder(Context context, int themeResId, OnDateSetListener listener,
                        Calendar calendar, int year, int month, int dayOfMonth) {
            // The theme is resolved inline because the super call has to be the first statement.
            super(context, resolveDialogTheme(context, themeResId));
            mContext = context;
            // The layout and picker are built once per Builder, and every dialog made by
            // createDialog shows this same view.
            mLayout = LayoutInflater.from(getContext()).inflate(R.layout.coui_date_picker_dialog, null);
            if (calendar != null) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            }
            mDatePicker = (DatePicker) mLayout.findViewById(R.id.datePicker);
            mDatePicker.init(year, month, dayOfMonth, this);
            // Calendar.set(year, month, day) keeps the current time of day, so the upper bound is
            // 31 December 2049 at the present clock time.
            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.set(2049, Calendar.DECEMBER, 31);
            mDatePicker.setMaxDate(maxCalendar.getTimeInMillis());
            // clear() zeroes every field first, so the lower bound is midnight on 1 January 1901
            // in the calendar's time zone.
            maxCalendar.clear();
            maxCalendar.set(1901, Calendar.JANUARY, 1);
            mDatePicker.setMinDate(maxCalendar.getTimeInMillis());
            mDateSetListener = listener;
        }

        /**
         * @see #Builder(Context, int, OnDateSetListener, int, int, int).
         */
        public Builder(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            this(context, 0, listener, year, monthOfYear, dayOfMonth);
        }

        /**
         * Create a new Date Picker Dialog.
         * @param context Parent context.
         * @param themeResId The resource ID of the theme against which to inflate
         *            this dialog, or {@code 0} to use the parent
         *            {@code context}'s default dialog theme.
         * @param listener The listener to call when the dialog is set.
         * @param year The initial year of the dialog.
         * @param monthOfYear The initial month of the dialog.
         * @param dayOfMonth The initial day of the dialog.
         */
        public Builder(Context context, int themeResId, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            this(context, themeResId, listener, null, year, monthOfYear, dayOfMonth);
        }

        /**
         * @see #Builder(Context, int).
         */
        public Builder(Context context) {
            this(context, 0);
        }

        /**
         * Create a new Date Picker Dialog for the current date.
         * @param context Parent context.
         * @param themeResId The resource ID of the theme against which to inflate
         *            this dialog, or {@code 0} to use the parent
         *            {@code context}'s default dialog theme.
         */
        public Builder(Context context, int themeResId) {
            // Calendar.getInstance supplies today's date. The -1 values are discarded because the
            // calendar is non-null.
            this(context, themeResId, null, Calendar.getInstance(), -1, -1, -1);
        }

        /**
         * A themeResId of 0 falls back to the android:datePickerDialogTheme attribute of the
         * context's theme. Any other value is used as given.
         */
        static int resolveDialogTheme(Context context, int themeResId) {
            if (themeResId == 0) {
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.datePickerDialogTheme, typedValue, true);
                return typedValue.resourceId;
            } else {
                return themeResId;
            }
        }

        /**
         * Get dialog corresponding to the builder.
         * Used to set some listeners and behaviors after createDialog.
         *
         * @return the Dialog Entity.
         */
        public Dialog getBottomSheetDialog() {
            // Null until createDialog has been called.
            return mPickerBottomSheetDialog.mBottomSheetDialog;
        }

        public void setOnDateSetListener(OnDateSetListener mDateSetListener) {
            this.mDateSetListener = mDateSetListener;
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
         * Create the dialog object, and need the user to get the dialog object
         * to manipulate the dialog.
         *
         * @return {@link COUIDatePickerBottomSheetDialog}
         */
        public COUIDatePickerBottomSheetDialog createDialog() {
            // Each call builds a fresh bottom sheet and stores it in the same wrapper object.
            // Every wrapper returned earlier therefore refers to the newest sheet.
            mPickerBottomSheetDialog.mBottomSheetDialog = new COUIBottomSheetDialog(mContext, R.style.DefaultBottomSheetDialog);
            mPickerBottomSheetDialog.mBottomSheetDialog.setContentView(mLayout);
            mPickerBottomSheetDialog.mBottomSheetDialog.setExecuteNavColorAnimAfterDismiss(mIsExecuteNavColorAnimAfterDismiss);
            mPickerBottomSheetDialog.mBottomSheetDialog.setFinalNavColorAfterDismiss(mFinalNavColorAfterDismiss);
            // Cancel only dismisses and reports nothing to the date listener.
            mPickerBottomSheetDialog.mBottomSheetDialog.setBottomButtonBar(false, mContext.getString(android.R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPickerBottomSheetDialog.dismiss();
                }
            }, null, null, mContext.getString(android.R.string.ok),  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDateSetListener != null) {
                        // Focus is taken off the picker before its values are read, so no field is
                        // still being edited when year, month and day are taken.
                        mDatePicker.clearFocus();
                        mDateSetListener.onDateSet(mDatePicker, mDatePicker.getYear(),
                                mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                        mPickerBottomSheetDialog.dismiss();
                    }
                }
            });
            // INVISIBLE hides the drag handle but keeps the space it takes in the layout.
            mPickerBottomSheetDialog.mBottomSheetDialog.getDragableLinearLayout()
                    .getDragView().setVisibility(View.INVISIBLE);
            return mPickerBottomSheetDialog;
        }

        /**
         * month is zero-based, from 0 for January to 11 for December.
         */
        public void updateDate(int year, int month, int dayOfMonth) {
            mDatePicker.updateDate(year, month, dayOfMonth);
        }

        /**
         * Running init again keeps this builder as the change listener. The confirmed date is read
         * from the picker only when OK is pressed.
         */
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            //Re-initialize the picker with the changed date.
            mDatePicker.init(year, monthOfYear, dayOfMonth, this);
        }
    }
}
