/*
 * Loads cricket matches from the local CricketDao on background AsyncTasks and hands each result
 * to the caller's listener on the main thread. getMatch and getHeadToHeadMatches each keep their
 * latest task in a field and cancel an unfinished one before starting the next. A cancelled
 * AsyncTask gets onCancelled instead of onPostExecute, so a superseded request never reaches its
 * listener. The two kinds of request are tracked separately and do not cancel each other.
 */
package com.ixlalor.opsports.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.model.cricket.Match;

import java.util.List;

public class MatchRepository {

    private MatchTask mMatchTask;

    private HeadToHeadMatchTask mHeadToHeadMatchTask;

    private CricketDao mCricketDao;

    public MatchRepository(Context context) {
        mCricketDao = new CricketDao(context);
    }

    public void getMatch(long id, IMatchRepositoryListener iMatchRepositoryListener) {
        // isCancelled only reports whether cancel was already requested. Cancelling a task that
        // has finished does nothing, while a running one is interrupted and its listener is
        // skipped.
        if (mMatchTask != null && !mMatchTask.isCancelled()) {
            mMatchTask.cancel(true);
        }
        mMatchTask = new MatchTask(mCricketDao, iMatchRepositoryListener);
        mMatchTask.execute(id);
    }

    public void getHeadToHeadMatches(String teamA, String teamB, IMatchRepositoryListener iMatchRepositoryListener) {
        if (mHeadToHeadMatchTask != null && !mHeadToHeadMatchTask.isCancelled()) {
            mHeadToHeadMatchTask.cancel(true);
        }
        mHeadToHeadMatchTask = new HeadToHeadMatchTask(mCricketDao, iMatchRepositoryListener);
        // Both team names travel as the varargs array, which doInBackground hands unchanged to the
        // DAO.
        mHeadToHeadMatchTask.execute(teamA,teamB);
    }

    private static class MatchTask extends AsyncTask<Long, Void, Match> {


        private CricketDao cricketDao;
        private IMatchRepositoryListener iMatchRepositoryListener;

        private MatchTask(CricketDao cricketDao, IMatchRepositoryListener iMatchRepositoryListener) {
            this.cricketDao = cricketDao;
            this.iMatchRepositoryListener = iMatchRepositoryListener;
        }


        @Override
        protected Match doInBackground(Long... params) {
            long matchId = params[0];
            // An id of 0 skips the query, and onMatchLoaded then receives null, which its
            // @Nullable parameter allows.
            if (matchId != 0) {
                return cricketDao.getMatchById(matchId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Match matches) {
            super.onPostExecute(matches);
            // Runs on the main thread; with a null listener the result is simply dropped.
            if (iMatchRepositoryListener != null) {
                iMatchRepositoryListener.onMatchLoaded(matches);
            }
        }
    }

    private static class HeadToHeadMatchTask extends AsyncTask<String, Void, List<Match>> {


        private CricketDao cricketDao;
        private IMatchRepositoryListener iMatchRepositoryListener;

        private HeadToHeadMatchTask(CricketDao cricketDao, IMatchRepositoryListener iMatchRepositoryListener) {
            this.cricketDao = cricketDao;
            this.iMatchRepositoryListener = iMatchRepositoryListener;
        }


        @Override
        protected List<Match> doInBackground(String... params) {
                return cricketDao.getHeadToHeadMatches(params);
        }

        @Override
        protected void onPostExecute(List<Match> matches) {
            super.onPostExecute(matches);
            if (iMatchRepositoryListener != null) {
                iMatchRepositoryListener.onHeadToHeadMatchesFetched(matches);
            }
        }
    }

    public interface IMatchRepositoryListener {
        void onMatchLoaded(@Nullable Match matches);

        void onHeadToHeadMatchesFetched(@Nullable List<Match> matches);
    }
}
