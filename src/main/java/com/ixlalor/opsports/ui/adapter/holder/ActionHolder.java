/*
 * Row holder that shows no item data; a tap on its view-more label sends action code 1 to the
 * listener passed in, and does nothing when that listener is null.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.view.View;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.ui.listener.ActionListener;

public class ActionHolder extends Holder<Object> {

    private ActionListener mActionListener;


    public ActionHolder(View itemView, ActionListener actionListener) {
        super(itemView);
        this.mActionListener = actionListener;
        itemView.findViewById(R.id.tv_viewMore).setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onAction(1);
            }
        });
    }

    @Override
    public void bind(Object data) {
    }
}
