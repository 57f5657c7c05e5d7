/*
 * Callback through which a clicked list item reports its view and position.
 */
package com.ixlalor.opsports.football.ui.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
