/*
 * Binds each PlayerCardMatches entry to a row of the item_player_detail_match layout, showing
 * round, match line, minutes, goals and cards. getView inflates a row only when the list passes no
 * recycled view. It caches that row's TextViews in a ViewHolder stored as the row tag, and on
 * reuse reads the holder back, so inflation and view lookups happen once per row view.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.PlayerCardMatches;

import java.util.List;

public class PlayerCardMatchesAdapter extends ArrayAdapter<PlayerCardMatches> {

	LayoutInflater inflater;
	
	public PlayerCardMatchesAdapter(Context context,
			List<PlayerCardMatches> objects) {
		super(context, R.layout.item_player_detail_match, objects);
		// The inflater is fetched once here and reused by every getView call that has to build a
		// new row.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		ViewHolder holder;
		
		// A null convertView means there is no row to recycle, so a new one is built and its
		// holder attached; otherwise the tag set below must hold this adapter's ViewHolder.
		if (row == null){
			row = inflater.inflate(R.layout.item_player_detail_match, null);
			holder = new ViewHolder();
			holder.tvRound = (TextView) row.findViewById(R.id.tvRound);
			holder.tvMatch = (TextView) row.findViewById(R.id.tvMatch);
			holder.tvMinutes = (TextView) row.findViewById(R.id.tvMinutes);
			holder.tvPoints = (TextView) row.findViewById(R.id.tvPoints);
			holder.tvYellowCards = (TextView) row.findViewById(R.id.tvYellowCards);
			holder.tvRedCards = (TextView) row.findViewById(R.id.tvRedCards);
			
			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}
		
		PlayerCardMatches item = getItem(position);
		
		// Each view is null-checked because findViewById returns null when the layout lacks that
		// id, and a missing view is then simply skipped.
		if (holder.tvRound != null) holder.tvRound.setText(String.valueOf(item.round));

		// Builds the match line from both team abbreviations and the score, e.g. home "HOM", away
		// "AWY", score "2:1" gives "HOM - AWY 2:1"; both teams must be non-null.
		if (holder.tvMatch != null) holder.tvMatch.setText(item.teamHome.abbr + " - " + item.teamAway.abbr + " " + item.score);

		if (holder.tvMinutes != null) holder.tvMinutes.setText(String.valueOf(item.minutes));

		// The points view is filled with the goals count.
		if (holder.tvPoints != null) holder.tvPoints.setText(String.valueOf(item.goals));
		
		if (holder.tvYellowCards != null) holder.tvYellowCards.setText(String.valueOf(item.yellow_cards));

		if (holder.tvRedCards != null) holder.tvRedCards.setText(String.valueOf(item.red_cards));
	
		return row;
	}

	class ViewHolder {
		public TextView tvRound;
		public TextView tvMatch;
		public TextView tvMinutes;
		public TextView tvPoints;
		public TextView tvAssists;
		public TextView tvYellowCards;
		public TextView tvRedCards;

	}
	
	
}
