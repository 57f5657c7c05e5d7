/*
 * Builds one Team with its players from element attributes. A team tag sets the team's own fields,
 * and each player tag appends a Player. Element text is ignored. A second team tag overwrites the
 * team fields but keeps the players already added.
 */
package com.ixlalor.opsports.network.parser;

import com.ixlalor.opsports.model.cricket.Player;
import com.ixlalor.opsports.model.cricket.Team;
import com.ixlalor.opsports.util.ConversationUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TeamParser extends BaseParser<Team> {

    /**
     * Created with the parser, so each instance yields one Team.
     */
    private Team mTeam = new Team();

    TeamParser() {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if ("team".equals(localName)) {
            parseTeam(attributes);
        } else if ("player".equals(localName)) {
            parsePlayer(attributes);
        }
    }

    private void parseTeam(Attributes attributes) {
        // Unlike player ids, the team id and the captain and keeper references are stored as raw
        // strings without ConversationUtil.
        mTeam.setId(attributes.getValue("id"));
        mTeam.setName(attributes.getValue("name"));
        mTeam.setCaptain(attributes.getValue("captain"));
        mTeam.setCaptainName(attributes.getValue("captain_name"));
        mTeam.setKeeper(attributes.getValue("keeper"));
        mTeam.setKeeperName(attributes.getValue("keeper_name"));
        mTeam.setTeamContentId(attributes.getValue("team_content_id"));
    }

    private void parsePlayer(Attributes attributes) {
        Player player = new Player();
        player.setId(ConversationUtil.parseLong(attributes.getValue("id")));
        player.setName(attributes.getValue("name"));
        player.setBattingStyle(attributes.getValue("batting_style"));
        player.setBowlingStyle(attributes.getValue("bowling_style"));
        player.setInitials(attributes.getValue("initials"));
        // Players are appended in document order to the list returned by getPlayers.
        mTeam.getPlayers().add(player);
    }

    @Override
    public Team getData() {
        return mTeam;
    }
}
