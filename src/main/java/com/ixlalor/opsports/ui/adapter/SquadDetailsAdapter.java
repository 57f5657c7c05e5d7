/*
 * A ListView adapter for squad rows, where Integer elements are shown with a header holder and
 * every other element with a detail holder. getView creates the holder, binds the element and
 * returns the holder's itemView. setSquadDetails swaps the list without redrawing, while refresh
 * swaps it and notifies the view.
 */
package com.ixlalor.opsports.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.ui.adapter.holder.Holder;
import com.ixlalor.opsports.ui.adapter.holder.SquadDetailHolder;
import com.ixlalor.opsports.ui.adapter.holder.SquadHeaderHolder;

import java.util.List;

public class SquadDetailsAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<Object> squadDetails;

    public SquadDetailsAdapter(Activity activity, List<Object> data) {
        mActivity = activity;
        squadDetails = data;
    }

    @Override
    public int getCount() {
        return squadDetails == null ? 0 : squadDetails.size();
    }

    /**
     * Returns null for every position, so rows cannot be read back through getItem.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Object data = squadDetails.get(i);
        // The recycled view's tag is checked to see which holder type it already carries.
        Object taggedObject = (view != null) ? view.getTag() : null;
        Holder holder = null;
        // Integer elements are treated as section headers.
        if (data instanceof Integer) {
            if (!(taggedObject instanceof SquadHeaderHolder)) {
                holder = new SquadHeaderHolder(
                    mActivity,
                        mActivity.getLayoutInflater().inflate(R.layout.squad_detail_header, viewGroup, false));
            }
        } else if (!(taggedObject instanceof SquadDetailHolder)) {
            holder = new SquadDetailHolder(mActivity, mActivity.getLayoutInflater().inflate(R.layout.squad_detail_item, viewGroup, false));
        }
        if (holder != null) {
            holder.bind(data);
            view = holder.itemView;
        } else {
            view = mActivity.getLayoutInflater().inflate(R.layout.space_view, viewGroup, false);
        }
        return view;
    }

    public void setSquadDetails(List<Object> squadDetails) {
        // No notify happens here, so the caller must call notifyDataSetChanged itself before the
        // ListView redraws.
        this.squadDetails = squadDetails;
    }

    public void refresh(List<Object> newData) {
        squadDetails = newData;
        notifyDataSetChanged();
    }
}
