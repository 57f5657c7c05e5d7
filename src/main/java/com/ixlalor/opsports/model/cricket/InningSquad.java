/*
 * Holds one innings of a match, with the batsman and bowler lists flattened into JSON strings. As
 * a Parcelable it can travel between Android components, for example inside a Bundle. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, because a Parcel
 * stores bare values with no field names.
 */
package com.ixlalor.opsports.model.cricket;

import android.os.Parcel;
import android.os.Parcelable;

public class InningSquad implements Parcelable {

    private long matchId;
    private int inningNumber;
    private String team;
    private int teamRuns;
    private int teamInnings;
    private String batsManData; //List is saved a json string
    private String bowlerData; //list saved as a json string
    private int wkts;
    private int declared;
    private String followOn;

    /**
     * This no-argument constructor lets callers build an empty instance and fill it through the
     * setters.
     */
    public InningSquad() {

    }

    /**
     * Values are read back purely by position. Adding, removing or reordering one field here
     * without the same change in writeToParcel shifts every later value into the wrong field.
     */
    protected InningSquad(Parcel in) {
        matchId = in.readLong();
        inningNumber = in.readInt();
        team = in.readString();
        teamRuns = in.readInt();
        teamInnings = in.readInt();
        batsManData = in.readString();
        bowlerData = in.readString();
        wkts = in.readInt();
        declared = in.readInt();
        followOn = in.readString();
    }

    /**
     * Android looks for a public static field named CREATOR to rebuild instances from a Parcel.
     * Renaming or removing it breaks unparcelling.
     */
    public static final Creator<InningSquad> CREATOR = new Creator<InningSquad>() {
        @Override
        public InningSquad createFromParcel(Parcel in) {
            return new InningSquad(in);
        }

        @Override
        public InningSquad[] newArray(int size) {
            return new InningSquad[size];
        }
    };

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public int getInningNumber() {
        return inningNumber;
    }

    public void setInningNumber(int inningNumber) {
        this.inningNumber = inningNumber;
    }

    public int getTeamRuns() {
        return teamRuns;
    }

    public void setTeamRuns(int teamRuns) {
        this.teamRuns = teamRuns;
    }

    public int getTeamInnings() {
        return teamInnings;
    }

    public void setTeamInnings(int teamInnings) {
        this.teamInnings = teamInnings;
    }

    public String getBatsManData() {
        return batsManData;
    }

    public void setBatsManData(String batsManData) {
        this.batsManData = batsManData;
    }

    public String getBowlerData() {
        return bowlerData;
    }

    public void setBowlerData(String bowlerData) {
        this.bowlerData = bowlerData;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public int getWkts() {
        return wkts;
    }

    public void setWkts(int wkts) {
        this.wkts = wkts;
    }

    public int getDeclared() {
        return declared;
    }

    public void setDeclared(int declared) {
        this.declared = declared;
    }

    public String getFollowOn() {
        return followOn;
    }

    public void setFollowOn(String followOn) {
        this.followOn = followOn;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // The write order here must mirror the read order in the Parcel constructor exactly:
            // long, int, String, int, int, String, String, int, int, String.
            dest.writeLong(matchId);
            dest.writeInt(inningNumber);
            // writeString accepts null, and readString returns null for it. Unset String fields
            // therefore round-trip as null.
            dest.writeString(team);
            dest.writeInt(teamRuns);
            dest.writeInt(teamInnings);
            dest.writeString(batsManData);
            dest.writeString(bowlerData);
            dest.writeInt(wkts);
            dest.writeInt(declared);
            dest.writeString(followOn);
    }
}
