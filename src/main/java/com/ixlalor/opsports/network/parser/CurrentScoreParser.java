/*
 * Collects the text content of a current-scores section into one CurrentScore, element by element.
 * Text from characters callbacks is buffered in mText, cleared at each start tag and read at each
 * end tag. At the end tag, the element's local name selects the field that receives the text. The
 * value is converted to int or long through ConversationUtil or kept as a string, and unknown
 * names are ignored. ScoreCardParser creates one instance per currentscores section and forwards
 * it that section's events.
 */
package com.ixlalor.opsports.network.parser;

import com.ixlalor.opsports.model.cricket.CurrentScore;
import com.ixlalor.opsports.util.ConversationUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CurrentScoreParser extends BaseParser<CurrentScore> {

    /**
     * The single result object, filled in place as end tags arrive.
     */
    private CurrentScore mCurrentScore;
    /**
     * Reused buffer for the text of the element currently open.
     */
    private StringBuilder mText;

    /**
     * Package-private, so instances come from ScoreCardParser in this package; each one fills a
     * single fresh CurrentScore.
     */
    CurrentScoreParser() {
        mCurrentScore = new CurrentScore();
        mText = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Clearing on every start tag means an end tag sees only the text since the most recent
        // start, e.g. <batteamruns>142</batteamruns> yields "142".
        mText.delete(0, mText.length());
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one text node into several callbacks, so chunks are appended rather than
        // assigned.
        mText.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Matches on localName, not qName; an element that appears twice calls its setter again,
        // so the later value is the one kept.
        if ("innings".equals(localName)) {
            mCurrentScore.setInnings(ConversationUtil.parseInt(mText.toString()));
        } else if ("currentpartnership".equals(localName)) {
            mCurrentScore.setCurrentPartnerShip(mText.toString());
        } else if ("batteamname".equals(localName)) {
            // batteamname and bwlteamname are parsed as long ids, while the underscored
            // batteam_name and bwlteam_name are kept as display text.
            mCurrentScore.setBatTeamNameId(ConversationUtil.parseLong(mText.toString()));
        } else if ("bwlteamname".equals(localName)) {
            mCurrentScore.setBwlTeamNameId(ConversationUtil.parseLong(mText.toString()));
        } else if ("batteam_name".equals(localName)) {
            mCurrentScore.setBatTeamName(mText.toString());
        } else if ("bwlteam_name".equals(localName)) {
            mCurrentScore.setBwlTeamName(mText.toString());
        } else if ("batteamruns".equals(localName)) {
            // Runs, wickets and target are parsed as int through ConversationUtil.
            mCurrentScore.setBatTeamRuns(ConversationUtil.parseInt(mText.toString()));
        } else if ("batteamwkts".equals(localName)) {
            mCurrentScore.setBatTeamWkts(ConversationUtil.parseInt(mText.toString()));
        } else if ("batteamovers".equals(localName)) {
            // Overs are stored as the raw string, so a value such as "12.3" passes through
            // unchanged rather than being read as a number.
            mCurrentScore.setBatTeamOvers(mText.toString());
        } else if ("maxovers".equals(localName)) {
            mCurrentScore.setMaxOvers(mText.toString());
        } else if ("target".equals(localName)) {
            mCurrentScore.setTarget(ConversationUtil.parseInt(mText.toString()));
        } else if ("bat1".equals(localName)) {
            // bat1, bat2, bwl1 and bwl2 are parsed as long; their _name, runs and wkts companions
            // arrive as separate elements.
            mCurrentScore.setBat1(ConversationUtil.parseLong(mText.toString()));
        } else if ("bat1runs".equals(localName)) {
            mCurrentScore.setBat1runs(ConversationUtil.parseInt(mText.toString()));
        } else if ("bat2".equals(localName)) {
            mCurrentScore.setBat2(ConversationUtil.parseLong(mText.toString()));
        } else if ("bat2runs".equals(localName)) {
            mCurrentScore.setBat2runs(ConversationUtil.parseInt(mText.toString()));
        } else if ("bwl1".equals(localName)) {
            mCurrentScore.setBwl1(ConversationUtil.parseLong(mText.toString()));
        } else if ("bwl1wkts".equals(localName)) {
            mCurrentScore.setBwl1wkts(ConversationUtil.parseInt(mText.toString()));
        } else if ("bwl2".equals(localName)) {
            mCurrentScore.setBwl2(ConversationUtil.parseLong(mText.toString()));
        } else if ("bwl2wkts".equals(localName)) {
            mCurrentScore.setBwl2Wkts(ConversationUtil.parseInt(mText.toString()));
        } else if ("lastwkt".equals(localName)) {
            // The last-wicket description is kept as plain text.
            mCurrentScore.setLastWkt(mText.toString());
        } else if ("bat1_name".equals(localName)) {
            mCurrentScore.setBat1Name(mText.toString());
        } else if ("bat2_name".equals(localName)) {
            mCurrentScore.setBat2Name(mText.toString());
        } else if ("bwl1_name".equals(localName)) {
            mCurrentScore.setBwl1Name(mText.toString());
        } else if ("bwl2_name".equals(localName)) {
            mCurrentScore.setBwl2Name(mText.toString());
        }
    }

    @Override
    public CurrentScore getData() {
        // Returns the object being filled, so a call mid-parse gives a partial score;
        // ScoreCardParser reads it at the currentscores end tag.
        return mCurrentScore;
    }
}
