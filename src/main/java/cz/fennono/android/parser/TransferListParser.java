/*
 * Loads one page of the season's transfer list, for all clubs or for one, and returns a Transfer
 * for each transfer element in document order. Each transfer joins the player, the club and league
 * he left, the club and league he joined, a date and a note. All of these are read from the
 * element's attributes.
 */
package cz.fennono.android.parser;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.PlayerInfo;
import cz.fennono.android.entity.Transfer;
import cz.fennono.android.entity.TransferClub;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TransferListParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=transfers&season=2019";

	/**
	 * club null = all clubs
	 */
	public static ArrayList<Transfer> parse(Club club, int page) throws XmlPullParserException, IOException
	{
		ArrayList<Transfer> transfers = new ArrayList<Transfer>();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		SimpleDateFormat d = MyApp.getDateFormat();
		// For page 2 and a club with id 5 this adds "&page=2&id=5". A null club sends only the
		// page, which asks for transfers of all clubs.
		URL url = new URL(URL + "&page=" + page + (club != null ? "&id=" + club.id : ""));
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		String tagName = parser.getName();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("transfer".equals(tagName)) {
					Date date;
					try {
						// A date the shared format cannot parse becomes the current moment, so
						// every Transfer has a non-null date.
						date = d.parse(getAttribute("date", parser));
					}
					catch (ParseException e) {
						date = new Date();
					}
					// an empty club name or note is hidden by the list
					Transfer transfer = new Transfer(
							new PlayerInfo(
									getIntAttribute("id_player", parser),
									getAttribute("name", parser),
									getAttribute("surname", parser)),
							new TransferClub(getAttribute("team_from", parser), getAttribute("league_from", parser)),
							new TransferClub(getAttribute("team_to", parser), getAttribute("league_to", parser)),
							date,
							getAttribute("note", parser));
					// Transfers keep the feed's order, and nothing merges this page with earlier
					// ones.
					transfers.add(transfer);
				}
			}

			eventType = parser.next();
			tagName = parser.getName();
		}

		return transfers;
	}

}
