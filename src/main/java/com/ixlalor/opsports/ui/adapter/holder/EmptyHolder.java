/*
 * Placeholder row holder whose bind does nothing, so only its layout shows.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.view.View;

public class EmptyHolder extends Holder<Object> {

    public EmptyHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Object data) {

    }
}
