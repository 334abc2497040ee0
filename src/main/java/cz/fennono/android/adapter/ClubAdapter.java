/*
 * Binds an array of clubs to item_club rows showing the big logo and the name from toString.
 * Recycled rows keep their ViewHolder in the tag, so the logo and name views are looked up only
 * when a row is first inflated.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.Club;

/**
 * Club rows (logo and full name), used by the club list and the club picker.
 */
public class ClubAdapter extends ArrayAdapter<Club> {

	LayoutInflater inflater;

	public ClubAdapter(Context context, Club[] data) {
		super(context, R.layout.item_club, data);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			row = inflater.inflate(R.layout.item_club, parent, false);

			holder = new ViewHolder();
			holder.imgLogo = (ImageView) row.findViewById(R.id.imgLogo);
			holder.tvName = (TextView) row.findViewById(R.id.tvName);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		Club club = getItem(position);

		// Every bind sets both views, so a recycled row never keeps the previous club's logo or
		// name.
		holder.imgLogo.setImageResource(club.bigLogoResourceId);
		holder.tvName.setText(club.toString());

		return row;
	}

	static class ViewHolder {
		ImageView imgLogo;
		TextView tvName;
	}

}
