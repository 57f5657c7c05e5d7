/*
 * Drives RecyclerView updates through DiffUtil by comparing an old and a new list of mixed objects
 * position by position. A null list counts as empty. Both the identity check and the content check
 * return true only when the two items are TabLayoutTab instances, so DiffUtil treats any other
 * pair as a different item.
 */
package com.ixlalor.opsports.football.util;

import androidx.recyclerview.widget.DiffUtil;

import com.ixlalor.opsports.football.model.pojo.TabLayoutTab;

import java.util.List;

public class MatchDetailsDiffUtilCallback extends DiffUtil.Callback {

    private List<Object> mOldData, mNewData;

    public MatchDetailsDiffUtilCallback(List<Object> mOldData, List<Object> mNewData) {
        this.mOldData = mOldData;
        this.mNewData = mNewData;
    }

    @Override
    public int getOldListSize() {
        // Returning 0 for a null list means DiffUtil never calls the compare methods with a
        // position into it, so those methods can call get without a null check.
        return mOldData != null ? mOldData.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewData != null ? mNewData.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldObj = mOldData.get(oldItemPosition);
        Object newObj = mNewData.get(newItemPosition);

        // Only the type is checked. Two tab items always match, and any other pair never does. For
        // example, the same non-tab object at the same position in both lists counts as a removal
        // plus an insertion.
        if(oldObj instanceof TabLayoutTab && newObj instanceof TabLayoutTab) {
            return true;
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldObj = mOldData.get(oldItemPosition);
        Object newObj = mNewData.get(newItemPosition);

        // This uses the same type-only rule, so a matched tab pair is never reported as changed
        // and its row is not rebound.
        if(oldObj instanceof TabLayoutTab && newObj instanceof TabLayoutTab) {
            return true;
        }
        return false;
    }
}
