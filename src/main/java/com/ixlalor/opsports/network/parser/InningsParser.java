/*
 * Builds one Inning from the attributes of an innings section's elements and uses no element text.
 * The innings tag fills the inning's own totals. Each batsmen or bowlers tag installs a fresh
 * empty list, and every batsman or bowler tag appends one entry to the list installed most
 * recently. ScoreCardParser creates one instance per innings section and forwards start tags to
 * it.
 */
package com.ixlalor.opsports.network.parser;

import com.ixlalor.opsports.model.cricket.Batsman;
import com.ixlalor.opsports.model.cricket.Bowler;
import com.ixlalor.opsports.model.cricket.Inning;
import com.ixlalor.opsports.network.response.BatsManList;
import com.ixlalor.opsports.network.response.BowlerList;
import com.ixlalor.opsports.util.ConversationUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class InningsParser extends BaseParser<Inning> {

    private Inning mInning;

    InningsParser() {
        mInning = new Inning();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Requires a batsmen tag before any batsman tag and a bowlers tag before any bowler tag,
        // because the lists are only created there.
        if ("innings".equals(localName)) {
            parseInnings(attributes);
        } else if ("batsmen".equals(localName)) {
            // A second batsmen tag replaces the list, dropping batsmen added before it; bowlers
            // behave the same.
            BatsManList list = new BatsManList();
            ArrayList<Batsman> batsmen = new ArrayList<>();
            list.setBatsmen(batsmen);
            mInning.setBatsManList(list);
        } else if ("batsman".equals(localName)) {
            parseBatsMan(attributes);
        } else if ("bowlers".equals(localName)) {
            BowlerList list = new BowlerList();
            ArrayList<Bowler> bowlers = new ArrayList<>();
            list.setBowlers(bowlers);
            mInning.setBowlerList(list);
        } else if ("bowler".equals(localName)) {
            parseBowler(attributes);
        }
    }

    private void parseInnings(Attributes attributes) {
        // Numeric attributes go through ConversationUtil; the others are stored as raw strings,
        // which Attributes.getValue returns as null when the attribute is absent.
        mInning.setDeclared(ConversationUtil.parseInt(attributes.getValue("declared")));
        mInning.setMaxOvers(attributes.getValue("maxovers"));
        mInning.setMinutes(attributes.getValue("minutes"));
        mInning.setNumber(ConversationUtil.parseInt(attributes.getValue("number")));
        mInning.setOvers(attributes.getValue("overs"));
        mInning.setRuns(ConversationUtil.parseInt(attributes.getValue("runs")));
        mInning.setTeam(ConversationUtil.parseInt(attributes.getValue("team")));
        mInning.setWkts(ConversationUtil.parseInt(attributes.getValue("wkts")));
    }

    private void parseBatsMan(Attributes attributes) {
        Batsman batsman = new Batsman();
        batsman.setId(ConversationUtil.parseLong(attributes.getValue("id")));
        batsman.setOrder(ConversationUtil.parseInt(attributes.getValue("order")));
        batsman.setName(attributes.getValue("name"));
        // Only id and order are converted; runs, balls, fours, sixes, strike rate and dismissal
        // text stay as strings.
        batsman.setRuns(attributes.getValue("runs"));
        batsman.setBalls(attributes.getValue("balls"));
        batsman.setFours(attributes.getValue("fours"));
        batsman.setSixes(attributes.getValue("sixes"));
        batsman.setStrikeRate(attributes.getValue("strikerate"));
        batsman.setHowOut(attributes.getValue("howout"));
        // Appended in document order, so list position follows tag order rather than the order
        // attribute.
        mInning.getBatsManList().getBatsmen().add(batsman);
    }

    private void parseBowler(Attributes attributes) {
        Bowler bowler = new Bowler();
        bowler.setId(ConversationUtil.parseLong(attributes.getValue("id")));
        bowler.setOrder(ConversationUtil.parseInt(attributes.getValue("order")));
        bowler.setName(attributes.getValue("name"));
        bowler.setOvers(attributes.getValue("overs"));
        bowler.setMaidens(attributes.getValue("maidens"));
        bowler.setRuns(attributes.getValue("runs"));
        bowler.setWkts(attributes.getValue("wkts"));
        bowler.setEcon(attributes.getValue("econ"));
        // Bowlers are likewise appended in document order, with only id and order converted.
        mInning.getBowlerList().getBowlers().add(bowler);
    }

    @Override
    public Inning getData() {
        // Read by ScoreCardParser when the innings end tag arrives and added to the ScoreCard's
        // innings list.
        return mInning;
    }
}
