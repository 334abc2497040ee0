package cz.fennono.android.entity;

import java.io.Serializable;

/**
 * One row of a player's season statistics, with isSum defaulting to false; serializing it also
 * serializes the Club.
 */
public class PlayerCardStats implements Serializable {
	public boolean isSum = false;

	public String season;
	public String clubName;
	public Club club;
	public int matches;
	public int minutes;
	public int goals;
	public int assists;
	public int yellow_cards;
	public int red_cards;
	public int goals_in;
}
