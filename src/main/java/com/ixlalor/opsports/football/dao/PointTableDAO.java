/*
 * Declares how standings are stored per league: batch insert, delete by league id, and an
 * observable read by league id.
 */
package com.ixlalor.opsports.football.dao;

import androidx.lifecycle.LiveData;

import com.ixlalor.opsports.football.model.PointTable;

import java.util.List;

public interface PointTableDAO {
    void insert(List<PointTable> pointTables);

    void delete(long leagueId);

    LiveData<List<PointTable>> getPointTables(long leagueId);
}
