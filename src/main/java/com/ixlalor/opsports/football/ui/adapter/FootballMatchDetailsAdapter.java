/*
 * Builds the rows of the match details screen as one flat List<Object>, where each row's view type
 * comes from the class of its object. Integer entries are placeholders for header-only rows and
 * carry their own view type. Setting the match detail, the last five matches or the point table
 * stores the value and calls prepareData. prepareData rebuilds the whole row list and lets
 * DiffUtil dispatch only the changed rows. The tab row's holder reports tab selections back to
 * this adapter, which switches between the head-to-head rows and the points table rows.
 */
package com.ixlalor.opsports.football.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.widget.tablayout.COUITabLayout;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.model.PointTable;
import com.ixlalor.opsports.football.model.pojo.FootballMatchDetail;
import com.ixlalor.opsports.football.model.pojo.HeadToHeadMatch;
import com.ixlalor.opsports.football.model.pojo.TabLayoutTab;
import com.ixlalor.opsports.football.model.pojo.Title;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballEmptyHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballHeadToHeadHeaderHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballHeadToHeadMatchHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballMatchCardHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballPointTableDataHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballPointTableHeaderHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballSpaceHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballTitleHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.TabLayoutHolder;
import com.ixlalor.opsports.football.util.MatchDetailsDiffUtilCallback;
import com.ixlalor.opsports.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for Football Score Card
 */
