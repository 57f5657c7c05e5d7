/*
 * Pairs two tab labels but treats tabs as equal only by their first label, ignoring case;
 * secondTab plays no part in equality or hashing.
 */
package com.ixlalor.opsports.football.model.pojo;

import android.text.TextUtils;

public class TabLayoutTab {

    private String firstTab;
    private String secondTab;

    public TabLayoutTab(String firstTab, String secondTab) {
        this.firstTab = firstTab;
        this.secondTab = secondTab;
    }

    public String getFirstTab() {
        return firstTab;
    }

    public String getSecondTab() {
        return secondTab;
    }

    @Override
    public int hashCode() {
        // Hashes firstTab only, ignoring case. A null or empty firstTab hashes to -1.
        if (TextUtils.isEmpty(firstTab)) {
            return -1;
        }
        int h = 0;
        for (int i = 0; i < firstTab.length(); i++) {
            // Upper- then lower-casing each char folds case the way equalsIgnoreCase compares, so
            // "Live" and "LIVE" get the same hash as equals requires.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(firstTab.charAt(i)));
        }
        return h;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TabLayoutTab) {
            TabLayoutTab tabLayoutTab = (TabLayoutTab) obj;
            return this.firstTab.equalsIgnoreCase(tabLayoutTab.firstTab);
        }
        // For any other object or null, Object.equals compares identity and so returns false.
        return super.equals(obj);
    }
}
