/*
 * Fills one row of the football points table from a PointTable: position, club, played, won,
 * drawn, lost, goal difference and points are each written as text into their own TextView, and
 * the team logo is loaded from a drawable resource id. The views are looked up once in the
 * constructor and reused on every bind.
 */
package com.ixlalor.opsports.football.ui.adapter.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.model.PointTable;

public class FootballPointTableDataHolder extends FootballHolder<Object> {
    private TextView columnPos, columnClub, columnP, columnW, columnD, columnL, columnGd, columnPts;
    private ImageView teamLogo;
    public FootballPointTableDataHolder(View view) {
        super(view);

        columnPos = (TextView) view.findViewById(R.id.tv_columnPos);
        columnClub = (TextView) view.findViewById(R.id.tv_columnClub);
        columnP = (TextView) view.findViewById(R.id.tv_columnP);
        columnW = (TextView) view.findViewById(R.id.tv_columnW);
        columnD = (TextView) view.findViewById(R.id.tv_columnD);
        columnL = (TextView) view.findViewById(R.id.tv_columnL);
        columnGd = (TextView) view.findViewById(R.id.tv_columnGd);
        columnPts = (TextView) view.findViewById(R.id.tv_columnPts);
        teamLogo = (ImageView) view.findViewById(R.id.iv_teamLogo);
    }

    @Override
    public void bind(Object object) {
        // Only a PointTable is bound; any other object leaves the row's views holding whatever an
        // earlier bind wrote into them.
        if (object instanceof PointTable) {
            final PointTable pointTable = (PointTable) object;
            columnPos.setText(String.valueOf(pointTable.getOverAllPosition()));
            columnClub.setText(String.valueOf(pointTable.getTeamName()));
            columnP.setText(String.valueOf(pointTable.getOverAllPlayed()));
            columnW.setText(String.valueOf(pointTable.getOverAllWins()));
            columnD.setText(String.valueOf(pointTable.getOverAllDraws()));
            columnL.setText(String.valueOf(pointTable.getOverAllLosses()));
            columnGd.setText(String.valueOf(pointTable.getOverAllGoalsDifference()));
            columnPts.setText(String.valueOf(pointTable.getOverAllPoints()));
            // getTeamLogo() is used as a drawable resource id, with -1 meaning no logo, so -1
            // shows ic_football_disabled; an id that does not resolve makes getDrawable throw
            // Resources.NotFoundException, and the catch falls back to the same icon.
            try {
                teamLogo.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),
                        pointTable.getTeamLogo() == -1 ? R.drawable.ic_football_disabled : pointTable.getTeamLogo()));
            } catch (Resources.NotFoundException e) {
                teamLogo.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),
                        R.drawable.ic_football_disabled));
            }
        }
    }
}
