/*
 * One club of the league: id, names, abbreviation and the drawable ids of its logo in three sizes.
 * toString gives the full name. It travels as a Parcelable in intents and bundles, and through Java
 * serialization inside the Serializable entities that hold a club.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Club implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<Club> CREATOR = new Parcelable.Creator<Club>() {
		public Club createFromParcel(Parcel in) {
			return new Club(in);
		}

		public Club[] newArray(int size) {
			return new Club[size];
		}
	};

	public int id;
	protected String name;
	public String shortName;
	public String abbr;
	public int smallLogoResourceId;
	public int miniLogoResourceId;
	public int bigLogoResourceId;

	public Club(int id, String name, String shortName, String abbr,
			int smallLogoResourceId, int miniLogoResourceId, int bigLogoResourceId) {
		this.id = id;
		this.name = name;
		this.shortName = shortName;
		this.abbr = abbr;
		this.smallLogoResourceId = smallLogoResourceId;
		this.miniLogoResourceId = miniLogoResourceId;
		this.bigLogoResourceId = bigLogoResourceId;
	}

	/**
	 * Order must mirror writeToParcel.
	 */
	protected Club(Parcel in) {
		this(in.readInt(), in.readString(), in.readString(), in.readString(),
				in.readInt(), in.readInt(), in.readInt());
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(name);
		out.writeString(shortName);
		out.writeString(abbr);
		out.writeInt(smallLogoResourceId);
		out.writeInt(miniLogoResourceId);
		out.writeInt(bigLogoResourceId);
	}
}
