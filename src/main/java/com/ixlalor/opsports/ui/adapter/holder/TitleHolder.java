/*
 * Shows a section title: bind copies a TitlePojo's title into the header text view and ignores any
 * other object.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.pojo.TitlePojo;

/**
 * Title for section will be displayed in this holder.
 */
public class TitleHolder extends Holder<Object> {
    /**
     * Looked up from R.id.tvHeaderName in the item layout.
     */
    private TextView tvTitle;

    public TitleHolder(View view) {
        super(view);
        tvTitle = view.findViewById(R.id.tvHeaderName);
    }

    @Override
    public void bind(Object object) {
        if (object instanceof TitlePojo) {
            TitlePojo titlePojo = (TitlePojo) object;
            tvTitle.setText(titlePojo.getTitle());
        }
    }
}
