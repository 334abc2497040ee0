/*
 * Binds PlayerStatsItem entries to item_stats_player rows, showing a rank, the player, the club
 * abbreviation and the item's stat value. Rows are recycled with a ViewHolder kept in the row tag.
 * The rank comes from the list position, so the order of the list given to the adapter is the
 * ranking shown.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.PlayerStatsItem;

import java.util.ArrayList;

public class PlayerStatsListAdapter extends ArrayAdapter<PlayerStatsItem> {

	protected LayoutInflater inflater;

	public PlayerStatsListAdapter(Context context,
			ArrayList<PlayerStatsItem> list) {
		super(context, R.layout.item_stats_player, list);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			row = inflater.inflate(R.layout.item_stats_player, null);

			holder = new ViewHolder();			
			holder.tvPos = (TextView) row.findViewById(R.id.tvPosition);
			holder.tvPlayer = (TextView) row.findViewById(R.id.tvPlayer);
			holder.tvClub = (TextView) row.findViewById(R.id.tvClub);
			holder.tvValue = (TextView) row.findViewById(R.id.tvValue);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		PlayerStatsItem item = getItem(position);
		// Starts empty so a player without a club shows a blank club column instead of failing on
		// a null club.
		String clubName = "";
		
		if (item.player.club != null) {
			clubName = item.player.club.abbr;
		}
		
		// Rank is position plus one with a trailing dot, e.g. position 0 shows "1.".
		holder.tvPos.setText(String.valueOf(position + 1) + ".");
		holder.tvPlayer.setText(item.player.toString());
		holder.tvClub.setText(clubName);
		// The shown value is whatever getStatValue returns for this item.
		holder.tvValue.setText(item.getStatValue());

		return row;
	}

	class ViewHolder {
		TextView tvPos;
		TextView tvPlayer;
		TextView tvClub;
		TextView tvValue;
	}
}