public class FootballMatchDetailsAdapter extends RecyclerView.Adapter<FootballHolder<Object>> implements
        COUITabLayout.OnTabSelectedListener {
    private static final String LOG = FootballMatchDetailsAdapter.class.getSimpleName();
    /**
     * These constants are both view types and, for HEAD_TO_HEAD_HEADER and POINT_TABLE_HEADER, the
     * Integer values placed in mData as header rows.
     */
    public static final int MATCH_CARD = 0;
    public static final int TITLE_ITEM = 1;
    public static final int HEAD_TO_HEAD_HEADER = 2;
    public static final int EMPTY_DETAILS = 4;
    public static final int HEAD_TO_HEAD_MATCH = 5;
    public static final int TAB_LAYOUT_ITEM = 6;
    public static final int POINT_TABLE_ITEM = 7;
    public static final int POINT_TABLE_HEADER = 8;

    private final LayoutInflater mLayoutInflater;
    private List<Object> mData;
    private Activity mActivity;
    private FootballMatchDetail mMatchDetail;
    private List<HeadToHeadMatch> mLastFiveMatches;
    private List<PointTable> mPointTable;
    private boolean mIsTableSelected;
    private COUIRecyclerView attachedRecyclerView;


    public FootballMatchDetailsAdapter(Activity activity, FootballMatchDetail matchDetail) {
        mActivity = activity;
        mData = new ArrayList<>();
        mMatchDetail = matchDetail;
        mLastFiveMatches = new ArrayList<>();
        mPointTable = new ArrayList<>();
        mLayoutInflater = activity.getLayoutInflater();
        // Stable ids come from each row object's hashCode in getItemId; Integer rows hash to their
        // own value, so the head-to-head header gets id 2 and the points table header gets id 8.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public FootballHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtil.d(LOG, "itemType : " + viewType);
        switch (viewType) {
            case MATCH_CARD:
                // No item click listener is passed here, unlike in the match list adapter.
                return new FootballMatchCardHolder(
                        mLayoutInflater.inflate(R.layout.football_live_card, parent, false),
                        null,
                        mActivity);

            case TITLE_ITEM:
                return new FootballTitleHolder(
                        mLayoutInflater.inflate(R.layout.item_header, parent, false));

            case HEAD_TO_HEAD_HEADER:
                return new FootballHeadToHeadHeaderHolder(
                        mLayoutInflater.inflate(R.layout.football_head_to_head_header, parent, false));

            case HEAD_TO_HEAD_MATCH:
                return new FootballHeadToHeadMatchHolder(
                        mLayoutInflater.inflate(R.layout.football_head_to_head_cell, parent, false),
                        mActivity);

            case EMPTY_DETAILS:
                return new FootballEmptyHolder(
                        mLayoutInflater.inflate(R.layout.empty_details_cell, parent, false));

            // The tab holder receives this adapter as its tab selection listener, which is how
            // onTabSelected gets called.
            case TAB_LAYOUT_ITEM:
                return new TabLayoutHolder(
                        mLayoutInflater.inflate(R.layout.tab_layout_view, parent, false), this);

            case POINT_TABLE_ITEM:
                return new FootballPointTableDataHolder(
                        mLayoutInflater.inflate(R.layout.point_table_data, parent, false));

            case POINT_TABLE_HEADER:
                return new FootballPointTableHeaderHolder(
                        mLayoutInflater.inflate(R.layout.point_table_header, parent, false));

            // A type with no case, such as an Integer row of any other value, is shown as a space
            // view.
            default:
                return new FootballSpaceHolder(
                        mLayoutInflater.inflate(R.layout.space_view, parent, false));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The cast requires the adapter to be attached to a COUIRecyclerView; a plain RecyclerView
        // throws ClassCastException.
        attachedRecyclerView = (COUIRecyclerView) recyclerView;
    }

    @Override
    public void onBindViewHolder(FootballHolder<Object> holderMovieList,
                                 int position) {
        holderMovieList.bind(mData.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mData.get(position);
        // Integer rows return their own value, so 2 becomes the head-to-head header and 8 the
        // points table header, and any unmatched object, in practice a HeadToHeadMatch, falls
        // through to HEAD_TO_HEAD_MATCH.
        if (object instanceof FootballMatchDetail) return MATCH_CARD;
        else if (object instanceof Title) return TITLE_ITEM;
        else if (object instanceof TabLayoutTab) return TAB_LAYOUT_ITEM;
        else if (object instanceof PointTable) return POINT_TABLE_ITEM;
        else if (object instanceof Integer) return (int) object;
        else return HEAD_TO_HEAD_MATCH;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row hash codes, so two rows with equal hash codes share an id.
        return mData.get(position).hashCode();
    }

    /**
     * The list is kept by reference, and a null list makes prepareData throw whenever the
     * head-to-head tab is shown.
     */
    public void setLastFiveMatches(List<HeadToHeadMatch> matches) {
        mLastFiveMatches = matches;
        prepareData();
    }

    public void setPointTable(List<PointTable> pointTable) {
        mPointTable = pointTable;
        prepareData();
    }

    /**
     * Row layout for a status other than "live": the detail, then the tab row, then either header
     * 2 and the matches, or a league title, header 8 and the table. For example, 5 matches give 8
     * rows and a 20-team table gives 24 rows. A live match shows only the detail row.
     */
    private void prepareData() {
        // The old rows are copied before mData is cleared in place, because DiffUtil needs both
        // lists to compute the updates.
        List<Object> prevData = new ArrayList<>(mData);
        mData.clear();
        mData.add(mMatchDetail);
        // The literal is the receiver, so a null status is not equal to "live" and the tabs are
        // still shown.
        if (!"live".equalsIgnoreCase(mMatchDetail.getStatus())) {
            mData.add(new TabLayoutTab(
                    mActivity.getString(R.string.head_to_head),
                    mActivity.getString(R.string.points_table)
            ));
            if (mIsTableSelected) {
                mData.add(new Title(mMatchDetail.getLeagueTitle()));
                mData.add(POINT_TABLE_HEADER);
                mData.addAll(mPointTable);
            } else {
                mData.add(HEAD_TO_HEAD_HEADER);
                mData.addAll(mLastFiveMatches);
            }
        }
        DiffUtil.Callback callback = new MatchDetailsDiffUtilCallback(prevData, mData);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);

        // Dispatching the diff instead of calling notifyDataSetChanged moves, inserts and removes
        // only the rows that differ between the two lists.
        diffResult.dispatchUpdatesTo(this);
    }

    public void setScoreCard(FootballMatchDetail matchDetail) {
        mMatchDetail = matchDetail;
        prepareData();
    }


    @Override
    public void onTabSelected(COUITabLayout.Tab tab) {
        String tabTitle = tab.getText().toString();
        // Any tab whose text is not the head-to-head string, compared without case, selects the
        // points table.
        mIsTableSelected = !mActivity.getString(R.string.head_to_head).equalsIgnoreCase(tabTitle);
        prepareData();
    }

    @Override
    public void onTabUnselected(COUITabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(COUITabLayout.Tab tab) {

    }

    /**
     * Maps the current flag to a tab index: 0 for head-to-head and 1 for the points table.
     */
    public int getSelectedTabPos() {
        return mIsTableSelected ? 1 : 0;
    }
}
