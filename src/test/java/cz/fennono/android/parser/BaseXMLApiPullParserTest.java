/*
 * Tests the static readers of BaseXMLApiPullParser against a standard XmlPullParser. Attribute
 * readers give "", 0, false or a caller's default when the value is missing or unusable. Text
 * readers consume a whole element and leave the parser on its end tag, so the next nextTag moves
 * on to the following sibling.
 */
package cz.fennono.android.parser;

import static cz.fennono.android.parser.BaseXMLApiPullParser.getAttribute;
import static cz.fennono.android.parser.BaseXMLApiPullParser.getBooleanAttribute;
import static cz.fennono.android.parser.BaseXMLApiPullParser.getIntAttribute;
import static cz.fennono.android.parser.BaseXMLApiPullParser.getXmlInt;
import static cz.fennono.android.parser.BaseXMLApiPullParser.getXmlText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** The helpers every parser reads the feeds with: missing and bad values never throw. */
public class BaseXMLApiPullParserTest {

	/** A parser on the first start tag of the text. */
	private static XmlPullParser on(String xml) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(xml));
		// Skips to the first start tag, so the helpers see the element itself.
		parser.nextTag();
		return parser;
	}

	@Test
	public void attributesGiveEmptyZeroOrDefaultWhenMissingOrBad() throws Exception {
		XmlPullParser p = on("<match name=\"Lípa\" score=\"3\" empty=\"\" bad=\"2a\" online=\"1\" own=\"TRUE\" live=\"0\" x=\"yes\"/>");
		assertEquals("Lípa", getAttribute("name", p));
		// A missing attribute gives "", not null.
		assertEquals("", getAttribute("missing", p));

		assertEquals(3, getIntAttribute("score", p));
		assertEquals(0, getIntAttribute("missing", p));
		assertEquals(0, getIntAttribute("empty", p));
		// "2a" does not parse, so the result is 0, the same as a missing or empty value.
		assertEquals(0, getIntAttribute("bad", p));
		// The default is used only when the value is unusable; a valid 3 still wins over -1.
		assertEquals(3, getIntAttribute("score", p, -1));
		assertEquals(-1, getIntAttribute("missing", p, -1));
		assertEquals(-1, getIntAttribute("empty", p, -1));
		assertEquals(-1, getIntAttribute("bad", p, -1));

		assertTrue(getBooleanAttribute("online", p));
		// Both "1" and "TRUE" count as true; "0", "yes" and a missing attribute give false.
		assertTrue(getBooleanAttribute("own", p));
		assertFalse(getBooleanAttribute("live", p));
		assertFalse(getBooleanAttribute("x", p));
		assertFalse(getBooleanAttribute("missing", p));
	}

	@Test
	public void textsLeaveTheParserOnTheEndTag() throws Exception {
		XmlPullParser p = on("<stats><title> Derby &amp; <![CDATA[<b>gól</b>]]> </title><goals> 12 </goals>"
				+ "<cards>x</cards><empty/><none></none></stats>");
		p.nextTag();
		// The text is trimmed, the entity is decoded, and the CDATA markup is kept as literal
		// text.
		assertEquals("Derby & <b>gól</b>", getXmlText(p));
		assertOnEnd("title", p);
		p.nextTag();
		assertEquals(12, getXmlInt(p));
		assertOnEnd("goals", p);
		p.nextTag();
		// Non-numeric text gives 0 instead of throwing.
		assertEquals(0, getXmlInt(p));
		assertOnEnd("cards", p);
		p.nextTag();
		// A self-closing element still reports an END_TAG, so the parser is left on that end tag.
		assertEquals(0, getXmlInt(p));
		assertOnEnd("empty", p);
		p.nextTag();
		assertEquals("", getXmlText(p));
		assertOnEnd("none", p);
		p.nextTag();
		// Landing on the stats end tag shows that no helper read past its own element.
		assertOnEnd("stats", p);
	}

	private static void assertOnEnd(String tag, XmlPullParser parser) throws Exception {
		assertEquals(XmlPullParser.END_TAG, parser.getEventType());
		assertEquals(tag, parser.getName());
	}
}
