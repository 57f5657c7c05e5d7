/*
 * Holds one squad player's id, name, batting and bowling styles and initials. It has plain getters
 * and setters and no key annotations, so every value comes from the code that calls the setters.
 */
package com.ixlalor.opsports.model.cricket;

/**
 * A squad player, filled by TeamParser from the team XML.
 */
public class Player {
    private long id;
    private String name;
    private String battingStyle;
    private String bowlingStyle;
    /**
     * The initials are stored as given; nothing here derives them from the name.
     */
    private String initials;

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

    public String getBattingStyle() {
        return battingStyle;
    }

    public void setBattingStyle(String battingStyle) {
        this.battingStyle = battingStyle;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }
}
