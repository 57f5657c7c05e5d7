/*
 * Holds a blank spacer row that shows no data, so bind ignores whatever it is given.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.view.View;

public class FootballSpaceHolder extends FootballHolder<Object> {
    public FootballSpaceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object t) {
       // Nothing to bind
    }
}
