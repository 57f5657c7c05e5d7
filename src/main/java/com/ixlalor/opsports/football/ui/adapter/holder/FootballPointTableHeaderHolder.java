/*
 * Holds the points table header row, whose content comes wholly from its layout, so binding does
 * nothing.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.view.View;

public class FootballPointTableHeaderHolder extends FootballHolder<Object> {

    public FootballPointTableHeaderHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Object object) {
    }
}
