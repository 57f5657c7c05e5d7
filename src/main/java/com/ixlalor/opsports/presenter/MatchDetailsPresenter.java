/*
 * Drives a cricket match-details screen: it loads one match through MatchRepository, picks a live,
 * past or future layout from the match card type and the match type, and builds a flat list of
 * items for the view. That list mixes a match card, innings Groups, Integer markers, a title and
 * head-to-head matches, and it goes to a weak-referenced view. Score data arrives on three paths:
 * the scorecard stored with the match, a Retrofit callback when innings squads must be fetched,
 * and local scores reloaded when the screen resumes after a pause. All paths share the details
 * list, the per-innings Group cache and mCurrMatchType, and onMatchDetails reorders the trailing
 * markers before each hand-off. changeScoreCardDetails lets callers push newer scorecards,
 * updating only the affected innings while the live layout is already shown.
 */
package com.ixlalor.opsports.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.model.Reminder;
import com.ixlalor.opsports.model.cricket.Batsman;
import com.ixlalor.opsports.model.cricket.Bowler;
import com.ixlalor.opsports.model.cricket.InningSquad;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.model.cricket.ScoreCardDetails;
import com.ixlalor.opsports.model.cricket.ScoreCardResponse;
import com.ixlalor.opsports.model.cricket.Team;
import com.ixlalor.opsports.pojo.Child;
import com.ixlalor.opsports.pojo.Group;
import com.ixlalor.opsports.pojo.TitlePojo;
import com.ixlalor.opsports.repository.MatchRepository;
import com.ixlalor.opsports.repository.ScoreCardDetailsRepository;
import com.ixlalor.opsports.ui.shelf.MatchCard;
import com.ixlalor.opsports.ui.shelf.MatchCardDataBuilder;
import com.ixlalor.opsports.ui.view.IMatchDetailsView;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.util.TextUtil;
import com.ixlalor.opsports.workers.ScoreCardPullerHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to all three data sources itself, so every repository or network result comes back into
 * this object and changes the same fields.
 */
