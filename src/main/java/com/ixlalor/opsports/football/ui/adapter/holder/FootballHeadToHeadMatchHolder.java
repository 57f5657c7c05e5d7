/*
 * Binds one past head-to-head match into a row: both scores, the league title, the date and both
 * team logos, plus a result cell that shows either the winning team's logo or a draw text. bind
 * parses the two score strings as integers and passes them to getResult, and the label it returns
 * decides which of the two result views is visible. A logo id of -1 falls back to a generic
 * disabled football drawable, and a missing drawable resource is logged and replaced by the same
 * fallback.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.model.pojo.HeadToHeadMatch;
import com.ixlalor.opsports.util.LogUtil;

public class FootballHeadToHeadMatchHolder extends FootballHolder<Object> {

    /**
     * Log tag for drawable lookup failures.
     */
    private static String TAG = "FootballHeadToHeadMatchHolder";

    private ImageView ivTeamOne;
    private ImageView ivTeamTwo;
    private TextView tvTeamOneScore;
    private TextView tvTeamTwoScore;
    private TextView tvLeague;
    private TextView tvDate;
    private TextView tvWinningStatus;
    private ImageView ivWinningTeam;

    /**
     * Used only to load the localized draw string, which getResult returns and bind compares
     * against.
     */
    private Activity mActivity;

    public FootballHeadToHeadMatchHolder(@NonNull View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
        ivTeamOne = itemView.findViewById(R.id.ivTeamOne);
        tvTeamOneScore = itemView.findViewById(R.id.tvTeamOneScore);
        tvWinningStatus = itemView.findViewById(R.id.tvWinningStatus);
        ivTeamTwo = itemView.findViewById(R.id.ivTeamTwo);
        tvTeamTwoScore = itemView.findViewById(R.id.tvTeamTwoScore);
        tvDate = itemView.findViewById(R.id.tvDate);
        tvLeague = itemView.findViewById(R.id.tvSeries);
        ivWinningTeam = itemView.findViewById(R.id.winningteam_iv);
    }

    @Override
    public void bind(Object item) {
        // Items of any other type are ignored, and the row keeps what it showed before.
        if (item instanceof HeadToHeadMatch) {
            HeadToHeadMatch headToHeadMatch = (HeadToHeadMatch) item;
            tvTeamOneScore.setText(headToHeadMatch.getTeamOneScore());
            tvTeamTwoScore.setText(headToHeadMatch.getTeamTwoScore());
            String result;
            // Both scores must be present before parsing; if either is missing, both result views
            // are hidden. A non-numeric score makes Integer.parseInt throw NumberFormatException,
            // which is not caught in this method.
            if (!TextUtils.isEmpty(headToHeadMatch.getTeamTwoScore()) && !TextUtils.isEmpty(headToHeadMatch.getTeamOneScore())) {
                result = getResult(Integer.parseInt(headToHeadMatch.getTeamOneScore()), Integer.parseInt(headToHeadMatch.getTeamTwoScore()));
                // lost means team one scored fewer goals, so the winner logo is team two's: a
                // score of 1-3 shows team two's logo.
                if (result.equals("lost")) {
                    tvWinningStatus.setVisibility(View.GONE);
                    ivWinningTeam.setVisibility(View.VISIBLE);
                    try {
                        // -1 marks a missing logo id, and a resource id that does not exist throws
                        // Resources.NotFoundException, which the catch below handles.
                        ivWinningTeam.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), headToHeadMatch.getTeamTwoLogo() == -1 ? R.drawable.ic_football_disabled : headToHeadMatch.getTeamTwoLogo()));
                    } catch (Resources.NotFoundException e) {
                        LogUtil.e(TAG, e.getMessage());
                        ivWinningTeam.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_football_disabled));
                    }
                } else if (result.equals("won")) {
                    tvWinningStatus.setVisibility(View.GONE);
                    ivWinningTeam.setVisibility(View.VISIBLE);
                    try {
                        ivWinningTeam.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), headToHeadMatch.getTeamOneLogo() == -1 ? R.drawable.ic_football_disabled : headToHeadMatch.getTeamOneLogo()));
                    } catch (Resources.NotFoundException e) {
                        LogUtil.e(TAG, e.getMessage());
                        ivWinningTeam.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_football_disabled));
                    }
                } else {
                    // Equal scores such as 1-1 produce the localized draw string, which is shown
                    // as text in place of a logo.
                    if (result.equals(mActivity.getString(R.string.draw))) {
                        tvWinningStatus.setVisibility(View.VISIBLE);
                        ivWinningTeam.setVisibility(View.GONE);
                        tvWinningStatus.setText(getResult(Integer.parseInt(headToHeadMatch.getTeamOneScore()), Integer.parseInt(headToHeadMatch.getTeamTwoScore())));
                    } else {
                        tvWinningStatus.setText(getResult(Integer.parseInt(headToHeadMatch.getTeamOneScore()), Integer.parseInt(headToHeadMatch.getTeamTwoScore())));
                    }
                }
            } else {
                tvWinningStatus.setVisibility(View.GONE);
                ivWinningTeam.setVisibility(View.GONE);
            }
            tvDate.setText(headToHeadMatch.getDate());
            tvLeague.setText(headToHeadMatch.getLeagueTitle());
            // Both logos are set in one try block, so a missing resource for either team resets
            // both to the fallback.
            try {
                ivTeamOne.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), headToHeadMatch.getTeamOneLogo() == -1 ? R.drawable.ic_football_disabled : headToHeadMatch.getTeamOneLogo()));
                ivTeamTwo.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), headToHeadMatch.getTeamTwoLogo() == -1 ? R.drawable.ic_football_disabled : headToHeadMatch.getTeamTwoLogo()));
            } catch (Resources.NotFoundException e) {
                LogUtil.e(TAG, e.getMessage());
                ivTeamOne.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_football_disabled));
                ivTeamTwo.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_football_disabled));
            }

        }
    }

    /**
     * Compares from team one's side. lost and won are fixed tokens used only by the checks in
     * bind, while a draw returns the localized string itself.
     */
    private String getResult(int teamOneScore, int teamTwoScore) {
        if (teamOneScore < teamTwoScore)
            return "lost";
        else if (teamOneScore > teamTwoScore)
            return "won";
        return mActivity.getString(R.string.draw);
    }
}
