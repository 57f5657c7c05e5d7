/*
 * Binds a Child item by attaching or updating a squad-details adapter on its fixed-height list;
 * items of any other type are ignored.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.app.Activity;
import android.view.View;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.pojo.Child;
import com.ixlalor.opsports.ui.adapter.SquadDetailsAdapter;
import com.ixlalor.opsports.ui.customview.FixedHeightListView;

public class ChildHolder extends Holder<Object> {

    private Activity mActivity;
    private FixedHeightListView lvSquadDetails;

    public ChildHolder(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
        lvSquadDetails = itemView.findViewById(R.id.lvSquadDetails);
    }

    @Override
    public void bind(Object data) {
        if (data instanceof Child) {
            Child child = (Child) data;
            SquadDetailsAdapter adapter = child.getSquadDetailsAdapter();
            // With no adapter on the Child, a new one is built from its squad details and
            // attached; this method does not store it back on the Child.
            if (adapter == null) {
                adapter = new SquadDetailsAdapter(mActivity, child.getSquadDetails());
                lvSquadDetails.setAdapter(adapter);
            } else {
                // A SquadDetailsAdapter already on the list is refreshed in place, even if it is
                // not the Child's own adapter; the Child's adapter is attached only when the list
                // lacks one.
                if (lvSquadDetails.getAdapter() != null && (lvSquadDetails.getAdapter() instanceof SquadDetailsAdapter)) {
                    ((SquadDetailsAdapter) lvSquadDetails.getAdapter()).refresh(child.getSquadDetails());
                } else {
                    adapter.setSquadDetails(child.getSquadDetails());
                    lvSquadDetails.setAdapter(adapter);
                }
            }
        }
    }


}
