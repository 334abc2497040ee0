package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.MatchInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Renders a full match list row. It shows team abbreviations and logos, date texts and a score. A
 * shared bottom line shows a time, period score or status note, next to a TV-channel label and an
 * online label. getView applies a sequence of rules in a fixed order, each able to overwrite what
 * the earlier ones set. The rules cover the date and time, the played score, the TV channel,
 * future matches and finally the status codes. Item ids are the match ids, so list click callbacks
 * receive them directly.
 */
public class MatchListAdapter extends ArrayAdapter<MatchInfo> {

	/**
	 * No locale is given, so day names follow the device default. The quoted 'v' prints literally,
	 * giving "Saturday 5. 3. v 18:30" in English.
	 */
	protected SimpleDateFormat fullDateFormat = new SimpleDateFormat("EEEE d. M. 'v' H:mm");
	protected SimpleDateFormat dayDateFormat = new SimpleDateFormat("EEEE");
	protected SimpleDateFormat dateDateFormat = new SimpleDateFormat("d. M.");
	protected SimpleDateFormat timeDateFormat = new SimpleDateFormat("H:mm");

	LayoutInflater inflater;

	public MatchListAdapter(Context context, ArrayList<MatchInfo> data) {
		super(context, R.layout.item_match_info, data);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Uses the match id as the item id
	 */
	@Override
	public long getItemId(int position) {
		// Uses the match id as the item id, which the list passes to click listeners.
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			// Inflating against the parent without attaching gives the row the list's layout
			// params.
			row = inflater.inflate(R.layout.item_match_info, parent, false);

			holder = new ViewHolder();

			holder.tvTeamHome = (TextView) row.findViewById(R.id.tvTeamHome);
			holder.imgTeamHome = (ImageView) row.findViewById(R.id.imgTeamHome);
			holder.tvTeamAway = (TextView) row.findViewById(R.id.tvTeamAway);
			holder.imgTeamAway = (ImageView) row.findViewById(R.id.imgTeamAway);
			holder.tvDateFullDate = (TextView) row.findViewById(R.id.tvFullDate);
			holder.tvBigDate = (TextView) row.findViewById(R.id.tvBigDate);
			holder.tvScore = (TextView) row.findViewById(R.id.tvScore);
			holder.tvBottom = (TextView) row.findViewById(R.id.tvBottom);
			holder.tvTV = (TextView) row.findViewById(R.id.tvTV);
			holder.tvOnline = (TextView) row.findViewById(R.id.tvOnline);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// The current time is read once per bind, so every future or past test below uses the same
		// instant.
		Date now = new Date();

		MatchInfo info = getItem(position);

		if (info.teamHome != null) {
			holder.tvTeamHome.setText(info.teamHome.abbr);
			holder.imgTeamHome.setImageResource(info.teamHome.bigLogoResourceId);
		}

		if (info.teamAway != null) {
			holder.tvTeamAway.setText(info.teamAway.abbr);
			holder.imgTeamAway.setImageResource(info.teamAway.bigLogoResourceId);
		}

		if (info.date != null) {

			Calendar calendar = GregorianCalendar.getInstance();
			calendar.setTime(info.date);

			holder.tvBigDate.setText(dateDateFormat.format(info.date));
			holder.tvBigDate.setVisibility(View.VISIBLE);

			// A stored hour of 0 is treated as an unknown kick-off time. Only the day name is
			// shown, with a note in the bottom line.
			if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {

				// unknown match time
				holder.tvDateFullDate.setText(dayDateFormat.format(info.date));
				holder.tvBottom.setText(R.string.match_list_unknown_time);

			} else {

				// A played match gets its full date in one line, and the separate big date is
				// hidden.
				if (info.score != null) {
					holder.tvDateFullDate.setText(fullDateFormat.format(info.date));
					holder.tvBigDate.setVisibility(View.GONE);
				} else {
					holder.tvDateFullDate.setText(dayDateFormat.format(info.date));
					holder.tvBottom.setText(timeDateFormat.format(info.date));
				}

			}
		}

		// A recycled row may have hidden the bottom line or shown the online label for another
		// match; the rules below start from the layout's state.
		holder.tvBottom.setVisibility(View.VISIBLE);
		holder.tvOnline.setVisibility(View.GONE);

		// A score replaces the bottom line with the period score, or clears it, and hides the TV
		// label; without a score a recycled row's old score is cleared.
		if (info.score != null) {

			holder.tvScore.setText(info.score);
			holder.tvScore.setVisibility(View.VISIBLE);

			if (info.periodScore != null) {
				holder.tvBottom.setText(info.periodScore);
			} else {
				holder.tvBottom.setText("");
			}

			holder.tvTV.setVisibility(View.GONE);
		} else {
			holder.tvScore.setText("");
		}

		// The channel is shown only for a match live now or still upcoming, and it takes the
		// bottom line's place. info.date must be non-null here even though the date block above
		// checks for null.
		if (info.tvChannel != null && (info.onlineNow || info.date.after(now))) {
			holder.tvTV.setText(info.tvChannel);
			holder.tvTV.setVisibility(View.VISIBLE);
			holder.tvBottom.setVisibility(View.GONE);
		} else {
			holder.tvTV.setVisibility(View.GONE);
		}

		// Future matches never show a score. This block runs after the TV rule and can override
		// it.
		if (info.date.after(now)) {
			holder.tvScore.setVisibility(View.GONE);

			// A non-zero onlajnyId switches the row to the online layout, and the online label is
			// enabled only while the match is live.
			if (info.onlajnyId != 0) {
				// TODO: disabled - no color at all (item disabled)
				holder.tvOnline.setEnabled(info.onlineNow);

				holder.tvDateFullDate.setText(fullDateFormat.format(info.date));

				holder.tvBigDate.setVisibility(View.GONE);
				holder.tvOnline.setVisibility(View.VISIBLE);
				holder.tvBottom.setText("");
				// The bottom line comes back only when the TV label is hidden, so the two never
				// share the slot.
				if (holder.tvTV.getVisibility() == View.GONE) {
					holder.tvBottom.setVisibility(View.VISIBLE);
				}
			} else {
				// A future match without an onlajnyId always hides the TV label, even if the rule
				// above showed it.
				holder.tvDateFullDate.setText(dayDateFormat.format(info.date));

				holder.tvBigDate.setVisibility(View.VISIBLE);
				holder.tvScore.setVisibility(View.GONE);
				holder.tvBottom.setVisibility(View.VISIBLE);
				holder.tvOnline.setVisibility(View.GONE);
				holder.tvTV.setVisibility(View.GONE);
			}

		}

		// This rule runs last, so its text wins over everything above. Codes 4, 5 and 6 set their
		// own notes, while other values of 4 or more keep the earlier text but still show the
		// bottom line and hide the TV label.
		if (info.status >= MatchInfo.STATUS_CONT) {

			switch (info.status) {
				case MatchInfo.STATUS_CONT:
					holder.tvBottom.setText(R.string.match_list_contumation);
					break;
				case MatchInfo.STATUS_POSTPONE:
					holder.tvBottom.setText(R.string.match_list_postpone);
					break;
				case MatchInfo.STATUS_UNFINNISHED:
					holder.tvBottom.setText(R.string.match_list_unfinished);
					break;
			}

			holder.tvBottom.setVisibility(View.VISIBLE);
			holder.tvTV.setVisibility(View.GONE);

		}

		return row;
	}

	class ViewHolder {
		TextView tvTeamHome;
		ImageView imgTeamHome;
		TextView tvTeamAway;
		ImageView imgTeamAway;
		TextView tvDateFullDate;
		TextView tvBigDate;
		TextView tvScore;
		TextView tvBottom;
		TextView tvTV;
		TextView tvOnline;
	}

}
