/*
 * Binds a club's roster of PlayerRosterInfo entries to list rows. getView inflates a roster row
 * once, caches its five text views in a ViewHolder stored as the row's tag, and fills them on
 * every call. It shows the position letter, full name, birth date, height and weight. Recycled
 * rows reuse the tagged holder and skip the findViewById lookups.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.PlayerRosterInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class ClubDetailRosterAdapter extends ArrayAdapter<PlayerRosterInfo> {

	/**
	 * Formats birth dates day first with no zero padding, so 5 March 1990 prints as "5. 3. 1990".
	 */
	protected SimpleDateFormat df = new SimpleDateFormat("d. M. yyyy");

	LayoutInflater inflater;

	public ClubDetailRosterAdapter(Context context, List<PlayerRosterInfo> objects) {
		super(context, R.layout.item_player_roster, objects);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {

			row = inflater.inflate(R.layout.item_player_roster, null, false);

			holder = new ViewHolder();

			holder.tvPost = (TextView) row.findViewById(R.id.tvPost);
			holder.tvName = (TextView) row.findViewById(R.id.tvName);
			holder.tvBirthDate = (TextView) row.findViewById(R.id.tvBorn);
			holder.tvHeight = (TextView) row.findViewById(R.id.tvHeight);
			holder.tvWeight = (TextView) row.findViewById(R.id.tvWeight);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		PlayerRosterInfo info = getItem(position);

		if (info != null) {
			// Each view is checked for null, so a row layout lacking one of the ids still binds
			// the rest.
			if (holder.tvPost != null) {
				if (info.playerPos != null) {
					holder.tvPost.setText("" + info.playerPos.getChar());
				} else {
					// A player with no position shows a dash, so a recycled row never keeps the
					// previous player's letter.
					holder.tvPost.setText("-");
				}
			}
			if (holder.tvName != null) {
				holder.tvName.setText(info.name + " " + info.surname);
			}
			if (holder.tvBirthDate != null) {
				// Requires a non-null birthDate, because format does not accept null.
				holder.tvBirthDate.setText(df.format(info.birthDate));
			}
			if (holder.tvHeight != null) {
				// Height and weight get their units appended, so a height of 185 shows "185 cm".
				holder.tvHeight.setText(info.height + " cm");
			}
			if (holder.tvWeight != null) {
				holder.tvWeight.setText(info.weight + " kg");
			}
		}

		return row;
	}

	class HeaderHolder {
		public TextView tvTitle;
	}

	class ViewHolder {
		public TextView tvName;
		public TextView tvBirthDate;
		public TextView tvPost;
		public TextView tvHeight;
		public TextView tvWeight;
	}

}
