/*
 * Fetches the arena XML feed for one club and fills a single ClubStadiumInfo. The outer loop walks
 * the whole document. On an arena start tag it reads the name and photo attributes, then an inner
 * loop consumes events up to the matching arena end tag and copies the address, capacity, build
 * year and GPS children. Fields whose elements are absent keep their initial values.
 */
package cz.fennono.android.parser;

import cz.fennono.android.entity.ClubStadiumInfo;

import java.io.IOException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ClubStadiumInfoParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=arena&season=2019&id=";

	
	public static ClubStadiumInfo parse(int clubId)  throws XmlPullParserException, IOException
	{
		ClubStadiumInfo stadiumInfo = new ClubStadiumInfo();
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		URL url = new URL(getRequestUrl(clubId));
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		String tagName = parser.getName();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {				
				if ("arena".equals(tagName)) {
					stadiumInfo.name = getAttribute("arena", parser);
					stadiumInfo.imageUrl = getAttribute("photo", parser);
					// read the child tags up to the closing arena tag
					while (!(eventType == XmlPullParser.END_TAG && "arena".equals(tagName)))
					{
						// The inner loop starts on the arena start tag itself, which matches none
						// of the child names, so its first pass only advances the parser.
						if (eventType == XmlPullParser.START_TAG)
						{
							if ("address".equals(tagName))
							{
								stadiumInfo.address = getXmlText(parser);
							}
							else if ("capacity".equals(tagName))
							{
								stadiumInfo.capacity = getXmlInt(parser);
							}
							else if ("year_built".equals(tagName))
							{
								stadiumInfo.openYear = getXmlInt(parser);
							}
							else if ("GPS".equals(tagName))
							{
								// GPS text is split on commas, so "50.08,14.42" gives lat "50.08"
								// and lon "14.42". Any other piece count leaves both unset, and
								// nothing is trimmed, so a space after the comma stays in the
								// longitude.
								String[] coords = getXmlText(parser).split(",");
								if (coords.length == 2)
								{
									stadiumInfo.gpsLat = coords[0];
									stadiumInfo.gpsLon = coords[1];
								}
							}
						}
						eventType = parser.next();
						tagName = parser.getName();
					}
				}
			}
			
			eventType = parser.next();
			tagName = parser.getName();			
		}
		
		return stadiumInfo;
	}
	
	protected static String getRequestUrl(int clubId)
	{
		return URL + clubId;
	}
	
}
