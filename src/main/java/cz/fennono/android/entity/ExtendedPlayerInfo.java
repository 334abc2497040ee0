/*
 * A player with an image URL and a club that can move through a Parcel. The PlayerInfo fields go
 * first, then imageUrl, then club.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ExtendedPlayerInfo extends PlayerInfo implements Parcelable, Serializable {

    public String imageUrl = "";
    public Club club;

    public ExtendedPlayerInfo(int id, String name, String surname) {
        super(id, name, surname);
    }

    /**
     * Returns the initial plus the surname, so name "Max" and surname "Hill" give "M. Hill"; an
     * empty name gives only the surname.
     */
    public String getShortName() {
        return name.length() > 0 ? name.charAt(0) + ". " + surname : surname;
    }

    public ExtendedPlayerInfo(Parcel in) {
        super(in);
        imageUrl = in.readString();
        // Club's class loader is needed to rebuild the nested club, and this read order must match
        // writeToParcel.
        club = in.readParcelable(Club.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExtendedPlayerInfo> CREATOR
    = new Parcelable.Creator<ExtendedPlayerInfo>() {
        public ExtendedPlayerInfo createFromParcel(Parcel in) {
            return new ExtendedPlayerInfo(in);
        }

        public ExtendedPlayerInfo[] newArray(int size) {
            return new ExtendedPlayerInfo[size];
        }
    };

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imageUrl);
        dest.writeParcelable(club, 0);
    }

}
