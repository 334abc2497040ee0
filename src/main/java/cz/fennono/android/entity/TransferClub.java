/*
 * Pairs a club name with its league to form either end of a Transfer. It parcels both strings and
 * displays as the name alone.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferClub
implements Parcelable
{
	public final String name;
	public final String league;
	
	public TransferClub(String name, String league)
	{
		super();
		this.name = name;
		this.league = league;
	}
	
	/**
	 * Reads the name and then the league, matching writeToParcel; reversing either side swaps the
	 * two values without any error.
	 */
	public TransferClub(Parcel in)
	{
		name = in.readString();
		league = in.readString();
	}
	
	@Override
	public String toString()
	{
		return name;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeString(league);
	}

	public static final Parcelable.Creator<TransferClub> CREATOR
			= new Parcelable.Creator<TransferClub>() {
		
		@Override
		public TransferClub createFromParcel(Parcel source)
		{
			return new TransferClub(source);
		}
		
		@Override
		public TransferClub[] newArray(int size)
		{
			return new TransferClub[size];
		}
	};
}
