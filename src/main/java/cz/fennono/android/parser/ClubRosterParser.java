/*
 * Downloads one club's season roster as XML and turns each player element into a PlayerRosterInfo,
 * returned in document order. A pull parser walks the stream event by event, and only start tags
 * named player are read. Their attributes fill the id, names, position, birth date, height and
 * weight. Network and XML errors are not caught here and reach the caller.
 */
package cz.fennono.android.parser;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.PlayerPos;
import cz.fennono.android.entity.PlayerRosterInfo;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ClubRosterParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=team-roster&season=2019&id=";

	public static ArrayList<PlayerRosterInfo> parse(int clubId) throws XmlPullParserException, IOException
	{
		ArrayList<PlayerRosterInfo> list = new ArrayList<PlayerRosterInfo>();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		// The shared date format from MyApp parses birth_date; a value it rejects becomes the
		// current moment.
		SimpleDateFormat d = MyApp.getDateFormat();
		URL url = new URL(URL + clubId);
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		// The tag name is read before the loop and again after every next(), so the test at the
		// top of the loop always sees the current event's name. For events without a name it is
		// null, and the literal-first equals handles that.
		String tagName = parser.getName();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("player".equals(tagName)) {
					PlayerRosterInfo player = new PlayerRosterInfo(
							getIntAttribute("id", parser),
							getAttribute("name", parser),
							getAttribute("surname", parser));
					player.playerPos = PlayerPos.parseInt(getIntAttribute("id_position", parser));
					try {
						player.birthDate = d.parse(getAttribute("birth_date", parser));
					}
					catch (ParseException e) {
						// the roster prints the date, it must not be null
						player.birthDate = new Date();
					}
					player.height = getIntAttribute("height", parser);
					player.weight = getIntAttribute("weight", parser);
					// Rows keep the feed's order, because nothing sorts the list.
					list.add(player);
				}
			}

			eventType = parser.next();
			tagName = parser.getName();
		}

		return list;
	}

}
