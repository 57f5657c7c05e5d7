/*
 * Fills one scorecard row from either a Batsman or a Bowler, writing the name and five statistics
 * into the same six text views. The column order matches the headings SquadHeaderHolder writes for
 * markers 11 and 12.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.model.cricket.Batsman;
import com.ixlalor.opsports.model.cricket.Bowler;

/**
 * Batsman and bowler details will be displayed in this holder.
 */
public class SquadDetailHolder extends Holder<Object> {
    private TextView tvName, tvDataOne, tvDataTwo, tvDataThree, tvDataFour, tvDataFive;

    public SquadDetailHolder(Activity activity, View view) {
        super(view);
        tvName = view.findViewById(R.id.tvName);
        tvDataOne = view.findViewById(R.id.tvDataOne);
        tvDataTwo = view.findViewById(R.id.tvDataTwo);
        tvDataThree = view.findViewById(R.id.tvDataThree);
        tvDataFour = view.findViewById(R.id.tvDataFour);
        tvDataFive = view.findViewById(R.id.tvDataFive);
    }

    @Override
    public void bind(Object object) {
        // Batsman columns are runs, balls, fours, sixes and strike rate, matching the R, B, 4s,
        // 6s, SR heading.
        if (object instanceof Batsman) {
            Batsman batsman = (Batsman) object;
            tvName.setText(batsman.getName());
            tvDataOne.setText(batsman.getRuns());
            tvDataTwo.setText(batsman.getBalls());
            tvDataThree.setText(batsman.getFours());
            tvDataFour.setText(batsman.getSixes());
            tvDataFive.setText(batsman.getStrikeRate());
        } else if (object instanceof Bowler) {
            Bowler bowler = (Bowler) object;
            tvName.setText(bowler.getName());
            tvDataOne.setText(bowler.getOvers());
            tvDataTwo.setText(bowler.getMaidens());
            tvDataThree.setText(bowler.getRuns());
            tvDataFour.setText(bowler.getWkts());
            tvDataFive.setText(bowler.getEcon());
        }
    }
}
