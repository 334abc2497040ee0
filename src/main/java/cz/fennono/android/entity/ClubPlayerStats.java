/*
 * A player with per-club season counters, all zero by default, and a position that stays null
 * until set.
 */
package cz.fennono.android.entity;

public class ClubPlayerStats extends PlayerInfo {

	private static final long serialVersionUID = 1L;
	
	public int goals;
	public int goalsIn;
	public int minutes;
	public int games;
	public int yellowCards;
	public int redCards;
    public int cleanSheets;
	
	public PlayerPos pos;

	public ClubPlayerStats(int id, String name, String surname) {
		super(id, name, surname);
	}
	
}
