/*
 * Writes the column headings for a scorecard table, choosing the batsman or bowler set from an
 * Integer marker. The section name comes from a string resource loaded through the activity passed
 * in and is shown upper-cased, and the divider's visibility depends on which set is shown.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixlalor.opsports.R;

/**
 * Squad Details header will be displayed in this holder.
 */
public class SquadHeaderHolder extends Holder<Object> {
    /**
     * Used only to read the string resources for the section name.
     */
    private Activity mActivity;
    private TextView tvName, tvDataOne, tvDataTwo, tvDataThree, tvDataFour, tvDataFive;
    private View divider;

    public SquadHeaderHolder(Activity activity, View view) {
        super(view);
        mActivity = activity;
        tvName = view.findViewById(R.id.tvName);
        tvDataOne = view.findViewById(R.id.tvDataOne);
        tvDataTwo = view.findViewById(R.id.tvDataTwo);
        tvDataThree = view.findViewById(R.id.tvDataThree);
        tvDataFour = view.findViewById(R.id.tvDataFour);
        tvDataFive = view.findViewById(R.id.tvDataFive);
        divider = view.findViewById(R.id.divider);
    }

    @Override
    public void bind(Object object) {
        // Non-Integer objects, and any integer other than 11 or 12, leave the header text and
        // divider as they were.
        if(object instanceof Integer) {
            int i = (Integer) object;
            // 11 is the batsman header, 12 the bowler header.
            if(i == 11) {
                tvName.setText(mActivity.getString(R.string.batsman).toUpperCase());
                tvDataOne.setText("R");
                tvDataTwo.setText("B");
                tvDataThree.setText("4s");
                tvDataFour.setText("6s");
                tvDataFive.setText("SR");
                // The divider is hidden for the batsman heading and shown for the bowler heading.
                divider.setVisibility(View.GONE);
            } else if(i == 12) {
                tvName.setText(mActivity.getString(R.string.bowlers).toUpperCase());
                tvDataOne.setText("O");
                tvDataTwo.setText("M");
                tvDataThree.setText("R");
                tvDataFour.setText("W");
                tvDataFive.setText("ECON");
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
