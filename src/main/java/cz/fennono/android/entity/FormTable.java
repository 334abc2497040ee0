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
        dest.writeList(data);
    }

    public FormTable(Parcel in) {
        data = in.readArrayList(TotalTableItem.class.getClassLoader());
    }


    @Override
    public ArrayAdapter<ClubStats> newAdapterInstance(Context ctx) {
        return new FormTableAdapter(ctx, data);
    }
}
