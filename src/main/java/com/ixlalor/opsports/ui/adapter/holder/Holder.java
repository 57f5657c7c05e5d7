/*
 * Base RecyclerView view holder; each subclass fills its views from one item in bind.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    Holder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data);
}
