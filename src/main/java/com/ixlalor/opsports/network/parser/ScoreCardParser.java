/*
 * Root SAX handler for a scorecard document. It fills match details itself and delegates each
 * currentscores or innings section to a fresh child parser held in mCurrParser. While a child is
 * active, start, text and end events go to it. The section's end tag stores the child's result in
 * the ScoreCard and returns control to this parser. State is reset in startDocument, so getData
 * must be read before the same instance parses another document.
 */
package com.ixlalor.opsports.network.parser;

import com.ixlalor.opsports.model.cricket.CurrentScore;
import com.ixlalor.opsports.model.cricket.Inning;
import com.ixlalor.opsports.model.cricket.MatchDetails;
import com.ixlalor.opsports.model.cricket.ScoreCard;
import com.ixlalor.opsports.util.ConversationUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ScoreCardParser extends BaseParser<ScoreCard> {

    private ScoreCard mScoreCard;
    /**
     * Handler receiving events: this parser outside any section, or the active child inside one;
     * declared raw, so calls on it are unchecked.
     */
    private BaseParser mCurrParser;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh ScoreCard per document; getData returns null before the first startDocument.
        mScoreCard = new ScoreCard();
        mCurrParser = this;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Sub-sections are handed to a child parser until their end tag
        if(mCurrParser instanceof ScoreCardParser){
            if ("match".equals(localName)) {
                parserMatchDetails(attributes);
            } else if ("currentscores".equals(localName)) {
                mCurrParser = new CurrentScoreParser();
                // The opening tag is passed on as well; InningsParser needs it to read the innings
                // attributes.
                mCurrParser.startElement(uri, localName, qName, attributes);
            }else if ("innings".equals(localName)) {
                mCurrParser = new InningsParser();
                mCurrParser.startElement(uri, localName, qName,attributes);
            }
        }else{
            mCurrParser.startElement(uri,localName,qName,attributes);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text outside sections is dropped, since match details come only from attributes.
        if(!(mCurrParser instanceof ScoreCardParser)){
            mCurrParser.characters(ch,start,length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Closing tags are checked before forwarding, so a child never receives the end tag of its
        // own section; once control is back here, the check below stops forwarding.
        if ("currentscores".equals(localName) && (mCurrParser instanceof CurrentScoreParser)) {
            CurrentScore currentScore = ((CurrentScoreParser) mCurrParser).getData();
            mScoreCard.setCurrentScores(currentScore);
            mCurrParser = this;
        } else if ("innings".equals(localName) && (mCurrParser instanceof InningsParser)) {
            List<Inning> innings = mScoreCard.getInnings();
            // The list is created lazily, so a card without innings sections keeps a null list.
            if(innings==null){
                innings = new ArrayList<>();
                mScoreCard.setInnings(innings);
            }
            Inning inning = ((InningsParser) mCurrParser).getData();
            // Innings are appended in document order.
            innings.add(inning);
            mCurrParser = this;
        }
        // Reached for any other end tag while a child is active, and for none once control has
        // returned here.
        if(!(mCurrParser instanceof ScoreCardParser)){
            mCurrParser.endElement(uri,localName,qName);
        }
    }

    /**
     * Reads only the match element's attributes; ids and the toss winner go through
     * ConversationUtil, the rest stay strings, and a second match tag replaces the earlier
     * details.
     */
    private void parserMatchDetails(Attributes attributes) {
        MatchDetails matchDetails = new MatchDetails();
        matchDetails.setId(ConversationUtil.parseLong(attributes.getValue("id")));
        matchDetails.set_break(attributes.getValue("break"));
        matchDetails.setDay(attributes.getValue("day"));
        matchDetails.setMatchContentId(ConversationUtil.parseLong(attributes.getValue("match_content_id")));
        matchDetails.setMatchUpdate(attributes.getValue("matchupdate"));
        matchDetails.setMom(attributes.getValue("mom"));
        matchDetails.setMos(attributes.getValue("mos"));
        matchDetails.setRemainingOvers(attributes.getValue("remainingovers"));
        matchDetails.setResultType(attributes.getValue("resulttype"));
        matchDetails.setStatus(attributes.getValue("status"));
        matchDetails.setTossWinner(ConversationUtil.parseLong(attributes.getValue("tosswinner")));
        matchDetails.setTossWinnerName(attributes.getValue("tosswinner_name"));
        matchDetails.setTossDecision(attributes.getValue("tossdecision"));
        matchDetails.setWinningTeam(attributes.getValue("winningteam"));
        mScoreCard.setMatchDetails(matchDetails);
    }

    @Override
    public ScoreCard getData() {
        // Match details appear as soon as their tag starts, while current scores and innings
        // appear only once their end tag is reached.
        return mScoreCard;
    }

}
