/*
 * Extends PlayerInfo with birth date, weight and height for a roster entry and makes it
 * Parcelable. The Parcel constructor lets PlayerInfo read its fields first, then reads the three
 * extra fields in the order writeToParcel writes them after super.writeToParcel. Both sides must
 * keep that order or every later value shifts.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class PlayerRosterInfo extends PlayerInfo implements Parcelable {
	public static final Parcelable.Creator<PlayerRosterInfo> CREATOR = new Parcelable.Creator<PlayerRosterInfo>() {
		public PlayerRosterInfo createFromParcel(Parcel in) {
			return new PlayerRosterInfo(in);
		}

		public PlayerRosterInfo[] newArray(int size) {
			return new PlayerRosterInfo[size];
		}
	};

	public Date birthDate;
	public int weight;
	public int height;

	public PlayerRosterInfo(final int playerId, final String fName, final String lName) {
		super(playerId, fName,lName);
	}

	public PlayerRosterInfo(Parcel in) {
		super(in);
		// The date travels through Java serialization; a null birthDate is written and read back
		// as null.
		birthDate = (Date) in.readSerializable();
		weight = in.readInt();
		height = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeSerializable(birthDate);
		out.writeInt(weight);
		out.writeInt(height);
	}
}
