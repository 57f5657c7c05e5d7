/*
 * Pulls score cards for all past matches that have no scores, in windows of up to ten asynchronous
 * requests. The next window starts only once every reply in the current one has come back. One
 * counter serves as the index into the id list and as the running count of finished replies for
 * batch progress; another counts all finished replies to decide when the job ends. Converted cards
 * collect in a shared list that is saved every ten items and once more at the end. Each save is
 * followed by a match-card refresh and a broadcast. Failed requests count as finished, so they do
 * not stall a window.
 */
package com.ixlalor.opsports.workers;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.model.cricket.MatchDetails;
import com.ixlalor.opsports.model.cricket.ScoreCard;
import com.ixlalor.opsports.model.cricket.ScoreCardDetails;
import com.ixlalor.opsports.model.cricket.ScoreCardResponse;
import com.ixlalor.opsports.repository.ScoreCardDetailsRepository;
import com.ixlalor.opsports.ui.shelf.ShelfMatchCardHelper;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Job service that pulls score cards, in batches, for past matches without scores.
 */
public abstract class ScoreCardPullerJobScheduler extends JobService {

    private static final String LOG_TAG = ScoreCardPullerJobScheduler.class.getSimpleName();

    private ScoreCardDetailsRepository scoreCardDetailsRepository;
    private JobParameters mParams;
    /**
     * Loaded once in onStartJob; each window is a subList view into this list.
     */
    private volatile List<Long> mPastScoreIds;
    private int mNoOfPastMatches;
    private CricketDao mCricketDao;

    /**
     * Counts every reply, success or failure, across the whole job; the job ends when it reaches
     * mNoOfPastMatches.
     */
    private AtomicInteger mScoreCards = new AtomicInteger();
    /**
     * Serves as the start index of the next window and as the count compared with each window's
     * end.
     */
    private AtomicInteger mTotalPastScoreCardPulled = new AtomicInteger();
    /**
     * Incremented on failures and only read for logging.
     */
    private AtomicInteger mTotalFailedPastScoreCardPulled = new AtomicInteger();

    /**
     * Shared buffer of converted cards; it is saved and cleared whenever it reaches ten entries.
     */
    private volatile List<ScoreCardDetails> mScoreCardDetailsList = new ArrayList<>();

    @Override
    public boolean onStartJob(JobParameters params) {
        mParams = params;
        int jobId = params.getJobId();
        LogUtil.d(LOG_TAG, "ScoreCardPulling : onStartJob " + jobId);

        mCricketDao = new CricketDao(getApplicationContext());
        mPastScoreIds = mCricketDao.getPastMatchWithoutScores();

        scoreCardDetailsRepository = new ScoreCardDetailsRepository();

        // Returning true keeps the job running while requests are outstanding. Returning false
        // when there is nothing to pull tells the system the work is already done.
        if (mPastScoreIds != null && !mPastScoreIds.isEmpty()) {

            mNoOfPastMatches = mPastScoreIds.size();
            LogUtil.d(LOG_TAG, "No of past matches " + String.valueOf(mNoOfPastMatches));

            pullScoreCards(mPastScoreIds, mNoOfPastMatches, mTotalPastScoreCardPulled, mTotalFailedPastScoreCardPulled);

            return true;
        }

        LogUtil.d(LOG_TAG, "No of past matches");
        return false;
    }

