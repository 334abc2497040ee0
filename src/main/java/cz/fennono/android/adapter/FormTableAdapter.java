/*
 * Builds rows of a form table from ClubStats items. Each row shows a rank taken from the list
 * position, the club's short name, a number field and up to five recent results. Each result is
 * drawn with a text colour and a background supplied by FormMatch. The view holder caches the
 * three text views and a fixed array of five result slots.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.ClubStats;
import cz.fennono.android.entity.FormMatch;

import java.util.List;

public class FormTableAdapter extends ArrayAdapter<ClubStats> {

	protected LayoutInflater inflater;

	/**
	 * The context is kept to resolve colour resource ids into colour values while binding.
	 */
	Context context;

	public FormTableAdapter(Context context, List<ClubStats> objects) {
		super(context, R.layout.item_stats_form, objects);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			row = inflater.inflate(R.layout.item_stats_form, null);

			holder = new ViewHolder();

			holder.tvPos = (TextView) row.findViewById(R.id.tvPos);
			holder.tvClub = (TextView) row.findViewById(R.id.tvClub);
			holder.tvPoints = (TextView) row.findViewById(R.id.tvPoints);

			// There are exactly five result slots, matched in order to the ids tvM1 to tvM5.
			holder.tvMatches = new TextView[5];
			holder.tvMatches[0] = (TextView) row.findViewById(R.id.tvM1);
			holder.tvMatches[1] = (TextView) row.findViewById(R.id.tvM2);
			holder.tvMatches[2] = (TextView) row.findViewById(R.id.tvM3);
			holder.tvMatches[3] = (TextView) row.findViewById(R.id.tvM4);
			holder.tvMatches[4] = (TextView) row.findViewById(R.id.tvM5);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		ClubStats item = getItem(position);

		// The rank comes from the list position, so position 0 shows "1.". The list must already
		// be in table order.
		holder.tvPos.setText((position + 1) + ".");
		holder.tvClub.setText(item.club.shortName);
		holder.tvPoints.setText(String.valueOf(item.matches));

		int i = 0;
		// item.games must hold at most five entries, because i walks the fixed five-slot array in
		// list order. A club with fewer games has null entries; their slots are cleared.
		for (FormMatch fm : item.games) {
			if (fm != null) {
				holder.tvMatches[i].setText(fm.toString());
				// getColor turns the FormMatch colour resource id into a colour value, while
				// setBackgroundResource takes a resource id directly.
				holder.tvMatches[i].setTextColor(context.getResources().getColor(fm.getTextColor()));
				holder.tvMatches[i].setBackgroundResource(fm.getBgResourceId());
			} else {
				holder.tvMatches[i].setText("");
				holder.tvMatches[i].setBackgroundResource(0);
			}

			i++;
		}

		return row;
	}

	class ViewHolder {
		TextView tvPos, tvClub, tvPoints;
		TextView[] tvMatches;
	}

}
