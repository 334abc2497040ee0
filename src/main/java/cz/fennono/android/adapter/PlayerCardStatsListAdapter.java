/*
 * Binds PlayerCardStats entries, both per-season rows and summary rows, to the
 * item_player_detail_stats layout. getView reuses recycled rows through a ViewHolder kept in the
 * row tag, then branches on isSum. Summary rows get their values in bold and the row view is
 * disabled; ordinary rows get plain text and the row is enabled again. Both branches set every
 * view and the enabled state, so a recycled row never keeps the look of the item it showed before.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.PlayerCardStats;

import java.util.ArrayList;

public class PlayerCardStatsListAdapter extends ArrayAdapter<PlayerCardStats> {

	LayoutInflater inflater;

	public PlayerCardStatsListAdapter(Context context,
			ArrayList<PlayerCardStats> data) {
		super(context, R.layout.item_player_detail_stats, data);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			row = inflater.inflate(R.layout.item_player_detail_stats, null);
			holder = new ViewHolder();
			
			holder.root = row;
			holder.tvSeason = (TextView) row.findViewById(R.id.tvSeason);
			holder.tvClub = (TextView) row.findViewById(R.id.tvClub);
			holder.tvMatches = (TextView) row.findViewById(R.id.tvMatches);
			holder.tvMinutes = (TextView) row.findViewById(R.id.tvMinutes);
			holder.tvGoals = (TextView) row.findViewById(R.id.tvGoals);
			holder.tvAssists = (TextView) row.findViewById(R.id.tvAssists);
			holder.tvYellowCards = (TextView) row.findViewById(R.id.tvYellowCards);
			holder.tvRedCards = (TextView) row.findViewById(R.id.tvRedCards);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		PlayerCardStats item = getItem(position);
		

		// Summary values are wrapped in b tags and passed through Html.fromHtml so they render
		// bold, e.g. matches 34 becomes "<b>34</b>"; the club name is set without formatting.
		if (item.isSum){
			holder.tvSeason.setText(Html.fromHtml("<b>" + item.season + "</b>"));
			holder.tvClub.setText(item.clubName);
			holder.tvMatches.setText(Html.fromHtml("<b>" + item.matches + "</b>"));
			holder.tvMinutes.setText(Html.fromHtml("<b>" + item.minutes + "</b>"));
			holder.tvGoals.setText(Html.fromHtml("<b>" + item.goals + "</b>"));
			holder.tvAssists.setText(Html.fromHtml("<b>" + item.assists + "</b>"));
			holder.tvYellowCards.setText(Html.fromHtml("<b>" + item.yellow_cards + "</b>"));
			holder.tvRedCards.setText(Html.fromHtml("<b>" + item.red_cards + "</b>"));
			// The row view is disabled for summary rows, and the else branch re-enables it, which
			// matters because the same view may next show an ordinary row.
			row.setEnabled(false);			
		}else{
			holder.tvSeason.setText(item.season);
			holder.tvClub.setText(item.clubName);
			// Numbers go through String.valueOf so setText receives text; setText with a bare int
			// would be read as a string resource id.
			holder.tvMatches.setText(String.valueOf(item.matches));
			holder.tvMinutes.setText(String.valueOf(item.minutes));
			holder.tvGoals.setText(String.valueOf(item.goals));
			holder.tvAssists.setText(String.valueOf(item.assists));
			holder.tvYellowCards.setText(String.valueOf(item.yellow_cards));
			holder.tvRedCards.setText(String.valueOf(item.red_cards));
			row.setEnabled(true);			
		}
		
		return row;
	}

	class ViewHolder {
		View root;
		
		TextView tvSeason;
		TextView tvClub;
		TextView tvMatches;
		TextView tvMinutes;
		TextView tvGoals;
		TextView tvAssists;
		TextView tvYellowCards;
		TextView tvRedCards;
	}
}
