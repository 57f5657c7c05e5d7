package com.ixlalor.opsports.football.model.pojo;

/**
 * A section title row of the football match details list.
 */
public class Title {

    private final String title;

    public Title(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
