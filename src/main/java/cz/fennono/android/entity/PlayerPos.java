/*
 * Lists player positions and converts them to and from the integer codes 1 to 4 kept in LIST, with
 * a display label and a one-letter code for each.
 */
package cz.fennono.android.entity;

import android.util.SparseArray;

public enum PlayerPos {
	GOALKEEPER, DEFENDER, MIDFIELDER, FORWARD;

	/**
	 * Code-to-position table filled once by the static block; parseInt reads it directly and toInt
	 * searches it in reverse.
	 */
	protected static final SparseArray<PlayerPos> LIST = new SparseArray();

	static {
		LIST.put(1, GOALKEEPER);
		LIST.put(2, DEFENDER);
		LIST.put(3, MIDFIELDER);
		LIST.put(4, FORWARD);
	}

	public String getPluralName() {
		switch (this) {
		case GOALKEEPER:
			return "brankáři";
		case DEFENDER:
			return "obránci";
		case MIDFIELDER:
			return "záložníci";
		case FORWARD:
			return "útočníci";
		}
		// Reached only if a constant is added without a case above.
		return "???";
	}

	public char getChar() {
		switch (this) {
		case GOALKEEPER:
			return 'G';
		case DEFENDER:
			return 'O';
		case MIDFIELDER:
			return 'Z';
		case FORWARD:
			return 'Ú';
		}
		return '-';
	}
	
	/**
	 * Tries codes 1 to values().length and returns the first whose entry is this constant, so
	 * MIDFIELDER gives 3; a constant missing from LIST gives 0.
	 */
	public int toInt() {
		for (int i = 1; i <= PlayerPos.values().length; i++) {
			if (LIST.get(i) == this) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Codes outside 1 to 4 get null from SparseArray.get, so callers must handle null.
	 */
	public static PlayerPos parseInt(final int i) {
		return LIST.get(i);
	}
}
