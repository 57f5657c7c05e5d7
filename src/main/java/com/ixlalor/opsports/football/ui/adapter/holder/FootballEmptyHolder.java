/*
 * Placeholder row holder whose bind does nothing, so the inflated layout shows unchanged.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

public class FootballEmptyHolder extends FootballHolder<Object> {

    public FootballEmptyHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {
    }

}