public class MatchDetailsPresenter extends BasePresenter<IMatchDetailsView>
        implements MatchRepository.IMatchRepositoryListener, Callback<ScoreCardResponse>
        , ScoreCardDetailsRepository.IScoreCardDetailsRepositoryListener {

    private static final String LOG_TAG = MatchDetailsPresenter.class.getSimpleName();

    /**
     * Each use calls get() and skips the view work when the view is gone, so results that arrive
     * after the screen is released are dropped.
     */
    private WeakReference<IMatchDetailsView> mIMatchDetailsView;
    private MatchRepository mMatchRepository;
    private ScoreCardDetailsRepository scoreCardDetailsRepository;

    /**
     * Items handed to the view; rebuild paths clear it first, while onMatchLoaded,
     * onConnectionChanged and the head-to-head callback only append to it.
     */
    private List<Object> details = new ArrayList<>();
    private long mMatchId;
    private MatchCard matchCard;
    private Match mMatch;
    /**
     * Keyed by innings number so that a refresh updates the same Group instance the view already
     * holds instead of creating a new one.
     */
    private Map<Integer, Group> mInningsWiseSquad = new HashMap<>();
    /**
     * Stays -1 until a layout is built, then becomes 2, 1 or 0 for the live, past or future
     * layout; changeScoreCardDetails compares it to choose between a partial refresh and a full
     * rebuild.
     */
    private int mCurrMatchType = -1;
    /**
     * Starts true so that the id saved during the first load, before any onResume, is still
     * written to preferences.
     */
    private boolean isResumed = true;
    /**
     * Set on pause and consumed once by the next onResume, which then reloads scores stored
     * locally while the screen was in the background.
     */
    private boolean reqToLoadScores = false;
    private Gson mGson = new Gson();
    /**
     * The TypeToken subclasses capture the generic List element types so that Gson deserialises
     * typed Batsman and Bowler lists.
     */
    private Type mBatsManType = new TypeToken<List<Batsman>>() {
    }.getType();
    private Type mBowlerType = new TypeToken<List<Bowler>>() {
    }.getType();
    /**
     * Set by saveReminder and removeReminder and never cleared here, so isReminderChange reports
     * whether any reminder edit happened during this presenter's life.
     */
    private boolean reminderChange;
    /**
     * Set when a squad fetch is attempted offline; onConnectionChanged retries the fetch only
     * while this is true.
     */
    private boolean waitForTheNetwork;

    /**
     * The match request is issued last, after both repositories exist, because the load callbacks
     * use them to fetch head-to-head or score data.
     */
    public MatchDetailsPresenter(long matchId, Application application, WeakReference<IMatchDetailsView> IMatchDetailsViewWeakReference) {
        super(application, IMatchDetailsViewWeakReference);
        mMatchId = matchId;
        mIMatchDetailsView = IMatchDetailsViewWeakReference;
        mMatchRepository = new MatchRepository(mContext);
        scoreCardDetailsRepository = new ScoreCardDetailsRepository();
        mMatchRepository.getMatch(matchId, this);
    }

    @Override
    public void onResume() {
        isResumed = true;

        // Only a loaded match with match type 2 keeps its id in preferences; any other loaded
        // match stores -1. Local scores are requested only after a pause, and the flag is cleared
        // first so that a second resume does not repeat the request.
        if (mMatch != null) {
            if (mMatch.getMatchType() == 2) {
                saveMatchDetailsId(mMatchId);
                if (reqToLoadScores) {
                    LogUtil.d(LOG_TAG, "Requesting local scores");
                    reqToLoadScores = false;
                    scoreCardDetailsRepository.getLocalScores(mContext, mMatchId, this);
                }
            } else {
                saveMatchDetailsId(-1);
            }
        }
    }

    @Override
    public void onPause() {
        isResumed = false;
        reqToLoadScores = true;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Returns the view itself when it is an Activity, otherwise the application context; a cleared
     * reference fails the instanceof test and also gets mContext.
     */
    private Context resolveContext() {
        IMatchDetailsView iMatchDetailsView = mIMatchDetailsView.get();
        if (iMatchDetailsView instanceof Activity) {
            return (Activity) iMatchDetailsView;
        }
        return mContext;
    }

    /**
     * Needs onMatchLoaded to have set mMatch, since it dereferences it without a check; the result
     * reads like "Home vs Away".
     */
    public String getTitle() {
        return mMatch.getHomeTeam().getName() + " vs " + mMatch.getAwayTeam().getName();
    }

    public boolean isReminderChange() {
        return reminderChange;
    }

    /**
     * Unlike removeReminder this does not check mMatch, so it needs a loaded match.
     */
    public void saveReminder(Reminder reminder) {
        reminderChange = true;
        mMatch.setReminder(reminder);
    }

    public boolean hasReminder() {
        return mMatch != null && mMatch.getReminder() != null;
    }

    public long getMatchId() {
        return mMatchId;
    }

    public Match getMatch() {
        return mMatch;
    }

    public void removeReminder() {

        if (mMatch != null) {
            reminderChange = true;
            mMatch.setReminder(null);
        }
    }

    /**
     * Returns -1 before a match is loaded; after onMatchLoaded it returns 2, 1 or 0 because each
     * branch sets mCurrMatchType.
     */
    public int getMatchTypeByMatchCard() {

        return mMatch != null ? mCurrMatchType : -1;
    }

    /**
     * Acts only after an offline fetch attempt. It appends marker 10 and publishes before starting
     * the retry, so the view updates at once while the request is in flight.
     */
    public void onConnectionChanged() {
        if (waitForTheNetwork) {
            if (OPSportsSystem.getInstance(mContext).isNetworkConnected()) {
                LogUtil.d(LOG_TAG, "Waiting for network calling started Fetch score card");
                waitForTheNetwork = false;
                details.add(Integer.valueOf(10));
                onMatchDetails(details, true);
                fetchSquadDetailsFromNetwork();
            }

        }
    }

    @Override
    public void onMatchLoaded(Match match) {
        LogUtil.d(LOG_TAG, "onMatchLoaded");

        if (match != null) {
            mMatch = match;

            if (MatchCardDataBuilder.getMatchCardType(match) == 2) {
                mCurrMatchType = 2;
                LogUtil.d(LOG_TAG, "match is live match card");
                if (needToLoadSquadsFromNetwork()) {
                    prepareNetworkUIAndLoad();

                } else {
                    prepareLiveMatchDetails();
                }

            } else if (match.getMatchType() == 1) {
                mCurrMatchType = 1;
                LogUtil.d(LOG_TAG, "match is past match card");

                if (needToLoadSquadsFromNetwork()) {
                    prepareNetworkUIAndLoad();
                } else {
                    preparePastMatchDetails();
                }

            } else {
                LogUtil.d(LOG_TAG, "match is past match card");
                prepareFutureMatchDetails();

                LogUtil.d(LOG_TAG, "Fetching Head to Head Matches");
                mMatchRepository.getHeadToHeadMatches(mMatch.getHomeTeam().getId(),
                        mMatch.getAwayTeam().getId(), this);
            }

        } else {
            LogUtil.d(LOG_TAG, "onMatchLoaded - empty match");
        }
    }

    /**
     * True when there is no scorecard, or when a batting team id is set but no innings squads are
     * present. For example, batTeamId 0 with an empty squad list gives false, so the local layout
     * is built with no innings groups.
     */
    private boolean needToLoadSquadsFromNetwork() {

        ScoreCardDetails scoreCard = mMatch.getScoreCard();

        if (scoreCard != null) {
            List<InningSquad> inningSquads = scoreCard.getInningSquads();
            return (scoreCard.getBatTeamId() != 0
                    && (inningSquads == null || inningSquads.isEmpty())
            );
        } else {
            return true;
        }
    }

    /**
     * The match card is shown straight away; marker 10 is added only when a request was actually
     * started, and the list is published with the player-details flag set.
     */
    private void prepareNetworkUIAndLoad() {
        LogUtil.d(LOG_TAG, "prepareNetworkUIAndLoad");
        matchCard = MatchCardDataBuilder.buildMatchCard(resolveContext(), mMatch, matchCard);

        details.add(matchCard);

        if (fetchSquadDetailsFromNetwork()) {
            details.add(Integer.valueOf(10));
        }

        onMatchDetails(details, true);
    }

    /**
     * Match type 2 goes to getScoreCardAsync and any other type to getMatchScoreCardAsync, both
     * keyed by the score id with this presenter as the Retrofit callback. Offline, it sets
     * waitForTheNetwork, shows a toast and returns false, so the caller leaves out marker 10.
     */
    private boolean fetchSquadDetailsFromNetwork() {

        if (OPSportsSystem.getInstance(mContext).isNetworkConnected()) {
            LogUtil.d(LOG_TAG, "Fetching details from the network");

            if (mMatch.getMatchType() == 2) {
                LogUtil.d(LOG_TAG, "Fetching details of Live Match from network");
                scoreCardDetailsRepository.getScoreCardAsync(mContext, mMatch.getScoreId(), this);
            } else {
                LogUtil.d(LOG_TAG, "Fetching details of patch Match from network");
                scoreCardDetailsRepository.getMatchScoreCardAsync(mContext, mMatch.getScoreId(), this);
            }

            return true;
        } else {
            waitForTheNetwork = true;
            Toast.makeText(mContext, "Please connect to the internet to see the player details...!"
                    , Toast.LENGTH_SHORT).show();

            return false;
        }
    }

    /**
     * Needs a non-null scorecard on mMatch. The striker, non-striker, bowler ids and current
     * innings are passed on so that the current innings is filtered and starred. The method
     * appends to details, so callers that rebuild must clear the list first.
     */
    private void prepareLiveMatchDetails() {
        LogUtil.d(LOG_TAG, "preparing live match details");
        mCurrMatchType = 2;
        saveMatchDetailsId(mMatchId);

        matchCard = MatchCardDataBuilder.buildMatchCard(resolveContext(), mMatch, matchCard);
        details.add(matchCard);

        ScoreCardDetails scoreCard = mMatch.getScoreCard();
        addSquads(scoreCard.getInningSquads(), scoreCard.getStrikerId(), scoreCard.getNonStrikerId()
                , scoreCard.getBwlId(), scoreCard.getCurrInnings(), true);

        onMatchDetails(details, true);
    }

    /**
     * Passing -1 for every id and for the current innings means no squad counts as current, so no
     * batsman is filtered and no name is starred.
     */
    private void preparePastMatchDetails() {
        LogUtil.d(LOG_TAG, "preparing past match details");
        mCurrMatchType = 1;
        saveMatchDetailsId(-1);

        matchCard = MatchCardDataBuilder.buildMatchCard(resolveContext(), mMatch, matchCard);
        details.add(matchCard);

        addSquads(mMatch.getScoreCard().getInningSquads(), -1, -1
                , -1, -1, false);

        onMatchDetails(details, true);
    }

    /**
     * Stores the match id only when the match type is 2, otherwise -1. Nothing is published here;
     * onHeadToHeadMatchesFetched publishes the list once head-to-head data arrives.
     */
    private void prepareFutureMatchDetails() {
        LogUtil.d(LOG_TAG, "preparing future match details");
        long matchId = -1;

        if (mMatch.getMatchType() == 2) {
            matchId = mMatch.getId();
        }

        mCurrMatchType = 0;
        saveMatchDetailsId(matchId);

        matchCard = MatchCardDataBuilder.buildMatchCard(resolveContext(), mMatch, matchCard);
        details.add(matchCard);
    }


    /**
     * Writes only while resumed, so results that arrive during a pause cannot change the stored
     * id.
     */
    private void saveMatchDetailsId(long id) {
        if (isResumed) {
            PreferenceUtil.getInstance(mContext).save("match_details_id", id);
            LogUtil.d(LOG_TAG, "saving match detail id as " + id);
        } else {
            LogUtil.d(LOG_TAG, "Ignoring to save " + id + "id as activity is not in resumed");

        }
    }

    /**
     * The title is added in both cases; a non-empty result adds marker 5 and the matches with
     * player details on, while an empty or null result adds marker 6 with player details off.
     */
    @Override
    public void onHeadToHeadMatchesFetched(List<Match> matches) {
        LogUtil.d(LOG_TAG, "Head to head matches loaded");
        details.add(new TitlePojo("Head To Head"));

        if (matches != null && !matches.isEmpty()) {
            details.add(Integer.valueOf(5));
            details.addAll(matches);
            onMatchDetails(details, true);
        } else {
            details.add(Integer.valueOf(6));
            onMatchDetails(details, false);
        }
    }

    /**
     * Only the first non-null group is forced open. Its toggle is locked only for a live match
     * whose first group is the current innings; for example, live with currInnings 2 and squads
     * [1, 2] opens innings 1 and leaves it toggleable. Later groups keep whatever state their
     * cached Group already has.
     */
    private void addSquads(List<InningSquad> inningSquads, long strikerId, long nonStrikerId,
                           long bowlerId, int currInnings, boolean liveMatch) {
        boolean first = true;
        if (inningSquads != null) {
            for (InningSquad inningSquad : inningSquads) {
                // Every innings squad with batting or bowling data is shown.
                if (!TextUtils.isEmpty(inningSquad.getBatsManData())
                        || !TextUtils.isEmpty(inningSquad.getBowlerData())) {

                    Group group = prepareSquadDetails(inningSquad, strikerId, nonStrikerId
                            , bowlerId, currInnings == inningSquad.getInningNumber());

                    if (group != null) {
                        details.add(group);

                        if (first) {
                            group.setCollapsed(false);
                            group.setToggleAllowed(
                                    (!liveMatch || !(currInnings == inningSquad.getInningNumber())));
                            first = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Prepares the squad details of an innings and caches them by innings number so that they can be
     * reused when the player details are refreshed.
     *
     * @param inningSquad  - Innings details.
     * @param strikerId    - Striker id - to mark the player
     * @param nonStrikerId - Non striker id - to mark the player
     * @param bowlerId     - Current bowler id - to mark the player
     * @param isCurrent    - whether this is the current innings
     * @return the group for the innings, or null if there is no data
     */
    private Group prepareSquadDetails(InningSquad inningSquad
            , long strikerId, long nonStrikerId, long bowlerId, boolean isCurrent) {

        int inningNumber = inningSquad.getInningNumber();

        LogUtil.d(LOG_TAG, "preparing SquadDetails for " + inningNumber);

        // Nothing is built or cached for an innings without batting or bowling JSON, and the
        // caller gets null.
        if (TextUtils.isEmpty(inningSquad.getBatsManData())
                && TextUtils.isEmpty(inningSquad.getBowlerData())) {
            return null;
        }

        Team homeTeam = mMatch.getHomeTeam();
        Team awayTeam = mMatch.getAwayTeam();

        // Groups are cached by innings number. A cached group gets the new score and a fresh Child
        // so that rows from an earlier build do not pile up on a refresh.
        Group group = mInningsWiseSquad.get(inningNumber);

        // For example, 245 runs, 7 wickets and a non-zero declared flag give "245/7D"; with
        // declared 0 the result is "245/7".
        String score = inningSquad.getTeamRuns() + "/"
                + inningSquad.getWkts() + (inningSquad.getDeclared() != 0 ? "D" : "");

        if (group == null) {
            // Team ids are compared with equals; a squad that matches neither team leaves group
            // null, so nothing is filled in or cached and the caller skips it.
            if (homeTeam.getId().equals(inningSquad.getTeam())) {
                group = new Group(
                        inningNumber
                        , prepareInningsName(homeTeam.getName(), inningSquad.getTeamInnings())
                        , score
                        , new Child());
            } else if (awayTeam.getId().equals(inningSquad.getTeam())) {
                group = new Group(
                        inningNumber
                        , prepareInningsName(awayTeam.getName(), inningSquad.getTeamInnings())
                        , score
                        , new Child());
            }
        } else {
            group.setChild(new Child());
            group.setSubTitle(score);
            LogUtil.d(LOG_TAG, "resetting child data");
        }


        if (group != null) {

            if (!TextUtils.isEmpty(inningSquad.getBatsManData())) {
                // Marker 11 goes into the child's list right before the batsman rows.
                group.getChild().addSquadDetail(11);

                List<Batsman> batsmen = mGson.fromJson(
                        inningSquad.getBatsManData(), mBatsManType);

                // In the current innings the list is filtered and starred by getCurrentBatMen;
                // other innings add every parsed batsman.
                if (isCurrent) {
                    batsmen = getCurrentBatMen(strikerId, nonStrikerId, batsmen);
                    LogUtil.d(LOG_TAG, "after filtered matches - " + batsmen.size());
                    group.getChild().getSquadDetails().addAll(batsmen);
                } else {
                    group.getChild().getSquadDetails().addAll(batsmen);
                }

            }

            if (!TextUtils.isEmpty(inningSquad.getBowlerData())) {

                // Marker 12 goes into the child's list right before the bowler rows.
                group.getChild().addSquadDetail(12);

                List<Bowler> bowlers = mGson.fromJson(inningSquad.getBowlerData(), mBowlerType);
                if (bowlers != null) {

                    if (isCurrent) {
                        decorateCurrBowler(bowlerId, bowlers);
                    }

                    group.getChild().getSquadDetails().addAll(bowlers);
                }

            }

            // Caching after filling lets the next refresh of this innings reuse the Group the view
            // already holds.
            mInningsWiseSquad.put(inningSquad.getInningNumber(), group);
        }

        return group;
    }

    /**
     * Stars only the first bowler with a matching id and stops. The list is parsed fresh from JSON
     * on each build, so the star is not added twice across refreshes.
     */
    private void decorateCurrBowler(long bowlerId, List<Bowler> bowlers) {

        if (bowlers != null) {
            for (Bowler bowler : bowlers) {
                if (bowler.getId() == bowlerId) {
                    bowler.setName(bowler.getName() + "*");
                    return;
                }
            }
        }
    }

    /**
     * Drops batsmen whose howOut is exactly "dnb" and stars the striker and non-striker. For
     * example, [A out, B as striker, C "dnb"] becomes [A, B*]. A null input gives an empty list.
     */
    private List<Batsman> getCurrentBatMen(long strikerId, long nonStrikerId, List<Batsman> batsmen) {
        if (batsmen != null) {
            List<Batsman> filteredBatsman = new ArrayList<>();
            for (Batsman batsman : batsmen) {
                if (!"dnb".equals(batsman.getHowOut())) {
                    if (batsman.getId() == strikerId || batsman.getId() == nonStrikerId) {
                        batsman.setName(batsman.getName() + "*");
                    }
                    filteredBatsman.add(batsman);
                }
            }
            return filteredBatsman;
        } else {
            LogUtil.d(LOG_TAG, "no batsmen found");
            return new ArrayList<>();
        }
    }

    /**
     * When the match type is "Test" or "Tests", ignoring case, the team's innings ordinal from
     * TextUtil.numberToOrdinal is appended to the name; any other format uses the team name alone
     * in the same string resource.
     */
    private String prepareInningsName(String teamName, int teamInnings) {

        boolean isTest = ("Test".equalsIgnoreCase(mMatch.getType()) ||
                "Tests".equalsIgnoreCase(mMatch.getType()));


        if (isTest) {
            return mContext.getString(R.string.innings_name,
                    teamName + " " + TextUtil.numberToOrdinal(teamInnings));
        } else {
            return mContext.getString(R.string.innings_name, teamName);
        }
    }

    /**
     * Scorecards for another match id are ignored. A non-empty result type switches the match to
     * type 1 before the layout is chosen. While the live layout is already shown, only the changed
     * innings are refreshed; other live or past cases clear and rebuild, and the future layout is
     * rebuilt only when not already shown. The menu is refreshed after every path except the
     * partial refresh.
     */
    public void changeScoreCardDetails(ScoreCardDetails scoreCardDetails) {

        LogUtil.d(LOG_TAG, "changeScoreCardDetails");

        if (mMatch != null) {

            if (scoreCardDetails != null) {

                //No need to do anything we are looking for different match
                if (scoreCardDetails.getMatchId() != mMatchId) {
                    LogUtil.d(LOG_TAG, "Score details match Id and main match Id are not matching");
                    return;
                }

                // The previous scorecard is kept because the partial refresh needs its
                // current-innings number to find the innings that has just ended.
                ScoreCardDetails preScoreCard = mMatch.getScoreCard();

                mMatch.setScoreCard(scoreCardDetails);

                if (!TextUtils.isEmpty(scoreCardDetails.getMatchDetails().getResultType())) {
                    mMatch.setMatchType(1);
                }

                if (MatchCardDataBuilder.getMatchCardType(mMatch) == 2) {
                    if (mCurrMatchType == 2) {
                        refreshScoreDetails(preScoreCard);
                    } else {
                        details.clear();
                        LogUtil.d(LOG_TAG, "Full live Details");
                        prepareLiveMatchDetails();
                        refreshMenu();
                    }

                } else if (mMatch.getMatchType() == 1) {

                    details.clear();
                    LogUtil.d(LOG_TAG, "Full past Details");
                    preparePastMatchDetails();
                    refreshMenu();
                } else {
                    if (mCurrMatchType != 0) {
                        prepareFutureMatchDetails();
                    }
                    refreshMenu();
                }

            } else {
                LogUtil.d(LOG_TAG
                        , "changeScoreCardDetails - scoreCardDetails is null not refreshing the data");
            }


        } else {
            LogUtil.d(LOG_TAG, "changeScoreCardDetails - match is null could able to refresh");
        }

    }

    /**
     * Rebuilds the card into the same MatchCard object and pushes it through addMatchCard, then
     * refreshes the innings groups even if the view reference is already empty.
     */
    private void refreshScoreDetails(ScoreCardDetails preScoreCard) {
        IMatchDetailsView iMatchDetailsView = mIMatchDetailsView.get();

        if (iMatchDetailsView != null) {
            matchCard = MatchCardDataBuilder.buildMatchCard(resolveContext(), mMatch, matchCard);
            iMatchDetailsView.addMatchCard(matchCard);
        }

        segregateTheData(preScoreCard, mMatch.getScoreCard());
    }

    private void refreshMenu() {

        IMatchDetailsView iMatchDetailsView = mIMatchDetailsView.get();

        if (iMatchDetailsView != null) {
            iMatchDetailsView.refreshMenuOptions();
        }
    }

    /**
     * Finds the squad for the new current innings and, when it differs, the squad for the old one.
     * For example, old currInnings 1 and new 2: innings 1 is rebuilt unstarred, collapsed and
     * toggleable, and innings 2 is rebuilt as current, open and locked. When the innings number is
     * unchanged only the current group is rebuilt, and if no squad matches the new current innings
     * nothing is pushed.
     */
    private void segregateTheData(ScoreCardDetails preDetails, ScoreCardDetails scoreCardDetails) {
        LogUtil.d(LOG_TAG, "segregateTheData");
        IMatchDetailsView iMatchDetailsView = mIMatchDetailsView.get();

        if (iMatchDetailsView != null) {

            if (scoreCardDetails.getInningSquads() != null) {

                InningSquad requiredInnings = null;
                InningSquad prevRequiredInnings = null;

                int preInnings = -1;

                if (preDetails != null) {
                    preInnings = preDetails.getCurrInnings();
                }

                for (InningSquad inningSquad : scoreCardDetails.getInningSquads()) {
                    if (inningSquad.getInningNumber() == scoreCardDetails.getCurrInnings()) {
                        requiredInnings = inningSquad;
                    } else if (preInnings == inningSquad.getInningNumber()) {
                        prevRequiredInnings = inningSquad;
                    }
                }

                if (requiredInnings != null) {
                    if (prevRequiredInnings != null) {
                        LogUtil.d(LOG_TAG, "segregateTheData - refreshing the previous Innings");
                        Group group = prepareSquadDetails(prevRequiredInnings, scoreCardDetails.getStrikerId()
                                , scoreCardDetails.getNonStrikerId(), scoreCardDetails.getBwlId()
                                , false);

                        if (group != null) {
                            group.setCollapsed(true);
                            group.setToggleAllowed(true);
                            iMatchDetailsView.addGroup(group);
                        }
                    }

                    LogUtil.d(LOG_TAG, "segregateTheData - refreshing the current Innings");
                    Group group = prepareSquadDetails(requiredInnings, scoreCardDetails.getStrikerId()
                            , scoreCardDetails.getNonStrikerId(), scoreCardDetails.getBwlId()
                            , true);

                    if (group != null) {
                        group.setCollapsed(false);
                        group.setToggleAllowed(false);
                        iMatchDetailsView.addGroup(group);
                    }
                } else {
                    LogUtil.d(LOG_TAG, "Required innings is null");
                }
            } else {
                LogUtil.d(LOG_TAG, "Innings empty");
            }

        } else {
            LogUtil.d(LOG_TAG, "match details view in null");
        }
    }

    /**
     * Converts the body with ScoreCardPullerHelper, saves it through CricketDao, then rebuilds
     * details from scratch. With no innings squads it shows the card plus marker 6 with player
     * details off. Any exception thrown here, including from a missing body, is caught and
     * reported with a toast.
     */
    @Override
    public void onResponse(Call<ScoreCardResponse> call, Response<ScoreCardResponse> response) {
        try {

            if (mMatch != null) {
                ScoreCardDetails scoreCardDetails = ScoreCardPullerHelper.prepareScoreCardDetails(
                        response.body().getScoreCard());

                if (scoreCardDetails != null) {

                    List<ScoreCardDetails> scoreCardDetailsList = new ArrayList<>();
                    scoreCardDetailsList.add(scoreCardDetails);
                    new CricketDao(mContext).saveScoreCard(scoreCardDetailsList);

                    mMatch.setScoreCard(scoreCardDetails);

                    details.clear();

                    List<InningSquad> inningSquads = scoreCardDetails.getInningSquads();

                    if (inningSquads == null || inningSquads.isEmpty()) {
                        matchCard = MatchCardDataBuilder.buildMatchCard(resolveContext(), mMatch, matchCard);
                        details.add(matchCard);
                        details.add(Integer.valueOf(6));
                        onMatchDetails(details, false);
                    } else {

                        if (mMatch.getMatchType() == 2) {
                            prepareLiveMatchDetails();
                        } else {
                            preparePastMatchDetails();
                        }
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Failed to fetch the player details", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Integer.valueOf makes remove use the Object overload, so it deletes the first matching
     * marker instead of an index. Removing 13 and re-adding it only when requested leaves at most
     * one copy even when the same list is published repeatedly. When the view is gone, the list is
     * left unchanged.
     */
    private void onMatchDetails(List<Object> data, boolean showPlayerDetails) {

        IMatchDetailsView iMatchDetailsView = mIMatchDetailsView.get();

        if (iMatchDetailsView != null) {
            if (data != null) {

                data.remove(Integer.valueOf(13));

                if (showPlayerDetails) {
                    data.add(Integer.valueOf(13));
                }

                // keep this entry always at the end of the list
                data.remove(Integer.valueOf(9));
                data.add(Integer.valueOf(9));
            }

            iMatchDetailsView.onMatchDetails(data);
        }
    }

    /**
     * Only a toast is shown; waitForTheNetwork stays unset, so a connection change does not retry
     * this request.
     */
    @Override
    public void onFailure(Call<ScoreCardResponse> call, Throwable t) {
        Toast.makeText(mContext, "Failed to fetch the player details", Toast.LENGTH_SHORT).show();
    }

    /**
     * Results are ignored unless the screen is resumed. Otherwise details are cleared and fully
     * rebuilt: a non-empty result type marks the match as type 1 and builds the past layout, and
     * anything else builds the live layout whatever layout was shown before.
     */
    @Override
    public void onScoreDetailsLoaded(ScoreCardDetails scoreCardDetails) {
        LogUtil.d(LOG_TAG, "onScoreDetailsLoaded - " + isResumed);

        if (isResumed) {

            if (scoreCardDetails != null) {
                if (mMatch != null) {
                    LogUtil.d(LOG_TAG, "Refreshing with the local scores");
                    details.clear();
                    mMatch.setScoreCard(scoreCardDetails);


                    if (!TextUtils.isEmpty(scoreCardDetails.getMatchDetails().getResultType())) {
                        mMatch.setMatchType(1);
                        preparePastMatchDetails();
                    } else {
                        prepareLiveMatchDetails();
                    }


                } else {
                    LogUtil.d(LOG_TAG, "onScoreDetailsLoaded - match not found");
                }
            } else {
                LogUtil.d(LOG_TAG, "onScoreDetailsLoaded - Score details are null");
            }
        }
    }
}
