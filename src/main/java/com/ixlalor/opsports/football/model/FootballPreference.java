/*
 * Holds a football preference entry built through its constructor, whose equality and hashing are
 * defined by id and type rather than by all of its fields.
 */
package com.ixlalor.opsports.football.model;

import android.text.TextUtils;

public class FootballPreference {

    private long id;
    /**
     * The constructor does not set autoId, so it stays 0 until setAutoId is called.
     */
    private long autoId;
    private String name;
    private long leagueId;
    private int logo;
    private int type;

    public FootballPreference(long id, String name, long leagueId, int logo, int type) {
        this.id = id;
        this.name = name;
        this.leagueId = leagueId;
        this.logo = logo;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A stored logo of 0 is reported as -1, so callers can test for -1. Any other value, negatives
     * included, is returned unchanged.
     */
    public int getLogo() {
        return logo == 0 ? -1 : logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(String.valueOf(id)) ? -1 : String.valueOf(id).hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        // Matches on id and type only, ignoring name, league, logo and autoId. Any other kind of
        // object falls to Object.equals, which compares identity.
        if (obj instanceof FootballPreference) {
            FootballPreference footballPreference = (FootballPreference) obj;
            return (id == footballPreference.id && type == footballPreference.type);
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "FootballPreference{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", leagueId=" + leagueId +
                ", type=" + type +
                '}';
    }

    public long getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(long leagueId) {
        this.leagueId = leagueId;
    }

    public long getAutoId() {
        return autoId;
    }

    public void setAutoId(long autoId) {
        this.autoId = autoId;
    }
}
