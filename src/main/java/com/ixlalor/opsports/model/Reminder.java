package com.ixlalor.opsports.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.util.CalendarUtil;

/**
 * A match reminder as the reminder table holds it: the match, the text of its notification and
 * when it fires.
 */
public class Reminder implements Parcelable {

    private long matchId;
    private String message;
    private long time;

    public Reminder(long matchId, String message, long time) {
        this.matchId = matchId;
        this.message = message;
        this.time = time;
    }

    protected Reminder(Parcel in) {
        matchId = in.readLong();
        message = in.readString();
        time = in.readLong();
    }

    public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    /**
     * The reminder of a match fires five minutes before its start, with "home vs away" as text.
     */
    public static Reminder prepareReminder(Context context, Match match) {
        String message = match.getHomeTeam().getName() + " " + context.getString(R.string.versus)
                + " " + match.getAwayTeam().getName();
        return new Reminder(match.getId(), message,
                CalendarUtil.getReminderTimeInMills(match.getStartDate(), match.getStartTime()));
    }

    public long getMatchId() {
        return matchId;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(matchId);
        dest.writeString(message);
        dest.writeLong(time);
    }
}
