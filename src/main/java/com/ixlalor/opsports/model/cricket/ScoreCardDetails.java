/*
 * Holds a flattened live-score snapshot of one match: batting and bowling team totals, striker and
 * non-striker figures, the current bowler, a list of InningSquad entries and the nested
 * MatchDetails. Unlike the Gson models beside it, it has no SerializedName annotations; it is
 * filled through its setters or rebuilt from a Parcel so it can pass between Android components,
 * and Match holds one as its scoreCard. writeToParcel and the Parcel constructor must move the
 * same fields in the same order. Only getBallTeamOvers substitutes a default; every other getter
 * returns the stored value.
 */
package com.ixlalor.opsports.model.cricket;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScoreCardDetails implements Parcelable {

    private long matchId;
    private MatchDetails matchDetails;
    /**
     * Int fields are 0 until set, so a targetScore of 0 cannot be told apart from no target having
     * been supplied.
     */
    private int targetScore;
    /**
     * Over counts are kept as Strings, not numbers, and are returned unchanged except
     * ballTeamOvers.
     */
    private String maxOvers;
    private long batTeamId;
    private int batTeamRuns;
    private int batTeamWkts;
    private String batTeamOvers;
    private long ballTeamId;
    private int ballTeamRuns;
    private int ballTeamWkts;
    private String ballTeamOvers;
    private String ballTeamMaxOvers;
    private long strikerId;
    private String strikerName;
    private int strikerRuns;
    /**
     * Balls played are Strings while runs are ints, so any arithmetic over them needs parsing
     * first.
     */
    private String strikerBallsPlayed;
    private long nonStrikerId;
    private String nonStrikerName;
    private int nonStrikerRuns;
    private String nonStrikerBallsPlayed;
    private long bwlId;
    private String bwlName;
    private String bwlOvers;
    private int bwlWkts;
    private int currInnings;
    private List<InningSquad> inningSquads;

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public MatchDetails getMatchDetails() {
        return matchDetails;
    }

    public void setMatchDetails(MatchDetails matchDetails) {
        this.matchDetails = matchDetails;
    }

    public int getTargetScore() {
        return targetScore;
    }

    public void setTargetScore(int targetScore) {
        this.targetScore = targetScore;
    }

    public String getMaxOvers() {
        return maxOvers;
    }

    public void setMaxOvers(String maxOvers) {
        this.maxOvers = maxOvers;
    }

    public long getBatTeamId() {
        return batTeamId;
    }

    public void setBatTeamId(long batTeamId) {
        this.batTeamId = batTeamId;
    }

    public int getBatTeamRuns() {
        return batTeamRuns;
    }

    public void setBatTeamRuns(int batTeamRuns) {
        this.batTeamRuns = batTeamRuns;
    }

    public int getBatTeamWkts() {
        return batTeamWkts;
    }

    public void setBatTeamWkts(int batTeamWkts) {
        this.batTeamWkts = batTeamWkts;
    }

    public String getBatTeamOvers() {
        return batTeamOvers;
    }

    public void setBatTeamOvers(String batTeamOvers) {
        this.batTeamOvers = batTeamOvers;
    }

    public long getBallTeamId() {
        return ballTeamId;
    }

    public void setBallTeamId(long ballTeamId) {
        this.ballTeamId = ballTeamId;
    }

    public int getBallTeamRuns() {
        return ballTeamRuns;
    }

    public void setBallTeamRuns(int ballTeamRuns) {
        this.ballTeamRuns = ballTeamRuns;
    }

    public int getBallTeamWkts() {
        return ballTeamWkts;
    }

    public void setBallTeamWkts(int ballTeamWkts) {
        this.ballTeamWkts = ballTeamWkts;
    }

    public String getBallTeamOvers() {
        // Falls back to "0.0" only when the field is null; an empty string is returned as is. Null
        // Strings survive the Parcel round trip, so the default still applies after unparcelling.
        return ballTeamOvers == null ? "0.0" : ballTeamOvers;
    }

    public void setBallTeamOvers(String ballTeamOvers) {
        this.ballTeamOvers = ballTeamOvers;
    }

    public String getBallTeamMaxOvers() {
        return ballTeamMaxOvers;
    }

    public void setBallTeamMaxOvers(String ballTeamMaxOvers) {
        this.ballTeamMaxOvers = ballTeamMaxOvers;
    }

    public long getStrikerId() {
        return strikerId;
    }

    public void setStrikerId(long strikerId) {
        this.strikerId = strikerId;
    }

    public String getStrikerName() {
        return strikerName;
    }

    public void setStrikerName(String strikerName) {
        this.strikerName = strikerName;
    }

    public int getStrikerRuns() {
        return strikerRuns;
    }

    public void setStrikerRuns(int strikerRuns) {
        this.strikerRuns = strikerRuns;
    }

    public String getStrikerBallsPlayed() {
        return strikerBallsPlayed;
    }

    public void setStrikerBallsPlayed(String strikerBallsPlayed) {
        this.strikerBallsPlayed = strikerBallsPlayed;
    }

    public long getNonStrikerId() {
        return nonStrikerId;
    }

    public void setNonStrikerId(long nonStrikerId) {
        this.nonStrikerId = nonStrikerId;
    }

    public String getNonStrikerName() {
        return nonStrikerName;
    }

    public void setNonStrikerName(String nonStrikerName) {
        this.nonStrikerName = nonStrikerName;
    }

    public int getNonStrikerRuns() {
        return nonStrikerRuns;
    }

    public void setNonStrikerRuns(int nonStrikerRuns) {
        this.nonStrikerRuns = nonStrikerRuns;
    }

    public String getNonStrikerBallsPlayed() {
        return nonStrikerBallsPlayed;
    }

    public void setNonStrikerBallsPlayed(String nonStrikerBallsPlayed) {
        this.nonStrikerBallsPlayed = nonStrikerBallsPlayed;
    }

    public long getBwlId() {
        return bwlId;
    }

    public void setBwlId(long bwlId) {
        this.bwlId = bwlId;
    }

    public String getBwlName() {
        return bwlName;
    }

    public void setBwlName(String bwlName) {
        this.bwlName = bwlName;
    }

    public String getBwlOvers() {
        return bwlOvers;
    }

    public void setBwlOvers(String bwlOvers) {
        this.bwlOvers = bwlOvers;
    }

    public int getBwlWkts() {
        return bwlWkts;
    }

    public void setBwlWkts(int bwlWkts) {
        this.bwlWkts = bwlWkts;
    }

    public List<InningSquad> getInningSquads() {
        return inningSquads;
    }

    public void setInningSquads(List<InningSquad> inningSquads) {
        this.inningSquads = inningSquads;
    }

    public int getCurrInnings() {
        return currInnings;
    }

    public void setCurrInnings(int currInnings) {
        this.currInnings = currInnings;
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-arg constructor;
     * instances built this way start with zeros and nulls.
     */
    public ScoreCardDetails() {
    }

    /**
     * Reads in writeToParcel's order, which is not declaration order: maxOvers comes after
     * batTeamOvers although it is declared before batTeamId. A missed or swapped read misaligns
     * every later value, such as an int read where a String was written.
     */
    protected ScoreCardDetails(Parcel in) {
        matchId = in.readLong();
        // readParcelable needs a class loader that can find MatchDetails, whose CREATOR then
        // rebuilds the nested object.
        matchDetails = in.readParcelable(MatchDetails.class.getClassLoader());
        targetScore = in.readInt();
        batTeamId = in.readLong();
        batTeamRuns = in.readInt();
        batTeamWkts = in.readInt();
        batTeamOvers = in.readString();
        maxOvers = in.readString();
        ballTeamId = in.readLong();
        ballTeamRuns = in.readInt();
        ballTeamWkts = in.readInt();
        ballTeamOvers = in.readString();
        ballTeamMaxOvers = in.readString();
        strikerId = in.readLong();
        strikerName = in.readString();
        strikerRuns = in.readInt();
        strikerBallsPlayed = in.readString();
        nonStrikerId = in.readLong();
        nonStrikerName = in.readString();
        nonStrikerRuns = in.readInt();
        nonStrikerBallsPlayed = in.readString();
        bwlId = in.readLong();
        bwlName = in.readString();
        bwlOvers = in.readString();
        bwlWkts = in.readInt();
        currInnings = in.readInt();
        // Rebuilds the list through InningSquad.CREATOR; it stays last because writeTypedList is
        // the last write.
        inningSquads = in.createTypedArrayList(InningSquad.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(matchId);
        // Passes flags on to MatchDetails.writeToParcel; the nested object's own field order is
        // kept inside that class.
        dest.writeParcelable(matchDetails, flags);
        dest.writeInt(targetScore);
        dest.writeLong(batTeamId);
        dest.writeInt(batTeamRuns);
        dest.writeInt(batTeamWkts);
        dest.writeString(batTeamOvers);
        dest.writeString(maxOvers);
        dest.writeLong(ballTeamId);
        dest.writeInt(ballTeamRuns);
        dest.writeInt(ballTeamWkts);
        dest.writeString(ballTeamOvers);
        dest.writeString(ballTeamMaxOvers);
        dest.writeLong(strikerId);
        dest.writeString(strikerName);
        dest.writeInt(strikerRuns);
        dest.writeString(strikerBallsPlayed);
        dest.writeLong(nonStrikerId);
        dest.writeString(nonStrikerName);
        dest.writeInt(nonStrikerRuns);
        dest.writeString(nonStrikerBallsPlayed);
        dest.writeLong(bwlId);
        dest.writeString(bwlName);
        dest.writeString(bwlOvers);
        dest.writeInt(bwlWkts);
        dest.writeInt(currInnings);
        // writeTypedList writes the size and then each element through its own writeToParcel,
        // matching createTypedArrayList on the read side.
        dest.writeTypedList(inningSquads);
    }

    /**
     * Android looks up this public static field by name to rebuild instances, for example when a
     * ScoreCardDetails is read back from a Parcel.
     */
    public static final Creator<ScoreCardDetails> CREATOR = new Creator<ScoreCardDetails>() {
        @Override
        public ScoreCardDetails createFromParcel(Parcel in) {
            return new ScoreCardDetails(in);
        }

        @Override
        public ScoreCardDetails[] newArray(int size) {
            return new ScoreCardDetails[size];
        }
    };
}