    /**
     * With 25 ids, the windows are [0,10), [10,20) and [20,25), with thresholds 10, 20 and 25. At
     * the 25th reply, checkAndFinishJob ends the job before any threshold check. If the pulled
     * count has already reached the total, nothing is requested.
     */
    private void pullScoreCards(List<Long> matchIds, int totalMatches, AtomicInteger totalScoreCardPulled, AtomicInteger totalFailedScoreCardPulled) {
        LogUtil.d(LOG_TAG, "pullScoreCards : totalScoreCardPulled = " + totalScoreCardPulled);
        int batchCount;
        List<Long> fetchIds;
        try {
            if (totalMatches > 0 && totalScoreCardPulled.get() < totalMatches) {
                // The comparison is strict, so exactly ten remaining ids take the else branch,
                // which yields the same ten-id window.
                if (totalMatches > (totalScoreCardPulled.get() + 10)) {
                    int start = totalScoreCardPulled.get();
                    int end = totalScoreCardPulled.get() + 10;
                    fetchIds = matchIds.subList(start, end);
                    batchCount = fetchIds.size();
                } else {
                    int start = totalScoreCardPulled.get();
                    int end = totalMatches;
                    fetchIds = matchIds.subList(start, end);
                    batchCount = totalMatches - totalScoreCardPulled.get();
                }

                LogUtil.d(LOG_TAG, "batchCount " + batchCount);
                LogUtil.d(LOG_TAG, "Total scores requesting " + fetchIds.size());

                for (long matchId : fetchIds) {
                    // The last argument is the window's end index; each callback compares the
                    // pulled count against it to know when the window is complete.
                    scoreCardDetailsRepository.getMatchScoreCardAsync(getApplicationContext(), matchId, new PastScoreCardCallBack(totalScoreCardPulled, totalFailedScoreCardPulled, totalScoreCardPulled.get() + batchCount));
                }
            }
        } catch (Exception e) {
            LogUtil.w(LOG_TAG, "Fork join algorithm failed");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtil.d(LOG_TAG, "onStopJob");
        // Returning true asks the scheduler to reschedule under the job's retry policy; nothing
        // here cancels requests already sent.
        return true;
    }

    /**
     * matchType is used only in log messages.
     */
    private abstract class ScoreCardCallBack implements Callback<ScoreCardResponse> {
        int matchType;
        AtomicInteger totalScoreCardPulled;
        AtomicInteger totalFailedScoreCardPulled;
        int batchCount;

        ScoreCardCallBack(int matchType, AtomicInteger totalScoreCardPulled, AtomicInteger totalFailedScoreCardPulled, int batchCount) {
            this.matchType = matchType;
            this.totalScoreCardPulled = totalScoreCardPulled;
            this.totalFailedScoreCardPulled = totalFailedScoreCardPulled;
            this.batchCount = batchCount;
        }

        @Override
        public void onResponse(Call<ScoreCardResponse> call, Response<ScoreCardResponse> response) {
            ScoreCardResponse scoreCardResponse = response.body();
            if (scoreCardResponse == null || scoreCardResponse.getScoreCard() == null) {
                LogUtil.v(LOG_TAG, "matchType = " + matchType + "For match scorecard is not coming");
            } else {
                ScoreCard scoreCard = scoreCardResponse.getScoreCard();

                MatchDetails matchDetails = scoreCard.getMatchDetails();
                if (matchDetails != null) {
                    long matchId = matchDetails.getId();
                    // Removes a preference keyed by the match id string before conversion, so it
                    // is removed even when conversion then returns null.
                    PreferenceUtil.getInstance(getApplicationContext()).remove(String.valueOf(matchId));

                    ScoreCardDetails scoreCardDetails = ScoreCardPullerHelper.prepareScoreCardDetails(scoreCard);
                    if (scoreCardDetails != null) {
                        mScoreCardDetailsList.add(scoreCardDetails);
                        // Saves every ten converted cards, then refreshes match cards and
                        // broadcasts so listeners can reload.
                        if (mScoreCardDetailsList.size() >= 10) {
                            mCricketDao.saveScoreCard(mScoreCardDetailsList);
                            ShelfMatchCardHelper.updateMatchCard(getApplicationContext());
                            Intent intent = new Intent("com.ixlalor.opsports.MATCH_RETRIEVE");
                            sendBroadcast(intent);
                            mScoreCardDetailsList.clear();
                        }
                    }
                } else {
                    LogUtil.v(LOG_TAG, "matchType = " + matchType + "For match details not coming");
                }
            }

            LogUtil.v(LOG_TAG, "matchType = " + matchType + "scorecard onResponse");
            // The finish check runs first, so the final reply ends the job and does not start
            // another window.
            if (!checkAndFinishJob()) {
                checkAndStartNexBatch();
            }
        }

        @Override
        public void onFailure(Call<ScoreCardResponse> call, Throwable t) {
            LogUtil.v(LOG_TAG, "matchType = " + matchType + "scorecard onFailure");
            LogUtil.d(LOG_TAG, "matchType = " + matchType + "onFailure total failed scorecards " + totalFailedScoreCardPulled.get());
            // The count logged just above is the value before this failure is added.
            totalFailedScoreCardPulled.incrementAndGet();
            if (!checkAndFinishJob()) {
                checkAndStartNexBatch();
            }
        }

        private boolean checkAndFinishJob() {
            LogUtil.d(LOG_TAG, "matchType = " + matchType + "checkAndFinishJob " + mScoreCards.get());
            LogUtil.d(LOG_TAG, "matchType = " + matchType + "totalScoreCards " + mNoOfPastMatches);
            // Every reply increments this counter once, so it equals the total exactly once.
            // jobFinished with false asks for no reschedule.
            if (mScoreCards.incrementAndGet() == mNoOfPastMatches) {
                if (mScoreCardDetailsList.size() > 0) {
                    mCricketDao.saveScoreCard(mScoreCardDetailsList);
                    ShelfMatchCardHelper.updateMatchCard(getApplicationContext());
                    Intent intent = new Intent("com.ixlalor.opsports.MATCH_RETRIEVE");
                    sendBroadcast(intent);
                }
                LogUtil.d(LOG_TAG, "matchType = " + matchType + "Finishing Job");
                jobFinished(mParams, false);
                return true;
            }
            return false;
        }

        private void checkAndStartNexBatch() {
            LogUtil.d(LOG_TAG, "matchType = " + matchType + "checkAndStartNexBatch - totalScoreCardPulled : " + totalScoreCardPulled.get());
            LogUtil.d(LOG_TAG, "matchType = " + matchType + "checkAndStartNexBatch - batchCount : " + batchCount);
            // Incremented for every reply that does not end the job; when it reaches the window's
            // end, the next window starts from that same count.
            if (totalScoreCardPulled.incrementAndGet() == batchCount) {
                startNextBatch();
            }
        }

        abstract void startNextBatch();

    }

    private class PastScoreCardCallBack extends ScoreCardCallBack {

        PastScoreCardCallBack(AtomicInteger totalScoreCardPulled, AtomicInteger totalFailedScoreCardPulled, int batchCount) {
            // Passes match type 1, which appears only in logs.
            super(1, totalScoreCardPulled, totalFailedScoreCardPulled, batchCount);
        }

        @Override
        void startNextBatch() {
            LogUtil.d(LOG_TAG, "past matches startNextBatch - starting next Job");
            pullScoreCards(mPastScoreIds, mNoOfPastMatches, this.totalScoreCardPulled, this.totalFailedScoreCardPulled);
        }
    }

}
