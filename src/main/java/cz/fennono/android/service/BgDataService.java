/*
 * Loads the matches in the background and stores each upcoming one with the stadium of its home
 * club in the match_stadium table; as an IntentService it stops itself when done.
 */
package cz.fennono.android.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import cz.fennono.android.MyApp;
import cz.fennono.android.db.Db;
import cz.fennono.android.db.MatchStadiumTable;
import cz.fennono.android.entity.ClubStadiumInfo;
import cz.fennono.android.entity.MatchInfo;
import cz.fennono.android.entity.MatchRound;
import cz.fennono.android.parser.ClubStadiumInfoParser;
import cz.fennono.android.parser.MatchRoundListParser;

import java.util.Date;

public class BgDataService extends IntentService {

	public BgDataService() {
		super("BgDataService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// now is taken once, so every match is compared with the same moment. Matches already
			// begun and those missing either team are skipped.
			Date now = new Date();
			// one stadium request per club
			SparseArray<ClubStadiumInfo> stadiums = new SparseArray<ClubStadiumInfo>();
			SQLiteDatabase db = Db.getInstance(getApplicationContext()).getWritableDatabase();
			for (MatchRound round : MatchRoundListParser.parse()) {
				for (MatchInfo match : round.matches) {
					if (match.date.before(now) || match.teamHome == null || match.teamAway == null) {
						continue;
					}
					// The lookup is keyed by the home club's id. A club's first upcoming match
					// fetches its stadium, and later matches of that club reuse the stored result.
					ClubStadiumInfo stadium = stadiums.get(match.teamHome.id);
					if (stadium == null) {
						stadium = ClubStadiumInfoParser.parse(match.teamHome.id);
						stadiums.put(match.teamHome.id, stadium);
					}
					ContentValues values = new ContentValues();
					values.put(MatchStadiumTable.COLUMN_ID, match.id);
					// The row name joins the two clubs' string forms with " - ", and the begin
					// time uses the app's shared date-time format.
					values.put(MatchStadiumTable.COLUMN_NAME, match.teamHome + " - " + match.teamAway);
					values.put(MatchStadiumTable.COLUMN_BEGIN, MyApp.getDateTimeFormat().format(match.date));
					values.put(MatchStadiumTable.COLUMN_STADIUM_NAME, stadium.name);
					values.put(MatchStadiumTable.COLUMN_LAT, Double.valueOf(stadium.gpsLat));
					values.put(MatchStadiumTable.COLUMN_LON, Double.valueOf(stadium.gpsLon));
					// CONFLICT_REPLACE means that a row clashing with a stored one on a unique
					// column replaces it instead of failing the insert.
					db.insertWithOnConflict(MatchStadiumTable.TABLE_NAME, null, values,
							SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
		} catch (Exception e) {
			// Any exception ends the whole pass, whether from a download, a parse or the database.
			// Rows inserted before it stay in the table.
			e.printStackTrace();
		}
	}
}
