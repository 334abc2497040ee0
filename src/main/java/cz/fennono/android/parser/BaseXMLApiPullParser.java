package cz.fennono.android.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseXMLApiPullParser {

	/**
	 * Attribute of the current start tag, "" when it is missing.
	 */
	protected static String getAttribute(String name, XmlPullParser parser)
	{
		String value = parser.getAttributeValue(null, name);
		return value == null ? "" : value;
	}

	/**
	 * Attribute as a number, 0 when it is missing or not a number.
	 */
	protected static int getIntAttribute(String name, XmlPullParser parser)
	{
		return getIntAttribute(name, parser, 0);
	}

	protected static int getIntAttribute(String name, XmlPullParser parser, int defaultValue)
	{
		try {
			return Integer.parseInt(getAttribute(name, parser).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * True for "1" or "true".
	 */
	protected static boolean getBooleanAttribute(String name, XmlPullParser parser)
	{
		String value = getAttribute(name, parser);
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/**
	 * Text of the current element; leaves the parser on its end tag.
	 */
	protected static String getXmlText(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String text = parser.nextText();
		return text == null ? "" : text.trim();
	}

	/**
	 * Text of the current element as a number, 0 when it is empty or not a number.
	 */
	protected static int getXmlInt(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		try {
			return Integer.parseInt(getXmlText(parser));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
