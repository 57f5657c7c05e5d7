/*
 * Header row for the head-to-head list that fills its three labels from fixed string resources.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixlalor.opsports.R;

public class HeadToHeadHeaderHolder extends Holder<Object> {

    private TextView tvName;
    private TextView tvDataOne;
    private TextView tvDataTwo;

    public HeadToHeadHeaderHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        tvDataOne = itemView.findViewById(R.id.tvDataOne);
        tvDataTwo = itemView.findViewById(R.id.tvDataTwo);
    }

    @Override
    public void bind(Object data) {
        // Only an Integer item fills the labels, and its value is never read; any other item
        // leaves whatever text the recycled view last held.
        if (data instanceof Integer) {
            tvName.setText(itemView.getContext().getString(R.string.last_five_matches));
            tvDataOne.setText(itemView.getContext().getString(R.string.result));
            tvDataTwo.setText(itemView.getContext().getString(R.string.date));
        }
    }
}
