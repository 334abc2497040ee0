/*
 * Downloads the team statistics feed and builds one list of TeamStatsItem for each list element
 * whose type TeamStatsItem.Type.parse recognises. type serves as the parser state. A list start
 * tag sets it, and it lets the item tags that follow in. The list end tag resets it, and at that
 * point the collected list is kept only if it holds at least three entries.
 */
package cz.fennono.android.parser;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.TeamStatsItem;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TeamStatsSummaryParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=stats-teams&season=2019";

	public static ArrayList<ArrayList<TeamStatsItem>> parseStats() throws XmlPullParserException, IOException
	{
		ArrayList<ArrayList<TeamStatsItem>> result = new ArrayList<ArrayList<TeamStatsItem>>();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		URL url = new URL(URL);
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		String tagName = parser.getName();
		ArrayList<TeamStatsItem> list = null;
		// type is null outside a recognised list, which shuts out both item handling and the
		// keeping of the list at its end tag.
		TeamStatsItem.Type type = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("list".equals(tagName)) {
					// unknown types are skipped
					type = TeamStatsItem.Type.parse(getAttribute("type", parser));
					list = new ArrayList<TeamStatsItem>();
				}
				else if ("item".equals(tagName) && type != null) {
					TeamStatsItem item = new TeamStatsItem(type);
					item.club = MyApp.getClubById(getIntAttribute("id_team", parser));
					try {
						// A value that is not a number throws NumberFormatException, which drops
						// the whole item. A list can then fall below three entries and be left
						// out.
						item.setValue(Double.parseDouble(getAttribute("value", parser)));
						// Only average attendance also carries home and away figures, which go in
						// with indexes 1 and 2 beside the overall value.
						if (type == TeamStatsItem.Type.ATTENDANCE_AVG) {
							item.setValue(Double.parseDouble(getAttribute("value_home", parser)), 1);
							item.setValue(Double.parseDouble(getAttribute("value_away", parser)), 2);
						}
						list.add(item);
					} catch (NumberFormatException e) {
					}
				}
			}
			else if (eventType == XmlPullParser.END_TAG && "list".equals(tagName)) {
				// the summary shows the first three of every list
				if (type != null && list.size() >= 3) {
					result.add(list);
				}
				// Resetting type means items after this list are ignored until the next recognised
				// list tag.
				type = null;
			}

			eventType = parser.next();
			tagName = parser.getName();
		}

		return result;
	}

}
