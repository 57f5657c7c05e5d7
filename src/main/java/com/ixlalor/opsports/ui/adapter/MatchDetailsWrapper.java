/*
 * Owns a MatchDetailsAdapter over the same list and serves as its ActionListener, so holders call
 * back here to expand or collapse a group and to open the score page. expand inserts a group's
 * child directly after the group, and collapse removes that child again. The refresh and add
 * methods change the shared list from outside and then notify the adapter. The adapter must
 * already be attached to its RecyclerView before expand runs, because expand scrolls through it.
 */
package com.ixlalor.opsports.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.widget.Toast;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.pojo.Group;
import com.ixlalor.opsports.ui.listener.ActionListener;
import com.ixlalor.opsports.ui.shelf.MatchCard;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsRedirectionUtil;

import java.util.List;

public class MatchDetailsWrapper implements ActionListener {

    private static final String LOG_TAG = MatchDetailsWrapper.class.getSimpleName();

    private String mUrlScore;
    private Activity mActivity;
    private List<Object> mData;
    private MatchDetailsAdapter mMatchDetailsAdapter;

    public MatchDetailsWrapper(String urlScore, Activity activity, List<Object> data, Match match) {
        mUrlScore = urlScore;
        mActivity = activity;
        mData = data;
        // The adapter gets this same list instance and this wrapper as its listener, so every
        // in-place change here is visible to it.
        mMatchDetailsAdapter = new MatchDetailsAdapter(activity, data, this, match);
    }

    public MatchDetailsAdapter getMatchDetailsAdapter() {
        return mMatchDetailsAdapter;
    }

    @Override
    public void expand(Group group) {
        // indexOf uses equals. If the group is at 3, its child goes in at 4. If the group is
        // missing, -1 + 1 puts the child at 0.
        int itemPosition = mData.indexOf(group);
        int childPosition = itemPosition + 1;
        mData.add(childPosition, group.getChild());
        mMatchDetailsAdapter.notifyItemInserted(childPosition);
        // Scrolls back to the group row so it stays in view after the insert.
        // getAttachedRecyclerView is null before attachment.
        mMatchDetailsAdapter.getAttachedRecyclerView().scrollToPosition(itemPosition);
    }

    @Override
    public void collapse(Group group) {
        // The index is read before removal, because the child can no longer be found once removed.
        // remove(Object) drops only the first equal element.
        int childPosition = mData.indexOf(group.getChild());
        mData.remove(group.getChild());
        mMatchDetailsAdapter.notifyItemRemoved(childPosition);
    }

    @Override
    public void onAction(int type) {
        // 1: open the full score page
        if (type == 1) {
            // startActivity throws ActivityNotFoundException when nothing can handle the intent,
            // and a short toast is shown instead.
            try {
                mActivity.startActivity(OPSportsRedirectionUtil.viewMore(mActivity, mUrlScore));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mActivity, mActivity.getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Both the wrapper and the adapter switch to the new list, so later expand and collapse calls
     * work on the same instance.
     */
    public void refreshDetails(List<Object> details) {
        if (mMatchDetailsAdapter != null) {
            mData = details;
            mMatchDetailsAdapter.refresh(details);
        }
    }

    public void onConnectivityChange() {
        if (mMatchDetailsAdapter != null && mMatchDetailsAdapter.getItemCount() > 0) {
            // Only the first row is rebound.
            mMatchDetailsAdapter.notifyItemChanged(0);
        }
    }

    public void addGroup(Group stats) {
        // A null or empty list is left unchanged.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        int index = mData.indexOf(stats);
        // A group already in the list is only rebound. A new group is inserted at position 1, but
        // only if the list holds at least two items, so with size 1 nothing happens.
        if (index != -1) {
            LogUtil.d(LOG_TAG, "addGroup - notifying - " + index);
            mMatchDetailsAdapter.notifyItemChanged(index);
        } else if (mData.size() >= 2) {
            int position = 1;
            LogUtil.d(LOG_TAG, "addGroup - new entry - " + position);
            mData.add(position, stats);
            mMatchDetailsAdapter.notifyItemInserted(position);
        }
    }

    public void addMatchCard(MatchCard matchCard) {
        if (mData == null) {
            return;
        }
        int index = mData.indexOf(matchCard);
        if (index != -1) {
            LogUtil.d(LOG_TAG, "addMatchCard - notifying - " + index);
            mMatchDetailsAdapter.notifyItemChanged(index);
        } else  {
            // A new card is appended at the end, followed by a full rebind.
            mData.add(matchCard);
            mMatchDetailsAdapter.notifyDataSetChanged();
        }
    }
}
