/*
 * Reads the standings feed and fills a TotalTable with rows for one stage. The outer loop skips
 * events until a standings start tag whose stage attribute equals the argument. An inner loop then
 * consumes events up to the next standings end tag and turns each team tag into a TotalTableItem.
 * Blocks for other stages are passed over, and a feed with no matching block gives an empty table.
 */
package cz.fennono.android.parser;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.TotalTable;
import cz.fennono.android.entity.TotalTableItem;

import java.io.IOException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TotalTableParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=standings&season=2019";

	/**
	 * stage: regular, home or away
	 */
	public static TotalTable parse(String stage) throws XmlPullParserException, IOException
	{
		TotalTable table = new TotalTable();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		URL url = new URL(URL);
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		String tagName = parser.getName();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				// stage.equals is called on the argument, so stage must not be null; for example,
				// parse("home") picks the block marked stage="home".
				if ("standings".equals(tagName) && stage.equals(getAttribute("stage", parser))) {
					// The inner loop begins on the standings start tag itself and ends on the
					// first standings end tag, so the block's rows are read and nothing after it.
					while (!(eventType == XmlPullParser.END_TAG && "standings".equals(tagName)))
					{
						if (eventType == XmlPullParser.START_TAG) {
							if ("team".equals(tagName))
							{
								TotalTableItem item = new TotalTableItem();
								item.club = MyApp.getClubById(getIntAttribute("id_team", parser));
								item.position = getIntAttribute("position", parser);
								item.games = getIntAttribute("games", parser);
								item.wins = getIntAttribute("wins", parser);
								// The field draw is filled from the attribute draws, and losts is
								// filled from losts.
								item.draw = getIntAttribute("draws", parser);
								item.losts = getIntAttribute("losts", parser);
								item.score1 = getIntAttribute("score1", parser);
								item.score2 = getIntAttribute("score2", parser);
								item.yellowcards = getIntAttribute("yellowcards", parser);
								item.redcards = getIntAttribute("redcards", parser);
								item.points = getIntAttribute("points", parser);
								// the table shows the club's name, skip unknown clubs
								if (item.club != null) {
									table.data.add(item);
								}
							}
						}
						eventType = parser.next();
						tagName = parser.getName();
					}
				}
			}

			// After the inner loop this steps past the standings end tag, and the outer loop goes
			// on. Any further block with the same stage would append its rows as well.
			eventType = parser.next();
			tagName = parser.getName();
		}

		return table;
	}

}
