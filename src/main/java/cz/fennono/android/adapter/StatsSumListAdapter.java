/*
 * Renders each StatsList as a summary card from the item_stats_sum layout: a headline plus up to
 * three players taken from the first three list entries, with a picture for the first player only.
 * getView recycles rows through a ViewHolder in the row tag. Each of the three slots is then
 * handled the same way: if the list has a non-null entry at that index, its name, club
 * abbreviation and stat value are filled and made visible, otherwise the slot is hidden with GONE.
 * Because every slot is set or hidden on each call, a recycled card never shows players from its
 * previous list.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import cz.fennono.android.R;
import cz.fennono.android.entity.PlayerStatsItem;
import cz.fennono.android.list.StatsList;

import java.util.ArrayList;

public class StatsSumListAdapter extends ArrayAdapter<StatsList>{
	
	LayoutInflater inflater;

	public StatsSumListAdapter(Context context,
			ArrayList<StatsList> data) {
		super(context, R.layout.item_stats_sum, data);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		ViewHolder holder;
		
		if (row == null){
			row = inflater.inflate(R.layout.item_stats_sum, null);
			holder = new ViewHolder();
			holder.tvHeadline = (TextView) row.findViewById(R.id.tvHeadline);
			holder.imgPicture = (ImageView) row.findViewById(R.id.imgPicture);
			holder.tvP1Name = (TextView) row.findViewById(R.id.tvP1Name);
			holder.tvP1Team = (TextView) row.findViewById(R.id.tvP1Team);
			holder.tvP1Data = (TextView) row.findViewById(R.id.tvP1Data);
			holder.tvP2Name = (TextView) row.findViewById(R.id.tvP2Name);
			holder.tvP2Team = (TextView) row.findViewById(R.id.tvP2Team);
			holder.tvP2Data = (TextView) row.findViewById(R.id.tvP2Data);
			holder.tvP3Name = (TextView) row.findViewById(R.id.tvP3Name);
			holder.tvP3Team = (TextView) row.findViewById(R.id.tvP3Team);
			holder.tvP3Data = (TextView) row.findViewById(R.id.tvP3Data);
			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}
		
		StatsList list = getItem(position);
		
		//// Player 1
		if ((list.size() > 0) && (list.get(0) != null)){
			PlayerStatsItem p1 = (PlayerStatsItem) list.get(0);
			// The picture prefers the player's image URL, loaded through AQuery; if the URL is
			// null or empty it falls back to the club's big logo when that resource id is
			// positive, and clears the image otherwise.
			if ((p1.player.imageUrl != null) && (!p1.player.imageUrl.isEmpty())){
				AQuery aqPlayer = new AQuery(holder.imgPicture);
				aqPlayer.id(holder.imgPicture).image(p1.player.imageUrl);
			}else{
			if ((p1.player.club != null) && (p1.player.club.bigLogoResourceId > 0)) holder.imgPicture.setImageResource(p1.player.club.bigLogoResourceId);				
			else holder.imgPicture.setImageDrawable(null);
			}
			
			holder.tvP1Name.setText(p1.player.getShortName());
			holder.tvP1Team.setText(p1.player.club != null ? p1.player.club.abbr : "");
			holder.tvP1Data.setText(p1.getStatValue());
			
			holder.tvP1Name.setVisibility(View.VISIBLE);
			holder.tvP1Team.setVisibility(View.VISIBLE);
			holder.tvP1Data.setVisibility(View.VISIBLE);			
		}else{
			// With no first player the picture is cleared as well as the three texts hidden, so an
			// image from a recycled card is not left behind.
			holder.imgPicture.setImageDrawable(null);
			holder.tvP1Name.setVisibility(View.GONE);
			holder.tvP1Team.setVisibility(View.GONE);
			holder.tvP1Data.setVisibility(View.GONE);			
		}
		
		//// Player 2
		if ((list.size() > 1) && (list.get(1) != null)){
			PlayerStatsItem p2 = (PlayerStatsItem) list.get(1);
			
			holder.tvP2Name.setText(p2.player.getShortName());
			holder.tvP2Team.setText(p2.player.club != null ? p2.player.club.abbr : "");
			holder.tvP2Data.setText(p2.getStatValue());
			
			holder.tvP2Name.setVisibility(View.VISIBLE);
			holder.tvP2Team.setVisibility(View.VISIBLE);
			holder.tvP2Data.setVisibility(View.VISIBLE);			
		}else{
			holder.tvP2Name.setVisibility(View.GONE);
			holder.tvP2Team.setVisibility(View.GONE);
			holder.tvP2Data.setVisibility(View.GONE);			
		}
		
		//// Player 3
		if ((list.size() > 2) && (list.get(2) != null)){
			PlayerStatsItem p3 = (PlayerStatsItem) list.get(2);
			
			holder.tvP3Name.setText(p3.player.getShortName());
			holder.tvP3Team.setText(p3.player.club != null ? p3.player.club.abbr : "");
			holder.tvP3Data.setText(p3.getStatValue());
			
			holder.tvP3Name.setVisibility(View.VISIBLE);
			holder.tvP3Team.setVisibility(View.VISIBLE);
			holder.tvP3Data.setVisibility(View.VISIBLE);			
		}else{
			holder.tvP3Name.setVisibility(View.GONE);
			holder.tvP3Team.setVisibility(View.GONE);
			holder.tvP3Data.setVisibility(View.GONE);			
		}
		
		// The headline text comes from the StatsList's own toString.
		holder.tvHeadline.setText(list.toString());
		
		return row;
	}
	
	class ViewHolder {
		TextView tvHeadline;
		ImageView imgPicture;
		TextView tvP1Name;
		TextView tvP1Team;
		TextView tvP1Data;
		TextView tvP2Name;
		TextView tvP2Team;
		TextView tvP2Data;
		TextView tvP3Name;
		TextView tvP3Team;
		TextView tvP3Data;
	}

}
