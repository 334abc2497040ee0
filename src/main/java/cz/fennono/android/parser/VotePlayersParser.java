/*
 * Talks to the match vote feed: getList reads the players each side can be voted for, and vote
 * sends one vote. In getList a vote_players element creates the PlayerVoteInfo, each team element
 * selects home or away and names that side, and each later player element joins the selected
 * side's list. Team and player tags that come before vote_players are ignored. A network or XML
 * failure returns a PlayerVoteInfo with status -1 and a fixed message instead of throwing.
 */
package cz.fennono.android.parser;

import android.content.Context;
import android.provider.Settings;

import cz.fennono.android.MyApp;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.PlayerVoteInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VotePlayersParser extends BaseXMLApiPullParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=vote-players&id=";
	protected static final String VOTE_URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=vote&id=";

	/**
	 * matchId is the online id of the match; null when the answer holds no list
	 */
	public static PlayerVoteInfo getList(int matchId)
	{
		PlayerVoteInfo info = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			URL url = new URL(URL + matchId);
			parser.setInput(url.openStream(), null);

			int eventType = parser.getEventType();
			String tagName = parser.getName();
			// home carries the side of the last team tag to the player tags after it, so players
			// that appear before any team tag count as home.
			boolean home = true;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("vote_players".equals(tagName)) {
						info = new PlayerVoteInfo(getIntAttribute("status", parser), getAttribute("message", parser));
					}
					else if ("team".equals(tagName) && info != null) {
						home = "home".equals(getAttribute("type", parser));
						String name = getAttribute("name", parser);
						Club club = MyApp.getClubById(getIntAttribute("team_id", parser));
						// An empty team name is replaced by the string of the local club with that
						// team_id, if one is found; otherwise it stays empty.
						if ("".equals(name) && club != null) {
							name = club.toString();
						}
						if (home) {
							info.teamHomeName = name;
						}
						else {
							info.teamAwayName = name;
						}
					}
					else if ("player".equals(tagName) && info != null) {
						PlayerVoteInfo.Player player = info.new Player(
								getIntAttribute("id", parser),
								getAttribute("name", parser),
								getAttribute("surname", parser));
						if (home) {
							info.listHome.add(player);
						}
						else {
							info.listAway.add(player);
						}
					}
				}

				eventType = parser.next();
				tagName = parser.getName();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
			return new PlayerVoteInfo(-1, "Hráče se nepodařilo načíst.");
		}

		if (info != null) {
			// Both lists are sorted by the natural order of PlayerVoteInfo.Player. The error path
			// returns earlier and is not sorted.
			Collections.sort(info.listHome);
			Collections.sort(info.listAway);
		}
		return info;
	}

	/**
	 * Sends one vote for the player of one side; the answer is not used.
	 */
	public static void vote(Context context, int matchId, int playerId, boolean home)
	{
		// ANDROID_ID identifies the device. When it is null the device parameter is left out of
		// the request.
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			// For example, match 12, player 7 and home false give
			// "...&id=12&player_id=7&team=away" followed by the device part.
			URL url = new URL(VOTE_URL + matchId + "&player_id=" + playerId + "&team=" + (home ? "home" : "away")
					+ (device != null ? "&device=" + device : ""));
			// Opening and closing the stream sends the request, and no body is read. An
			// IOException is only printed, so the caller gets no signal of failure.
			InputStream in = url.openStream();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
