/*
 * Fetches the team-tickets XML feed for one club and returns the text of its first tickets
 * element, or an empty string when the document has none.
 */
package cz.fennono.android.parser;

import java.io.IOException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ClubTicketsParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=team-tickets&season=2019&id=";

	
	public static String parse(int clubId)  throws XmlPullParserException, IOException
	{
		String url = "";
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		URL xmlUrl = new URL(getRequestUrl(clubId));
		parser.setInput(xmlUrl.openStream(), null);

		int eventType = parser.getEventType();
		String tagName = parser.getName();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {				
				if ("tickets".equals(tagName)) {
					url = getXmlText(parser);
					// Returns at the first tickets element, so later ones are ignored and the rest
					// of the document is not read.
					return url;
				}
			}
			
			eventType = parser.next();
			tagName = parser.getName();			
		}
		
		return url;
	}
	
	/**
	 * Appends the club id to the base query, so club 7 gives an address ending in id=7.
	 */
	protected static String getRequestUrl(int clubId)
	{
		return URL + clubId;
	}
	
}
