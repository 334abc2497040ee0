/*
 * Fetches leaderboards from the stats feed for one group (players, goalkeepers, coaches or teams)
 * and one mode (stats or records), and each public method fixes one pair. parse streams the XML.
 * Every list start tag opens a new PlayerStatsList labelled with its type and the mode. Each later
 * item tag appends a PlayerStatsItem holding a person or club and the raw value string, always to
 * the list opened most recently.
 */
package cz.fennono.android.parser;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.ExtendedPlayerInfo;
import cz.fennono.android.entity.PlayerStatsItem;
import cz.fennono.android.list.PlayerStatsList;
import cz.fennono.android.list.StatsList;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlayerStatsSummaryParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=stats&season=2019";

	public static ArrayList<StatsList> parsePlayerStats() throws XmlPullParserException, IOException
	{
		return parse("players", "stats");
	}

	public static ArrayList<StatsList> parseGoalkeeperStats() throws XmlPullParserException, IOException
	{
		return parse("goalkeepers", "stats");
	}

	public static ArrayList<StatsList> parseCoachStats() throws XmlPullParserException, IOException
	{
		return parse("coaches", "stats");
	}

	public static ArrayList<StatsList> parsePlayerRecStats() throws XmlPullParserException, IOException
	{
		return parse("players", "records");
	}

	public static ArrayList<StatsList> parseGoalkeeperRecStats() throws XmlPullParserException, IOException
	{
		return parse("goalkeepers", "records");
	}

	public static ArrayList<StatsList> parseCoachRecStats() throws XmlPullParserException, IOException
	{
		return parse("coaches", "records");
	}

	public static ArrayList<StatsList> parseTeamRecStats() throws XmlPullParserException, IOException
	{
		return parse("teams", "records");
	}

	/**
	 * mode is also the statsType of the lists (stats / records)
	 */
	protected static ArrayList<StatsList> parse(String group, String mode) throws XmlPullParserException, IOException
	{
		ArrayList<StatsList> result = new ArrayList<StatsList>();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		// The pair goes straight into the query; for example, parse("teams", "records") adds
		// "&group=teams&mode=records" to URL.
		URL url = new URL(URL + "&group=" + group + "&mode=" + mode);
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		String tagName = parser.getName();
		// list stays null until the first list tag, so the list != null test ignores items that
		// come before any list.
		PlayerStatsList list = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("list".equals(tagName)) {
					// The list joins result as soon as its tag opens and is filled afterwards, so
					// a list with no items still appears in the result.
					list = new PlayerStatsList(getAttribute("type", parser), mode);
					result.add(list);
				}
				else if ("item".equals(tagName) && list != null) {
					// The club is looked up for every item, because for teams it supplies the only
					// name the row has.
					Club club = MyApp.getClubById(getIntAttribute("id_team", parser));
					ExtendedPlayerInfo player;
					// With group teams, no id_player, name, surname or photo attribute is read: id
					// is 0, the first name is empty and the third argument carries the club's
					// text.
					if ("teams".equals(group)) {
						// team records: the club name stands in for the player
						player = new ExtendedPlayerInfo(0, "", club.toString());
					}
					else {
						player = new ExtendedPlayerInfo(
								getIntAttribute("id_player", parser),
								getAttribute("name", parser),
								getAttribute("surname", parser));
						player.imageUrl = getAttribute("photo", parser);
					}
					player.club = club;
					// The value stays the feed's string and is not parsed as a number.
					list.add(new PlayerStatsItem(player, getAttribute("value", parser)));
				}
			}

			eventType = parser.next();
			tagName = parser.getName();
		}

		return result;
	}

}
