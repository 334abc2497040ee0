/*
 * Splits a team roster into four lists of PlayerRosterInfo, one per position, with integer
 * constants 1 to 4 naming those positions; every list starts empty.
 */
package cz.fennono.android.entity;

import java.util.ArrayList;

public class Roster {
	public static final int POS_GOALIE = 1;
	public static final int POS_DEF = 2;
	public static final int POS_OFF = 3;
	public static final int POS_MF = 4;

	public ArrayList<PlayerRosterInfo> listGoalies = new ArrayList<PlayerRosterInfo>();
	public ArrayList<PlayerRosterInfo> listDef = new ArrayList<PlayerRosterInfo>();
	public ArrayList<PlayerRosterInfo> listOff = new ArrayList<PlayerRosterInfo>();
	public ArrayList<PlayerRosterInfo> listMf = new ArrayList<PlayerRosterInfo>();
}
