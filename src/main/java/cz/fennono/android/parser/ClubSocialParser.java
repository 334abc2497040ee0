/*
 * Fetches the team-social XML feed for one club and turns each item element into a SocialNetUrl,
 * returned as a list in document order. The request address comes from getRequestUrl, and the list
 * is empty when the feed has no item elements.
 */
package cz.fennono.android.parser;

import cz.fennono.android.entity.SocialNetUrl;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ClubSocialParser extends BaseXMLApiPullParser {

	/**
	 * getRequestUrl appends the club id to this base query, so club 42 ends the address with
	 * id=42.
	 */
	public static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=team-social&season=2019&id=";


	public static ArrayList<SocialNetUrl> parse(int clubId)  throws XmlPullParserException, IOException
	{
		ArrayList<SocialNetUrl> urls = new ArrayList<SocialNetUrl>();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		URL url = new URL(getRequestUrl(clubId));
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		String tagName = parser.getName();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {				
				if ("item".equals(tagName)) {
					android.util.Log.d("item", "next");
					SocialNetUrl nurl = new SocialNetUrl();
					// The name attribute picks the network type through SocialNetUrl.Type.parse,
					// and the element text becomes the link.
					nurl.type = SocialNetUrl.Type.parse(getAttribute("name", parser));
					nurl.url = getXmlText(parser);
					urls.add(nurl);
				}

			}

			eventType = parser.next();
			tagName = parser.getName();
		}

		return urls;
	}
	
	protected final static String getRequestUrl(int clubId)
	{
		return URL + clubId;
	}

}
