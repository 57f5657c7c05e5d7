/*
 * Shows a section title: the header TextView is looked up once, and bind writes the title text
 * only when it is given a Title.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.model.pojo.Title;

public class FootballTitleHolder extends FootballHolder<Object> {
    private TextView tvTitle;
    public FootballTitleHolder(View view) {
        super(view);

        tvTitle = (TextView) view.findViewById(R.id.tvHeaderName);
    }

    @Override
    public void bind(Object object) {
        // Any other object leaves the previously shown text in place.
        if (object instanceof Title) {
            final Title title = (Title) object;
            tvTitle.setText(title.getTitle());
        }
    }
}
