/*
 * Holds player statistic items together with two string keys, type and statsType, that decide the
 * list's heading and the unit shown beside each value. It travels as a Parcelable: writeToParcel
 * writes the item count, the items, then both keys, and the Parcel constructor reads them back in
 * that same order through readStatsItemArray and CREATOR. getName maps the pair of keys to a
 * display label, and getValueRowDescription maps type alone to a short unit mark.
 */
package cz.fennono.android.list;

import android.os.Parcel;
import android.os.Parcelable;

import cz.fennono.android.entity.PlayerStatsItem;
import cz.fennono.android.entity.StatsItem;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerStatsList extends StatsList implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * type names the measured statistic, such as "goals"; statsType picks the label table, "stats"
	 * or "records", and any other value makes getName return "-".
	 */
	public String type, statsType;
	
	/**
	 * statsType values that select between the two label tables in getName.
	 */
	private final static String PLAYER_STATS = "stats",PLAYER_RECORDS = "records";
	
	/**
	 * type values; incoming keys must match these strings exactly, since getName and
	 * getValueRowDescription switch on them.
	 */
	private final static String GOALS = "goals";
	private final static String GOALS_MINUTES = "goals-minutes";
	private final static String YELLOW_CARD = "yellow-card";
	private final static String YELLOW_CARDS = "yellow-cards";
	private final static String RED_CARDS = "red-cards";
	private final static String CLEAN_SHEETS = "clean-sheets";
	private final static String CLEAN_SHEETS_MINUTES = "clean-sheets-minutes";
	private final static String ASSISTS = "assists";
	private final static String GAMES = "games";
	private final static String WINS = "wins";
	private final static String YOUNGEST_COACH = "youngest-coach";
	private final static String OLDEST_COACH = "oldest-coach";
	private final static String TITLES = "titles";
	private final static String PENALTIES = "penalties";
	private final static String PENALTIES_GOAL = "penalties-goal";
	private final static String PENALTIES_GOALS = "penalties-goals";
	private final static String SCORER_YOUNGEST = "scorer-youngest";
	private final static String SCORER_OLDEST = "scorer-oldest";
	private final static String TIES = "ties";
	private final static String LOSTS = "losts";
	private final static String POINTS = "points";
	private final static String SUCCESS = "success";
	private final static String GOALS_IN = "goals-in";
	private final static String GOALS_IN_AVG = "goals-in-avg";
	private final static String SAVES = "saves";
	private final static String CHANCE_INDEX = "chance-index";
	private final static String PASSES_ACCURATE = "passes-accurate";
	private final static String CHALLENGES_WON = "challenges-won";
	private final static String FAULS = "fouls";
	private final static String FAULS_AGAINTS = "fouls-againts";
	private final static String COACH = "coach";
	private final static String SHOTS_ON_TARGET = "shots-on-target";

	/**
	 * Starts empty; items are added afterwards through the ArrayList methods.
	 */
	public PlayerStatsList(String type, String statsType) {
		this.type = type;
		this.statsType = statsType;
	}
	
	/**
	 * Reads in the order writeToParcel writes: items first inside the super call, then type, then
	 * statsType. Changing either side alone misreads the parcel.
	 */
	public PlayerStatsList(Parcel in) {
		super(readStatsItemArray(in));
		this.type = (String) in.readSerializable();
		this.statsType = (String) in.readSerializable();
	}

	/**
	 * The leading int written by writeToParcel sizes the array that readTypedArray then fills with
	 * items built by PlayerStatsItem.CREATOR.
	 */
	protected static PlayerStatsItem[] readStatsItemArray(Parcel in) {
		PlayerStatsItem[] dest = new PlayerStatsItem[in.readInt()];
		in.readTypedArray(dest, PlayerStatsItem.CREATOR);
		return dest;
	}

	/**
	 * Copies the items into a new list typed as PlayerStatsItem; every element must be a
	 * PlayerStatsItem or the cast throws ClassCastException.
	 */
	public ArrayList<PlayerStatsItem> getStatsList(){
		ArrayList<PlayerStatsItem> data = new ArrayList<>();
		for(StatsItem s : this){
			data.add((PlayerStatsItem)s);
		}
		return data;
	}

	@Override
	public String getName() {
		// The string switches below would throw on a null key, so missing or empty keys return "-"
		// first.
		if(type == null || type.isEmpty() || statsType == null || statsType.isEmpty()){
			return "-";
		}
		
		// Each inner switch returns on every case, its default included, so control never falls
		// from the "stats" table into the "records" table. Example: statsType "records" with type
		// "goals" gives the records label for goals, while an unknown type such as "xyz" is
		// returned unchanged as "xyz".
		switch (statsType) {
		case PLAYER_STATS:
			switch (type) {
			case GOALS:return "G\u00f3ly";
			case GOALS_MINUTES:return "Nejrychleji vst\u0159elen\u00e9 g\u00f3ly";
			case ASSISTS: return "Asistence";
			case GAMES:return "Nejv\u00edce z\u00e1pas\u016f";
			case WINS:return "V\u00fdhry";
			case YOUNGEST_COACH:return "Nejmlad\u0161\u00ed tren\u00e9\u0159i";
			case OLDEST_COACH:return "Nejstar\u0161\u00ed tren\u00e9\u0159i";
			case TITLES:return "Nejv\u00edce titul\u016f";
			case PENALTIES:return  "Nejv\u00edce kopan\u00fdch penalt";
			case PENALTIES_GOAL:
			case PENALTIES_GOALS:return "Prom\u011bn\u011bn\u00e9 penalty";
			case SCORER_YOUNGEST:return "Nejmlad\u0161\u00ed st\u0159elec";
			case SCORER_OLDEST:return "Nejstar\u0161\u00ed st\u0159elec";
			case TIES:return "Rem\u00edzy";
			case LOSTS:return "Prohry";
			case POINTS:return "Body";
			case SUCCESS:return "\u00dasp\u011b\u0161nost";
			case GOALS_IN:return "Inkasovan\u00e9 branky";
			case GOALS_IN_AVG:return "Inkasovan\u00e9 branky na z\u00e1pas";
			case SAVES:return "Z\u00e1sahy";
			case CHANCE_INDEX:return "Chance index";
			case PASSES_ACCURATE:return "\u00dasp\u011b\u0161n\u00e9 p\u0159ihr\u00e1vky";
			case CHALLENGES_WON:return "Vyhran\u00e9 souboje";
			case FAULS:return "Fauly";
			case FAULS_AGAINTS:return "Byl faulov\u00e1n";
			case COACH:return "Z\u00e1pasy jako hlavn\u00ed tren\u00e9r";
			case SHOTS_ON_TARGET:return "St\u0159ely na branku";
			case YELLOW_CARD:
			case YELLOW_CARDS:return "\u017dlut\u00e9 karty";
			case RED_CARDS:return "\u010cerven\u00e9 karty";
			case CLEAN_SHEETS:return "Vychytan\u00e9 nuly";
			case CLEAN_SHEETS_MINUTES:return "Nejdel\u0161\u00ed s\u00e9rie bez g\u00f3lu (minuty)";
			default: return type;
			}
		case PLAYER_RECORDS:
			switch (type) {
			case GOALS: return "Nejv\u00edce g\u00f3l\u016f";
			case GOALS_MINUTES: return "Nejrychleji vst\u0159elen\u00e9 g\u00f3ly";
			case ASSISTS: return "Nejv\u00edce asistenc\u00ed";
			case GAMES:return "Nejv\u00edce z\u00e1pas\u016f";
			case PENALTIES: return "Nejv\u00edce kopan\u00fdch penalt";
			case PENALTIES_GOAL:
			case PENALTIES_GOALS: return "Nejv\u00edce prom\u011bn\u011bn\u00fdch penalt";
			case YELLOW_CARD:
			case YELLOW_CARDS:return "Nejv\u00edce \u017elut\u00fdch karet";
			case RED_CARDS: return "Nejv\u00edce \u010derven\u00fdch karet";
			case CLEAN_SHEETS: return "Vychytan\u00e9 nuly";
			case CLEAN_SHEETS_MINUTES: return "Nejdel\u0161\u00ed s\u00e9rie bez g\u00f3lu (minuty)";
			case WINS:return "Nejv\u00edce v\u00fdher";
			case YOUNGEST_COACH:return "Nejmlad\u0161\u00ed tren\u00e9\u0159i";
			case OLDEST_COACH:return "Nejstar\u0161\u00ed tren\u00e9\u0159i";
			case TITLES:return "Nejv\u00edce titul\u016f";
			case SCORER_YOUNGEST:return "Nejmlad\u0161\u00ed st\u0159elec";
			case SCORER_OLDEST:return "Nejstar\u0161\u00ed st\u0159elec";
			case TIES:return "Rem\u00edzy";
			case LOSTS:return "Prohry";
			case POINTS:return "Body";
			case SUCCESS:return "\u00dasp\u011b\u0161nost";
			case GOALS_IN:return "Inkasovan\u00e9 branky";
			case GOALS_IN_AVG:return "Inkasovan\u00e9 branky na z\u00e1pas";
			case SAVES:return "Z\u00e1sahy";
			case CHANCE_INDEX:return "Chance index";
			case PASSES_ACCURATE:return "\u00dasp\u011b\u0161n\u00e9 p\u0159ihr\u00e1vky";
			case CHALLENGES_WON:return "Vyhran\u00e9 souboje";
			case FAULS:return "Fauly";
			case FAULS_AGAINTS:return "Byl faulov\u00e1n";
			case COACH:return "Z\u00e1pasy jako hlavn\u00ed tren\u00e9r";
			case SHOTS_ON_TARGET:return "St\u0159ely na branku";
			default: return type;
			}
		default:
			return "-";
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The items are copied to an array because writeTypedArray takes one; the count is written
		// separately so the reader can size its array first.
		final StatsItem[] buffer = new StatsItem[this.size()];
		StatsItem[] items = this.toArray(buffer);
		dest.writeInt(this.size());
		dest.writeTypedArray(items, 0);
		dest.writeSerializable(type);
		dest.writeSerializable(statsType);
	}

	/**
	 * Lets Android rebuild the list from a Parcel by delegating to the Parcel constructor.
	 */
	public static final Creator<PlayerStatsList> CREATOR = new Creator<PlayerStatsList>() {
        @Override
        public PlayerStatsList createFromParcel(Parcel source) {
            return new PlayerStatsList(source);
        }

        @Override
        public PlayerStatsList[] newArray(int size) {
            return new PlayerStatsList[size];
        }
    };

	@Override
	public String getValueRowDescription() {
		// Depends on type only, not statsType. Examples: "goals" gives "G", "goals-minutes" gives
		// "min.", and a key not listed, such as "wins", falls back to "#".
		if(type == null){
			return "";
		}
		
		switch (type) {
		case GOALS:
			return "G";
		case YELLOW_CARD:
		case YELLOW_CARDS:
		case RED_CARDS:
			return "#";
		case CLEAN_SHEETS: return "Z";
		case GOALS_MINUTES:
		case CLEAN_SHEETS_MINUTES:
			return "min.";
		case ASSISTS: return "A";
		default: return "#";
		}
	}
}
