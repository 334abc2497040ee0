/*
 * Binds TeamStatsItem entries to item_team_stats_detail rows: rank, club and either one or three
 * stat values. getView recycles rows via a ViewHolder in the row tag. The item's getRowsCount
 * decides whether the two extra value columns are shown, and their visibility is set on every call
 * so a recycled row matches its new item.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.TeamStatsItem;

import java.util.List;

public class TeamStatsDetailAdapter extends ArrayAdapter<TeamStatsItem> {

	protected LayoutInflater inflater;

	public TeamStatsDetailAdapter(Context context, List<TeamStatsItem> objects) {
		super(context, R.layout.item_team_stats_detail, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			row = inflater.inflate(R.layout.item_team_stats_detail, null);
			holder = new ViewHolder();
			holder.tvPosition = (TextView) row.findViewById(R.id.tvPos);
			holder.tvClub = (TextView) row.findViewById(R.id.tvClub);
			holder.tvValue = (TextView) row.findViewById(R.id.tvValue);
			holder.tvValue1 = (TextView) row.findViewById(R.id.tvValue1);
			holder.tvValue2 = (TextView) row.findViewById(R.id.tvValue2);
			row.setTag(holder);
		} else{
			holder = (ViewHolder)row.getTag();
		}

		TeamStatsItem item = getItem(position);
		// Only the position view is null-checked; the rank is position plus one, e.g. position 4
		// shows "5.".
		if (holder.tvPosition != null) holder.tvPosition.setText((position + 1) + ".");
		// A team item without a club shows an empty club column.
		holder.tvClub.setText(item.club != null ? item.club.toString() : "");
		
		holder.tvValue.setText(item.getStatValue());

		// A count of exactly three shows the values at indexes 1 and 2 beside the main value; any
		// other count, e.g. 1 or 2, hides both extra columns with GONE.
		if (item.getRowsCount() == 3){			
			holder.tvValue1.setText(item.getStatValue(1));			
			holder.tvValue2.setText(item.getStatValue(2));
			
			holder.tvValue1.setVisibility(View.VISIBLE);
			holder.tvValue2.setVisibility(View.VISIBLE);
		}else{
			holder.tvValue1.setVisibility(View.GONE);
			holder.tvValue2.setVisibility(View.GONE);
		}
		
		return row;
	}

	class ViewHolder {
		public TextView tvPosition;
		public TextView tvClub;
		public TextView tvValue;
		public TextView tvValue1;
		public TextView tvValue2;
	}

}
