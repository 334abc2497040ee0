/*
 * A parcelable form table of ClubStats rows that builds a FormTableAdapter over them.
 */
package cz.fennono.android.entity;

import android.content.Context;
import android.os.Parcel;
import android.widget.ArrayAdapter;

import cz.fennono.android.adapter.FormTableAdapter;

import java.util.ArrayList;

public class FormTable extends BaseTable {

    public ArrayList<ClubStats> data = new ArrayList<ClubStats>();

    public FormTable() {
    }

    public static FormTable newInstance() {
        return new FormTable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ClubStats is Serializable but not Parcelable, so Parcel writes each element through Java
        // serialization.
        dest.writeList(data);
    }

    public FormTable(Parcel in) {
        // Reads back the list that writeToParcel wrote, using ClubStats' class loader to resolve
        // the element classes.
        data = in.readArrayList(ClubStats.class.getClassLoader());
    }

    public static final Creator<FormTable> CREATOR = new Creator<FormTable>() {
        @Override
        public FormTable createFromParcel(Parcel in) {
            return new FormTable(in);
        }

        @Override
        public FormTable[] newArray(int size) {
            return new FormTable[size];
        }
    };


    @Override
    public ArrayAdapter<ClubStats> newAdapterInstance(Context ctx) {
        // The adapter is given this table's data list.
        return new FormTableAdapter(ctx, data);
    }
}
