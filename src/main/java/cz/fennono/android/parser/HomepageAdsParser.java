/*
 * Fetches the ads2 XML feed, whose query carries no hash or season, and fills one HomepageAdsInfo.
 * The main loop hands each ads start tag to parseAds, which consumes events up to the matching ads
 * end tag. The main loop then resumes from that point.
 */
package cz.fennono.android.parser;

import android.util.Log;

import cz.fennono.android.entity.HomepageAdsInfo;

import java.io.IOException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HomepageAdsParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?data_type=ads2";	
	
	public static HomepageAdsInfo parse() throws XmlPullParserException, IOException
	{
		HomepageAdsInfo info = new HomepageAdsInfo();
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		Log.d("URL",URL);
		URL url = new URL(URL);
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String tagName = parser.getName();
				if ("ads".equals(tagName)) {
					parseAds(info, parser);
				}
			}

			eventType = parser.next();
		}
		
		return info;
	}
	
	
	
	/**
	 * Must be called with the parser on an ads start tag. Because the loop begins on that tag, its
	 * first pass takes the ads branch and reads is_active. Only the exact value "1" sets isActive
	 * to true, and any other value gives false. The image and url children then set the banner
	 * fields.
	 */
	protected static void parseAds(HomepageAdsInfo info, XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String tagName = parser.getName();
		int eventType = parser.getEventType();
		
		while (!(eventType == XmlPullParser.END_TAG && "ads".equals(tagName)))
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				if ("ads".equals(tagName))
				{
					info.isActive = "1".equals(getAttribute("is_active", parser));

				}
				else if ("image".equals(tagName))
				{
					info.bannerImageUrl = getXmlText(parser);
				}
				else if ("url".equals(tagName))
				{
					info.bannerUrl = getXmlText(parser);
				}
					
			}
			eventType = parser.next();
			tagName = parser.getName();
		}
	}
	
}
