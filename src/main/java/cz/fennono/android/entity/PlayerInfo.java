/*
 * Base data of one player: id, first name, surname and position, both as display text (pos) and
 * as code (playerPos). toString gives "name surname". Subclasses add their own fields and write
 * them to the Parcel after these, so the Parcel constructor reads exactly what writeToParcel
 * writes.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PlayerInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<PlayerInfo> CREATOR = new Parcelable.Creator<PlayerInfo>() {
		public PlayerInfo createFromParcel(Parcel in) {
			return new PlayerInfo(in);
		}

		public PlayerInfo[] newArray(int size) {
			return new PlayerInfo[size];
		}
	};

	public int id;
	public String name;
	public String surname;
	public String pos = "";
	public PlayerPos playerPos;

	public PlayerInfo(int id, String name, String surname) {
		this.id = id;
		this.name = name;
		this.surname = surname;
	}

	public PlayerInfo(Parcel in) {
		id = in.readInt();
		name = in.readString();
		surname = in.readString();
		pos = in.readString();
		playerPos = (PlayerPos) in.readSerializable();
	}

	@Override
	public String toString() {
		return name + " " + surname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(name);
		out.writeString(surname);
		out.writeString(pos);
		out.writeSerializable(playerPos);
	}
}
