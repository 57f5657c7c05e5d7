/*
 * Shows a mixed list of football matches and articles and picks the card layout from each
 * element's type. The adapter is its own OnItemClickListener and passes itself to every holder it
 * creates, so holder clicks come back to onItemClick with a position. A match click opens
 * FootballMatchDetailsActivity with its match, league and team ids. Any other item is treated as
 * an Article, recorded as a usage event and opened through its permalink.
 */
package com.ixlalor.opsports.football.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.football.model.Article;
import com.ixlalor.opsports.football.model.pojo.FootballMatch;
import com.ixlalor.opsports.football.ui.activity.FootballMatchDetailsActivity;
import com.ixlalor.opsports.football.ui.adapter.holder.ArticleListHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballHolder;
import com.ixlalor.opsports.football.ui.adapter.holder.FootballMatchCardHolder;
import com.ixlalor.opsports.football.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FootballListAdapter extends RecyclerView.Adapter<FootballHolder<Object>> implements OnItemClickListener {

    private static final String TAG = FootballListAdapter.class.getSimpleName();

    private static final int FOOTBALL_MATCH_CARD = 1;
    private static final int FOOTBALL_ARTICLE_CARD = 2;

    private LayoutInflater mLayoutInflater;
    private List<Object> mData;
    private Activity mActivity;

    public FootballListAdapter(Activity act) {
        mActivity = act;
        mLayoutInflater = mActivity.getLayoutInflater();
        mData = new ArrayList<>();
    }

    @NonNull
    @Override
    public FootballHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent,
                                                     int viewType) {
        // Every view type other than the match card, including any value not produced by
        // getItemViewType, gets an article holder.
        if (viewType == FOOTBALL_MATCH_CARD) {
            return new FootballMatchCardHolder(mLayoutInflater.inflate(R.layout.football_live_card, parent, false), this, mActivity);
        } else {
            return new ArticleListHolder(mLayoutInflater.inflate(R.layout.football_article, parent, false), this, mActivity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only FootballMatch elements map to the match card; all others map to the article card.
        if (mData.get(position) instanceof FootballMatch) return FOOTBALL_MATCH_CARD;
        else return FOOTBALL_ARTICLE_CARD;
    }

    @Override
    public void onBindViewHolder(FootballHolder<Object> holderMovieList,
                                 int position) {
        holderMovieList.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to dataList do not show
     * up; dataList must not be null, or addAll throws.
     */
    public void setFootballList(List<Object> dataList) {
        mData.clear();
        mData.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos must be a current index into mData, or get throws IndexOutOfBoundsException.
        Object object = mData.get(pos);

        if (object instanceof FootballMatch) {

            FootballMatch match = (FootballMatch) object;

            Intent intent = new Intent(mActivity, FootballMatchDetailsActivity.class);
            // These keys are the ones FootballMatchDetailsActivity reads, and the provider id is
            // what it uses as the match id.
            intent.putExtra("football_match_id", match.getProviderId());
            intent.putExtra("football_league_id", match.getLeagueId());
            intent.putExtra("football_team_one_id", match.getTeamOneId());
            intent.putExtra("football_team_two_id", match.getTeamTwoId());
            mActivity.startActivity(intent);
        } else {

            // Record usage event
            ((OPSportsApplication)mActivity.getApplicationContext()).recordData("FB_Article", String.valueOf(1));

            // Assumes every non-match element is an Article; any other type throws
            // ClassCastException here, after the usage event is already recorded.
            Article article = (Article) object;

            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(article.getPermalink()));
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(webIntent);
        }
    }
}
