/*
 * A RecyclerView adapter for a mixed list of objects that picks a row type from each element's
 * runtime class. getItemViewType turns an element into a type code, onCreateViewHolder inflates
 * the layout for that code and wraps it in the matching holder, and onBindViewHolder passes the
 * raw element to that holder's bind. The list instance is shared with MatchDetailsWrapper, which
 * changes it in place and then sends the notify calls. refresh swaps in a new list. The attached
 * COUIRecyclerView is kept so the wrapper can scroll it later.
 */
package com.ixlalor.opsports.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.pojo.Child;
import com.ixlalor.opsports.pojo.Group;
import com.ixlalor.opsports.pojo.TitlePojo;
import com.ixlalor.opsports.ui.adapter.holder.ActionHolder;
import com.ixlalor.opsports.ui.adapter.holder.ChildHolder;
import com.ixlalor.opsports.ui.adapter.holder.EmptyHolder;
import com.ixlalor.opsports.ui.adapter.holder.GroupHolder;
import com.ixlalor.opsports.ui.adapter.holder.HeadToHeadHeaderHolder;
import com.ixlalor.opsports.ui.adapter.holder.HeadToHeadMatchHolder;
import com.ixlalor.opsports.ui.adapter.holder.Holder;
import com.ixlalor.opsports.ui.adapter.holder.LoaderHolder;
import com.ixlalor.opsports.ui.adapter.holder.MatchCardHolder;
import com.ixlalor.opsports.ui.adapter.holder.SpaceHolder;
import com.ixlalor.opsports.ui.adapter.holder.TitleHolder;
import com.ixlalor.opsports.ui.listener.ActionListener;
import com.ixlalor.opsports.ui.shelf.MatchCard;
import com.ixlalor.opsports.util.LogUtil;

import java.util.List;

public class MatchDetailsAdapter extends RecyclerView.Adapter<Holder<Object>> {

    private static final String LOG_TAG = MatchDetailsAdapter.class.getSimpleName();
    /**
     * Integer elements in the list are returned unchanged as their view type, so these constants
     * also act as list entries. BATSMAN_HEADER_ITEM, BOWLER_HEADER_ITEM and SPACE_VIEW have no
     * case of their own and end up in the default SpaceHolder.
     */
    public static final int MATCH_CARD = 0;
    public static final int TITLE_ITEM = 1;
    private static final int CHILD_ITEM = 3;
    public static final int HEAD_TO_HEAD_HEADER_ITEM = 5;
    public static final int EMPTY_DETAILS = 6;
    public static final int HEAD_TO_HEAD_MATCH = 7;
    public static final int VIEW_MORE = 9;
    public static final int DETAILS_LOADER = 10;
    public static final int BATSMAN_HEADER_ITEM = 11;
    public static final int BOWLER_HEADER_ITEM = 12;
    public static final int SPACE_VIEW = 13;

    /**
     * A Group's view type is its id plus this base, so a group with id 2 gets type 102. Only ids 0
     * to 4 (types 100 to 104) reach GroupHolder.
     */
    private static final int GROUP_ITEM = 100;

    private Activity mActivity;
    private List<Object> mData;
    private final LayoutInflater mLayoutInflater;
    private ActionListener mActionListener;
    private Match mMatch;
    /**
     * Stays null until onAttachedToRecyclerView runs, so callers of getAttachedRecyclerView must
     * wait for attachment.
     */
    private COUIRecyclerView attachedRecyclerView;

    MatchDetailsAdapter(Activity activity, List<Object> data, ActionListener actionListener, Match match) {
        mActivity = activity;
        mData = data;
        mActionListener = actionListener;
        mMatch = match;
        mLayoutInflater = activity.getLayoutInflater();
        // With stable ids, RecyclerView keys rows by getItemId rather than by position, and this
        // must be set before any observer registers.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public Holder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        Holder view;
        Log.d("itemType", String.valueOf(itemType));
        switch (itemType) {
            case MATCH_CARD:
                view = new MatchCardHolder(mLayoutInflater.inflate(R.layout.match_details_card, parent, false), mMatch);
                break;
            case TITLE_ITEM:
                view = new TitleHolder(mLayoutInflater.inflate(R.layout.header_cell, parent, false));
                break;
            case CHILD_ITEM: {
                view = new ChildHolder(mLayoutInflater.inflate(R.layout.squad_details, parent, false), mActivity);
                break;
            }
            case HEAD_TO_HEAD_HEADER_ITEM:
                view = new HeadToHeadHeaderHolder(mLayoutInflater.inflate(R.layout.head_to_head_header, parent, false));
                break;
            case EMPTY_DETAILS:
                view = new EmptyHolder(mLayoutInflater.inflate(R.layout.empty_details_cell, parent, false));
                break;
            case HEAD_TO_HEAD_MATCH:
                view = new HeadToHeadMatchHolder(mLayoutInflater.inflate(R.layout.head_to_head_cell, parent, false), mActivity);
                break;
            case VIEW_MORE:
                view = new ActionHolder(mLayoutInflater.inflate(R.layout.action_cell, parent, false), mActionListener);
                break;
            case DETAILS_LOADER:
                view = new LoaderHolder(mLayoutInflater.inflate(R.layout.progress_loader, parent, false));
                break;
            // The five consecutive cases map group ids 0 to 4. A group with any other id falls to
            // the default branch.
            case GROUP_ITEM:
            case GROUP_ITEM + 1:
            case GROUP_ITEM + 2:
            case GROUP_ITEM + 3:
            case GROUP_ITEM + 4:
                LogUtil.d(LOG_TAG, "viewType == " + itemType);
                // itemType is passed on so the holder knows which of the five group variants it is
                // showing.
                view = new GroupHolder(mLayoutInflater.inflate(R.layout.squad_details_view, parent, false), mActivity, mActionListener, itemType);
                break;
            // Reached by SPACE_VIEW, the batsman and bowler header codes, and any other Integer
            // value that has no case.
            default:
                view = new SpaceHolder(mLayoutInflater.inflate(R.layout.space_view, parent, false));
                break;
        }

        return view;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast throws ClassCastException if the adapter is attached to a plain RecyclerView.
        attachedRecyclerView = ((COUIRecyclerView) recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder<Object> holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order, and any element that matches none of them, whatever its class,
        // is drawn as HEAD_TO_HEAD_MATCH. For example, an element Integer 10 yields
        // DETAILS_LOADER.
        Object data = mData.get(position);

        if (data instanceof MatchCard) {
            return MATCH_CARD;
        } else if (data instanceof TitlePojo) {
            return TITLE_ITEM;
        } else if (data instanceof Integer) {
            return ((Integer) data).intValue();
        } else if (data instanceof Group) {
            return ((Group) data).getId() + GROUP_ITEM;
        } else if (data instanceof Child) {
            return CHILD_ITEM;
        }

        return HEAD_TO_HEAD_MATCH;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is requested.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each element's hashCode, so elements that are equal, such as two Integer
        // 13 entries, report the same id.
        return mData.get(position).hashCode();
    }

    COUIRecyclerView getAttachedRecyclerView() {
        return attachedRecyclerView;
    }

    /**
     * The reference is swapped without copying, and every row is rebound.
     */
    public void refresh(List<Object> newData) {
        mData = newData;
        notifyDataSetChanged();
    }
}
