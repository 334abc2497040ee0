/*
 * Downloads the XML for one game by its id and fills a MatchDetail from it in a single forward
 * pull-parsing pass. The main loop in parse reads game-level attributes and text directly. It
 * hands referees and team elements to parseReferees and parseTeam. Each helper starts on the
 * element's start tag and consumes events up to its matching end tag, so the outer loop's next()
 * resumes after that element. Both helpers write into the same MatchDetail, and updateScores runs
 * only after the whole document has been read.
 */
package cz.fennono.android.parser;

import android.util.Log;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.Card;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.Goal;
import cz.fennono.android.entity.MatchDetail;
import cz.fennono.android.entity.PlayerInfo;
import cz.fennono.android.entity.Referee;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MatchDetailParser extends BaseXMLApiPullParser {

	
	/**
	 * getRequestUrl appends the match id directly to this string, so it has to end with the id=
	 * parameter.
	 */
	protected static final String BASE_URL = ApiConst.URL+"?hash=YOUR_API_HASH&data_type=game&id=";
	
	
	/**
	 * Network and XML errors propagate to the caller instead of producing a partial result; the id
	 * argument is stored as given rather than read from the response.
	 */
	public static MatchDetail parse(int id) throws XmlPullParserException, IOException {
		MatchDetail matchDetail = new MatchDetail();
		matchDetail.id = id;
		String requestUrl = getRequestUrl(id);
		Log.d("requestUrl", requestUrl);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		SimpleDateFormat dateFormat = MyApp.getDateTimeFormat();
		URL url;
		InputStream in_s;
		
		url = new URL(requestUrl);
		in_s = url.openStream();
		// A null encoding leaves the pull parser to detect the encoding from the stream itself.
		parser.setInput(in_s, null);
		int eventType = parser.getEventType();
		String tag;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// The name is read for every event and is null on text events, which the comparisons
			// below tolerate because the literal is always on the left.
			tag = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				Log.d("tag", tag);
				if("game".equals(tag)){
					try {
						// An unparsable start falls back to the current time, so date is never
						// left null.
						matchDetail.date = dateFormat.parse(getAttribute("start", parser)); 
					} catch (ParseException e) {
						matchDetail.date = new Date();
					}
					matchDetail.onlajnyId = getIntAttribute("online_id", parser);
					matchDetail.status = getIntAttribute("game_status", parser);
					matchDetail.onlineNow = getBooleanAttribute("online_now", parser);
					matchDetail.attendance = getIntAttribute("attendance", parser);
					matchDetail.arenaCapacity = getIntAttribute("arena_capacity", parser);
					// The three tip counts and the tip match id use MatchDetail.NO_TIP as their
					// fallback value.
					matchDetail.tip1 = getIntAttribute("tips_1", parser, MatchDetail.NO_TIP);
					matchDetail.tip0 = getIntAttribute("tips_0", parser, MatchDetail.NO_TIP);
					matchDetail.tip2 = getIntAttribute("tips_2", parser, MatchDetail.NO_TIP);
					matchDetail.tipMatchId = getIntAttribute("tips_matchid", parser, MatchDetail.NO_TIP);
				}else if("report".equals(tag)) {
					matchDetail.comment = getXmlText(parser);
				}else if("video_url".equals(tag)) {
					String url_video = getXmlText(parser);
					Log.d("url", url_video+"...");
					// An empty video element leaves videoUrl untouched.
					if(!"".equals(url_video))	matchDetail.videoUrl = url_video;
				}else if("referees".equals(tag)) {
					parseReferees(matchDetail, parser);
				}else if("team".equals(tag)){
					// A team whose type is neither home nor away is not parsed; the outer loop
					// then steps through its children, and none of its branches match goal or
					// card.
					String type = getAttribute("type", parser);
					if("home".equals(type)){
						Log.d("parse_team", "home");
						parseTeam(true, matchDetail, parser);
					}else if("away".equals(type)){
						parseTeam(false, matchDetail, parser);
					}
					
				}else if("ads".equals(tag)){
					// Walks the ads subtree inline until its closing tag, taking image and url
					// text as the banner fields; the outer next() then moves past that closing
					// tag.
					while(true){
						if(eventType == XmlPullParser.END_TAG && "ads".equals(tag)){
							break;
						}
						if("image".equals(tag)){
							matchDetail.bannerImageUrl = getXmlText(parser);
						}else if("url".equals(tag)){
							matchDetail.bannerUrl = getXmlText(parser);
						}
						
						eventType = parser.next();
						tag = parser.getName();
					}
					
				}
				break;
			}

			eventType = parser.next();
		}
		
		// Runs only after both teams' clubs, scores and goal lists have been filled in.
		matchDetail.updateScores();
		return matchDetail;
	}
	
	
	
	/**
	 * Called with the parser on the referees start tag; it stops on the matching end tag and
	 * leaves the caller to advance. A referee of type delegate is stored by name only in
	 * delegates, and every other type becomes a Referee carrying its role.
	 */
	protected static void parseReferees(MatchDetail matchDetail, XmlPullParser parser) throws XmlPullParserException, IOException{
		int eventType = parser.getEventType();
		String tag = parser.getName();
		while(true){
			if(eventType == XmlPullParser.END_TAG && "referees".equals(tag)){
				break;
			}
			if(eventType == XmlPullParser.START_TAG){
				if("referee".equals(tag)){
					String role = getAttribute("type", parser);
					String name = getXmlText(parser);
					if("delegate".equals(role)){
						matchDetail.delegates.add(name);
					}else{
						matchDetail.referees.add(new Referee(name, role));
					}
				}
				
			}
			
			eventType = parser.next();
			tag = parser.getName();
		}
	}
	
	protected static void parseTeam(boolean teamHome, 
				MatchDetail matchDetail, XmlPullParser parser) throws XmlPullParserException, IOException{
		
		// Club and scores are read first, while the parser still sits on the team start tag that
		// carries these attributes.
		int eventType = parser.getEventType();
		String tag = parser.getName();
		
		int team_id = getIntAttribute("team_id", parser);
		Club club = MyApp.getClubById(team_id);
		
		// Both scores use MatchDetail.NO_SCORE as their fallback value.
		int score = getIntAttribute("team_score", parser, MatchDetail.NO_SCORE);
		int scorePeriod = getIntAttribute("team_score_period", parser, MatchDetail.NO_SCORE);
		ArrayList<Goal> goals;
		ArrayList<Card> cards;
		// goals and cards alias the home or away lists inside matchDetail, so adding to them fills
		// the detail directly.
		if(teamHome){
			matchDetail.teamHome = club;
			matchDetail.scoreHome = score;
			matchDetail.periodScoreHome = scorePeriod;
			goals = matchDetail.goalsHome;
			cards = matchDetail.cardsHome;
		}else{
			matchDetail.teamAway = club;
			matchDetail.scoreAway = score;
			matchDetail.periodScoreAway = scorePeriod;
			goals = matchDetail.goalsAway;
			cards = matchDetail.cardsAway;
		}
		
		// Every goal and card element before the team end tag is credited to this team.
		while(true){
			if(eventType == XmlPullParser.END_TAG && "team".equals(tag)){
				break;
			}
			if(eventType == XmlPullParser.START_TAG){
				if("goal".equals(tag)){
					Goal goal = new Goal(
							new PlayerInfo(
									getIntAttribute("player_id", parser),
									getAttribute("name", parser),
									getAttribute("surname", parser)), 
									getIntAttribute("time", parser), 
								getBooleanAttribute("iw_own", parser));
					goals.add(goal);
					
				}else if("card".equals(tag)) {
					Log.d("card", "addd");
					Card card = new Card(new PlayerInfo(
									getIntAttribute("player_id", parser),
									getAttribute("name", parser),
									getAttribute("surname", parser)), 
									getIntAttribute("time", parser), 
									getIntAttribute("id_type", parser));
					cards.add(card);
				}
				
				
			}
			
			eventType = parser.next();
			tag = parser.getName();
		}
	}
	
	protected static String getRequestUrl(int id){
		Log.d("URL", BASE_URL+id);
		return BASE_URL+id;
	}
}
