/*
 * Fetches the standings XML feed and builds a FormTable from the standings block whose stage
 * attribute is form; other standings blocks are skipped. Inside that block each team element
 * becomes a ClubStats entry, added to table.data in document order. Each entry holds the club
 * looked up by id through MyApp.getClubById, its games count and its last five results.
 */
package cz.fennono.android.parser;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.ClubStats;
import cz.fennono.android.entity.FormMatch;
import cz.fennono.android.entity.FormTable;

import java.io.IOException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FormTableParser extends BaseXMLApiPullParser {

	protected  static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=standings&season=2019";
	
	public static FormTable parse()  throws XmlPullParserException, IOException
	{
		FormTable table = new FormTable();
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		URL url = new URL(URL);
		parser.setInput(url.openStream(), null);

		int eventType = parser.getEventType();
		String tagName = parser.getName();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {				
				if ("standings".equals(tagName)) {
					// Only the form stage is read. A standings block with any other stage is
					// passed over event by event by the outer loop.
					if ("form".equals(getAttribute("stage", parser))) {
						// forma
						while (!(eventType == XmlPullParser.END_TAG && "standings".equals(tagName)))
						{
							android.util.Log.d("staging", "OK");
							if (eventType == XmlPullParser.START_TAG) {
								if ("team".equals(tagName))
								{
									android.util.Log.d("team", "here");
									ClubStats st = new ClubStats();
									st.club = MyApp.getClubById(getIntAttribute("id_team", parser));
									st.matches = getIntAttribute("games", parser);
									// Reads last_game_1 to last_game_5 into games[0] to games[4],
									// so st.games needs room for at least five entries.
									for (int i=0; i<5; i++)
									{
										st.games[i] = FormMatch.parse(getAttribute("last_game_" + (i+1), parser));
									}
									table.data.add(st);
								}
							}
							eventType = parser.next();
							tagName = parser.getName();							
						}
					}
				}											
			}
			
			eventType = parser.next();
			tagName = parser.getName();			
		}
		
		return table;
	}
	
}
