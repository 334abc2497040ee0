/*
 * A StatsItem pairing a player with a preformatted value string. It is parcelled as the player, a
 * nested Parcelable, followed by the string, and the Parcel constructor reads them back in that
 * order; CREATOR lets Parcel rebuild it.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PlayerStatsItem extends StatsItem implements Serializable {

	public static final Parcelable.Creator<PlayerStatsItem> CREATOR = new Parcelable.Creator<PlayerStatsItem>() {
		public PlayerStatsItem createFromParcel(Parcel in) {
			return new PlayerStatsItem(in);
		}

		public PlayerStatsItem[] newArray(int size) {
			return new PlayerStatsItem[size];
		}
	};

	public ExtendedPlayerInfo player;
	protected String value;

	public PlayerStatsItem(Parcel in) {
		// ExtendedPlayerInfo's class loader is passed so the nested parcelable can be
		// instantiated.
		player = in.readParcelable(ExtendedPlayerInfo.class.getClassLoader());
		value = in.readString();
	}

	public PlayerStatsItem(ExtendedPlayerInfo player, String value) {
		super();
		this.player = player;
		this.value = value;
	}

	@Override
	public String getStatValue() {
		// String.valueOf turns a null value into the text "null" rather than returning null.
		return String.valueOf(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(player, 0);
		out.writeString(value);
	}
}
