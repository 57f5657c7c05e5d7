/*
 * Fetches cricket score cards one match at a time with blocking API calls. Each card is turned
 * into a ScoreCardDetails holding per-inning squads, and the results are written through
 * CricketDao in groups, together with a numeric status for each match. pullMatchScoreDetails runs
 * the request loop, retries once after a token refresh, and does the batching. The static
 * prepareScoreCardDetails does the conversion and is also called by the job service callbacks. The
 * Authorization header map is shared across iterations, so a refreshed token is used for every
 * later request.
 */
package com.ixlalor.opsports.workers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.model.cricket.Batsman;
import com.ixlalor.opsports.model.cricket.Bowler;
import com.ixlalor.opsports.model.cricket.CurrentScore;
import com.ixlalor.opsports.model.cricket.Inning;
import com.ixlalor.opsports.model.cricket.InningSquad;
import com.ixlalor.opsports.model.cricket.ScoreCard;
import com.ixlalor.opsports.model.cricket.ScoreCardDetails;
import com.ixlalor.opsports.network.APIClient;
import com.ixlalor.opsports.network.api.ICricketApi;
import com.ixlalor.opsports.repository.TokenGenerator;
import com.ixlalor.opsports.ui.shelf.MatchCardDataBuilder;
import com.ixlalor.opsports.util.ConversationUtil;
import com.ixlalor.opsports.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Holds the context used for tokens, the DAO that receives each batch, and an optional listener.
 * All per-pull state lives in local variables, so one instance can run repeated pulls.
 */
public class ScoreCardPullerHelper {

    private static final String LOG_TAG = ScoreCardPullerHelper.class.getSimpleName();
    /**
     * Selects the endpoint. Only FROM_MATCH_CARD uses getMatchScoreCard; 0 or any other value goes
     * to getScoreCard.
     */
    public static final int FROM_SCORE_CARD = 0;
    static final int FROM_MATCH_CARD = 1;
    private Context mContext;
    private CricketDao mCricketDao;
    /**
     * May be null; it is checked before every notification.
     */
    private IScoreCardFetcher mIScoreCardFetcher;

    ScoreCardPullerHelper(Context context, CricketDao cricketDao, IScoreCardFetcher iScoreCardFetcher) {
        mContext = context;
        mCricketDao = cricketDao;
        mIScoreCardFetcher = iScoreCardFetcher;
    }

