/*
 * Simple XML root wrapping recent results; strict = false makes the parser skip elements and
 * attributes this class does not declare.
 */
package com.ixlalor.opsports.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RecentResults {

    /**
     * Filled from the topresults element.
     */
    @Element(name = "topresults")
    private MatchList matchList;

    public MatchList getMatchList() {
        return matchList;
    }

    public void setMatchList(MatchList matchList) {
        this.matchList = matchList;
    }
}
