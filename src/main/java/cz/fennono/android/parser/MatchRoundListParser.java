/*
 * Downloads the full season game list from one URL and either keeps only today's games or groups
 * every game into rounds. Both public methods share parseEvent, which reads all MatchInfo fields
 * from the attributes of the current event start tag. parse also uses getMatchRoundPos to find the
 * round each game belongs to. Each call opens a new connection and makes one forward pass over the
 * document.
 */
package cz.fennono.android.parser;

import android.util.Log;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.Bet;
import cz.fennono.android.entity.MatchInfo;
import cz.fennono.android.entity.MatchRound;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MatchRoundListParser extends BaseXMLApiPullParser{

	/**
	 * Fallback passed for missing scores; a score string is built only when neither side equals
	 * it.
	 */
	protected static final int NO_RESULT = -1;
	protected static String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=games&season=2019";
	
	public static ArrayList<MatchInfo> parseOnlyToday() throws XmlPullParserException, IOException {
		ArrayList<MatchInfo> matchInfos = new ArrayList<MatchInfo>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		Log.d("URL", URL);
		URL url;
			MatchInfo matchInfo;
			InputStream in_s;
			
			url = new URL(URL);
			in_s = url.openStream();
			parser.setInput(in_s, null);
			int eventType = parser.getEventType();
			
			// today is midnight at the start of the current local day and tomorrow is the next
			// midnight, so a call at 15:30 gives a window from 00:00 today to 00:00 tomorrow.
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			Date today = cal.getTime();
			cal.add(Calendar.DAY_OF_YEAR, 1);
			Date tomorrow = cal.getTime();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if("event".equals(parser.getName())){
						matchInfo = parseEvent(parser);
												
						// Both comparisons are strict, so a game starting exactly on either bound
						// is dropped while a 19:00 kickoff today is kept; a game with an
						// unparsable start gets the current time from parseEvent and therefore
						// passes.
						if(matchInfo.date.before(tomorrow) && matchInfo.date.after(today))	matchInfos.add(matchInfo);
					}

				break;

				}

				eventType = parser.next();
			}


		return matchInfos;
	}
		
	
	/**
	 * Rounds appear in the order their first game appears, and games keep document order within
	 * each round; events with rounds 3, 3, 4 give round 3 with two games and round 4 with one.
	 */
	public static ArrayList<MatchRound> parse() throws XmlPullParserException, IOException {
		ArrayList<MatchRound> result = new ArrayList<MatchRound>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		Log.d("URL", URL);
		URL url;
		MatchInfo matchInfo;
		MatchRound matchRound;
		InputStream in_s;
			
		url = new URL(URL);
		in_s = url.openStream();
		parser.setInput(in_s, null);
		int eventType = parser.getEventType();
			
			
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("event".equals(parser.getName())){
					int round;
					try {
						round = Integer.valueOf(getAttribute("round", parser));
					}catch (NumberFormatException e){
						// skip events without a round number
						eventType = parser.next();
						// The parser has already been advanced here, so continue skips the next()
						// at the bottom of the loop that would otherwise step over one more event.
						continue;
					}
					
					// A linear search where -1 means the round is new and gets appended.
					int pos = getMatchRoundPos(round, result);
					if(pos == -1){
						matchRound = new MatchRound();
						matchRound.number = round;
						result.add(matchRound);
					}else{
						matchRound = result.get(pos);
					}
					
					matchInfo = parseEvent(parser);						
					matchRound.matches.add(matchInfo);
						
				}

				break;

			}

			eventType = parser.next();
		}


		return result;
	}
	
	/**
	 * Reads only attributes, so it leaves the parser on the same start tag; each number conversion
	 * has its own fallback instead of throwing.
	 */
	protected static MatchInfo parseEvent(XmlPullParser parser){
		SimpleDateFormat dateFormat = MyApp.getDateTimeFormat();
		MatchInfo matchInfo = new MatchInfo();
		try {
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
		int score1 = getIntAttribute("team1_score", parser, NO_RESULT);
		int score2 = getIntAttribute("team2_score", parser, NO_RESULT);
		if(score1 != NO_RESULT && score2 != NO_RESULT){
			matchInfo.score = score1 +":"+score2;
		}
		// period score
		int scorePeriod1 = getIntAttribute("team1_score_period", parser, NO_RESULT);
		int scorePeriod2 = getIntAttribute("team2_score_period", parser, NO_RESULT);
		if(scorePeriod1 != NO_RESULT && scorePeriod2 != NO_RESULT){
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
		
		// bet course
		try{
			// The odds are kept only when all three parse and none is zero; a non-numeric value
			// leaves course unset.
			Bet bet = new Bet();
			bet.course1 = Double.valueOf(getAttribute("bet_1", parser));
			bet.courseX = Double.valueOf(getAttribute("bet_x", parser));
			bet.course2 = Double.valueOf(getAttribute("bet2", parser));
			if(!(
					   bet.course1 == 0
					|| bet.courseX == 0d
					|| bet.course2 == 0d)){
				matchInfo.course = bet;
			}
		}catch (NumberFormatException e){
			//null
		}
		
		// tv channel
		String tvChannel = getAttribute("tv_channel_name", parser);
		Log.d("tv", tvChannel+"");
		if(!"".equals(tvChannel))	matchInfo.tvChannel = tvChannel;
		return matchInfo;
	}
	
	/**
	 * Returns the index of the first round with the given number, or -1 when none matches.
	 */
	protected static int getMatchRoundPos(int number, ArrayList<MatchRound> data){
		for(int i=0;i<data.size();i++){
			if(data.get(i).number == number){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the round with this number, or appends a new empty one to data and returns that, so
	 * the list can grow as a side effect.
	 */
	protected static MatchRound getMatchRound(int number, ArrayList<MatchRound> data){
		for(MatchRound item : data){
			if(item.number == number)	return item;
		}
		
		MatchRound matchRound = new MatchRound();
		matchRound.number = number;
		data.add(matchRound);
		return matchRound;
	}
	
}
