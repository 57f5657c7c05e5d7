/*
 * Adds a list of point tables to the scorecard data inherited from ScoreCard, so one object
 * carries a match's events and its league standings together.
 */
package com.ixlalor.opsports.football.model.pojo;

import com.ixlalor.opsports.football.model.PointTable;
import com.ixlalor.opsports.football.model.response.ScoreCard;

import java.util.List;

public class FootballMatchDetail extends ScoreCard {

    private List<PointTable> pointTables;

    public List<PointTable> getPointTables() {
        return pointTables;
    }

    public void setPointTables(List<PointTable> pointTables) {
        this.pointTables = pointTables;
    }

}
