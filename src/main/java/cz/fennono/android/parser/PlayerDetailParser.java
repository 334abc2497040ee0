/*
 * Downloads one player's XML by id and builds a PlayerCard from three parts of it: the player
 * element's attributes, the career stats items and the per-match items of the current season.
 * Values are collected into locals during one forward pass, and the card is assembled only at the
 * end. A part missing from the document leaves its defaults or an empty list in place. The stats
 * and stats_season branches each consume events up to their own end tag, and the outer loop then
 * advances past it.
 */
package cz.fennono.android.parser;

import android.util.Log;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.PlayerCard;
import cz.fennono.android.entity.PlayerCardMatches;
import cz.fennono.android.entity.PlayerCardStats;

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

public class PlayerDetailParser extends BaseXMLApiPullParser{
	
	/**
	 * getRequestUrl adds the player id to this as a separate id parameter.
	 */
	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=player";
	
	public static PlayerCard parse(int id) throws XmlPullParserException, IOException{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		URL url;
		String urlString = getRequestUrl(id);
		Log.d("url", urlString);
		InputStream in_s;
		url = new URL(urlString);
		in_s = url.openStream();
		parser.setInput(in_s, null);
		// A date-only format is used for birth_date, unlike the date-time format the game parsers
		// use.
		SimpleDateFormat df = MyApp.getDateFormat();
		
		int eventType = parser.getEventType();
		PlayerCard pc;
		
		// player infos
		String name = "Jmeno";
		// These defaults stay in the card when the response has no player element.
		String surname = "Prijmeni";
		String pos = "útočník";
		int height=0;
		int weight=0;
		// If birth_date cannot be parsed, the error is only printed and birthDate keeps the time
		// this call started.
		Date birthDate = new Date();
		Club lastTeam = null;
		String nationality = "cze";
		String photoUrl = "";
		// Replaced only by a non-empty source_url.
		String shareUrl = "http://www.sports-portal.example/";
		
		// stats and matches
		ArrayList<PlayerCardStats> statsList = new ArrayList<PlayerCardStats>();
		ArrayList<PlayerCardMatches> matchList = new ArrayList<PlayerCardMatches>();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("player".equals(parser.getName())){
					name = getAttribute("name", parser);
					surname = getAttribute("surname", parser);
					pos = getAttribute("position", parser);
					height = getIntAttribute("height", parser);
					weight = getIntAttribute("weight", parser);
					try {
						birthDate = df.parse(getAttribute("birth_date", parser)); 
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// A non-numeric id_last_team leaves lastTeamId at 0, which skips the club
					// lookup so club stays null.
					String ltid = getAttribute("id_last_team", parser);
					Log.d("ltid", ltid);
					int lastTeamId = 0;
					try{
						lastTeamId = Integer.valueOf(ltid);
					}catch (NumberFormatException e){
						e.printStackTrace();
					}
					if(lastTeamId != 0){
						lastTeam = MyApp.getClubById(lastTeamId);
						
					}
					nationality = getAttribute("nationality", parser);
					photoUrl = getAttribute("photo", parser);
					String surl = getAttribute("source_url", parser);
					if(!"".equals(surl)){
						shareUrl = surl;
					}
				}else if("stats".equals(parser.getName())){
					// Running totals across all stats items, used for the summary row appended
					// after them.
					int sum_minutes = 0;
					int sum_games = 0;
					int sum_goals = 0;
					int sum_yellow_cards = 0;
					int sum_red_cards = 0;
					// Loops from the stats start tag to its end tag; only item start tags produce
					// rows.
					while(true){

						if(eventType == XmlPullParser.END_TAG && "stats".equals(parser.getName())){
							break;
						}

						if(eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())){
							
							// Team id, goals and card counts fall back to 0 when the attribute is
							// not numeric.
							int stats_team_id = 0;
							try{
								stats_team_id = Integer.valueOf(getAttribute("id_team", parser));
							}catch (NumberFormatException e){
							}
							
							String stats_team_name = getAttribute("team", parser);
							String stats_season = getAttribute("season", parser);
							
							int stats_games = getIntAttribute("games", parser);
							sum_games += stats_games;
							
							int stats_minutes = getIntAttribute("minutes", parser);
							
							int stats_goals = 0;
							try{
								stats_goals = Integer.valueOf(getAttribute("goals", parser));
							}catch (NumberFormatException e){
							}
							int stats_yellow_cards = 0;
							try{
								stats_yellow_cards = Integer.valueOf(getAttribute("yellowcards", parser));
							}catch (NumberFormatException e){
							}
							int stats_red_cards = 0;
							try{
								stats_red_cards = Integer.valueOf(getAttribute("redcards", parser));
							}catch (NumberFormatException e){
							}
							
							
							PlayerCardStats pcs = new PlayerCardStats();
							pcs.club = MyApp.getClubById(stats_team_id);
							pcs.clubName = stats_team_name;
							pcs.season = stats_season;
							pcs.matches = stats_games;
							pcs.goals = stats_goals;
								sum_goals += stats_goals;
							pcs.yellow_cards = stats_yellow_cards;
								sum_yellow_cards += stats_yellow_cards;
							pcs.red_cards = stats_red_cards;
								sum_red_cards += stats_red_cards;
							pcs.minutes = stats_minutes;
								sum_minutes += stats_minutes;
							pcs.assists = getIntAttribute("assists", parser);
							statsList.add(pcs);
							
						}
						eventType = parser.next();
						Log.d("next", "next"+parser.getName());
					}
					// fill sum line
					PlayerCardStats sum = new PlayerCardStats();
					sum.isSum = true;
					sum.matches = sum_games;
					sum.goals = sum_goals;
					sum.yellow_cards = sum_yellow_cards;
					sum.red_cards = sum_red_cards;
					sum.minutes = sum_minutes;
					sum.clubName = "";
					sum.season = "Celkem";
					statsList.add(sum);
				}else if("stats_season".equals(parser.getName())){
					// Unlike the stats loop, this loop caches the tag name and refreshes it after
					// each next().
					String tag = parser.getName();
					
					while(true){
						if(eventType == XmlPullParser.END_TAG && "stats_season".equals(tag)){
							break;
						}
						
						if(eventType == XmlPullParser.START_TAG){
							if("item".equals(tag)){
								PlayerCardMatches m = new PlayerCardMatches();
								m.matchId = getIntAttribute("id", parser);
								m.round = getIntAttribute("round", parser);
								m.teamHome = MyApp.getClubById(getIntAttribute("team_home_id", parser));
								m.teamAway = MyApp.getClubById(getIntAttribute("team_away_id", parser));
								// The score joins the raw attribute text, so values 2 and 1 give
								// 2:1.
								m.score = getAttribute("team_home_score", parser)+":"+getAttribute("team_away_score", parser);
								m.minutes = getIntAttribute("minutes", parser);
								m.goals = getIntAttribute("goals", parser);
								m.assists = getIntAttribute("assists", parser);
								m.yellow_cards = getIntAttribute("yellowcards", parser);
								m.red_cards = getIntAttribute("redcards", parser);
								m.goals_in = getIntAttribute("goals_in", parser);
								matchList.add(m);
							}
							
						}
						
						eventType = parser.next();
						tag = parser.getName();
						
					}
				}
				
			}
			eventType = parser.next();
		}
		// The card id comes from the argument, not from the response.
		pc = new PlayerCard(id, name, surname);
		pc.pos = pos;
		pc.birthDate = birthDate;
		pc.height = height;
		pc.weight = weight;
		pc.club = lastTeam;
		pc.nationality = nationality;
		pc.photoUrl = photoUrl;
		pc.shareUrl = shareUrl;
		pc.statsList = statsList;
		pc.matchList = matchList;
		return pc;
	}
	
	
	protected static String getRequestUrl(int id){
		return URL + "&id=" + id;
	}
	
}
