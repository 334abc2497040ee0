/*
 * Renders navigation menu entries. Each row is a freshly inflated TextView showing the item's
 * toString text, with four compound icons taken from the item's icons array.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.MenuItem;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<MenuItem> {

	protected LayoutInflater inflater;

	public MenuAdapter(Context context, ArrayList<MenuItem> data) {
		super(context, R.layout.item_menu, data);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are never reused, and the cast requires the item_menu layout root to be a
		// TextView.
		View row = (TextView) inflater.inflate(R.layout.item_menu, null);

		TextView tv = (TextView) row.findViewById(android.R.id.text1);

		MenuItem item = getItem(position);
		tv.setText(item.toString());
		// The icons array is read as left, top, right and bottom, so it needs at least four
		// entries. A value of 0 leaves that side without a drawable.
		tv.setCompoundDrawablesWithIntrinsicBounds(item.icons[0], item.icons[1], item.icons[2], item.icons[3]);

		return row;
	}

}
