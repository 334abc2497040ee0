/*
 * Fetches the contact data of one club by id and collects it into a ClubContact. Each start tag is
 * matched by name. The address takes the last address element, phone and fax the last non-empty
 * one, while every email, web and coach element adds one entry in document order.
 */
package cz.fennono.android.parser;

import cz.fennono.android.entity.ClubContact;

import java.io.IOException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ClubContactParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=team-contact&season=2019&id=";

	public static ClubContact parse(int clubId) throws XmlPullParserException, IOException
	{
		ClubContact contact = new ClubContact();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		URL url = new URL(URL + clubId);
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		// Read again after each next() so it always belongs to the current event.
		String tagName = parser.getName();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("address".equals(tagName)) {
					contact.address = getXmlText(parser);
				}
				else if ("phone".equals(tagName)) {
					// null hides the row
					String phone = getXmlText(parser);
					if (!"".equals(phone)) {
						contact.phone = phone;
					}
				}
				else if ("fax".equals(tagName)) {
					String fax = getXmlText(parser);
					if (!"".equals(fax)) {
						contact.fax = fax;
					}
				}
				else if ("email".equals(tagName)) {
					// Empty elements are still added, as empty strings.
					contact.emails.add(getXmlText(parser));
				}
				else if ("web".equals(tagName)) {
					contact.links.add(getXmlText(parser));
				}
				else if ("coach".equals(tagName)) {
					contact.coaches.add(getXmlText(parser));
				}
			}

			eventType = parser.next();
			tagName = parser.getName();
		}

		return contact;
	}

}
