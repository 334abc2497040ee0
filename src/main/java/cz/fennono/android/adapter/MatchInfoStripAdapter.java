/*
 * Renders a compact strip of matches for the home screen. Rows alternate between two background
 * colours. Each row shows the match date, the two team abbreviations, and either the score or
 * three course values. getView inflates a row once and caches its views in a static ViewHolder. On
 * every call it switches visibility between the score view and the course layout, depending on
 * whether the match has a course object.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.MatchInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MatchInfoStripAdapter extends ArrayAdapter<MatchInfo> {

	LayoutInflater inflater;

	final SimpleDateFormat dateFormat;

	public MatchInfoStripAdapter(Context context, ArrayList<MatchInfo> data) {
		super(context, R.layout.item_homepage_match, data);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Uses the device locale, so day names follow the system language. In English, "E d.M.
		// H:mm" gives something like "Sat 5.3. 18:30".
		dateFormat = new SimpleDateFormat("E d.M. H:mm", Locale.getDefault());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			row = inflater.inflate(R.layout.item_homepage_match, null);

			holder = new ViewHolder();

			holder.root = row;
			holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
			holder.tvTeams = (TextView) row.findViewById(R.id.tvTeams);
			holder.tvScore = (TextView) row.findViewById(R.id.tvScore);

			holder.layBet = row.findViewById(R.id.layBet);
			holder.tvCourse1 = (TextView) row.findViewById(R.id.tvCourse1);
			holder.tvCourseX = (TextView) row.findViewById(R.id.tvCourseX);
			holder.tvCourse2 = (TextView) row.findViewById(R.id.tvCourse2);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		MatchInfo item = getItem(position);

		// alternate row background
		if (position % 2 == 0) {
			holder.root.setBackgroundResource(R.color.color_darkslategray);
		} else {
			holder.root.setBackgroundResource(R.color.color_lighterdarkslategray);
		}

		// general infos (date, teams)
		holder.tvDate.setText(dateFormat.format(item.date));
		// Teams are shown as "HOME - AWAY" using their abbreviations.
		holder.tvTeams.setText(String.format("%s - %s",
				item.teamHome.abbr, item.teamAway.abbr));

		// score or course?
		if (item.course != null) {
			// Visibility is set in both branches, so a recycled row never shows both the course
			// layout and the score.
			holder.layBet.setVisibility(View.VISIBLE);
			holder.tvScore.setVisibility(View.GONE);
			// Locale.ENGLISH forces a dot as the decimal separator, so 1.5 shows as "1.50" on
			// every device.
			holder.tvCourse1.setText(String.format(Locale.ENGLISH, "%.2f", item.course.course1));
			holder.tvCourseX.setText(String.format(Locale.ENGLISH, "%.2f", item.course.courseX));
			holder.tvCourse2.setText(String.format(Locale.ENGLISH, "%.2f", item.course.course2));
		} else {
			holder.layBet.setVisibility(View.GONE);
			holder.tvScore.setVisibility(View.VISIBLE);
			holder.tvScore.setText(item.score);
		}

		return row;
	}

	/**
	 * The root view is stored so the alternating background can be set without another lookup.
	 */
	static class ViewHolder {
		View root;

		TextView tvDate;
		TextView tvTeams;
		TextView tvScore;

		View layBet;
		TextView tvCourse1;
		TextView tvCourseX;
		TextView tvCourse2;
	}

}
