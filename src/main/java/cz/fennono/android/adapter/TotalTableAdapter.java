/*
 * Binds TotalTableItem entries to item_table_total rows, giving a league-table line: rank, club
 * short name, games, wins, draws, losses, score and points. getView recycles rows through a
 * ViewHolder kept in the row tag. The rank comes from the list position, so the list must already
 * be in table order.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.TotalTableItem;

import java.util.List;

public class TotalTableAdapter extends ArrayAdapter<TotalTableItem> {

	/**
	 * Fetched once in the constructor and used for every new row.
	 */
	LayoutInflater mInflater;

	public TotalTableAdapter(Context context, List<TotalTableItem> list) {
		super(context, R.layout.item_table_total, list);
		
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		ViewHolder holder;
		
		if (row == null){
			row = mInflater.inflate(R.layout.item_table_total, null);
			holder = new ViewHolder();
			holder.tvPos = (TextView) row.findViewById(R.id.tvPos);
			holder.tvClub = (TextView) row.findViewById(R.id.tvClub);
			holder.tvMatches = (TextView) row.findViewById(R.id.tvMatches);
			holder.tvWin = (TextView) row.findViewById(R.id.tvWins);
			holder.tvDraw = (TextView) row.findViewById(R.id.tvDraws);
			holder.tvLoses = (TextView) row.findViewById(R.id.tvLoses);
			holder.tvScore = (TextView) row.findViewById(R.id.tvScore);
			holder.tvPoints = (TextView) row.findViewById(R.id.tvPoints);
			
			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}
		
		TotalTableItem item = getItem(position);
		
		// Every view is null-checked, so a layout without some of these ids still binds the rest;
		// position 0 shows "1.".
		if (holder.tvPos != null) holder.tvPos.setText((position + 1) + ".");
		// The club must be non-null here, unlike the views, which are checked.
		if (holder.tvClub != null) holder.tvClub.setText(item.club.shortName);
		if (holder.tvMatches != null) holder.tvMatches.setText(String.valueOf(item.games));
		if (holder.tvWin != null) holder.tvWin.setText(String.valueOf(item.wins));
		if (holder.tvDraw != null) holder.tvDraw.setText(String.valueOf(item.draw));
		if (holder.tvLoses != null) holder.tvLoses.setText(String.valueOf(item.losts));
		// The score is the two totals joined by a colon, e.g. score1 42 and score2 17 show
		// "42:17".
		if (holder.tvScore != null) holder.tvScore.setText(item.score1 + ":" + item.score2);
		// Counts pass through String.valueOf because setText with a bare int would be read as a
		// string resource id.
		if (holder.tvPoints != null) holder.tvPoints.setText(String.valueOf(item.points));
		
		
		return row;
	}
	
	class ViewHolder{
		public TextView tvPos;
		public TextView tvClub;
		public TextView tvMatches;
		public TextView tvWin;
		public TextView tvDraw;
		public TextView tvLoses;
		public TextView tvScore;
		public TextView tvPoints;
	
	}

}
