/*
 * Loads homepage data and ad data on a background task as soon as the fragment is created, then
 * fills a video grid, a swipeable article pager with page indicator, a match list, a statistics
 * panel and an optional image banner from that data. updateGUI is the single place that pushes
 * data into views, and it runs from onCreateView, onActivityCreated and the task's onPostExecute,
 * so whichever happens last shows the data. While no homepage data exists, the whole root view
 * stays hidden. A pull-to-refresh attacher taken from the host activity shows progress while the
 * task runs, and the fragment is retained so its data and task outlive activity recreation.
 */
package cz.fennono.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.androidquery.AQuery;
import com.viewpagerindicator.CirclePageIndicator;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.adapter.ArticlePagerAdapter;
import cz.fennono.android.adapter.VideoAdapter;
import cz.fennono.android.entity.HomepageAdsInfo;
import cz.fennono.android.entity.HomepageInfo;
import cz.fennono.android.entity.MatchInfo;
import cz.fennono.android.entity.Video;
import cz.fennono.android.fragment.handler.HomepageMatchListHandler;
import cz.fennono.android.parser.HomepageAdsParser;
import cz.fennono.android.parser.HomepageParser;
import cz.fennono.android.ui.FixedGridLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class HomeFragment extends BaseFragment {

	protected Class actualContentFragment;

	protected View mRoot;
	protected ImageView imgBanner;

	/**
	 * Stays null until a parse succeeds, and null is what keeps the root view hidden; it is
	 * assigned on the background thread and read on the UI thread after the task finishes.
	 */
	HomepageInfo mInfo = null;
	/**
	 * May stay null when the ads parse fails, in which case the banner remains hidden.
	 */
	HomepageAdsInfo mAdsInfo = null;
	/**
	 * Always refers to the most recent load; its running flag tells onActivityCreated whether to
	 * switch the refresh indicator on.
	 */
	protected LoadDataTask mTask = null;

	VideoAdapter adapterVideos;
	FixedGridLayout gvVideos;
	ArrayList<Video> listVideos;

	ViewPager mArticlePager;
	CirclePageIndicator mIndicator;

	HomepageMatchListHandler mMatchHandler;
	
	// Interface for pull-to-refresh
	protected PullToRefreshAttacher mPullToRefreshAttacher;

	// GUI - stats
	protected TextView tvStatsMatchesNumber;
	protected TextView tvStatsMatchesLabel;
	protected TextView tvStatsGoalsNumber;
	protected TextView tvStatsGoalsLabel;
	protected TextView tvStatsHattricksNumber;
	protected TextView tvStatsHattricksLabel;
	protected TextView tvStatsNoCardsNumber;
	protected TextView tvStatsNoCardsLabel;
	protected TextView tvStatsYellowCardsNumber;
	protected TextView tvStatsYellowCardsLabel;
	protected TextView tvStatsRedCardsNumber;
	protected TextView tvStatsRedCardsLabel;
	protected TextView tvStatsSpectatorsTotalNumber;
	protected TextView tvStatsSpectatorsTotalLabel;
	protected TextView tvStatsSpectatorsAvgNumber;
	protected TextView tvStatsTipsport;
	
	/**
	 * Clickable area that opens an external web page through an ACTION_VIEW intent.
	 */
	RelativeLayout layTipsportStats;

	// GUI - banners
	protected ImageView adsImgBanner;

	// GUI - matches
	protected LinearLayout layMatches;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Started here rather than in onCreateView because a retained fragment is not created
		// again on configuration changes, so the load runs once per instance instead of once per
		// view.
		loadData();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		mRoot = inflater.inflate(R.layout.fragment_homepage, container, false);

		// init GUI
		initVideoGUI();
		initArticlePagerGUI();
		initMatchesGUI();
		initStatsGUI();
		initPartnerLinks();

		adsImgBanner = (ImageView) mRoot.findViewById(R.id.ads_new_banner);
		// Hidden by default; setAdsBanner shows it only when ad data says the banner is active.
		adsImgBanner.setVisibility(View.GONE);

		// On a first creation the data is usually still loading, so this hides the root; on a
		// recreated view of a retained instance it shows the already loaded data at once.
		updateGUI();

		return mRoot;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Get the PullToRefreshAttacher from the parent Activity
        if(getActivity() instanceof RefreshableActivityInterface) {
        	mPullToRefreshAttacher = ((RefreshableActivityInterface)getActivity()).getPullToRefreshAttacher();
        	// The task may have started in onCreate before any attacher existed, so onPreExecute
        	// could not show the indicator; this catches up.
        	if(mTask != null && mTask.running) {
        		mPullToRefreshAttacher.setRefreshing(true);
        	}
        }


        // set logo to actionbar if we are running on ABS
        if(getActivity() instanceof SherlockFragmentActivity) {
        	((SherlockFragmentActivity)getActivity()).getSupportActionBar().setIcon(R.drawable.synot_logo);
        }
        
        // complete the GUI if the data are already loaded
        updateGUI(); 

        // Keeps mInfo, mAdsInfo and mTask across activity recreation; onCreate, and therefore
        // loadData, is not called again.
        setRetainInstance(true);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // set empty title
        activity.setTitle("");
	}
    
    @Override
    public void onStop() {
    	super.onStop();
    	
    	if(mPullToRefreshAttacher != null) {
    		// Only the indicator is stopped; a running task still finishes and its onPostExecute
    		// updates the views if an activity is attached.
    		mPullToRefreshAttacher.setRefreshComplete();
    	}
    }

	/*** HOMEPAGE layouts' initialization ***/
	
	private void initStatsGUI() {
		layTipsportStats = (RelativeLayout) mRoot.findViewById(R.id.layTipsportBanner);
		layTipsportStats.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intGoTipsport = new Intent(Intent.ACTION_VIEW);
				intGoTipsport.setData(Uri.parse("https://www.ifortuna.cz/"));
				startActivity(intGoTipsport);
			}
		});
		
		tvStatsMatchesNumber = (TextView) mRoot.findViewById(R.id.statsMatchesNumber);
		tvStatsMatchesLabel = (TextView) mRoot.findViewById(R.id.tvStatsMatchesLabel);
		tvStatsGoalsNumber = (TextView) mRoot.findViewById(R.id.statsGoalsNumber);
		tvStatsGoalsLabel = (TextView) mRoot.findViewById(R.id.tvStatsGoalsLabel);
		tvStatsHattricksNumber = (TextView) mRoot.findViewById(R.id.statsHattricksNumber);
		tvStatsHattricksLabel = (TextView) mRoot.findViewById(R.id.tvStatsHattricksLabel);
		tvStatsNoCardsNumber = (TextView) mRoot.findViewById(R.id.statsNoCardsNumber);
		tvStatsNoCardsLabel = (TextView) mRoot.findViewById(R.id.tvStatsNoCardsLabel);
		tvStatsYellowCardsNumber = (TextView) mRoot.findViewById(R.id.statsYellowCardsNumber);
		tvStatsYellowCardsLabel = (TextView) mRoot.findViewById(R.id.tvStatsYellowCardsLabel);
		tvStatsRedCardsNumber = (TextView) mRoot.findViewById(R.id.statsRedCardsNumber);
		tvStatsRedCardsLabel = (TextView) mRoot.findViewById(R.id.tvStatsRedCardsLabel);
		tvStatsSpectatorsTotalNumber = (TextView) mRoot.findViewById(R.id.statsSpectatorsTotalNumber);
		tvStatsSpectatorsTotalLabel = (TextView) mRoot.findViewById(R.id.tvStatsSpectatorsTotalLabel);
		tvStatsSpectatorsAvgNumber = (TextView) mRoot.findViewById(R.id.statsSpectatorsAvgNumber);
		tvStatsTipsport = (TextView) mRoot.findViewById(R.id.tvStatsTipsportBannerNumber);
	}
	
	/**
	 * Requires mInfo to be non-null and the fragment to be attached, because it reads resources
	 * through the activity. Each count is paired with a plural label chosen by that count, so for
	 * example 1 and 5 matches can pick different word forms in the current locale.
	 */
	private void setStatsData() {
		Resources res = getActivity().getResources();
		tvStatsMatchesNumber.setText(String.valueOf(mInfo.statsGames));
		tvStatsMatchesLabel.setText(res.getQuantityString(R.plurals.homepage_stats_matches, mInfo.statsGames));
		tvStatsGoalsNumber.setText(String.valueOf(mInfo.statsGoals));
		tvStatsGoalsLabel.setText(res.getQuantityString(R.plurals.homepage_stats_goals, mInfo.statsGoals));
		tvStatsHattricksNumber.setText(String.valueOf(mInfo.statsHattricks));
		tvStatsHattricksLabel.setText(res.getQuantityString(R.plurals.homepage_stats_hattricks, mInfo.statsHattricks));
		tvStatsNoCardsNumber.setText(String.valueOf(mInfo.statsCleanSheets));
		tvStatsNoCardsLabel.setText(res.getQuantityString(R.plurals.homepage_stats_no_penalty, mInfo.statsCleanSheets));
		tvStatsYellowCardsNumber.setText(String.valueOf(mInfo.statsYellowCards));
		tvStatsYellowCardsLabel.setText(res.getQuantityString(R.plurals.homepage_stats_yellow, mInfo.statsYellowCards));
		tvStatsRedCardsNumber.setText(String.valueOf(mInfo.statsRedCards));
		tvStatsRedCardsLabel.setText(res.getQuantityString(R.plurals.homepage_stats_red, mInfo.statsRedCards));
		
		// Uses the default locale's number format, but with the grouping separator forced to a
		// space, so 12345 is shown as "12 345" in every locale.
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
		// getDecimalFormatSymbols() returns a copy, so it has to be set back
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		formatter.setDecimalFormatSymbols(symbols);
		tvStatsSpectatorsTotalNumber.setText(formatter.format(mInfo.statsAttendance));
		
		tvStatsSpectatorsTotalLabel.setText(res.getQuantityString(R.plurals.homepage_stats_spectators, mInfo.statsAttendance));
		tvStatsSpectatorsAvgNumber.setText(formatter.format(mInfo.statsAttendanceAvg));
		
		tvStatsTipsport.setText(formatter.format(mInfo.statsTipsport));
	}

	private void initArticlePagerGUI() {
		mArticlePager = (ViewPager) mRoot.findViewById(R.id.pager);
		mArticlePager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mArticlePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mIndicator = (CirclePageIndicator) mRoot.findViewById(R.id.indicator);
	}

	private void initArticlePagerData() {
		Activity activity = getActivity();
		ArticlePagerAdapter mArticlePagerAdapter = new ArticlePagerAdapter(activity, mInfo.articles);
		mArticlePager.setAdapter(mArticlePagerAdapter);
		// The limit equals the article count, so every page stays built while swiping instead of
		// being recreated.
		mArticlePager.setOffscreenPageLimit(mInfo.articles.size());
		mArticlePager.setCurrentItem(0);
		// Bound after the adapter is set so the indicator can read the page count from it.
		mIndicator.setViewPager(mArticlePager);
	}

	private void initVideoGUI() {
		gvVideos = (FixedGridLayout) mRoot.findViewById(R.id.gvVideo);
		// The listener is an inner class of FixedGridLayout, so it is created through the grid
		// instance; the data object it gets back is one of the Video items given to the adapter in
		// setVideoData.
		gvVideos.setOnItemClickListener(gvVideos.new OnItemClickListener() {

			@Override
			public void onItemClick(Object data) {
				Video video = (Video) data;
				Intent intViewVideo = new Intent(Intent.ACTION_VIEW);
				intViewVideo.setData(Uri.parse(video.videoUrl));
				startActivity(intViewVideo);
			}
		});
	}
	
	private void initPartnerLinks(){
		link(R.id.partner_fortuna, "https://ifortuna.cz");
		link(R.id.partner_aaa, "https://aaaauto.cz");
		link(R.id.partner_alexandria, "https://alexandria.cz");
		link(R.id.partner_datart, "https://datart.cz");
		link(R.id.partner_dnes, "https://dnes.cz");
		link(R.id.partner_impuls, "https://impuls.cz");
		link(R.id.partner_idnes, "https://idnes.cz");
		link(R.id.partner_sport, "https://isport.cz");
		link(R.id.partner_isport, "https://isport.cz");
		link(R.id.partner_o2, "https://o2sport.cz");
		link(R.id.partner_o2tv, "https://www.o2.cz/osobni/televize");
		link(R.id.partner_final, "https://mall.cz");
	}
	/**
	 * Expects id to exist in mRoot, otherwise view is null and this throws. findViewById on a view
	 * returns that view itself when its own id matches, so both listeners go on the same view;
	 * calling this again for the same id replaces the earlier listeners.
	 */
	void link(int id, final String link){
		View view = mRoot.findViewById(id);
		
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
		});
		view.findViewById(id).setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View view, MotionEvent motionEvent) {
				// A press fades the view to 25% opacity over 150 ms, and release or cancel fades
				// it back. A move on a clickable view returns early and keeps the faded state,
				// while on a non-clickable view it falls through and restores full opacity. Every
				// path returns false, so the click listener still receives the events.
				switch (motionEvent.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						view.animate().alpha(0.25f).setDuration(150);
						break;
					case MotionEvent.ACTION_MOVE:
						if (view.isClickable()) return false;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
							view.animate().alpha(1f).setDuration(150);
							break;
					default: return false;
				}
				return false;
			}
		});
	}

	/**
	 * Runs the setters in order for videos, articles, matches, stats and ads, then reveals the
	 * root; each call rebuilds adapters from the current data.
	 */
	protected void updateGUI() {
		if (mInfo == null) {
			mRoot.setVisibility(View.GONE);
		} else {
			// videa
			setVideoData();

			// articles
			initArticlePagerData();

			// matches
			setMatchesData();
			
			// stats
			setStatsData();
			
			// ads banner
			setAdsBanner();

			mRoot.setVisibility(View.VISIBLE);
		}
	}
	
	private void setVideoData() {
		// The adapter needs a context, so nothing is set while the fragment is detached.
		if (getActivity() != null) {
			adapterVideos = new VideoAdapter(getActivity(), R.layout.item_grid_video, mInfo.videos);
			gvVideos.setAdapter(adapterVideos);
		}
	}

	/*** Matches layout ***/
	private void initMatchesGUI() {
		layMatches = (LinearLayout) mRoot.findViewById(R.id.layMatches);
		// The handler keeps the activity it gets here, which is whatever getActivity returns at
		// view creation.
		mMatchHandler = new HomepageMatchListHandler(getActivity(), layMatches);
	}

	/*** Ads banner layout ***/
	private void setAdsBanner() {
		// The banner appears only when ad data was parsed and marked active; its click target and
		// image both come from that data.
		if (mAdsInfo != null && mAdsInfo.isActive) {
			// set banner as visible and set on-click action
			adsImgBanner.setVisibility(View.VISIBLE);

			link(R.id.ads_new_banner, mAdsInfo.bannerUrl);

			// set background image
			AQuery aq = new AQuery(adsImgBanner);
			// AQuery fetches the image from the URL and puts it into the view asynchronously.
			aq.id(adsImgBanner).image(mAdsInfo.bannerImageUrl);
		} else
			adsImgBanner.setVisibility(View.GONE);
	}

	/*** Matches data ***/
	ArrayList<MatchInfo> mMatchesList;

	private void setMatchesData() {
		// When matches are null, the rows set by an earlier call stay in place.
		if (mInfo != null && mInfo.matches != null)
			mMatchHandler.setData(mInfo.matches);
	}

	protected void loadData() {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the new task
		// refreshes the views.
		if (mTask != null)
			mTask.cancel(true);
		mTask = new LoadDataTask();
		mTask.execute();
	}

	class LoadDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Set to true in onPreExecute and back to false in onPostExecute, both on the UI thread.
		 */
		public boolean running = false;

		protected void onPreExecute() {
			if(mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshing(true);
			}
			running = true;
		}

		/**
		 * The two parses run one after the other. If the first throws, the second is skipped and
		 * both fields keep their previous values; if only the second throws, mInfo is updated and
		 * mAdsInfo keeps its old value. Errors are only printed, so the views then show whatever
		 * data exists, or stay hidden if mInfo was never set.
		 */
		protected Void doInBackground(Void... params) {
			try {
				mInfo = HomepageParser.parse();
				mAdsInfo = HomepageAdsParser.parse();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			running = false;
			if(mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshComplete();
			}
			// While detached the parsed data is kept, and onCreateView or onActivityCreated shows
			// it once a view and activity exist again.
			if (getActivity() != null)
				updateGUI();
		}
	}

}
