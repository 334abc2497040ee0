/*
 * Carries the summary of one match (id, both clubs, date, score texts, status code, the Bet in
 * course, share link, TV channel and online flag) and moves it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the fields in one fixed order, and
 * MatchDetail appends its own fields after them. getGameDateText formats the date for display and
 * toUri builds the match URI from id.
 */
package cz.fennono.android.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MatchInfo implements Parcelable {

	public static final Parcelable.Creator<MatchInfo> CREATOR = new Parcelable.Creator<MatchInfo>() {
		public MatchInfo createFromParcel(Parcel in) {
			return new MatchInfo(in);
		}

		public MatchInfo[] newArray(int size) {
			return new MatchInfo[size];
		}
	};

	/**
	 * Codes stored in status; the field starts at 0, which matches none of them.
	 */
	public final static int STATUS_OK = 1;
	public final static int STATUS_OVERTIME = 2;
	public final static int STATUS_PENKILL = 3;
	public final static int STATUS_CONT = 4;
	public final static int STATUS_POSTPONE = 5;
	public final static int STATUS_UNFINNISHED = 6;

	public int id;
	public Club teamHome;
	public Club teamAway;
	public Date date;
	public int onlajnyId;
	public String score = "0:0";
	public String periodScore = "0:0";
	public Bet course = null;
	public int status = 0;
	public String shareUrl = "http://www.league.example/";
	public String tvChannel;
	public boolean onlineNow;

	/**
	 * Pattern gives short weekday, day, month and 24-hour time; no locale is passed, so the
	 * default locale names the weekday.
	 */
	protected SimpleDateFormat matchDateFormatFull = new SimpleDateFormat("E d. M. H:mm");

	public MatchInfo() {
	}

	/**
	 * Order must mirror writeToParcel exactly; onlineNow is decoded so that only 1 means true.
	 */
	public MatchInfo(Parcel in) {
		id = in.readInt();
		teamHome = in.readParcelable(Club.class.getClassLoader());
		teamAway = in.readParcelable(Club.class.getClassLoader());
		course = in.readParcelable(Bet.class.getClassLoader());
		date = (Date) in.readSerializable();
		score = in.readString();
		periodScore = in.readString();
		onlajnyId = in.readInt();
		status = in.readInt();
		shareUrl = in.readString();
		onlineNow = (in.readInt() == 1);
		tvChannel = in.readString();
	}

	public String getGameDateText() {
		// A missing date yields an empty string instead of a formatter exception.
		if (date == null) {
			return "";
		}
		return matchDateFormatFull.format(date);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Uri toUri() {
		// Custom-scheme URI whose last path segment is the numeric id.
		return Uri.parse("gldata://www.league.example/zapas/" + id);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		// Club and Bet travel as nested parcelables; null references are written and read back as
		// null.
		out.writeParcelable(teamHome, 0);
		out.writeParcelable(teamAway, 0);
		out.writeParcelable(course, 0);
		out.writeSerializable(date);
		out.writeString(score);
		out.writeString(periodScore);
		out.writeInt(onlajnyId);
		out.writeInt(status);
		out.writeString(shareUrl);
		out.writeInt(onlineNow ? 1 : 0);
		out.writeString(tvChannel);

	}
}
