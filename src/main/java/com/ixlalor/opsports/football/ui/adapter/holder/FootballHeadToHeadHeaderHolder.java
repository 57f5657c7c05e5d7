/*
 * Fills a four-column header row for the head-to-head list with fixed localized labels: last five
 * matches, league, date and result. The constructor finds the four text views once. bind writes
 * the labels only when it is given an Integer, whose value is never read, and leaves the row
 * untouched for any other item.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixlalor.opsports.R;

public class FootballHeadToHeadHeaderHolder extends FootballHolder<Object> {

    private TextView columnOne;
    private TextView columnTwo;
    private TextView columnThree;
    private TextView columnResult;

    public FootballHeadToHeadHeaderHolder(@NonNull View itemView) {
        super(itemView);
        columnOne = itemView.findViewById(R.id.tvName);
        columnTwo = itemView.findViewById(R.id.tvDataOne);
        columnThree = itemView.findViewById(R.id.tvDataTwo);
        columnResult = itemView.findViewById(R.id.tvResult);
    }

    @Override
    public void bind(Object item) {
        if (item instanceof Integer) {
            columnOne.setText(itemView.getContext().getString(R.string.last_five_matches));
            columnTwo.setText(itemView.getContext().getString(R.string.league));
            columnThree.setText(itemView.getContext().getString(R.string.date));
            columnResult.setText(itemView.getContext().getString(R.string.result));
        }
    }
}
