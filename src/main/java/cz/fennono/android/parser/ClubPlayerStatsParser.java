/*
 * Fetches the player statistics of one club by id and returns one ClubPlayerStats per player
 * element, in document order. Every value comes from attributes of that element, so no text
 * content is read and the parser simply advances to the next event.
 */
package cz.fennono.android.parser;

import cz.fennono.android.entity.ClubPlayerStats;
import cz.fennono.android.entity.PlayerPos;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ClubPlayerStatsParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=team-stats&season=2019&id=";

	public static ArrayList<ClubPlayerStats> parse(int clubId) throws XmlPullParserException, IOException
	{
		ArrayList<ClubPlayerStats> list = new ArrayList<ClubPlayerStats>();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		URL url = new URL(URL + clubId);
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		String tagName = parser.getName();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("player".equals(tagName)) {
					// A missing or non-numeric id becomes 0; missing names become empty strings.
					ClubPlayerStats stats = new ClubPlayerStats(
							getIntAttribute("id", parser),
							getAttribute("name", parser),
							getAttribute("surname", parser));
					stats.playerPos = stats.pos = PlayerPos.parseInt(getIntAttribute("id_position", parser));
					// Counts default to 0 when their attribute is absent, so a player without a
					// given statistic shows 0 rather than failing the parse.
					stats.games = getIntAttribute("games", parser);
					stats.minutes = getIntAttribute("minutes", parser);
					stats.goals = getIntAttribute("goals", parser);
					stats.goalsIn = getIntAttribute("goals_in", parser);
					stats.cleanSheets = getIntAttribute("clean_sheets", parser);
					stats.yellowCards = getIntAttribute("yellowcards", parser);
					stats.redCards = getIntAttribute("redcards", parser);
					list.add(stats);
				}
			}

			eventType = parser.next();
			tagName = parser.getName();
		}

		return list;
	}

}
