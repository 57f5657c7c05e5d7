// Stand-in for the vendor UI library's ChoiceListCursorAdapter: rows of a cursor's label column
// in a choice layout.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ChoiceListCursorAdapter extends CursorAdapter {
    private final int mLayout;
    private final String mLabelColumn;

    public ChoiceListCursorAdapter(Context context, Cursor cursor, int layout, String labelColumn, String summaryColumn) {
        this(context, cursor, layout, labelColumn, null, summaryColumn, false);
    }

    /**
     * Only the label column is read: isCheckedColumn, summaryColumn and multi are dropped, so rows
     * show no summary and no starting check, unlike the library's adapter.
     */
    public ChoiceListCursorAdapter(Context context, Cursor cursor, int layout, String labelColumn,
                                   String isCheckedColumn, String summaryColumn, boolean multi) {
        super(context, cursor, false);
        mLayout = layout;
        mLabelColumn = labelColumn;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(mLayout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1))
                .setText(cursor.getString(cursor.getColumnIndexOrThrow(mLabelColumn)));
    }

    public void setCheckboxState(int state, int position, ListView listView) {
        listView.setItemChecked(position, state == 2);
    }
}
