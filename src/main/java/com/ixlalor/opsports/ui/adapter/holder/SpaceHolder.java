package com.ixlalor.opsports.ui.adapter.holder;

import android.view.View;

/**
 * Class to represent spacing view.
 */
public class SpaceHolder extends Holder<Object> {

    /**
     * Holds a spacer row. It shows no data, so bind ignores its argument.
     */
    public SpaceHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Object object) {
        // Nothing to do.
    }
}
