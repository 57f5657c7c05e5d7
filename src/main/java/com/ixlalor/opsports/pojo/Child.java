/*
 * Holds the expandable body of a Group: a growing list of squad detail items of any type plus the
 * adapter that shows them.
 */
package com.ixlalor.opsports.pojo;

import com.ixlalor.opsports.ui.adapter.SquadDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

public class Child {

    /**
     * Stays null until the first add, so getSquadDetails returns null for a Child with no details.
     */
    private List<Object> mSquadDetails;
    private SquadDetailsAdapter squadDetailsAdapter;

    public List<Object> getSquadDetails() {
        return mSquadDetails;
    }

    public void addSquadDetail(Object squadDetail) {
        if (mSquadDetails == null) {
            mSquadDetails = new ArrayList<>();
        }
        mSquadDetails.add(squadDetail);
    }

    public void addSquadDetails(List<Object> squadDetail){
        if (mSquadDetails == null) {
            mSquadDetails = new ArrayList<>();
        }
        // addAll throws NullPointerException when given a null list; an empty list still leaves
        // the backing list created but empty.
        mSquadDetails.addAll(squadDetail);
    }
    public SquadDetailsAdapter getSquadDetailsAdapter() {
        return squadDetailsAdapter;
    }

    public void setSquadDetailsAdapter(SquadDetailsAdapter squadDetailsAdapter) {
        this.squadDetailsAdapter = squadDetailsAdapter;
    }
}
