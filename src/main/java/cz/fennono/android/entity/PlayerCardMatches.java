/*
 * One row of a player's per-match record; serializing it also serializes both Club fields.
 */
package cz.fennono.android.entity;

import java.io.Serializable;

public class PlayerCardMatches implements Serializable {
	public int matchId = 0;
	public int round = 0;
	public Club teamHome;
	public Club teamAway;
	public String score;
	public int minutes = 0;
	public int goals = 0;
	public int assists = 0;
	public int yellow_cards = 0;
	public int red_cards = 0;
	public int goals_in = 0;
}
