/*
 * Shows the comment tab for one match, which is passed in as a Parcelable argument. onCreate
 * unpacks the match, and onCreateView inflates the layout and then calls initGUI and updateData.
 * initGUI binds the views and the click handlers for the video and banner; updateData fills them,
 * hiding each section that has no data. The comment itself is rendered as HTML in a WebView.
 * formatSpannedString fills string-resource formats and parses the result as HTML.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.androidquery.AQuery;

import cz.fennono.android.R;
import cz.fennono.android.entity.MatchDetail;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class MatchDetailTabCommentFragment extends SherlockFragment {
    
    protected static final String ARG_MATCH_DETAIL = "detail";
    
    /**
     * May be null if the argument is absent, in which case updateData leaves the inflated layout
     * untouched.
     */
    protected MatchDetail mMatch;
    
    protected View mRoot;
	protected ImageView mImgBanner;
    
	protected TextView tvScore;
	protected TextView tvScorePeriod;
	protected TextView tvTime;
	protected TextView tvTeamHome;
	protected TextView tvTeamAway;
	protected ImageView imgTeamHome;
	protected ImageView imgTeamAway;
    protected WebView wvContent;
    protected TextView tvGoals;
    protected TextView tvYellowCards;
    protected TextView tvRedCards;
    protected TextView tvRefrees;
    protected TextView tvDelegates;
    protected TextView tvSpectators;
    protected View div1;
    protected View div2;
    protected View div3;
    protected Button btnVideo;
    
    /**
     * Uses the default locale: the full weekday name, then day, month, a literal v, and H:mm in
     * 24-hour time.
     */
    protected SimpleDateFormat usrDateFormat = new SimpleDateFormat("EEEE d. M. 'v' H:mm");
    
    public static MatchDetailTabCommentFragment newInstance(MatchDetail match) {
	MatchDetailTabCommentFragment fragment = new MatchDetailTabCommentFragment();

	Bundle args = new Bundle();
	args.putParcelable(ARG_MATCH_DETAIL, match);
	fragment.setArguments(args);

	return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	mMatch = (MatchDetail) getArguments().getParcelable(ARG_MATCH_DETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// inflate view
    	mRoot = inflater.inflate(R.layout.fragment_match_detail_tab_comment, container, false);
		// initGUI must run before updateData, which uses the fields it assigns.
		initGUI();
		// update data in view
		updateData();
		
		return mRoot;        
    }
    
    protected void initGUI() {
		tvScore = (TextView) mRoot.findViewById(R.id.tvScore);
		tvScorePeriod = (TextView) mRoot.findViewById(R.id.tvScorePeriod);
		tvTime = (TextView) mRoot.findViewById(R.id.tvTime);
		tvTeamHome = (TextView) mRoot.findViewById(R.id.tvTeamHome);
		tvTeamAway = (TextView) mRoot.findViewById(R.id.tvTeamAway);
		imgTeamHome = (ImageView) mRoot.findViewById(R.id.imgTeamHome);
		imgTeamAway = (ImageView) mRoot.findViewById(R.id.imgTeamAway);
	    wvContent = (WebView) mRoot.findViewById(R.id.WvComment);
	    tvGoals = (TextView) mRoot.findViewById(R.id.tvGoals);
	    tvYellowCards = (TextView) mRoot.findViewById(R.id.tvYellowCards);
	    tvRedCards = (TextView) mRoot.findViewById(R.id.tvRedCards);
	    tvRefrees = (TextView) mRoot.findViewById(R.id.tvRefrees);
	    tvDelegates = (TextView) mRoot.findViewById(R.id.tvDelegates);
	    tvSpectators = (TextView) mRoot.findViewById(R.id.tvSpectators);
	    div1 = mRoot.findViewById(R.id.div1);
	    div2 = mRoot.findViewById(R.id.div2);
	    div3 = mRoot.findViewById(R.id.div3);
	    
	    btnVideo = (Button) mRoot.findViewById(R.id.btnVideo);
	    // The listener reads mMatch at click time and opens the video URL as video/mp4. updateData
	    // hides the button when the URL is empty.
	    btnVideo.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View view) {
				if (mMatch != null && mMatch.videoUrl != null) {
					Intent intVideo = new Intent(Intent.ACTION_VIEW);
					intVideo.setDataAndType(Uri.parse(mMatch.videoUrl), "video/mp4");
		    		startActivity(intVideo);
				}
			}
		});
		mImgBanner = (ImageView) mRoot.findViewById(R.id.banner);
		// A click opens bannerUrl, which is separate from bannerImageUrl, the image that is
		// displayed.
		mImgBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if (mMatch != null && mMatch.bannerUrl != null) {
					Intent intView = new Intent(Intent.ACTION_VIEW);
					intView.setData(Uri.parse(mMatch.bannerUrl));
		    		startActivity(intView);
			    }
			}
	    });
    }
    
    protected void updateData() {
		if (mMatch != null) {
	
		    
		    // An empty string hides the button just as null does.
		    if (mMatch.videoUrl != null && mMatch.videoUrl.length() != 0) {
		    	btnVideo.setVisibility(View.VISIBLE);
		    } else {		    	
	    		btnVideo.setVisibility(View.GONE);
		    }
		    
		    // banner image
		    if (mMatch.bannerImageUrl != null) {
				AQuery aqBanner = new AQuery(mImgBanner);
				// AQuery caches the image in memory and on file; a target width of 0 means no
				// downscaling, and banner_default is the fallback.
				aqBanner.id(mImgBanner).image(mMatch.bannerImageUrl, true, true, 0, R.drawable.banner_default);
		    }
		    
		    // score
		    if (mMatch.score != null) {
				tvScore.setText(mMatch.score);
				// period score
				if (mMatch.periodScore != null) {
				    tvScorePeriod.setText(mMatch.periodScore);
				}
		    }
		    if (mMatch.date != null) {
				tvTime.setText(usrDateFormat.format(mMatch.date));
	    	} else {
	    		tvTime.setText("");
	    	}
		    // teams
		    if (mMatch.teamHome != null) {
				tvTeamHome.setText(mMatch.teamHome.abbr);
				imgTeamHome.setImageResource(mMatch.teamHome.bigLogoResourceId);
	    	} else {
				tvTeamHome.setText("");
	    	}
		    if (mMatch.teamAway != null) {
				tvTeamAway.setText(mMatch.teamAway.abbr);
				imgTeamAway.setImageResource(mMatch.teamAway.bigLogoResourceId);
	    	} else {
				tvTeamAway.setText("");
	    	}
		    
		    // goals, cards
		    if (!mMatch.hasGoals() && !mMatch.hasYellowCards() && !mMatch.hasRedCards()) {
		    	tvGoals.setVisibility(View.GONE);
		    	tvYellowCards.setVisibility(View.GONE);
		    	tvRedCards.setVisibility(View.GONE);
		    	div1.setVisibility(View.GONE);
		    } else {
			    if (mMatch.hasGoals()) {
			    	tvGoals.setText(formatSpannedString(R.string.match_detail_tab_comment_goals, mMatch.getGoalsAsString()));
			    	tvGoals.setVisibility(View.VISIBLE);
			    } else {
			    	tvGoals.setVisibility(View.GONE);
			    }
		
			    if (mMatch.hasYellowCards()) {
			    	tvYellowCards.setText(formatSpannedString(R.string.match_detail_tab_comment_yellow_cards, mMatch.getYellowCardsAsString()));
			    	tvYellowCards.setVisibility(View.VISIBLE);
			    } else {
			    	tvYellowCards.setVisibility(View.GONE);
			    }
		
			    if (mMatch.hasRedCards()) {
			    	tvRedCards.setText(formatSpannedString(R.string.match_detail_tab_comment_red_cards, mMatch.getRedCardsAsString()));
			    	tvRedCards.setVisibility(View.VISIBLE);		    	
			    } else {
			    	tvRedCards.setVisibility(View.GONE);
			    }		
			    div1.setVisibility(View.VISIBLE);
		    }
		    
			    
		    // refrees
		    if (mMatch.referees.size() > 0) {
		    	tvRefrees.setText(formatSpannedString(R.string.match_detail_tab_comment_referees, mMatch.getRefereesAsString()));
		    	tvRefrees.setVisibility(View.VISIBLE);
		    } else {
		    	tvRefrees.setVisibility(View.GONE);
		    }
		
		    // delegates
		    if (mMatch.delegates.size() > 0) {
		    	tvDelegates.setText(formatSpannedString(R.string.match_detail_tab_comment_delegates, mMatch.getDelegatesAsString()));
		    	tvDelegates.setVisibility(View.VISIBLE);
		    } else {
		    	tvDelegates.setVisibility(View.GONE);
		    }

		    // visitors
		    if (mMatch.attendance != 0 && mMatch.arenaCapacity != 0) {
		    		DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance();
		    		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		    		// A space is used for grouping, so 12345 is formatted as "12 345".
		    		symbols.setGroupingSeparator(' ');
		    		formatter.setDecimalFormatSymbols(symbols);
		    		// Integer division truncates: 4500 * 100 / 6000 = 75, and 5999 * 100 / 6000 =
		    		// 99.
		    		int percent = mMatch.attendance * 100 / mMatch.arenaCapacity;
		    		// The argument order (attendance, percent, capacity) must match the
		    		// placeholders in the string resource.
		    		tvSpectators.setText(formatSpannedString(
		    				R.string.match_detail_tab_comment_visitors, 
		    				formatter.format(mMatch.attendance),
		    				percent,
		    				formatter.format(mMatch.arenaCapacity)));
		    		tvSpectators.setVisibility(View.VISIBLE);
		    		div3.setVisibility(View.VISIBLE);
		    } else {
		    	tvSpectators.setVisibility(View.GONE);
		    	div3.setVisibility(View.GONE);
		    }

		    
		    // readonly content comment
		    wvContent.loadDataWithBaseURL("http://www.league.example/", mMatch.comment, "text/html", "utf-8", null);
		}
	}

	/**
	 * items fill the format placeholders, and the result is parsed as HTML, so resources may carry
	 * markup.
	 */
	protected Spanned formatSpannedString(int resourceId, Object... items) {
		Log.d("string", getString(resourceId));
		return Html.fromHtml(String.format(getString(resourceId), items));
    }
}
