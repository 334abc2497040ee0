/*
 * Extends PlayerInfo with one player's profile: body measurements, birth date, club, photo,
 * nationality, share link, per-season statistics and per-match rows. Every field has a non-null
 * default except club, and birthDate starts as the moment the object is created.
 */
package cz.fennono.android.entity;

import java.util.ArrayList;
import java.util.Date;

public class PlayerCard extends PlayerInfo {
	public int weight = 0;
	public int height = 0;
	public Date birthDate = new Date();
	public Club club = null;
	public String clubName = "";
	public String photoUrl = "";
	public String nationality = "cze";
	public String shareUrl = "";
	public ArrayList<PlayerCardStats> statsList = new ArrayList<PlayerCardStats>();
	public ArrayList<PlayerCardMatches> matchList = new ArrayList<PlayerCardMatches>();

	public PlayerCard(final int playerId, final String fName, final String lName) {
		super(playerId, fName, lName);
	}
}
