/*
 * Holds one team-level statistic for a club: its kind, up to three numeric values, and column
 * headers for those values. Headers are never stored on their own; both constructors take them
 * from Type.getHeaders, so a parcel carries only the type, the values and the club. Values start
 * as NO_VALUE sentinels: setValue fills slots, getRowsCount stops at the first empty one, and
 * getStatValue formats a slot through a shared formatter that uses a space as the grouping
 * separator. Type.parse maps text keys to kinds and returns null for any key it does not know.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class TeamStatsItem
extends StatsItem
{
	/**
	 * Marks an unfilled value slot; getRowsCount stops at the first slot that holds it.
	 */
	protected static final int NO_VALUE = Integer.MIN_VALUE;

	private static final long serialVersionUID = 1L;

	private static final DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance();
	/**
	 * The shared formatter keeps the default locale's number format but groups thousands with a
	 * space, so 12345 formats as "12 345".
	 */
	static
	{
		// getDecimalFormatSymbols() returns a copy, so it has to be set back
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		formatter.setDecimalFormatSymbols(symbols);
	}

	public static final Parcelable.Creator<TeamStatsItem> CREATOR = new Parcelable.Creator<TeamStatsItem>()
	{

		@Override
		public TeamStatsItem createFromParcel(Parcel source)
		{
			return new TeamStatsItem(source);
		}

		@Override
		public TeamStatsItem[] newArray(int size)
		{
			return new TeamStatsItem[size];
		}
	};

	public Club club;

	/**
	 * Up to three values, one per header row, all starting as NO_VALUE.
	 */
	protected double [] value = new double[]{NO_VALUE,NO_VALUE,NO_VALUE};

	/**
	 * Both constructors overwrite this with the Type's headers, which may have fewer than three
	 * entries; GOALS, for example, gives just "G".
	 */
	protected String [] header = new String[]{null,null,null};

	protected Type type;

	/**
	 * Reads the type, the value array and the club in the same order writeToParcel writes them,
	 * then rebuilds the headers from the type.
	 */
	public TeamStatsItem(Parcel in)

	{
		type = (Type) in.readSerializable();
		header = type.getHeaders();

		value = (double[]) in.readSerializable();
		club = in.readParcelable(Club.class.getClassLoader());
	}

	public TeamStatsItem(Type type)
	{
		this.type = type;
		this.header = type.getHeaders();
	}

	/**
	 * Returns a fixed Czech label for each type, or "-" for a type that has no case here.
	 */
	public String toString()
	{
		String s;
		switch (type)
		{
			case GOALS_IN:   s = "Inkasované branky";  break;
			case GOALS:      s = "Góly";               break;
			case CLEAN_SHEETS: s = "Čistá konta";      break;
			case YELLOW_CARDS: s = "Žluté karty";      break;
			case RED_CARDS:    s = "Červené karty";    break;
			case PENALTIES:    s = "Kopané penalty";   break;
			case SHOTS_ON_TARGET: s = "Střely na bránu"; break;
			case CHANCE_INDEX: s = "Chance index";     break;
			case FOULS: s = "Spáchané fauly";         break;
			case FOULS_AGAINST: s = "Fauly";         break;
			case PASSES_ACCURATE: s = "Úspěšnost přihrávek";         break;
			case SLEEN_SHEETS_MINUTES: s = "Nejdelší série bez ink. gólu v minutách";         break;
			case ATTENDANCE_AVG: s = "Průměrná návštěvnost"; break;
			default: s = "-";
		}
		return s;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeSerializable(type);
		dest.writeSerializable(value);
		dest.writeParcelable(club, 0);
	}

	public String getStatValue()
	{
		return getStatValue(0);
	}

	/**
	 * A row at or past the array length yields "?". An unfilled slot inside the array is formatted
	 * as the sentinel number, so callers should keep row below getRowsCount.
	 */
	public String getStatValue(int row)
	{
		if(row >= value.length)
			return "?";
		// DecimalFormat is not thread-safe, so each call formats with its own clone of the shared
		// instance.
		DecimalFormat formatter = (DecimalFormat)TeamStatsItem.formatter.clone();
		return formatter.format(value[row]);
	}

	/**
	 * Counts filled slots up to the first NO_VALUE. For example, {3, 5, NO_VALUE} gives 2, and a
	 * gap ends the count even if later slots are set.
	 */
	public int getRowsCount()
	{
		for(int i=0;i<value.length;i++)
		{
			if(value[i] == NO_VALUE)
			{
				return i;
			}
		}
		return value.length;
	}

	public String getHeader()
	{
		return getHeader(0);
	}

	/**
	 * Returns "?" past the end of the header array. For a one-header type like GOALS, row 1 gives
	 * "?" here while getStatValue(1) still formats a value.
	 */
	public String getHeader(int row)
	{
		if(header.length <= row)
		{
			return "?";
		}
		return header[row];
	}

	public void setValue(double value)
	{
		this.value[0] = value;
	}

	/**
	 * pos must be 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public void setValue(double value, int pos)
	{
		this.value[pos] = value;
	}

	public enum Type
	{
		GOALS, GOALS_IN, CLEAN_SHEETS, SLEEN_SHEETS_MINUTES, YELLOW_CARDS, RED_CARDS, ATTENDANCE_AVG,
		PENALTIES, SHOTS_ON_TARGET, PASSES_ACCURATE, CHANCE_INDEX, FOULS_AGAINST, FOULS;

		/**
		 * Builds a new array on each call. ATTENDANCE_AVG has three columns, and every other
		 * listed type has a single one.
		 */
		public String[] getHeaders()
		{
			String [] s;
			switch (this)
			{
				case ATTENDANCE_AVG: s = new String[]{"∅celkem", "∅doma", "∅venku"}; break;
				case GOALS: case GOALS_IN: s = new String[]{"G"}; break;
				case CLEAN_SHEETS: case YELLOW_CARDS:
				case RED_CARDS: case PENALTIES:
				case SHOTS_ON_TARGET: case CHANCE_INDEX:case FOULS:
				case FOULS_AGAINST:
					s = new String[]{"#"};
					break;
				case PASSES_ACCURATE:
					s = new String[]{"%"};
					break;
				case SLEEN_SHEETS_MINUTES:
					s = new String[]{"Min."};
					break;
				default: s = new String[]{null, null, null}; break;
			}
			return s;
		}

		/**
		 * Matches the key exactly and case-sensitively, with hyphen and underscore spellings as
		 * written. A null or unknown key returns null, and the constructors cannot accept that
		 * because they call getHeaders on the type.
		 */
		public static Type parse(String stype)
		{
			return "goals".equals(stype) ? GOALS :
				"clean-sheets".equals(stype) ? CLEAN_SHEETS :
				"clean-sheets-minutes".equals(stype) ? SLEEN_SHEETS_MINUTES :
				"yellow-cards".equals(stype) ? YELLOW_CARDS :
				"red-cards".equals(stype) ? RED_CARDS :
				"attendance_avg".equals(stype) ? ATTENDANCE_AVG :
				"goals-in".equals(stype) ? GOALS_IN : 
				"penalties".equals(stype) ? PENALTIES :
				"shots_on_target".equals(stype) ? SHOTS_ON_TARGET :
				"passes-accurate".equals(stype) ? PASSES_ACCURATE :
				"chance-index".equals(stype) ? CHANCE_INDEX :
				"fouls-againts".equals(stype) ? FOULS_AGAINST :
				"fouls".equals(stype) ? FOULS : 
					null;
		}
	}
}
