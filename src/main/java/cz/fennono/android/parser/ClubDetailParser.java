/*
 * Loads the season overview of one club: table position and totals, the last five results, the
 * previous and next match and the club's articles. The ClubDetail starts from the given club, and
 * each recognised start tag fills its part. The prev_game and next_game tags go to
 * MatchRoundListParser.parseEvent and the articles to HomepageParser.parseArticles. A null club
 * returns null without any request.
 */
package cz.fennono.android.parser;

import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.ClubDetail;
import cz.fennono.android.entity.FormMatch;

import java.io.IOException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ClubDetailParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=team&season=2019&id=";

	public static ClubDetail parse(Club club) throws XmlPullParserException, IOException
	{
		// MyClubFragment loads even when the stored club is unknown; it sends the user to the picker
		if (club == null)
			return null;
		ClubDetail detail = new ClubDetail(club);

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		URL url = new URL(URL + club.id);
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		String tagName = parser.getName();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("stats".equals(tagName)) {
					// Missing or non-numeric attributes become 0 through getIntAttribute.
					detail.pos = getIntAttribute("position", parser);
					detail.stats_games = getIntAttribute("games", parser);
					detail.stats_wins = getIntAttribute("wins", parser);
					detail.stats_draws = getIntAttribute("draws", parser);
					detail.stats_loses = getIntAttribute("losts", parser);
					detail.stats_goals = getIntAttribute("score1", parser);
					// Goals for and against, e.g. score1 34 and score2 21 give "34:21".
					detail.score = detail.stats_goals + ":" + getIntAttribute("score2", parser);
					detail.stats_points = getIntAttribute("points", parser);
					detail.stats_yellow_cards = getIntAttribute("yellowcards", parser);
					detail.stats_red_cards = getIntAttribute("redcards", parser);
					detail.stats_attendance_sum = getIntAttribute("attendance", parser);
					detail.stats_attendance_avg = getIntAttribute("attendance_avg", parser);
					// Attributes last_game_1 to last_game_5 fill matches[0] to matches[4]; a
					// missing attribute passes an empty string to FormMatch.parse.
					for (int i=0; i<5; i++)
					{
						detail.matches[i] = FormMatch.parse(getAttribute("last_game_" + (i+1), parser));
					}
				}
				else if ("prev_game".equals(tagName)) {
					// same attributes as an event of the games feed
					detail.prevMatch = MatchRoundListParser.parseEvent(parser);
				}
				else if ("next_game".equals(tagName)) {
					detail.nextMatch = MatchRoundListParser.parseEvent(parser);
				}
				else if ("articles".equals(tagName)) {
					HomepageParser.parseArticles(detail.articleList, parser);
				}
			}

			eventType = parser.next();
			tagName = parser.getName();
		}

		return detail;
	}

}
