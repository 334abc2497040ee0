/*
 * Downloads one page of up to 20 articles from the API and returns them in feed order. Every
 * articles element is handed to HomepageParser.parseArticles, which appends to the shared list;
 * network and XML errors propagate to the caller.
 */
package cz.fennono.android.parser;

import cz.fennono.android.entity.Article;
import cz.fennono.android.entity.Club;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ArticleListParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=articles&season=2019";

	/**
	 * offset = number of articles already shown, club null = all clubs
	 */
	public static ArrayList<Article> parse(int category, int offset, Club club) throws XmlPullParserException, IOException
	{
		ArrayList<Article> articles = new ArrayList<Article>();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		// Example: category 3, offset 40 and club id 7 give &category=3&offset=40&limit=20&id=7;
		// with no club the id parameter is left out.
		URL url = new URL(URL + "&category=" + category + "&offset=" + offset + "&limit=20"
				+ (club != null ? "&id=" + club.id : ""));
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("articles".equals(parser.getName())) {
					HomepageParser.parseArticles(articles, parser);
				}
			}

			eventType = parser.next();
		}

		return articles;
	}

}
