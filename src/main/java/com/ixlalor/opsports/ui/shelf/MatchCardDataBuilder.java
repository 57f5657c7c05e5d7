/*
 * Turns cricket Match models into MatchCard display objects and groups matches into shelf lists.
 * buildMatchCard picks a branch from the match type: 0 is upcoming, 2 is live, and any other value
 * is treated as past. The live and past branches read the score card through loadScoreDetails,
 * loadBatesMenDetails, loadLiveMatchStatus and getPastMatchStatus, and each of these writes fields
 * onto the same card, so some steps rely on fields an earlier step set. The over helpers read a
 * float such as 17.2 as 17 overs and 2 balls. filterMatches buckets matches into a "Recent" list
 * and per-team lists, using team sets held by OPSportsApplication and the user's chosen options.
 */
package com.ixlalor.opsports.ui.shelf;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.model.cricket.InningSquad;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.model.cricket.MatchDetails;
import com.ixlalor.opsports.model.cricket.Option;
import com.ixlalor.opsports.model.cricket.ScoreCardDetails;
import com.ixlalor.opsports.model.cricket.Team;
import com.ixlalor.opsports.util.CalendarUtil;
import com.ixlalor.opsports.util.ConversationUtil;
import com.ixlalor.opsports.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MatchCardDataBuilder {

    /**
     * View-type ids returned by getMatchCardType: 2 for a live card and 1 for every other card.
     */
    public static final int MATCH_CARD_TYPE = 1;
    public static final int LIVE_MATCH_CARD = 2;

    private static final String LOG_TAG = MatchCardDataBuilder.class.getSimpleName();

    /**
     * Lowercase phrases that isBreakType compares exactly against the lowercased break text. The
     * static block below fills this list once, when the class loads.
     */
    private static final List<String> BREAK_TYPES = new ArrayList<>();
    /**
     * These three words are matched as substrings rather than exactly, so "Rain delayed play"
     * counts as a break through DELAYED even though that phrase is not in BREAK_TYPES.
     */
    private static final String ABANDONED = "abandoned";
    private static final String STOP = "stop";
    private static final String DELAYED = "delayed";

    static {
        BREAK_TYPES.add("drinks");
        BREAK_TYPES.add("crowd interruption");
        BREAK_TYPES.add("ground delay");
        BREAK_TYPES.add("lunch");
        BREAK_TYPES.add("tea");
        BREAK_TYPES.add("end of day");
        BREAK_TYPES.add("bad light");
        BREAK_TYPES.add("dinner");
        BREAK_TYPES.add("innings break");
        BREAK_TYPES.add("bad weather");
        BREAK_TYPES.add("wet ground");
        BREAK_TYPES.add("wet pitch");
        BREAK_TYPES.add("floodlight failure");
        BREAK_TYPES.add("match delayed");
        BREAK_TYPES.add("match delayed by rain");
        BREAK_TYPES.add("stumps");
        BREAK_TYPES.add("abandoned match");
        BREAK_TYPES.add("strategic timeout");
    }

    /**
     * Only match type 2 gets the live layout; upcoming (0) and past matches share MATCH_CARD_TYPE.
     */
    public static int getMatchCardType(Match item) {
        if (item.getMatchType() == 2) {
            return LIVE_MATCH_CARD;
        } else {
            return MATCH_CARD_TYPE;
        }
    }

    /**
     * Joins series, title and venue into one heading. For example, "S", "T", "V" gives "S - T at
     * V"; an empty series gives "T at V"; an empty title and venue gives "S"; all three empty
     * gives "".
     */
    private static String getTitle(String series, String matchTitle, String venueShortName) {
        StringBuilder title = new StringBuilder();
        if (matchTitle != null && !TextUtils.isEmpty(matchTitle) && venueShortName != null && !TextUtils.isEmpty(venueShortName)) {
            title.append(matchTitle);
            title.append(" at ");
            title.append(venueShortName);
        } else if (matchTitle != null && !TextUtils.isEmpty(matchTitle)) {
            title.append(matchTitle);
        } else if (venueShortName != null && !TextUtils.isEmpty(venueShortName)) {
            title.append(venueShortName);
        }
        // The StringBuilder is never null, so in practice this checks only whether a title was
        // built.
        if ((series != null && !TextUtils.isEmpty(series)) && (title != null && !TextUtils.isEmpty(title))) {
            return series + " - " + title.toString();
        } else if ((series != null && !TextUtils.isEmpty(series))) {
            return series;
        } else {
            return title.toString();
        }
    }

    /**
     * Used for past and abandoned matches, where an empty heading falls back to the display date
     * so the card still shows some label.
     */
    private static String getPastMatchTitle(String series, String matchTitle, String venueShortName, String matchDisplayStartDate) {
        String matchTitleText = getTitle(series, matchTitle, venueShortName);
        if (TextUtils.isEmpty(matchTitleText)) {
            return matchDisplayStartDate;
        } else {
            return matchTitleText;
        }
    }

    /**
     * Public entry point with forWidget false, so a team with no known flag gets the placeholder
     * drawable instead of -1.
     */
    public static MatchCard buildMatchCard(Context context, Match match, MatchCard matchCardTmp) {
        return buildMatchCard(context, match, matchCardTmp, false);
    }

    /**
     * Fills matchCardTmp if one is passed, otherwise a new card, and returns it. Any exception,
     * for example from a null team or null match details, is logged and turns into a null return,
     * so callers must handle null. The home and away teams are dereferenced without checks.
     */
    static MatchCard buildMatchCard(Context context, Match match, MatchCard matchCardTmp,
                                    boolean forWidget) {
        try {
            MatchCard matchCard = matchCardTmp;
            if (matchCard == null) {
                matchCard = new MatchCard();
            }
            Team teamHome = match.getHomeTeam();
            Team teamAway = match.getAwayTeam();
            String venue = "";
            if (match.getVenue() != null) {
                venue = match.getVenue().getShortName();
            }
            ScoreCardDetails scoreCard = match.getScoreCard();
            matchCard.setTeamTwoOvers("");
            matchCard.setPlayStatus("");
            Integer teamOneFlag = null;
            Integer teamTwoFlag = null;
            // Live and past matches only. If the score card is null here, no team names or scores
            // are set, and both flags fall through to the placeholders below.
            if (match.getMatchType() != 0) {
                if (scoreCard != null) {
                    // The batting side always goes in slot one. If the home id equals the batting
                    // team id as a string (home "5", batTeamId 5), home is team one; otherwise
                    // away is.
                    if (teamHome.getId().equals(String.valueOf(scoreCard.getBatTeamId()))) {
                        teamOneFlag = OPSportsApplication.getFlags().get(teamHome.getId());
                        teamTwoFlag = OPSportsApplication.getFlags().get(teamAway.getId());
                        matchCard.setTeamOneName(teamHome.getAbbr());
                        matchCard.setTeamTwoName(teamAway.getAbbr());
                        matchCard.setTeamOneFullName(teamHome.getName());
                        matchCard.setTeamTwoFullName(teamAway.getName());
                    } else {
                        teamOneFlag = OPSportsApplication.getFlags().get(teamAway.getId());
                        teamTwoFlag = OPSportsApplication.getFlags().get(teamHome.getId());
                        matchCard.setTeamOneName(teamAway.getAbbr());
                        matchCard.setTeamTwoName(teamHome.getAbbr());
                        matchCard.setTeamOneFullName(teamAway.getName());
                        matchCard.setTeamTwoFullName(teamHome.getName());
                    }
                    // The Test format is detected case-insensitively from "Test" or "Tests" and
                    // switches loadScoreDetails and the status logic to the innings-based layout.
                    boolean isTest = false;
                    if ("Test".equalsIgnoreCase(match.getType()) || "Tests".equalsIgnoreCase(match.getType())) {
                        isTest = true;
                    }
                    loadScoreDetails(matchCard, scoreCard, isTest);
                    MatchDetails matchDetails = scoreCard.getMatchDetails();
                    if (2 == match.getMatchType()) {
                        matchCard.setTourName(getTitle(match.getSeries(), match.getTitle(), venue));
                        matchCard.setOptionsRes(R.drawable.ic_floating);
                        matchCard.setMatchType(context.getString(R.string.op_sports_live_match_type));
                        matchCard.setMatchTypeBgRes(R.drawable.live_match_type_bg);
                        matchCard.setMatchTypeColor(ContextCompat.getColor(context, R.color.white));
                        // Marks the batting side's score as in progress, for example "120/3"
                        // becomes "120/3*".
                        matchCard.setTeamOneScore(matchCard.getTeamOneScore() + "*");
                        loadBatesMenDetails(matchCard, scoreCard);
                        // A day label appears only for Test matches that report a non-empty day;
                        // every other case clears it so a reused card shows none.
                        if (!TextUtils.isEmpty(matchDetails.getDay()) && isTest) {
                            matchCard.setDay(context.getString(R.string.day, matchDetails.getDay()));
                        } else {
                            matchCard.setDay("");
                        }
                        loadLiveMatchStatus(context, matchCard, scoreCard, matchDetails, isTest);
                        String bwlOvers = scoreCard.getBwlOvers();
                        if (!TextUtils.isEmpty(scoreCard.getBwlName())) {
                            matchCard.setBowlerDetails(scoreCard.getBwlName() + " " + scoreCard.getBwlWkts() + " - " + (!TextUtils.isEmpty(bwlOvers) ? bwlOvers : ""));
                            matchCard.setBwlName(scoreCard.getBwlName());
                            matchCard.setBwlWkts(scoreCard.getBwlWkts());
                            matchCard.setBwlOvers(scoreCard.getBwlOvers());
                        } else {
                            matchCard.setBowlerDetails("");
                        }
                        // An empty teamTwoOvers means loadScoreDetails found no overs for the
                        // bowling side, so that side is shown as yet to bat.
                        if (TextUtils.isEmpty(matchCard.getTeamTwoOvers())) {
                            matchCard.setPlayStatus(context.getString(R.string.yet_to_bat));
                        }
                    } else {
                        // Past branch: the heading falls back to the display date, and
                        // getPastMatchStatus sets the winning status on the card as a side effect
                        // while returning the status text.
                        matchCard.setTourName(getPastMatchTitle(match.getSeries(), match.getTitle(), venue, match.getDisplayDate()));
                        matchCard.setMatchType(context.getString(R.string.op_sports_past_match_type));
                        matchCard.setMatchTypeBgRes(R.drawable.match_type_bg);
                        matchCard.setMatchTypeColor(ContextCompat.getColor(context, R.color.op_sports_secondary_text_color));
                        matchCard.setMatchStatus(getPastMatchStatus(matchCard, scoreCard.getBatTeamId(), teamHome, teamAway, match.getMatchResult(), matchDetails.getStatus(), matchDetails.getResultType()));
                        if (TextUtils.isEmpty(matchCard.getTeamTwoOvers())) {
                            matchCard.setPlayStatus(context.getString(R.string.did_not_bat));
                        }
                    }
                }
            } else {
                // Upcoming match: slots follow home/away order because no batting side exists yet,
                // and all score and over fields are blanked.
                matchCard.setOptionsRes(R.drawable.op_sports_selector_reminder);
                matchCard.setTeamOneName(teamHome.getAbbr());
                matchCard.setTeamOneFullName(teamHome.getName());
                matchCard.setTeamOneScore("");
                matchCard.setTeamOneOvers("");
                matchCard.setTeamTwoName(teamAway.getAbbr());
                matchCard.setTeamTwoFullName(teamAway.getName());
                matchCard.setTeamTwoScore("");
                matchCard.setTeamTwoOvers("");
                matchCard.setMatchType(context.getString(R.string.op_sports_future_match_type));
                matchCard.setMatchTypeBgRes(R.drawable.match_type_bg);
                matchCard.setMatchTypeColor(ContextCompat.getColor(context, R.color.op_sports_secondary_text_color));

                if (scoreCard != null) {
                    MatchDetails matchDetails = scoreCard.getMatchDetails();
                    // A result type before play means the match ended without a normal start, so
                    // it gets the past-style status and heading.
                    if (!TextUtils.isEmpty(matchDetails.getResultType())) {
                        loadAbandonedMatchDetails(context, match, matchCard, matchDetails, teamHome, teamAway, venue);
                    } else {
                        matchCard.setTourName(getTitle(match.getSeries(), match.getTitle(), venue));
                        // A recognised break message takes priority over the toss line.
                        if (isBreakType(matchDetails.get_break())) {
                            matchCard.setMatchStatus(matchDetails.get_break());
                        } else {
                            final String matchStartDate = match.getStartDate();
                            final String matchStartTime = match.getStartTime();
                            String displayDate = match.getDisplayDate();
                            buildTossStatus(context, matchCard, scoreCard, teamHome, teamAway, matchStartDate, matchStartTime, displayDate);
                        }
                    }
                } else {
                    matchCard.setTourName(getTitle(match.getSeries(), match.getTitle(), venue));
                    matchCard.setMatchStatus("");
                }
                // Flags are looked up by team id in the application's flag map; a missing entry
                // leaves null, which is handled just below.
                teamOneFlag = OPSportsApplication.getFlags().get(teamHome.getId());
                teamTwoFlag = OPSportsApplication.getFlags().get(teamAway.getId());
            }

            // The app card gets the no-image drawable, while widget builds get -1 in place of a
            // drawable id.
            if (teamOneFlag == null) {
                if (!forWidget) {
                    teamOneFlag = R.drawable.ic_no_image;
                } else {
                    teamOneFlag = -1;
                }
            }

            if (teamTwoFlag == null) {
                if (!forWidget) {
                    teamTwoFlag = R.drawable.ic_no_image;
                } else {
                    teamTwoFlag = -1;
                }
            }
            matchCard.setTeamOneFlagRes(teamOneFlag);
            matchCard.setTeamTwoFlagRes(teamTwoFlag);

            // Set on every successful path, whatever branch ran above.
            matchCard.setDisplayDate(match.getDisplayDate());

            return matchCard;
        } catch (Exception e) {
            // The match id is logged when available, to identify which input failed; the method
            // then falls through to return null.
            if (match != null) {
                LogUtil.e(LOG_TAG, "Could not able to build the matchCard - " + match.getId());
            } else {
                LogUtil.e(LOG_TAG, "Could not able to build the matchCard due match is null");
            }
            e.printStackTrace();
        }
        return null;
    }

    private static void loadLiveMatchStatus(Context context, MatchCard matchCard, ScoreCardDetails scoreCard, MatchDetails matchDetails, boolean isTest) {

        // Priority order: a break message first; for Tests, the toss line early in the first
        // innings and otherwise the match update or status; for limited overs, the feed status or
        // a computed chase line.
        if (isBreakType(matchDetails.get_break())) {
            matchCard.setMatchStatus(matchDetails.get_break());
        } else if (isTest) {
            // For example, innings 0 with batting overs "3.4" parses to 3.4, which is below 5.0,
            // so the toss line is shown instead of the status.
            if (scoreCard.getCurrInnings() == 0 && ConversationUtil.parseFloat(scoreCard.getBatTeamOvers()) < 5.0) {
                matchCard.setMatchStatus(buildTossStr(matchDetails));
            } else {
                String matchUpdate = matchDetails.getMatchUpdate();
                if (TextUtils.isEmpty(matchUpdate)) {
                    matchCard.setMatchStatus(matchDetails.getStatus());
                } else {
                    matchCard.setMatchStatus(matchUpdate);
                }
            }
        } else {
            String shortCCttm = matchDetails.getStatus();
            if (TextUtils.isEmpty(shortCCttm)) {
                matchCard.setMatchStatus(buildStatus(context, scoreCard, matchCard.getTeamOneName(), matchCard.getTeamTwoName()));
            } else {
                matchCard.setMatchStatus(shortCCttm);
            }
        }
    }

    private static String buildTossStr(MatchDetails matchDetails) {
        // Produces "X won the toss and chose to <decision>", with the decision text appended as
        // given. With no toss winner it falls back to the plain status.
        if (!TextUtils.isEmpty(matchDetails.getTossWinnerName())) {
            return matchDetails.getTossWinnerName() + " won the toss and chose to " + matchDetails.getTossDecision();
        } else {
            return matchDetails.getStatus();
        }
    }

    private static void loadBatesMenDetails(MatchCard matchCard, ScoreCardDetails scoreCard) {
        // The striker text gets a "*" marker. If the striker name is empty, the non-striker text
        // moves into the first slot and the second slot is cleared, so the card never shows a
        // blank first line.
        String batOneDetails = getBatsmenDetails(scoreCard.getStrikerName(), scoreCard.getStrikerRuns(), scoreCard.getStrikerBallsPlayed(), true);
        String batTwoDetails = getBatsmenDetails(scoreCard.getNonStrikerName(), scoreCard.getNonStrikerRuns(), scoreCard.getNonStrikerBallsPlayed(), false);
        if (TextUtils.isEmpty(batOneDetails)) {
            batOneDetails = batTwoDetails;
            batTwoDetails = "";
        }
        matchCard.setStrikerDetails(batOneDetails);
        matchCard.setNonStrikerDetails(batTwoDetails);
        // The raw batsman fields are copied even when the formatted strings were swapped above.
        matchCard.setStrikerName(scoreCard.getStrikerName());
        matchCard.setStrikerRuns(scoreCard.getStrikerRuns());
        matchCard.setStrikerBallsPlayed(scoreCard.getStrikerBallsPlayed());
        matchCard.setNonStrikerName(scoreCard.getNonStrikerName());
        matchCard.setNonStrikerRuns(scoreCard.getNonStrikerRuns());
        matchCard.setNonStrikerBallsPlayed(scoreCard.getNonStrikerBallsPlayed());
    }

    private static void loadScoreDetails(MatchCard matchCard, ScoreCardDetails scoreCard, boolean isTest) {

        // Team one is always the batting side here, matching the ordering chosen in
        // buildMatchCard. The score reads as runs/wickets, for example "120/3".
        matchCard.setTeamOneScore(scoreCard.getBatTeamRuns() + "/" + scoreCard.getBatTeamWkts());
        // The formatted overs are stored first, then moved into the current-overs field below,
        // because the overs slot is reused as a label ("1st ing" or max overs). For example,
        // "19.6" becomes "20".
        matchCard.setTeamOneOvers(formatOvers(ConversationUtil.parseFloat(scoreCard.getBatTeamOvers())));
        float ballTeamOvers = ConversationUtil.parseFloat(scoreCard.getBallTeamOvers());
        if (isTest) {
            List<InningSquad> inningSquads = scoreCard.getInningSquads();
            // More than two innings entries means a second innings is under way.
            // loadInningsDetails then adds labels, follow-on and declared marks, and previous
            // scores.
            if (inningSquads != null && inningSquads.size() > 2) {
                matchCard.setTeamTwoScore(scoreCard.getBallTeamRuns() + "/" + scoreCard.getBallTeamWkts());
                // This uses the raw float text, for example 45.2f gives "45.2", rather than
                // formatOvers; loadInningsDetails may later wrap it in parentheses.
                matchCard.setTeamTwoOvers(String.valueOf(ballTeamOvers));
                loadInningsDetails(matchCard, scoreCard.getBatTeamId(), inningSquads);
            } else {
                matchCard.setTeamOneCurrentOvers("(" + matchCard.getTeamOneOvers() + ")");
                matchCard.setTeamOneOvers("1st ing");
                // Zero overs for the bowling side means it has not batted yet. Its overs fields
                // are cleared so the yet-to-bat check in buildMatchCard fires.
                if (ballTeamOvers != 0.0) {
                    if (inningSquads != null && !inningSquads.isEmpty()) {
                        // The declared mark comes from the first innings entry in the list, for
                        // example "350/7D".
                        InningSquad inningSquad = inningSquads.get(0);
                        if (inningSquad != null)
                            matchCard.setTeamTwoScore(scoreCard.getBallTeamRuns() + "/" + scoreCard.getBallTeamWkts() + getDeclaredText(inningSquad.getDeclared()));
                    } else {
                        matchCard.setTeamTwoScore(scoreCard.getBallTeamRuns() + "/" + scoreCard.getBallTeamWkts());
                    }
                    matchCard.setTeamTwoOvers("1st ing");
                    matchCard.setTeamTwoCurrentOvers("(" + ballTeamOvers + ")");
                } else {
                    matchCard.setTeamTwoCurrentOvers("");
                    matchCard.setTeamTwoOvers("");
                }
            }
        } else {
            // For limited overs, the overs slot shows the innings limit with ".0" stripped, so
            // "20.0" becomes "20". A null maxOvers would throw here and end in a null card.
            String maxOvers = scoreCard.getMaxOvers();
            maxOvers = maxOvers.replace(".0", "");
            matchCard.setTeamOneCurrentOvers("(" + matchCard.getTeamOneOvers() + ")");
            matchCard.setTeamOneOvers(maxOvers);

            // When the bowling side has no overs, its overs stay at the "" set in buildMatchCard,
            // which later triggers the yet-to-bat status.
            if (ballTeamOvers != 0.0) {
                matchCard.setTeamTwoScore(scoreCard.getBallTeamRuns() + "/" + scoreCard.getBallTeamWkts());
                // The team two slot shows the bowling side's max overs, with its overs played in
                // parentheses.
                matchCard.setTeamTwoOvers(formatOvers(ConversationUtil.parseFloat(scoreCard.getBallTeamMaxOvers())));
                matchCard.setTeamTwoCurrentOvers("(" + formatOvers(ballTeamOvers) + ")");
            }
        }
    }

    private static void loadAbandonedMatchDetails(Context context, Match match, MatchCard matchCard, MatchDetails matchDetails, Team teamHome, Team teamAway, String venue) {
        matchCard.setMatchStatus(getPastMatchStatus(matchCard, match.getScoreCard().getBatTeamId(), teamHome, teamAway, match.getMatchResult(), matchDetails.getStatus(), matchDetails.getResultType()));
        matchCard.setTourName(getPastMatchTitle(match.getSeries(), match.getTitle(), venue, match.getDisplayDate()));
        matchCard.setMatchType(context.getString(R.string.op_sports_past_match_type));
        matchCard.setWinningStatus("Draw");
    }

    private static void loadInningsDetails(MatchCard matchCard, long batTeamId, List<InningSquad> inningSquads) {
        // Entries with teamInnings 2 are current second innings. Any other entry supplies a
        // previous score as runs/wickets plus the declared mark.
        boolean isSecondInnings = false;
        for (InningSquad inningSquad : inningSquads) {
            if (inningSquad.getTeamInnings() == 2) {
                if (inningSquad.getTeam().equals(String.valueOf(batTeamId))) {
                    // The follow-on value and declared mark are appended straight onto the current
                    // score, the overs move into parentheses, and the label becomes "2nd ing".
                    matchCard.setTeamOneScore(matchCard.getTeamOneScore() + inningSquad.getFollowOn() + getDeclaredText(inningSquad.getDeclared()));
                    matchCard.setTeamOneCurrentOvers("(" + matchCard.getTeamOneOvers() + ")");
                    matchCard.setTeamOneOvers("2nd ing");
                } else {
                    isSecondInnings = true;
                    matchCard.setTeamTwoScore(matchCard.getTeamTwoScore() + getDeclaredText(inningSquad.getDeclared()));
                    matchCard.setTeamTwoCurrentOvers("(" + matchCard.getTeamTwoOvers() + ")");
                    matchCard.setTeamTwoOvers("2nd ing");
                }
            } else {
                if (inningSquad.getTeam().equals(String.valueOf(batTeamId))) {
                    matchCard.setTeamOnePreviousScore(inningSquad.getTeamRuns() + "/" + inningSquad.getWkts() + getDeclaredText(inningSquad.getDeclared()));
                } else {
                    matchCard.setTeamTwoPreviousScore(inningSquad.getTeamRuns() + "/" + inningSquad.getWkts() + getDeclaredText(inningSquad.getDeclared()));
                }
            }
        }
        // If no second-innings entry belongs to the bowling side, its current score and label are
        // cleared, leaving only its previous score.
        if (!isSecondInnings) {
            matchCard.setTeamTwoScore("");
            matchCard.setTeamTwoOvers("");
        }
    }

    /**
     * The status defaults to the details status. The match result replaces it when it mentions
     * "d/l", with " method" removed, or when the status is empty. The named team's full name is
     * then shortened to its abbreviation, and the winning status is set from whether that team
     * batted last.
     */
    private static String getPastMatchStatus(MatchCard matchCard, long batTeamId, Team teamHome, Team teamAway, String matchResult, String matchDetails, String resultType) {

        String shortCCttm = matchDetails;
        if (!TextUtils.isEmpty(matchResult)) {
            String trimmedResult = matchResult.trim();
            // For example, "X won by 10 runs (D/L method)" becomes "X won by 10 runs (D/L)"; the
            // check lowercases a trimmed copy, so "D/L" and "d/l" both match.
            if (trimmedResult.toLowerCase().contains("d/l")) {
                shortCCttm = trimmedResult.replace(" method", "");
            } else if (TextUtils.isEmpty(matchDetails))
                shortCCttm = trimmedResult;
        }

        if (!TextUtils.isEmpty(shortCCttm)) {

            // The home name is tested before the away name, so if both appear only the home name
            // is abbreviated. Example: "Alpha won by 5 runs" with home "Alpha"/"ALP", home id "3"
            // and batTeamId 3 gives "ALP won by 5 runs" and "WON".
            if (shortCCttm.contains(teamHome.getName())) {
                if (teamHome.getId().equals(String.valueOf(batTeamId))) {
                    matchCard.setWinningStatus("WON");
                } else {
                    matchCard.setWinningStatus("Lost To");
                }
                shortCCttm = shortCCttm.replace(teamHome.getName(), teamHome.getAbbr());
            } else if (shortCCttm.contains(teamAway.getName())) {
                shortCCttm = shortCCttm.replace(teamAway.getName(), teamAway.getAbbr());
                if (teamAway.getId().equals(String.valueOf(batTeamId))) {
                    matchCard.setWinningStatus("WON");
                } else {
                    matchCard.setWinningStatus("Lost To");
                }
            } else if (shortCCttm.toLowerCase().contains("draw")) {
                matchCard.setWinningStatus("Draw");
            } else {
                matchCard.setWinningStatus(shortCCttm);
            }
        } else {
            // With no status or result text, the trimmed result type is returned and the winning
            // status is left unchanged; a null resultType would throw here.
            shortCCttm = resultType.trim();
        }
        return shortCCttm;
    }

    private static void buildTossStatus(Context context, MatchCard matchCard, ScoreCardDetails scoreCard, Team teamOne, Team teamTwo, String matchStartDate,
                                        String matchStartTime, String matchDisplayDate) {
        String status;
        // The toss winner name is shortened to a team abbreviation when it equals either full
        // name, ignoring case; otherwise it is shown as given.
        MatchDetails matchDetails = scoreCard.getMatchDetails();
        if (matchDetails != null && !TextUtils.isEmpty(matchDetails.getTossWinnerName())) {
            String tossWinnerName = matchDetails.getTossWinnerName();
            if (teamOne.getName().equalsIgnoreCase(tossWinnerName)) {
                tossWinnerName = teamOne.getAbbr();
            } else if (teamTwo.getName().equalsIgnoreCase(tossWinnerName)) {
                tossWinnerName = teamTwo.getAbbr();
            }
            status = context.getString(R.string.toss_status_without_time, tossWinnerName, matchDetails.getTossDecision());
        } else {
            status = "";
        }

        // With no toss information, the status is cleared so a reused card shows nothing stale.
        if (TextUtils.isEmpty(status)) {
            matchCard.setMatchStatus("");
        } else {
            matchCard.setMatchStatus(status);
        }
    }

    // Overs are written as "overs.balls"; a sixth ball completes the over.
    public static String formatOvers(float ballTeamOvers) {
        // The first decimal digit is read by truncation. Examples: 12.3 gives overs 12 and digit
        // 3, so "12.3"; 19.6 gives digit 6, so "20"; 7.0 gives "7"; later digits such as the 5 in
        // 12.35 are dropped.
        int overs = (int) ballTeamOvers;
        float main = (ballTeamOvers * 10.0f) - (overs * 10);
        int inteValue = (int) main;

        String currentOver;
        if (inteValue == 6) {
            overs++;
            currentOver = String.valueOf(overs);
        } else if (inteValue == 0) {
            currentOver = String.valueOf(overs);
        } else {
            currentOver = overs + "." + inteValue;
        }
        return currentOver;
    }

    private static boolean isBreakType(String _break) {

        // Null or empty break text is never a break.
        if (TextUtils.isEmpty(_break)) {
            return false;
        }

        // Exact list phrases such as "stumps" match after lowercasing, so "Stumps" qualifies;
        // substring words catch variants such as "Play stopped" through "stop".
        String type = _break.toLowerCase();
        return BREAK_TYPES.contains(type) || type.contains(DELAYED) || type.contains(ABANDONED) || type.contains(STOP);
    }

    private static String buildStatus(Context context, ScoreCardDetails scoreCard, String teamOneName, String teamTwoName) {
        // Called only for limited-overs live matches with no feed status. Innings 0 is the first
        // innings, otherwise a chase is assumed.
        boolean isFirstInning = scoreCard.getCurrInnings() == 0;
        float batTeamOvers = 0;
        float maxOvers = 0;
        try {
            // A parse failure leaves both values at 0, which makes the remaining balls 0 in a
            // chase.
            batTeamOvers = Float.parseFloat(scoreCard.getBatTeamOvers());
            maxOvers = Float.parseFloat(scoreCard.getMaxOvers());
        } catch (Exception ignored) {
            LogUtil.d(LOG_TAG, "Failed to parse the overs");
        }
        String status = scoreCard.getMatchDetails().getStatus();
        if (isFirstInning) {
            // Below 5 overs of the first innings the toss line is shown, as in
            // loadLiveMatchStatus.
            if (batTeamOvers < 5.0f) {
                status = buildTossStr(scoreCard.getMatchDetails());
            }
        } else {

            int ballsRemain;
            // For example, max 20 and overs played 17.2 give 120 - 102 - 2 = 16 balls, shown as a
            // plural string; 45 balls instead becomes ballsToOvers 7.3, shown as "7.3 overs".
            ballsRemain = calculateRemainBalls(maxOvers, batTeamOvers);
            String diffOver;
            if (ballsRemain <= 30) {
                diffOver = context.getResources().getQuantityString(R.plurals.balls, ballsRemain, ballsRemain);
            } else {
                float remainOvers = ballsToOvers(ballsRemain);
                diffOver = remainOvers + " overs";
                // A whole number of overs such as 7.0 is shown as "7 overs".
                diffOver = diffOver.replace(".0", "");
            }

            // Team one is the batting side, so runsNeeded is how far the chase is from the target,
            // and wicketsLeft assumes 10 wickets.
            int runsNeeded = scoreCard.getTargetScore() - scoreCard.getBatTeamRuns();
            int wicketsLeft = 10 - scoreCard.getBatTeamWkts();

            // Checked in this order: target reached means the chasers win by their remaining
            // wickets; balls or wickets exhausted with more than one run needed means the
            // defenders win by runsNeeded - 1; exactly one needed at that point is a tie. For
            // example, target 151, runs 140 and 0 balls gives a win by 10 runs.
            if (runsNeeded <= 0) {
                return teamOneName + " won by " + context.getResources().getQuantityString(R.plurals.wickets, wicketsLeft, wicketsLeft);
            } else if (ballsRemain == 0 && runsNeeded > 1) {
                return teamTwoName + " won by " + context.getResources().getQuantityString(R.plurals.runs, runsNeeded - 1, (runsNeeded - 1));
            } else if (wicketsLeft == 0 && runsNeeded > 1) {
                return teamTwoName + " won by " + context.getResources().getQuantityString(R.plurals.runs, runsNeeded - 1, (runsNeeded - 1));
            } else if (ballsRemain == 0 || wicketsLeft == 0) {
                return "Match Tie";
            } else {
                status = teamOneName + " need " + context.getResources().getQuantityString(R.plurals.runs, runsNeeded, runsNeeded) + " from " + diffOver;
            }
        }
        return status;
    }

    private static int calculateRemainBalls(float maxOvers, float oversPlayed) {
        // Subtracts 6 balls per completed over plus the ball digit from the total. For example,
        // max 50 and 32.4 played give 300 - 192 - 4 = 104.
        int totalBalls = oversToBalls(maxOvers);

        int oversValue = (int) oversPlayed;
        float main = (oversPlayed * 10.0f) - (oversValue * 10);
        int inteValue = (int) main;


        int ballsRemain = totalBalls - (oversValue * 6) - inteValue;
        return ballsRemain;
    }

    private static float ballsToOvers(int ballsRemain) {
        // Rebuilds overs.balls notation from a ball count, for example 45 gives 7 + 3 * 0.1 = 7.3
        // as a float.
        int components = ballsRemain / 6;
        float remain = ballsRemain % 6;
        remain = remain * 0.1f;
        return components + remain;
    }

    private static int oversToBalls(float maxOvers) {
        // The inverse of ballsToOvers: 19.4 gives 114 + 4 = 118 balls, and 20.0 gives 120.
        int oversValue = (int) maxOvers;
        float main = (maxOvers * 10.0f) - (oversValue * 10);
        int inteValue = (int) main;
        int ballsRemain = (oversValue * 6) + inteValue;
        return ballsRemain;
    }

    private static String getBatsmenDetails(String batName, int runs, String oversPlayed, boolean isStriker) {
        // Produces "Name* 34(21)" for the striker or "Name 12(9)" otherwise. The balls value
        // prints as given, missing balls print "(0)", and an empty name gives "".
        StringBuilder jbatTeamDetails = new StringBuilder("");
        if (!TextUtils.isEmpty(batName)) {
            jbatTeamDetails.append(batName);
            if (isStriker) {
                jbatTeamDetails.append("* ");
            } else {
                jbatTeamDetails.append(" ");
            }
            jbatTeamDetails.append(runs);
            if (!TextUtils.isEmpty(oversPlayed)) {
                jbatTeamDetails.append("(");
                jbatTeamDetails.append(oversPlayed);
                jbatTeamDetails.append(")");
            } else {
                jbatTeamDetails.append("(");
                jbatTeamDetails.append("0");
                jbatTeamDetails.append(")");
            }
            return jbatTeamDetails.toString();
        }
        return "";
    }

    public static boolean isUpcomingMatch(Match matchItem) {
        // Type 0 is the same value buildMatchCard treats as upcoming.
        return matchItem.getMatchType() == 0;
    }

    private static boolean canSacrifice(LinkedHashMap<String, Match> filteredMatchList, String keyOne, Team teamTwo) {
        // Finds the match stored under keyOne, takes the team in it other than teamTwo, and looks
        // up "<matchType>-<otherTeamId>". Example: type 2, home "4", away "7" and teamTwo "4" give
        // key "2-7". The result is false only when that entry is missing or is a different match;
        // no match under keyOne gives true.
        boolean canSacrifice = true;
        Match match = filteredMatchList.get(keyOne);
        if (match != null) {
            Team teamOne = match.getHomeTeam();
            Team teamTwo1 = match.getAwayTeam();
            String key;
            if (teamTwo.getId().equals(teamOne.getId())) {
                key = match.getMatchType() + "-" + teamTwo1.getId();
            } else {
                key = match.getMatchType() + "-" + teamOne.getId();
            }

            Match match1 = filteredMatchList.get(key);
            if (match1 == null) {
                canSacrifice = false;
            } else if (!match1.equals(match)) {
                canSacrifice = false;
            }
        }
        return canSacrifice;
    }

    public static Map<String, List<Match>> filterMatches(List<Option> options, List<Match> matches) {

        LogUtil.d(LOG_TAG, "filterMatches");
        // The "Recent" list is always present, even when empty; team lists are added only when a
        // team qualifies. One match can appear in "Recent" and in both team lists.
        Map<String, List<Match>> filteredList = new HashMap<>();
        List<Match> recentMatches = new ArrayList<>();
        filteredList.put("Recent", recentMatches);
        Calendar current = Calendar.getInstance();
        // Both HOUR and HOUR_OF_DAY are zeroed so the reference time is local midnight today.
        current.set(Calendar.HOUR, 0);
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);
        long currentMillis = current.getTimeInMillis();
        for (Match match : matches) {
            LogUtil.d(LOG_TAG, "filterMatches - Match Id " + match.getId());

            Team teamOne = match.getHomeTeam();
            Team teamTwo = match.getAwayTeam();

            String keyTeamOne = teamOne.getId();
            String keyTeamTwo = teamTwo.getId();

            // The absolute difference counts matches up to 7 whole days before or after today as
            // recent, and live matches (type 2) always count. For example, a start 10 days ago is
            // excluded unless live.
            long startDate = CalendarUtil.parseInMillis(match.getStartDate(), "yyyy-MM-dd", Locale.getDefault());

            long startDate1 = Math.abs(currentMillis - startDate);
            long days = TimeUnit.MILLISECONDS.toDays(startDate1);

            boolean isIccMatch = false, isIplMatch = false, isBblMatch = false;

            if (days <= 7 || match.getMatchType() == 2) {
                LogUtil.d(LOG_TAG, "filterMatches - is a recent match");
                List<Match> recentMatchList = filteredList.get("Recent");
                if (recentMatchList != null) {
                    LogUtil.d(LOG_TAG, "filterMatches - inserting into recent match");
                    recentMatchList.add(match);
                }
            }

            LogUtil.d(LOG_TAG, "filterMatches - team one insertion");
            // At most one category flag is set: the Icc set is checked first, and the Ipl and Bbl
            // sets only when neither team is in it.
            if (OPSportsApplication.getIccTeams().contains(keyTeamOne) || OPSportsApplication.getIccTeams().contains(keyTeamTwo)) {
                isIccMatch = true;
            } else {
                if (OPSportsApplication.getIplTeams().contains(keyTeamOne) || OPSportsApplication.getIplTeams().contains(keyTeamTwo)) {
                    isIplMatch = true;
                } else if (OPSportsApplication.getBblTeams().contains(keyTeamOne) || OPSportsApplication.getBblTeams().contains(keyTeamTwo)) {
                    isBblMatch = true;
                }
            }

            // A team gets its own list only if its id is in the application's id set and
            // isExistsInPreference accepts it; that list is keyed by the team id.
            if (OPSportsApplication.getIDS().contains(keyTeamOne)) {
                boolean existsInPreference = isExistsInPreference(options, keyTeamOne, isIccMatch, isIplMatch, isBblMatch);
                if (existsInPreference) {
                    List<Match> matchList = filteredList.get(keyTeamOne);
                    if (matchList == null) {
                        matchList = new ArrayList<>();
                        filteredList.put(keyTeamOne, matchList);
                    }
                    matchList.add(match);
                }
            }

            if (OPSportsApplication.getIDS().contains(keyTeamTwo)) {
                boolean existsInPreference = isExistsInPreference(options, keyTeamTwo, isIccMatch, isIplMatch, isBblMatch);
                if (existsInPreference) {
                    // When both sides have the same id, the match is added to that team's list
                    // only once.
                    if (!keyTeamOne.equals(keyTeamTwo)) {
                        LogUtil.d(LOG_TAG, "filterMatches - team two insertion");
                        List<Match> matchList = filteredList.get(keyTeamTwo);
                        if (matchList == null) {
                            matchList = new ArrayList<>();
                            filteredList.put(keyTeamTwo, matchList);
                        }
                        matchList.add(match);
                    } else {
                        LogUtil.d(LOG_TAG, "filterMatches - Same teams so ignoring to insert");
                    }
                }
            }
        }
        return filteredList;
    }

    // A team matches if it is selected itself or if its tournament is selected.
    private static boolean isExistsInPreference(List<Option> options, String keyTeam, boolean isIccMatch, boolean isIplMatch, boolean isBblMatch) {

        // Returns on the first option that matches. An empty options list gives false, and team id
        // "9" never qualifies through the world cup option.
        for (Option iccOption : options) {
            if (keyTeam.equals(iccOption.getId())) {
                return true;
            } else if (!"9".equals(keyTeam) && "ICC Cricket World Cup".equals(iccOption.getId()) && isIccMatch) {
                return true;
            } else if (isIplMatch && "Indian Premier League".equals(iccOption.getId())) {
                return true;
            } else if (isBblMatch && "Big Bash League".equals(iccOption.getId())) {
                return true;
            }
        }
        return false;
    }

    public static String getSeriesShortForm(Team teamOne, Team teamTwo, String series) {
        // Null or empty series is returned unchanged. When both full names appear, "<teamTwo> in
        // <teamOne>" becomes teamOne's abbreviation: "Beta in Alpha Test Series" becomes "ALP Test
        // Series" for Alpha/"ALP".
        if (!TextUtils.isEmpty(series)) {
            if (teamOne != null && teamTwo != null && series.contains(teamTwo.getName()) && series.contains(teamOne.getName())) {
                String oldPrefix = teamTwo.getName() + " in " + teamOne.getName();
                series = series.replace(oldPrefix, teamOne.getAbbr());
            } else if ("ICC Cricket World Cup".equals(series)) {
                series = "ICC World Cup";
            }
        }
        return series;
    }

    public static String getDeclaredText(int  declared) {
        // Any non-zero flag counts as declared, so the returned mark is appended straight after a
        // score such as "350/7".
        if (declared == 0) {
            return "";
        } else {
            return "D";
        }
    }
}
