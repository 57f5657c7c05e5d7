/*
 * A RecyclerView adapter for a list of Option rows where the user can pick several. An option with
 * id "-1" is drawn as a disabled header, and every other option is a selectable detail row.
 * Clicking a row adds the option to the selected list or removes it, and sets the row's selected
 * state to match. onBindViewHolder restores that state from the same list when rows are recycled.
 * getSelectedOptions and setSelectedOptions read or replace that selection.
 */
package com.ixlalor.opsports.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.model.cricket.Option;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {

    public static final int HEADER = 0;
    public static final int DETAIL = 1;

    private LayoutInflater mLayoutInflater;
    private Activity mActivity;
    private List<Option> mOptions, mSelectedOptions;

    public OptionAdapter(Activity activity, List<Option> options, int mode) {
        mActivity = activity;
        mOptions = options;
        mLayoutInflater = activity.getLayoutInflater();
        // The selection starts empty.
        mSelectedOptions = new ArrayList<>();
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER) {
            view = mLayoutInflater.inflate(R.layout.option_header_cell, parent, false);
            // Header rows are disabled.
            view.setEnabled(false);
        } else {
            view = mLayoutInflater.inflate(R.layout.option_cell, parent, false);
        }
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        Option option = mOptions.get(position);
        // findViewById returns null when the inflated layout lacks the id, which is why each view
        // is null-checked.
        if (holder.tvOptionName != null) {
            holder.tvOptionName.setText(option.getName());
        }
        if (holder.ivFlag != null) {
            // getLogo is used as a drawable resource id.
            holder.ivFlag.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), option.getLogo()));
        }
        holder.itemView.setSelected(mSelectedOptions.contains(option));
    }

    @Override
    public int getItemCount() {
        return mOptions != null ? mOptions.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mOptions != null) {
            // An id equal to "-1" marks a header, and every other id marks a detail row.
            return !mOptions.get(position).getId().equals("-1") ? DETAIL : HEADER;
        }
        return super.getItemViewType(position);
    }

    class OptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivFlag;
        private TextView tvOptionName;

        OptionHolder(@NonNull View itemView) {
            super(itemView);
            ivFlag = itemView.findViewById(R.id.ivFlag);
            tvOptionName = itemView.findViewById(R.id.tvOptionName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index in mOptions.
            Option option = mOptions.get(getAdapterPosition());
            if (!mSelectedOptions.contains(option)) {
                // add returns true, so the row turns selected. remove returns true when it removes
                // the option, so the negation unselects the row.
                itemView.setSelected(mSelectedOptions.add(option));
            } else {
                itemView.setSelected(!mSelectedOptions.remove(option));
            }
        }
    }

    /**
     * Returns the live list, so later clicks keep changing what the caller holds.
     */
    public List<Option> getSelectedOptions() {
        return mSelectedOptions;
    }

    /**
     * The given list becomes the one that clicks change from now on, and all rows rebind to show
     * it.
     */
    public void setSelectedOptions(List<Option> selectedOptions) {
        mSelectedOptions = selectedOptions;
        notifyDataSetChanged();
    }

    public List<Option> getOptions() {
        return mOptions;
    }
}
