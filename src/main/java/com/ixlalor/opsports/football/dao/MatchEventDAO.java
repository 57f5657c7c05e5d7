/*
 * Declares one write: saving a list of MatchEvent objects.
 */
package com.ixlalor.opsports.football.dao;

import com.ixlalor.opsports.football.model.MatchEvent;

import java.util.List;

public interface MatchEventDAO {
    void insert(List<MatchEvent> events);
}
