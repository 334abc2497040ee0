/*
 * Fetches the GL XML feed and assembles one HomepageInfo for the home screen. parse walks the
 * whole document. On each actual_games, stats, videos, articles or ads start tag it hands the
 * parser to the matching helper, which fills a list or fields of the shared HomepageInfo and
 * consumes events up to that element's own end tag. Each helper must be entered on its start tag,
 * and parse then advances past the end tag where the helper stopped. Nested children use the same
 * pattern: an inner loop bounded by the child's end tag.
 */
package cz.fennono.android.parser;

import android.util.Log;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.Article;
import cz.fennono.android.entity.Bet;
import cz.fennono.android.entity.HomepageInfo;
import cz.fennono.android.entity.MatchInfo;
import cz.fennono.android.entity.Video;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HomepageParser extends BaseXMLApiPullParser {	

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=GL&season=2019";	
	
	public static HomepageInfo parse() throws XmlPullParserException, IOException
	{
		HomepageInfo info = new HomepageInfo();
		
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
				if ("actual_games".equals(tagName)) {
					parseGames(info.matches, parser);
				}
				else if ("stats".equals(tagName)) {
					parseStats(info, parser);
				}
				else if ("videos".equals(tagName)) {
					parseVideos(info.videos, parser);
				}
				else if ("articles".equals(tagName)) {
					parseArticles(info.articles, parser);					
				}
				else if ("ads".equals(tagName)) {
					parseAds(info, parser);					
				}
			}

			eventType = parser.next();
		}
		
		return info;
	}
	
	
	/**
	 * Turns each game element under actual_games into a MatchInfo appended to games. Attributes
	 * are read first, while the parser is on the game start tag. An inner loop then reads the home
	 * and away team children up to the game end tag.
	 */
	protected static void parseGames(ArrayList<MatchInfo> games, XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String tagName = parser.getName();
		int eventType = parser.getEventType();
		SimpleDateFormat d = MyApp.getDateTimeFormat();
		while (!(eventType == XmlPullParser.END_TAG && "actual_games".equals(tagName)))
		{
			if (eventType == XmlPullParser.START_TAG) 
			{
				if (tagName.equals("game")) 
				{
					MatchInfo mi = new MatchInfo();
					mi.id = getIntAttribute("id", parser);
					try {
						// A start value that the shared date format cannot parse leaves mi.date
						// unset, whereas videos and articles fall back to the current time.
						mi.date = d.parse(getAttribute("start", parser));
					}
					catch (ParseException e) {}
					// Status and online id fall back to 0 when the attribute is not a valid
					// integer.
					try {
						mi.status = Integer.valueOf(getAttribute("game_status", parser));
					} catch (NumberFormatException e) {
						mi.status = 0;
					}
					try {
						mi.onlajnyId = Integer.valueOf(getAttribute("online_id", parser));
					} catch (NumberFormatException e) {
						mi.onlajnyId = 0;
					}
					// Odds are kept only when all three parse and none is zero, so 1.8, 0 and 4.2
					// leave mi.course unset.
					try {
						Bet b = new Bet();
						b.course1 = Double.valueOf(getAttribute("bet_1", parser));
						b.courseX = Double.valueOf(getAttribute("bet_x", parser));
						b.course2 = Double.valueOf(getAttribute("bet2", parser));
						if (b.course1 != 0 && b.courseX != 0 && b.course2 != 0) {
							mi.course = b;
						}
					} catch (NumberFormatException e) {
					}
					String tv = getAttribute("tv_channel_name", parser);
					Log.d("tv", ""+tv);
					// An empty channel name leaves tvChannel unchanged.
					if (!"".equals(tv)) {
						mi.tvChannel = tv;
					}
					
					// now read child tags
					int homeScore = -1;
					// Scores start at -1, and -1 is also the last argument passed to
					// getIntAttribute below. A value of -1 here means no score was read for that
					// side.
					int homeScorePeriod = -1;
					int awayScore = -1;
					int awayScorePeriod = -1;
					while (!(eventType == XmlPullParser.END_TAG && "game".equals(tagName)))
					{
						if (eventType == XmlPullParser.START_TAG)
						{
							if ("team".equals(tagName))
							{
								String type = getAttribute("type", parser);
								if ("home".equals(type)) {
									mi.teamHome = MyApp.getClubById(getIntAttribute("team_id", parser));
									homeScore = getIntAttribute("team_score", parser, -1);
									homeScorePeriod = getIntAttribute("team_score_period", parser, -1);
								}
								else if ("away".equals(type)) {
									mi.teamAway = MyApp.getClubById(getIntAttribute("team_id", parser));
									awayScore = getIntAttribute("team_score", parser, -1);
									awayScorePeriod = getIntAttribute("team_score_period", parser, -1);
								}
							}
						}				
						eventType = parser.next();
						tagName = parser.getName();
					}
					
					// A score is built only when both sides have one, so 2 and 1 give "2:1". The
					// period score, such as "1:0", also needs both period values.
					if (homeScore != -1 && awayScore != -1)
					{
						mi.score = homeScore +":"+awayScore;
						if (homeScorePeriod != -1 && awayScorePeriod != -1)
						{
							mi.periodScore = homeScorePeriod +":"+awayScorePeriod;
						}
					}
					
					games.add(mi);			
				}
			}
			eventType = parser.next();
			tagName = parser.getName();						
		}
	}
	
	/**
	 * Turns each video element under videos into a Video appended to videos. The publish date
	 * comes from the published attribute, or is the current time if it does not parse.
	 */
	protected static void parseVideos(ArrayList<Video> videos, XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String tagName = parser.getName();
		int eventType = parser.getEventType();
		SimpleDateFormat d = MyApp.getDateTimeFormat();
		while (!(eventType == XmlPullParser.END_TAG && "videos".equals(tagName)))
		{
			if (eventType == XmlPullParser.START_TAG) 
			{
				if ("video".equals(tagName)) 
				{
					String code = "";
					String image = "";
					String url = "";
					String title = "";
					Date date = null;
					try {
						date = d.parse(getAttribute("published", parser));
					}
					catch (ParseException e) {
						date = new Date();
					}
					while (!(eventType == XmlPullParser.END_TAG && "video".equals(tagName)))
					{
						if (eventType == XmlPullParser.START_TAG)
						{
							if ("title".equals(tagName))
							{
								title = getXmlText(parser);
							}
							else if ("code".equals(tagName))
							{
								// The code is appended to the YouTube watch address and placed in
								// the thumbnail path, so both links depend only on it. Without a
								// code element both stay empty strings.
								code = getXmlText(parser);
								url = "http://www.youtube.com/watch?v=" + code;
								image = "http://img.youtube.com/vi/" + code + "/0.jpg";	
							}
						}
						eventType = parser.next();
						tagName = parser.getName();
					}
					
					Video v = new Video(image, url, title, date);
					videos.add(v);
				}
			}
			eventType = parser.next();
			tagName = parser.getName();
		}
	}
	

	/**
	 * Turns each article element under articles into an Article appended to articles. The id is
	 * read while the parser is on the article start tag. The title, source_url, foto_url, perex
	 * and full_text children then fill the fields, which stay empty strings when absent. An
	 * unparsable published date falls back to the current time.
	 */
	protected static void parseArticles(ArrayList<Article> articles, XmlPullParser parser) throws XmlPullParserException, IOException
	{
		SimpleDateFormat d = MyApp.getDateTimeFormat();
		String tagName = parser.getName();
		int eventType = parser.getEventType();
		while (!(eventType == XmlPullParser.END_TAG && "articles".equals(tagName)))
		{
			if (eventType == XmlPullParser.START_TAG) 
			{
				if (tagName.equals("article")) 
				{
					int id = getIntAttribute("id", parser);
					String title = "";
					String image = "";
					String perex = "";
					String text = "";
					String url = "";
					Date date = null;
					try {
						date = d.parse(getAttribute("published", parser));
					}
					catch (ParseException e) {
						date = new Date();
					}					
					
					while (!(eventType == XmlPullParser.END_TAG && "article".equals(tagName)))
					{
						if (eventType == XmlPullParser.START_TAG)
						{
							if ("title".equals(tagName))
							{
								title = getXmlText(parser);
							}
							else if ("source_url".equals(tagName))
							{
								url = getXmlText(parser);
							}
							else if ("foto_url".equals(tagName))
							{
								image = getXmlText(parser);
							}
							else if ("perex".equals(tagName))
							{
								perex = getXmlText(parser);
							}
							else if ("full_text".equals(tagName))
							{
								text = getXmlText(parser);
							}
						}
						eventType = parser.next();
						tagName = parser.getName();
					}
					
					Article a = new Article(id, title, image, perex, text, url, date);
					articles.add(a);
				}
			}
			eventType = parser.next();
			tagName = parser.getName();
		}
	}
		
		
	/**
	 * Copies the integer text of each known child of stats into the matching HomepageInfo counter.
	 * Unknown children are skipped, and a counter whose element is absent keeps its prior value.
	 * The tickets_chance_total element goes into statsTipsport.
	 */
	protected static void parseStats(HomepageInfo info, XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String tagName = parser.getName();
		int eventType = parser.getEventType();
		while (!(eventType == XmlPullParser.END_TAG && "stats".equals(tagName)))
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				if ("games".equals(tagName))
				{
					info.statsGames = getXmlInt(parser);
				}
				else if ("goals".equals(tagName))
				{
					info.statsGoals = getXmlInt(parser);					
				}
				else if ("hattricks".equals(tagName))
				{
					info.statsHattricks = getXmlInt(parser);					
				}
				else if ("clean_sheets".equals(tagName))
				{
					info.statsCleanSheets = getXmlInt(parser);					
				}
				else if ("yellowcards".equals(tagName))
				{
					info.statsYellowCards = getXmlInt(parser);					
				}
				else if ("redcards".equals(tagName))
				{
					info.statsRedCards = getXmlInt(parser);					
				}
				else if ("attendance".equals(tagName))
				{
					info.statsAttendance = getXmlInt(parser);					
				}
				else if ("attendance_avg".equals(tagName))
				{
					info.statsAttendanceAvg = getXmlInt(parser);					
				}
				else if ("tickets_chance_total".equals(tagName))
				{
					info.statsTipsport = getXmlInt(parser);					
				}
			}
			eventType = parser.next();
			tagName = parser.getName();			
		}
	}
	
	
	/**
	 * Reads only the banner image and link under ads. Unlike HomepageAdsParser.parseAds it has no
	 * branch for the ads tag, so the is_active attribute is not read here.
	 */
	protected static void parseAds(HomepageInfo info, XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String tagName = parser.getName();
		int eventType = parser.getEventType();
		
		while (!(eventType == XmlPullParser.END_TAG && "ads".equals(tagName)))
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				 if ("image".equals(tagName))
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
