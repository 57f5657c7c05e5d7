/*
 * Holder for a loading row; bind does nothing, so the layout shows as is.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.view.View;

public class LoaderHolder extends Holder<Object> {
        public LoaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object data) {

    }
}
