/*
 * Binds one Match into a head-to-head row. MatchCardDataBuilder turns the match into a MatchCard
 * whose flags, scores and winning status fill the views, while the date and series short form come
 * straight from the Match. Items that are not a Match, or for which the builder returns no card,
 * leave the recycled views showing their previous content.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.ui.shelf.MatchCard;
import com.ixlalor.opsports.ui.shelf.MatchCardDataBuilder;
import com.ixlalor.opsports.util.CalendarUtil;

import java.util.Locale;

public class HeadToHeadMatchHolder extends Holder<Object> {

    private Activity mActivity;
    private ImageView ivTeamOne;
    private TextView tvTeamOneScore;
    private TextView tvWinningStatus;
    private ImageView ivTeamTwo;
    private TextView tvTeamTwoScore;
    private TextView tvDate;
    private TextView tvSeries;

    public HeadToHeadMatchHolder(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
        ivTeamOne = itemView.findViewById(R.id.ivTeamOne);
        tvTeamOneScore = itemView.findViewById(R.id.tvTeamOneScore);
        tvWinningStatus = itemView.findViewById(R.id.tvWinningStatus);
        ivTeamTwo = itemView.findViewById(R.id.ivTeamTwo);
        tvTeamTwoScore = itemView.findViewById(R.id.tvTeamTwoScore);
        tvDate = itemView.findViewById(R.id.tvDate);
        tvSeries = itemView.findViewById(R.id.tvSeries);
    }

    @Override
    public void bind(Object data) {
        if (data instanceof Match) {
            Match match = (Match) data;
            MatchCard matchCard = MatchCardDataBuilder.buildMatchCard(mActivity, match, null);
            if (matchCard != null) {
                ivTeamOne.setImageResource(matchCard.getTeamOneFlagRes());
                tvTeamOneScore.setText(matchCard.getTeamOneScore());
                tvWinningStatus.setText(matchCard.getWinningStatus());
                ivTeamTwo.setImageResource(matchCard.getTeamTwoFlagRes());
                // Team two's column shows the score only when there is no play status; a status of
                // "Did not bat", matched ignoring case, is shortened to DNB, and any other status
                // replaces the score as it stands.
                if (TextUtils.isEmpty(matchCard.getPlayStatus())) {
                    tvTeamTwoScore.setText(matchCard.getTeamTwoScore());
                } else if ("Did not bat".equalsIgnoreCase(matchCard.getPlayStatus())) {
                    tvTeamTwoScore.setText("DNB");
                } else {
                    tvTeamTwoScore.setText(matchCard.getPlayStatus());
                }
                // The start date is read as yyyy-MM-dd and shown as dd/MM/yyyy using the default
                // locale.
                tvDate.setText(CalendarUtil.format(match.getStartDate(), "yyyy-MM-dd", "dd/MM/yyyy", Locale.getDefault()));
                tvSeries.setText(MatchCardDataBuilder.getSeriesShortForm(match.getHomeTeam(), match.getAwayTeam(), match.getSeries()));
            }
        }
    }
}
