/*
 * Base RecyclerView holder for the football lists; each subclass fills its row from one list item
 * in bind.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FootballHolder<T> extends RecyclerView.ViewHolder {
    FootballHolder(@NonNull View _itemView) {
        super(_itemView);
    }

    public abstract void bind(T item);
}
