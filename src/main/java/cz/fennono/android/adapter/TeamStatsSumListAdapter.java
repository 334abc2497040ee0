/*
 * Renders each inner list of TeamStatsItem as a top-three summary card from the
 * item_team_stats_sum layout. The first team supplies the headline, the picture from its club's
 * big logo and the first name/value pair. The second and third teams fill the remaining pairs.
 * Rows are recycled through a ViewHolder stored in the row tag.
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
import cz.fennono.android.entity.TeamStatsItem;

import java.util.ArrayList;

public class TeamStatsSumListAdapter extends ArrayAdapter<ArrayList<TeamStatsItem>> {

	LayoutInflater inflater;

	public TeamStatsSumListAdapter(Context context, ArrayList<ArrayList<TeamStatsItem>> items) {
		super(context, R.layout.item_team_stats_sum, items);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		ViewHolder holder;
		
		if (row == null){
			row = inflater.inflate(R.layout.item_team_stats_sum, null);
			holder = new ViewHolder();
			holder.imgPicture = (ImageView) row.findViewById(R.id.imgPicture);
			holder.tvHeadline = (TextView) row.findViewById(R.id.tvHeadline);
			holder.tvP1Name = (TextView) row.findViewById(R.id.tvP1Name);
			holder.tvP2Name = (TextView) row.findViewById(R.id.tvP2Name);
			holder.tvP3Name = (TextView) row.findViewById(R.id.tvP3Name);
			holder.tvP1Data = (TextView) row.findViewById(R.id.tvP1Data);
			holder.tvP2Data = (TextView) row.findViewById(R.id.tvP2Data);
			holder.tvP3Data = (TextView) row.findViewById(R.id.tvP3Data);

			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}
		
		ArrayList<TeamStatsItem> item = getItem(position);
		
		// get(2) runs without a size check, so every inner list must have at least three entries
		// or this throws IndexOutOfBoundsException; null entries are allowed and are skipped
		// below.
		TeamStatsItem team1 = item.get(0);
		TeamStatsItem team2 = item.get(1);
		TeamStatsItem team3 = item.get(2);
		
		if (team1 != null){
			// The headline text comes from the first team's toString, not from its club.
			holder.tvHeadline.setText(team1.toString());
			if (team1.club != null) {
				// With a club the picture is its big logo resource and the name its toString;
				// without one both picture and name are cleared.
				holder.imgPicture.setImageResource(team1.club.bigLogoResourceId);
				holder.tvP1Name.setText(team1.club.toString());
			} else {
				holder.imgPicture.setImageDrawable(null);
				holder.tvP1Name.setText("");
			}
			holder.tvP1Data.setText(team1.getStatValue());
		} 
		
		if (team2 != null){
			// Teams two and three show the club's toString, or an empty string when the club is
			// null, followed by the stat value.
			holder.tvP2Name.setText(team2.club != null ? team2.club.toString() : "");
			holder.tvP2Data.setText(team2.getStatValue());
		} 
		
		if (team3 != null){
			holder.tvP3Name.setText(team3.club != null ? team3.club.toString() : "");
			holder.tvP3Data.setText(team3.getStatValue());
		} 
		
		return row;
	}
	
	class ViewHolder{		
		ImageView imgPicture;
		TextView tvHeadline;
		TextView tvP1Name;
		TextView tvP2Name;
		TextView tvP3Name;
		TextView tvP1Data;
		TextView tvP2Data;
		TextView tvP3Data;		
	}
	

}
