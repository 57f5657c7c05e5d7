package com.ixlalor.opsports.pojo;

/**
 * A section title row of the match details list.
 */
public class TitlePojo {

    private final String title;

    public TitlePojo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
