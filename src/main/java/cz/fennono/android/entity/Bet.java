/*
 * Betting odds of one match: home win, draw and away win.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Bet implements Parcelable {

	public static final Parcelable.Creator<Bet> CREATOR = new Parcelable.Creator<Bet>() {
		public Bet createFromParcel(Parcel in) {
			return new Bet(in);
		}

		public Bet[] newArray(int size) {
			return new Bet[size];
		}
	};

	public double course1;
	public double courseX;
	public double course2;

	/**
	 * Leaves all three odds at 0.0 until the fields are assigned.
	 */
	public Bet() {
	}

	/**
	 * Reads the odds in the order writeToParcel writes them (home win, draw, away win); changing
	 * one side without the other mixes up the values.
	 */
	public Bet(Parcel in) {
		course1 = in.readDouble();
		courseX = in.readDouble();
		course2 = in.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(course1);
		out.writeDouble(courseX);
		out.writeDouble(course2);
	}
}
