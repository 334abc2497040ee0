/*
 * Binds per-player club statistics to list rows. It shows the position letter, full name, games,
 * minutes, goals, yellow cards and red cards. getView inflates a row only when no recycled view is
 * given. It caches the seven text views in a ViewHolder kept in the row tag and then copies the
 * ClubPlayerStats fields into them. Numeric fields are converted with String.valueOf, so a zero
 * prints as "0", not as an empty cell.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.ClubPlayerStats;

import java.util.List;

public class ClubDetailStatsAdapter extends ArrayAdapter<ClubPlayerStats> {

	LayoutInflater inflater;

	public ClubDetailStatsAdapter(Context context, List<ClubPlayerStats> objects) {
		super(context, R.layout.item_club_detail_stats, objects);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {

			// Rows are inflated without a parent, so the caller's list supplies the layout params.
			row = inflater.inflate(R.layout.item_club_detail_stats, null);

            holder = new ViewHolder();

            holder.tvPos = (TextView) row.findViewById(R.id.tvPos);
            holder.tvName = (TextView) row.findViewById(R.id.tvName);
            holder.tvMatches = (TextView) row.findViewById(R.id.tvMatches);
            holder.tvMinutes = (TextView) row.findViewById(R.id.tvMinutes);
            holder.tvGoals = (TextView) row.findViewById(R.id.tvGoals);
            holder.tvYellowCards = (TextView) row.findViewById(R.id.tvYellowCards);
            holder.tvRedCards = (TextView) row.findViewById(R.id.tvRedCards);

            row.setTag(holder);
			
		} else {
			holder = (ViewHolder) row.getTag();
		}

		ClubPlayerStats item = getItem(position);

		if (item != null) {
			// A player without a position gets an empty position cell. Every field is checked only
			// for the view.
			if (holder.tvPos != null) {
				holder.tvPos.setText(item.playerPos != null ? String.valueOf(item.playerPos.getChar()) : "");
            }
			if (holder.tvName != null) {
				// The first name and surname are joined with one space.
				holder.tvName.setText(item.name + " " + item.surname);
            }
			if (holder.tvMatches != null) {
				holder.tvMatches.setText(String.valueOf(item.games));
			}
			if (holder.tvMinutes != null) {
				holder.tvMinutes.setText(String.valueOf(item.minutes));
			}
			if (holder.tvGoals != null) {
				holder.tvGoals.setText(String.valueOf(item.goals));
			}
			if (holder.tvYellowCards != null) {
				holder.tvYellowCards.setText(String.valueOf(item.yellowCards));
			}
			if (holder.tvRedCards != null) {
				holder.tvRedCards.setText(String.valueOf(item.redCards));
			}
		}

		return row;
	}

	/**
	 * The holder is kept in the row tag, so findViewById runs once per inflated row instead of on
	 * every bind.
	 */
	class ViewHolder {
		TextView tvPos;
		TextView tvName;
		TextView tvMatches;
        TextView tvMinutes;
        TextView tvGoals;
        TextView tvYellowCards;
        TextView tvRedCards;
	}

}
