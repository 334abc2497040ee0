/*
 * Groups the matches of one numbered round; toString gives the round label and getBegin finds the
 * earliest match date.
 */
package cz.fennono.android.entity;

import java.util.ArrayList;
import java.util.Date;

public class MatchRound {

	public int number;
	public ArrayList<MatchInfo> matches = new ArrayList<MatchInfo>();

	public String getDateInterval() {
		return "";
	}

	@Override
	public String toString() {
		return String.format("%d. kolo", number);
	}

	/**
	 * Keeps the earliest date seen, skipping matches without a date; an empty round returns null.
	 */
	public Date getBegin() {
		Date result = null;
		for (MatchInfo match: this.matches) {
			if (match.date != null && (result==null || match.date.before(result))) {
				result = match.date;
			}
		}
		return result;
	}
}
