/*
 * Every activity extending this one gets the COUIThemeOverlay theme overlays applied right after
 * super.onCreate has run.
 */
package com.ixlalor.opsports.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garberex.appcompat.util.COUIThemeOverlay;

public class BaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
    }
}
