/*
 * Downloads one club's season game list and turns each event element into a MatchInfo, keeping
 * document order. Every field has a fallback. Unparsable id, status and online id become 0, and a
 * bad start time becomes the current time. Teams, score, period score and TV channel stay unset
 * when their attributes cannot be used.
 */
package cz.fennono.android.parser;

import android.util.Log;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.MatchInfo;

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

public class MatchListParser extends BaseXMLApiPullParser{

	protected static final String BASE_URL = ApiConst.URL+"?hash=YOUR_API_HASH&data_type=games&season=2019&id=";
	
	
	/**
	 * The club must be non-null because its id forms the request URL; network and XML errors
	 * propagate to the caller.
	 */
	public static ArrayList<MatchInfo> parse(Club club) throws XmlPullParserException, IOException {
		ArrayList<MatchInfo> matchInfos = new ArrayList<MatchInfo>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		SimpleDateFormat dateFormat = MyApp.getDateTimeFormat();
		URL url;
			MatchInfo matchInfo;
			InputStream in_s;
			
			url = new URL(getUrl(club));
			in_s = url.openStream();
			parser.setInput(in_s, null);
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if("event".equals(parser.getName())){
							matchInfo = new MatchInfo();
							try {
								// A non-numeric id becomes 0 instead of aborting the whole list.
								int matchId = Integer.valueOf(getAttribute("id", parser));
								matchInfo.id = matchId;
							}catch (NumberFormatException e){
								matchInfo.id = 0;
							}
						
							try {
								matchInfo.date = dateFormat.parse(getAttribute("start", parser)); 
							} catch (ParseException e) {
								matchInfo.date = new Date();
							}
							try{
								int team1Id = Integer.valueOf(getAttribute("team1_id", parser));
								// The club comes from the app's club lookup; a non-numeric team id
								// leaves teamHome unset.
								matchInfo.teamHome = MyApp.getClubById(team1Id);
							}catch (NumberFormatException e){
								//null
							}
							try{
								int team2Id = Integer.valueOf(getAttribute("team2_id", parser));
								matchInfo.teamAway = MyApp.getClubById(team2Id);
							}catch (NumberFormatException e){
								//null
							}
							// score
							int score1 = getIntAttribute("team1_score", parser, -1);
							int score2 = getIntAttribute("team2_score", parser, -1);
							// Both scores must differ from -1: for example, 2 and 1 give 2:1,
							// while a missing away score leaves score unset.
							if(score1 != -1 && score2 != -1){
								matchInfo.score = score1 +":"+score2;
							}
							// period score
							int scorePeriod1 = getIntAttribute("team1_score_period", parser, -1);
							int scorePeriod2 = getIntAttribute("team2_score_period", parser, -1);
							if(scorePeriod1 != -1 && scorePeriod2 != -1){
								// The same rule applies here, written in brackets: 1 and 0 give
								// (1:0).
								matchInfo.periodScore = "("+scorePeriod1 +":"+scorePeriod2+")";
							}
							
							// status
							try{
								matchInfo.status = Integer.valueOf(getAttribute("game_status", parser));
							}catch (NumberFormatException e){
								matchInfo.status = 0;
							}
							
							// online id
							try{
								matchInfo.onlajnyId = Integer.valueOf(getAttribute("online_id", parser));
							}catch (NumberFormatException e){
								matchInfo.onlajnyId = 0;
							}
							
							// tv channel
							String tvChannel = getAttribute("tv_channel_name", parser);
							Log.d("tv", tvChannel+"");
							// Only a non-empty channel name is stored.
							if(!"".equals(tvChannel))	matchInfo.tvChannel = tvChannel;
							
							matchInfos.add(matchInfo);
							eventType = parser.next();	
					}

				break;

				}

				eventType = parser.next();
			}


		return matchInfos;
	}
	
	protected static String getUrl(Club club){
		// Appends the club id to the id= parameter at the end of BASE_URL.
		return BASE_URL+club.id;
	}

}
