/*
 * A BaseTable that holds the standings rows as TotalTableItem objects, parcels the whole list in
 * one step, and hands that list to a TotalTableAdapter for display.
 */
package cz.fennono.android.entity;

import android.content.Context;
import android.os.Parcel;
import android.widget.ArrayAdapter;

import cz.fennono.android.adapter.TotalTableAdapter;

import java.util.ArrayList;

public class TotalTable extends BaseTable
{
	public ArrayList<TotalTableItem> data = new ArrayList<TotalTableItem>();

	public TotalTable() {}

	public TotalTable(Parcel in)
	{
		// Reads back the list that writeToParcel wrote, loading each item with TotalTableItem's
		// class loader.
		data = in.readArrayList(TotalTableItem.class.getClassLoader());
	}

	public static TotalTable newInstance()
	{
		return new TotalTable();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeList(data);
	}

	@Override
	public ArrayAdapter<TotalTableItem> newAdapterInstance(Context context)
	{
		return new TotalTableAdapter(context, data);
	}

}
