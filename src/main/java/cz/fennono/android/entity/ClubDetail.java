/*
 * A club extended with its previous and next matches, its articles, season counters, table
 * position, score text and a five-slot form array.
 */
package cz.fennono.android.entity;

import java.util.ArrayList;

public class ClubDetail extends Club {

	public MatchInfo prevMatch = null;
	public MatchInfo nextMatch = null;
	public ArrayList<Article> articleList = new ArrayList<Article>();
	
	public int stats_games = 0;
	public int stats_goals = 0;
	public int stats_wins = 0;
	public int stats_points = 0;
	
	public int stats_attendance_sum = 0;
	public int stats_attendance_avg = 0;
	
	public int stats_yellow_cards = 0;
	public int stats_red_cards = 0;

	public int pos = 0;

	
	public int stats_draws = 0;
	public int stats_loses = 0;

	public String score = "";
	
	/**
	 * Five slots, all null until filled with FormMatch values.
	 */
	public FormMatch[] matches = new FormMatch[5];

	public ClubDetail(int id, String name, String shortName, String abbr,
			int smallLogoResourceid, int miniLogoResourceid, int bigLogoResourceId) {
		super(id, name, shortName, abbr, smallLogoResourceid, miniLogoResourceid, bigLogoResourceId);
	}
	
	/**
	 * Copies the club's fields. The name comes from club.toString(), and shortName must be
	 * non-null because toString() is called on it.
	 */
	public ClubDetail(Club club) {
		this(club.id, club.toString(), club.shortName.toString(), club.abbr, club.smallLogoResourceId, club.miniLogoResourceId, club.bigLogoResourceId);
	}

}
