/*
 * Holds the detail block of a match scorecard: Gson fills the fields from the lowercase and
 * snake-case keys in their SerializedName annotations, and the Parcelable methods write the object
 * to an Android Parcel and rebuild it. writeToParcel and the Parcel constructor move the same
 * sixteen fields in the same order, three longs and the rest Strings, so the two must change
 * together. CREATOR is how Android rebuilds instances, including when ScoreCardDetails reads its
 * nested MatchDetails.
 */
package com.ixlalor.opsports.model.cricket;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MatchDetails implements Parcelable {
    @SerializedName("id") private long id;
    @SerializedName("match_content_id") private long matchContentId;
    /**
     * The key "break" is a Java keyword, so the field and its accessors use the leading-underscore
     * name.
     */
    @SerializedName("break") private String _break;
    @SerializedName("day") private String day;
    @SerializedName("status") private String status;
    @SerializedName("session") private String session;
    @SerializedName("remainingovers") private String remainingOvers;
    /**
     * Numeric toss-winner id from "tosswinner", kept beside the separate display name from
     * "tosswinner_name"; nothing checks that the two agree.
     */
    @SerializedName("tosswinner") private long tossWinner;
    @SerializedName("mom") private String mom;
    @SerializedName("mos") private String mos;
    @SerializedName("url") private String url;
    @SerializedName("resulttype") private String resultType;
    @SerializedName("winningteam") private String winningTeam;
    @SerializedName("matchupdate") private String matchUpdate;
    @SerializedName("tosswinner_name") private String tossWinnerName;
    @SerializedName("tossdecision") private String tossDecision;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one is
     * written out for callers and for Gson, which uses a no-arg constructor when one exists.
     */
    public MatchDetails() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMatchContentId() {
        return matchContentId;
    }

    public void setMatchContentId(long matchContentId) {
        this.matchContentId = matchContentId;
    }

    public String get_break() {
        return _break;
    }

    public void set_break(String _break) {
        this._break = _break;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getRemainingOvers() {
        return remainingOvers;
    }

    public void setRemainingOvers(String remainingOvers) {
        this.remainingOvers = remainingOvers;
    }

    public long getTossWinner() {
        return tossWinner;
    }

    public void setTossWinner(long tossWinner) {
        this.tossWinner = tossWinner;
    }

    public String getMom() {
        return mom;
    }

    public void setMom(String mom) {
        this.mom = mom;
    }

    public String getMos() {
        return mos;
    }

    public void setMos(String mos) {
        this.mos = mos;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getWinningTeam() {
        return winningTeam;
    }

    public void setWinningTeam(String winningTeam) {
        this.winningTeam = winningTeam;
    }

    public String getMatchUpdate() {
        return matchUpdate;
    }

    public void setMatchUpdate(String matchUpdate) {
        this.matchUpdate = matchUpdate;
    }

    public String getTossWinnerName() {
        return tossWinnerName;
    }

    public void setTossWinnerName(String tossWinnerName) {
        this.tossWinnerName = tossWinnerName;
    }

    public String getTossDecision() {
        return tossDecision;
    }

    public void setTossDecision(String tossDecision) {
        this.tossDecision = tossDecision;
    }

    /**
     * Reads in exactly the order writeToParcel writes: a Parcel stores values by position with no
     * names, so adding or reordering a field on one side alone shifts every later read, for
     * example a long read where a String was written. Null Strings come back as null.
     */
    protected MatchDetails(Parcel in) {
        id = in.readLong();
        matchContentId = in.readLong();
        _break = in.readString();
        day = in.readString();
        status = in.readString();
        session = in.readString();
        remainingOvers = in.readString();
        tossWinner = in.readLong();
        mom = in.readString();
        mos = in.readString();
        url = in.readString();
        resultType = in.readString();
        winningTeam = in.readString();
        matchUpdate = in.readString();
        tossWinnerName = in.readString();
        tossDecision = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(matchContentId);
        dest.writeString(_break);
        dest.writeString(day);
        dest.writeString(status);
        dest.writeString(session);
        dest.writeString(remainingOvers);
        dest.writeLong(tossWinner);
        dest.writeString(mom);
        dest.writeString(mos);
        dest.writeString(url);
        dest.writeString(resultType);
        dest.writeString(winningTeam);
        dest.writeString(matchUpdate);
        dest.writeString(tossWinnerName);
        dest.writeString(tossDecision);
    }

    /**
     * Android looks up this public static field by name to rebuild instances; newArray supplies
     * typed arrays when many are unparcelled at once.
     */
    public static final Parcelable.Creator<MatchDetails> CREATOR = new Parcelable.Creator<MatchDetails>() {
        @Override
        public MatchDetails createFromParcel(Parcel in) {
            return new MatchDetails(in);
        }

        @Override
        public MatchDetails[] newArray(int size) {
            return new MatchDetails[size];
        }
    };
}
