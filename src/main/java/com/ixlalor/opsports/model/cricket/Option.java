/*
 * Describes one selectable team or series and carries it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must keep the same order (id, name, logo, type), or
 * values land in the wrong fields. Equality and hash use only the id, so two options with the same
 * id but different names count as one in a set or list lookup.
 */
package com.ixlalor.opsports.model.cricket;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One choice of the favourites screen: a team (type 1) or a series (type 0), with the drawable
 * of its logo. Two options are the same choice when their ids are equal.
 */
public class Option implements Parcelable {

    private String id;
    private String name;
    private int logo;
    private int type;

    /**
     * This constructor leaves logo and type at 0, so the option reads as type 0 with logo 0.
     */
    public Option(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Option(String id, String name, int logo, int type) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.type = type;
    }

    protected Option(Parcel in) {
        // The reads must follow writeToParcel exactly: two strings, then two ints.
        id = in.readString();
        name = in.readString();
        logo = in.readInt();
        type = in.readInt();
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLogo() {
        return logo;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets two options with null ids compare equal. Name, logo and type are
        // ignored.
        return o instanceof Option && Objects.equals(id, ((Option) o).id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which keeps it consistent with equals.
        return Objects.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(logo);
        dest.writeInt(type);
    }
}
