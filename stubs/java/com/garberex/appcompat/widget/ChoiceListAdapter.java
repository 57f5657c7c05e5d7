// Stand-in for the vendor UI library's ChoiceListAdapter: rows of items (with optional summaries)
// in a choice layout, checked as the given states say.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ChoiceListAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mLayout;
    private final CharSequence[] mItems;
    private final CharSequence[] mSummaries;

    public ChoiceListAdapter(Context context, int layout, CharSequence[] items, CharSequence[] summaries) {
        this(context, layout, items, summaries, null, false);
    }

    /**
     * The checked and multi arguments are dropped, so rows get no initial check state from them
     * and are checked only through setCheckboxState; the library's adapter uses them for the rows'
     * starting checks.
     */
    public ChoiceListAdapter(Context context, int layout, CharSequence[] items, CharSequence[] summaries,
                             boolean[] checked, boolean multi) {
        mContext = context;
        mLayout = layout;
        mItems = items;
        mSummaries = summaries;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        CharSequence summary = mSummaries != null && position < mSummaries.length ? mSummaries[position] : null;
        ((TextView) view.findViewById(android.R.id.text1)).setText(summary == null ? mItems[position]
                : mItems[position] + "\n" + summary);
        return view;
    }

    /**
     * state 2 checks the row, 0 unchecks it.
     */
    public void setCheckboxState(int state, int position, ListView listView) {
        listView.setItemChecked(position, state == 2);
    }
}
