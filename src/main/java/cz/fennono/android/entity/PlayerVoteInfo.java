/*
 * Holds an error code and text fixed at construction, plus two team names and a list of players
 * for each side that start empty and are filled afterwards. isOK treats only code 0 as success.
 */
package cz.fennono.android.entity;

import java.util.ArrayList;
import java.util.Comparator;

public class PlayerVoteInfo {
	private static final int ERR_OK = 0;

	/**
	 * Inner non-static class, so each Player must be created through an existing PlayerVoteInfo
	 * instance, as in info.new Player(...); it serves both as its own natural order and as a
	 * Comparator.
	 */
	public class Player implements Comparable<Player>, Comparator<Player> {
		public final int id;
		public final String name;
		public final String surname;

		public Player(final int id, final String name, final String surname) {
			this.id = id;
			this.name = name;
			this.surname = surname;
		}

		@Override
		public String toString() {
			return name + " " + surname;
		}

		@Override
		public int compareTo(Player another) {
			// Result is the surname comparison times 10000 plus the first-name comparison; when
			// surnames are equal only the first-name result remains.
			return this.surname.compareTo(another.surname) * 10000 + this.name.compareTo(another.name);
		}

		@Override
		public int compare(Player lhs, Player rhs) {
			// Delegates to compareTo, so sorting with either interface gives the same order.
			return lhs.compareTo(rhs);
		}
	}

	public String teamHomeName;
	public String teamAwayName;
	public ArrayList<Player> listHome = new ArrayList<Player>();
	public ArrayList<Player> listAway = new ArrayList<Player>();
	public final int errCode;
	public final String errText;

	public PlayerVoteInfo(final int errCode, final String errText) {
		this.errCode = errCode;
		this.errText = errText;
	}

	public boolean isOK() {
		return this.errCode == ERR_OK;
	}

	public String getErrText() {
		return errText;
	}
}