    /**
     * Handles ids in list order. A null list returns at once and null ids are skipped. Details
     * build up until 15 non-null ones are gathered; then details and statuses are saved and
     * cleared, and the listener is told. Anything left is saved after the loop, even when both
     * collections are empty. For example, 32 usable ids give DAO saves at 15 and 30 and a final
     * save of 2, and the listener fires twice.
     */
    void pullMatchScoreDetails(List<Long> matchIds, int fromType) {

        if (matchIds == null) {
            return;
        }

        try {
            List<ScoreCardDetails> scoreCardDetailsList = new ArrayList<>();
            HashMap<Long, Integer> availableScoreCards = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();
            // The first header uses the stored auth token as returned, while the refresh path
            // below adds the "Bearer " prefix itself.
            headers.put("Authorization", TokenGenerator.getInstance().getAuthToken(mContext));

            ICricketApi apiInterface = APIClient.getXMLClient(headers).create(ICricketApi.class);


            LogUtil.d(LOG_TAG, "total matchCount : " + matchIds.size());
            // Counts only non-null details, so matches that get only a status entry do not move
            // the batch forward.
            int maxBulkSize = 15;
            int count = 0;
            for (Long matchId : matchIds) {
                if (matchId == null) {
                    continue;
                }

                // Per-match guard: a network exception or any other failure for one id is printed
                // and the loop goes on to the next id.
                try {
                    Response<ScoreCard> scoreCardCall;
                    if (fromType == FROM_MATCH_CARD) {
                        scoreCardCall = apiInterface.getMatchScoreCard(String.valueOf(matchId)).execute();
                    } else {
                        scoreCardCall = apiInterface.getScoreCard(String.valueOf(matchId)).execute();
                    }

                    // Unauthorized: refresh the token and retry once
                    if (scoreCardCall.code() == 401) {
                        String tokenValue = TokenGenerator.getInstance().getToken(mContext);
                        // An empty token ends the whole loop, not just this id; anything already
                        // gathered is still saved by the calls after the loop.
                        if (TextUtils.isEmpty(tokenValue)) {
                            LogUtil.v(LOG_TAG, "failed to fetch token");
                            break;
                        }
                        TokenGenerator.getInstance().saveToken(mContext, tokenValue);
                        // Writing into the shared map and rebuilding the client means every later
                        // id uses the new token. The retried response is not checked for 401 again
                        // and falls through to the body check below.
                        headers.put("Authorization", "Bearer " + tokenValue);
                        apiInterface = APIClient.getXMLClient(headers).create(ICricketApi.class);
                        if (fromType == FROM_MATCH_CARD) {
                            scoreCardCall = apiInterface.getMatchScoreCard(String.valueOf(matchId)).execute();
                        } else {
                            scoreCardCall = apiInterface.getScoreCard(String.valueOf(matchId)).execute();
                        }
                    }

                    // Retrofit gives a null body for non-2xx responses, so those ids are skipped
                    // here without a status entry.
                    ScoreCard scoreCard = scoreCardCall.body();
                    if (scoreCard == null) {
                        LogUtil.v(LOG_TAG, "For match scorecard is not coming");
                        continue;
                    } else if (scoreCard.getMatchDetails() == null) {
                        LogUtil.v(LOG_TAG, "For match details not coming");
                        continue;
                    }

                    ScoreCardDetails scoreCardDetails = prepareScoreCardDetails(scoreCard);
                    // An empty result type gives status 2 even when conversion returned null.
                    // Otherwise both team ids being 0 gives 2, and any other non-null details give
                    // 1. A null conversion with a non-empty result type records no status.
                    if (TextUtils.isEmpty(scoreCard.getMatchDetails().getResultType())) {
                        availableScoreCards.put(matchId, 2);
                    } else if (scoreCardDetails != null && (scoreCardDetails.getBallTeamId() == 0 && scoreCardDetails.getBatTeamId() == 0)) {
                        availableScoreCards.put(matchId, 2);
                    } else if (scoreCardDetails != null) {
                        availableScoreCards.put(matchId, 1);
                    }

                    if (scoreCardDetails != null) {
                        count++;
                        scoreCardDetailsList.add(scoreCardDetails);

                        // Flushes details and statuses together, then resets, so the status map
                        // and the details list always cover the same stretch of ids.
                        if (count >= maxBulkSize) {
                            mCricketDao.saveScoreCard(scoreCardDetailsList);
                            mCricketDao.updateMatchStatus(availableScoreCards);
                            scoreCardDetailsList.clear();
                            availableScoreCards.clear();
                            count = 0;
                            if (mIScoreCardFetcher != null) {
                                mIScoreCardFetcher.onScoreCard();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Saves the remainder, including everything gathered before an early break on token
            // failure.
            mCricketDao.saveScoreCard(scoreCardDetailsList);
            mCricketDao.updateMatchStatus(availableScoreCards);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the match id and match details, then fills score fields only when current scores are
     * present; without them, only those two are set. Any exception during conversion, such as a
     * null element in the innings list, is printed and null is returned, and callers treat null as
     * "no details".
     */
    public static ScoreCardDetails prepareScoreCardDetails(ScoreCard scoreCard) {
        try {
            ScoreCardDetails scoreCardDetails = new ScoreCardDetails();
            scoreCardDetails.setMatchId(scoreCard.getMatchDetails().getId());
            scoreCardDetails.setMatchDetails(scoreCard.getMatchDetails());

            CurrentScore currentScores = scoreCard.getCurrentScores();
            if (currentScores != null) {
                Gson gson = new Gson();

                // Innings of the currently batting team are counted in the "first" group and all
                // other innings in the "second", whatever order they were played in.
                long batTeam = currentScores.getBatTeamNameId();
                Inning firstBatInning = null;
                Inning lastBatInning = null;
                int token = -1;

                int firstBatInngCnt = 0;
                int secondBatInngCnt = 0;

                List<InningSquad> inningSquadList = new ArrayList<>();
                if (scoreCard.getInnings() != null) {
                    for (Inning inning : scoreCard.getInnings()) {
                        InningSquad inningSquad = new InningSquad();

                        // For example, innings by teams 5, 7, 5, 7 with batting team 7: team 5's
                        // innings get team numbers 1 and 2, and so do team 7's. firstBatInning
                        // ends as the fourth inning and lastBatInning as the third, because each
                        // assignment overwrites the previous one.
                        if (batTeam == inning.getTeam()) {
                            inningSquad.setTeamInnings(++firstBatInngCnt);
                            firstBatInning = inning;
                        } else {
                            inningSquad.setTeamInnings(++secondBatInngCnt);
                            lastBatInning = inning;
                        }

                        inningSquad.setMatchId(scoreCardDetails.getMatchId());
                        inningSquad.setInningNumber(inning.getNumber());
                        inningSquad.setTeam(String.valueOf(inning.getTeam()));
                        inningSquad.setTeamRuns(inning.getRuns());
                        inningSquad.setWkts(inning.getWkts());
                        inningSquad.setDeclared(inning.getDeclared());

                        // Same team batting twice in a row means follow-on
                        if (token != -1 && token == inning.getTeam()) {
                            // token holds the previous inning's team and is -1 before the first
                            // inning, so the first inning is never marked.
                            inningSquad.setFollowOn("F");
                        } else {
                            inningSquad.setFollowOn("");
                        }

                        if (inning.getBatsManList() != null && inning.getBatsManList().getBatsmen() != null) {
                            inningSquad.setBatsManData(gson.toJson(inning.getBatsManList().getBatsmen()));
                        }
                        if (inning.getBowlerList() != null && inning.getBowlerList().getBowlers() != null) {
                            inningSquad.setBowlerData(gson.toJson(inning.getBowlerList().getBowlers()));
                        }
                        // Both branches put the new squad at the front (adding at index 0 on an
                        // empty list is the same), so the list ends newest inning first.
                        if (inningSquadList.size() > 0) {
                            inningSquadList.add(0, inningSquad);
                        } else {
                            inningSquadList.add(inningSquad);
                        }
                        token = inning.getTeam();
                    }
                }

                scoreCardDetails.setTargetScore(currentScores.getTarget());
                scoreCardDetails.setMaxOvers(currentScores.getMaxOvers());

                scoreCardDetails.setBatTeamId(currentScores.getBatTeamNameId());
                scoreCardDetails.setBatTeamRuns(currentScores.getBatTeamRuns());
                scoreCardDetails.setBatTeamWkts(currentScores.getBatTeamWkts());
                scoreCardDetails.setBatTeamOvers(currentScores.getBatTeamOvers());

                // bat1 is stored as striker and bat2 as non-striker; their balls faced are looked
                // up below.
                scoreCardDetails.setStrikerId(currentScores.getBat1());
                scoreCardDetails.setStrikerName(currentScores.getBat1Name());
                scoreCardDetails.setStrikerRuns(currentScores.getBat1runs());

                scoreCardDetails.setNonStrikerId(currentScores.getBat2());
                scoreCardDetails.setNonStrikerName(currentScores.getBat2Name());
                scoreCardDetails.setNonStrikerRuns(currentScores.getBat2runs());

                scoreCardDetails.setInningSquads(inningSquadList);

                //Getting strikerBatting and nonstrikerBattings balls played
                String bowlerPlayedBall = "";
                // Balls faced and bowler figures come only from the batting team's latest inning.
                // If the batting team has no inning in the list, they stay unset and the bowler
                // string stays empty.
                if (firstBatInning != null) {
                    if (firstBatInning.getBatsManList() != null && firstBatInning.getBatsManList().getBatsmen() != null) {
                        Batsman strikerBatsman = null;
                        Batsman nonstrikerBatsman = null;
                        for (Batsman batsman : firstBatInning.getBatsManList().getBatsmen()) {
                            if (batsman.getId() == currentScores.getBat1()) {
                                strikerBatsman = batsman;
                            } else if (batsman.getId() == currentScores.getBat2()) {
                                nonstrikerBatsman = batsman;
                            }

                            // Stops once both batsmen are found. Because of the else-if, equal
                            // bat1 and bat2 ids fill only the striker.
                            if (strikerBatsman != null && nonstrikerBatsman != null) {
                                break;
                            }
                        }
                        if (strikerBatsman != null) {
                            scoreCardDetails.setStrikerBallsPlayed(strikerBatsman.getBalls());
                        }
                        if (nonstrikerBatsman != null) {
                            scoreCardDetails.setNonStrikerBallsPlayed(nonstrikerBatsman.getBalls());
                        }
                    }

                    if (firstBatInning.getBowlerList() != null) {
                        List<Bowler> bowlers = firstBatInning.getBowlerList().getBowlers();
                        if (bowlers != null) {
                            // There is no break, so the last bowler whose id matches wins. The
                            // string is the runs, a space, and the overs (parsed to a float, then
                            // formatted) in parentheses.
                            for (Bowler bowler : bowlers) {
                                if (bowler.getId() == scoreCard.getCurrentScores().getBwl1()) {
                                    bowlerPlayedBall = bowler.getRuns() + " (" + MatchCardDataBuilder.formatOvers(ConversationUtil.parseFloat(bowler.getOvers())) + ")";
                                }
                            }
                        }
                    }
                }

                scoreCardDetails.setBallTeamId(currentScores.getBwlTeamNameId());
                // The bowling side's totals come from its most recent inning; if it has not batted
                // yet, these stay unset.
                if (lastBatInning != null) {
                    scoreCardDetails.setBallTeamRuns(lastBatInning.getRuns());
                    scoreCardDetails.setBallTeamWkts(lastBatInning.getWkts());
                    scoreCardDetails.setBallTeamOvers(lastBatInning.getOvers());

                    // A current innings count of 0 stores an empty max-overs string instead of the
                    // inning's own value.
                    if (currentScores.getInnings() == 0) {
                        scoreCardDetails.setBallTeamMaxOvers("");
                    } else {
                        scoreCardDetails.setBallTeamMaxOvers(lastBatInning.getMaxOvers());
                    }
                }

                scoreCardDetails.setBwlId(currentScores.getBwl1());
                scoreCardDetails.setBwlName(currentScores.getBwl1Name());
                scoreCardDetails.setBwlWkts(currentScores.getBwl1wkts());
                scoreCardDetails.setCurrInnings(currentScores.getInnings());
                scoreCardDetails.setBwlOvers(bowlerPlayedBall);
            }

            return scoreCardDetails;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called on the pulling thread after each save of a full 15-item batch, but not after the
     * final save of the remainder.
     */
    public interface IScoreCardFetcher {
        void onScoreCard();
    }
}
