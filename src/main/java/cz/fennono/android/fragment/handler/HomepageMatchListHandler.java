/*
 * Fills a vertical layout with one row per match followed by a full-width banner image, and opens
 * a view intent when a row or the banner is tapped. setData clears the layout, asks getView for
 * each row, then builds the banner sized by getDisplaySize. getView stores the match in the row's
 * tag so the shared onClick can build the intent from it.
 */
package cz.fennono.android.fragment.handler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;

import cz.fennono.android.R;
import cz.fennono.android.entity.MatchInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomepageMatchListHandler implements View.OnClickListener {

	protected LinearLayout mRoot;
	protected LayoutInflater inflater;
	protected Activity mActivity;
	/**
	 * Row backgrounds alternate by position: rows 0, 2 and 4 get the first color, rows 1 and 3 the
	 * second.
	 */
	protected int[] bg = new int[] { R.color.color_darkslategray,
			R.color.color_lighterdarkslategray };
	/**
	 * Formats match dates for the date label, using the default locale.
	 */
	protected SimpleDateFormat fullDateFormat = new SimpleDateFormat(
			"EE d. M. 'v' H:mm");

	public HomepageMatchListHandler(Activity context, LinearLayout layout) {
		mRoot = layout;
		mActivity = context;
		inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Expects a non-null list; each call rebuilds everything, so earlier rows and the banner are
	 * removed first.
	 */
	public void setData(ArrayList<MatchInfo> data) {
		mRoot.removeAllViews();
		int i = 0;
		for (MatchInfo m : data) {
			mRoot.addView(getView(i++, m));
		}
		
		ImageView imgBanner = new ImageView(mRoot.getContext());
		WindowManager wm = (WindowManager) mRoot.getContext().getSystemService(android.content.Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
        Point size = getDisplaySize(display);
		// The banner takes the full display width from getDisplaySize rather than the layout's
		// width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size.x, LinearLayout.LayoutParams.MATCH_PARENT);
		imgBanner.setLayoutParams(lp);
		imgBanner.setBackgroundResource(R.color.tipsport_bg);
		imgBanner.setImageResource(R.drawable.tipsport_logo_big);
		imgBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intDetail = new Intent(Intent.ACTION_VIEW);
				intDetail.setData(Uri.parse("https://www.ifortuna.cz"));
				mRoot.getContext().startActivity(intDetail);
			}
		});
		
		mRoot.addView(imgBanner);
	}

	/**
	 * Uses Display.getSize where it exists and falls back to the older getWidth and getHeight when
	 * the runtime throws NoSuchMethodError.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
             display.getSize(point);
        } catch (NoSuchMethodError ignore) {
             point.x = display.getWidth();
             point.y = display.getHeight();
        }
        return point;
   }
	
	protected View getView(int pos, MatchInfo match) {
		View view = inflater.inflate(R.layout.item_homepage_match, null);
		view.setBackgroundResource(bg[pos % 2]);

		AQuery aq = new AQuery(view);
		aq.id(R.id.tvDate).text(fullDateFormat.format(match.date));
		// The team label is left untouched unless both teams are present.
		if(match.teamHome != null && match.teamAway != null){
			aq.id(R.id.tvTeams).text(match.teamHome.abbr +" - "+ match.teamAway.abbr);
		}
		// Matches dated before now show their score; later ones hide the score field.
		if (match.date.before(new Date())) {
			aq.id(R.id.tvScore).text(match.score);
			aq.id(R.id.layBet).visibility(View.GONE);
		} else {
			aq.id(R.id.layBet).visibility(View.GONE);
			aq.id(R.id.tvScore).visibility(View.GONE);
		}
		view.setTag(match);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Rows carry a MatchInfo tag; other views are ignored here, and the banner has its own
		// listener.
		if (v.getTag() instanceof MatchInfo) {
			MatchInfo m = (MatchInfo) v.getTag();
			Intent intDetail = new Intent(Intent.ACTION_VIEW);
			intDetail.setData(m.toUri());
			mActivity.startActivity(intDetail);
		}
	}
}
