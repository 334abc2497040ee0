/*
 * Immutable record of one player moving from one club to another on a date, with a note. It can be
 * passed between Android components as a Parcelable.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Transfer
implements Parcelable
{
	public final PlayerInfo player;
	public final TransferClub clubFrom;
	public final TransferClub clubTo;
	public final Date date;
	public final String note;
	
	public Transfer(PlayerInfo player, TransferClub clubFrom, TransferClub clubTo, Date date, String note)
	{
		this.player = player;
		this.clubFrom = clubFrom;
		this.clubTo = clubTo;
		this.date = date;
		this.note = note;
	}
	
	/**
	 * Reads fields in the exact order writeToParcel writes them: player, source club, target club,
	 * date, note. Changing one side without the other misaligns every later field.
	 */
	public Transfer(Parcel in)
	{
		player = in.readParcelable(PlayerInfo.class.getClassLoader());
		clubFrom = in.readParcelable(TransferClub.class.getClassLoader());
		clubTo = in.readParcelable(TransferClub.class.getClassLoader());
		date = (Date) in.readSerializable();
		note = in.readString();
	}

	/**
	 * Delegates to the player's toString, so a null player throws NullPointerException here.
	 */
	public String toString()
	{
		return player.toString();
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(player, 0);
		dest.writeParcelable(clubFrom, 0);
		dest.writeParcelable(clubTo, 0);
		// Date is not Parcelable, so it is written as a Serializable; a null date comes back as
		// null.
		dest.writeSerializable(date);
		dest.writeString(note);
	}
	
	public static final Parcelable.Creator<Transfer> CREATOR
			= new Parcelable.Creator<Transfer>(){

		@Override
		public Transfer createFromParcel(Parcel source)
		{
			return new Transfer(source);
		}

		@Override
		public Transfer[] newArray(int size)
		{
			return new Transfer[size];
		}
		
	};
}
