/*
 * Shows one club's matches in two tabs, upcoming and past. onCreate reads the club from the
 * arguments and starts LoadDataTask, which parses the club's matches off the UI thread and splits
 * them into two lists at a cutoff of one day before now. When the task finishes, refreshGUI fills
 * the present tab, and each later tab switch reaches updateTab through onTabChanged. The
 * pull-to-refresh indicator comes from the host activity and follows the task's running flag. The
 * instance is retained, so the task and both lists outlive activity recreation.
 */
package cz.fennono.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.MatchInfo;
import cz.fennono.android.fragment.handler.ClubDetailFragmentRightMenuHandler;
import cz.fennono.android.parser.MatchListParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class MatchListClubFragment extends MatchListBaseFragment implements TabHost.OnTabChangeListener {
	//sa odlisuju tab a budu potom odlisne metody, aby bylo mozne prepinat mezi predchozi a nadchazejici
	protected static final String TAB_PAST = "previous";
	/**
	 * Tab tags; updateTab compares against them to decide which container and list to use.
	 */
	protected static final String TAB_PRESENT = "present";
	/**
	 * Argument key for the Parcelable club given to newInstance.
	 */
	protected static final String ARG_CLUB = "club";
	/**
	 * Argument key for the flag that makes onCreate build the right-menu handler.
	 */
	protected static final String ARG_CLUB_CARD = "card";
	
	//data loading jen jednou - 2x tabhost ma stejna data
	protected ArrayList<MatchInfo> mListMatchCurrent;
	protected ArrayList<MatchInfo> mListMatchPast;
	protected TabHost mTabHost;
	protected View mRoot;
	protected PullToRefreshAttacher mPullToRefreshAttacher;
	/**
	 * Only one load runs at a time: loadData cancels the previous task before replacing it.
	 */
	protected LoadDataTask mTask;
	protected ClubDetailFragmentRightMenuHandler mRmHandler;

	public static MatchListClubFragment newInstance(Club club) {
		return newInstance(club, false);
	}

	/**
	 * Packs the club and flag into the arguments Bundle, so the system can recreate the fragment
	 * and still find them.
	 */
	public static MatchListClubFragment newInstance(Club club, boolean inClubCard) {
		MatchListClubFragment mFragment = new MatchListClubFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_CLUB, club);
		args.putBoolean(ARG_CLUB_CARD, inClubCard);
		mFragment.setArguments(args);
		return mFragment;
	}
	
	protected boolean inClubCard() {
		Log.d("here", "iam"+(getArguments().getBoolean(ARG_CLUB_CARD)?"TRUE":"FALSE"));
		// Missing arguments or a missing key both count as false.
		return getArguments() != null && getArguments().containsKey(ARG_CLUB_CARD)
				&& getArguments().getBoolean(ARG_CLUB_CARD);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClub = getArguments().getParcelable(ARG_CLUB);
		
		if (inClubCard()) {
			mRmHandler = new ClubDetailFragmentRightMenuHandler(getActivity(), mClub);
		}

		// Runs once per instance, because setRetainInstance keeps the fragment and onCreate is not
		// repeated when the activity is recreated.
		loadData();
	}

	protected void loadData() {
		if (mTask != null) {
			mTask.cancel(true);
		}
		
		mTask = new LoadDataTask();
		// Runs while mPullToRefreshAttacher may still be null, so onPreExecute may skip the
		// indicator; onActivityCreated switches it on later if the task is still running.
		mTask.execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tab host must come from this inflated root; setupTabs and newTab both look up views
		// under mRoot.
		mRoot = inflater.inflate(R.layout.fragment_match_list_club, null);
		mTabHost = (TabHost) mRoot.findViewById(android.R.id.tabhost);
		mTabHost.setOnTabChangedListener(this);
		
		setupTabs();
		
		return mRoot;
	}
	
	protected void setupTabs() {
		// setup() must run before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		mTabHost.setup();
		
		mTabHost.addTab(newTab(TAB_PRESENT, R.string.match_list_tab_current, R.id.tab_current));
		mTabHost.addTab(newTab(TAB_PAST, R.string.match_list_tab_past, R.id.tab_past));
	}
	
	protected void refreshGUI() {
		// A null list means no load has succeeded yet, for example when the first parse threw, so
		// the whole view stays hidden. Only the present tab is filled here; the past tab gets its
		// list fragment once the user switches to it.
		if (mListMatchCurrent == null){
			mRoot.setVisibility(View.GONE);
		} else {
			mRoot.setVisibility(View.VISIBLE);
			updateTab(TAB_PRESENT);
		}
		
	}
	
	protected TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
        // Inflated against the tab widget with attachToRoot false, so the indicator gets that
        // parent's layout params without being added to it; addTab attaches it.
        View indicator = LayoutInflater.from(getActivity()).
        inflate(R.layout.tab, (ViewGroup) mRoot.findViewById(android.R.id.tabs), false);
        ((TextView) indicator.findViewById(R.id.text)).setText(labelId);
 
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
        tabSpec.setIndicator(indicator);
        tabSpec.setContent(tabContentId);
        return tabSpec;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		getActivity().setTitle(String.format(getString(R.string.match_list_headline_team), mClub.toString()));
		
		if (getActivity() instanceof RefreshableActivityInterface) {
			mPullToRefreshAttacher = ((RefreshableActivityInterface)getActivity()).getPullToRefreshAttacher();

			// Covers a load that started before this activity attached, such as after a rotation:
			// onPreExecute had no attacher then, so the indicator is switched on here.
			if (mTask != null && mTask.running) {
				mPullToRefreshAttacher.setRefreshing(true);
			}
		}
		
		if (getActivity() instanceof RightMenuActivityInterface && mRmHandler != null) {
			RightMenuActivityInterface activity = (RightMenuActivityInterface)getActivity();
			activity.setRightMenuData(mRmHandler.getMenuItems());
			activity.setRightMenuDataListener(mRmHandler);
		}
		
		setRetainInstance(true);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		if (mPullToRefreshAttacher != null) {
			// The attacher belongs to the activity being left, so its indicator must not stay
			// spinning.
			mPullToRefreshAttacher.setRefreshing(false);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mTask != null) {
			// cancel(true) may interrupt the parse; a cancelled AsyncTask skips onPostExecute, so
			// refreshGUI is not called on a destroyed fragment.
			mTask.cancel(true);
		}
	}
	
	protected void updateTab(final String tabId) {
		FragmentManager fm = getFragmentManager();
		if(TAB_PRESENT.equals(tabId)) {
			if (mListMatchCurrent != null) {
				//vytvoreni fragmentu se seznamy zapasu
				fm.beginTransaction().replace(R.id.tab_current, MatchListClubListFragment.newInstance(mListMatchCurrent), tabId).commitAllowingStateLoss();
			}
		} else if (TAB_PAST.equals(tabId)) {
			if (mListMatchPast != null) {
				fm.beginTransaction().replace(R.id.tab_past, MatchListClubListFragment.newInstance(mListMatchPast), tabId).commitAllowingStateLoss();
			}
		}
	}
	
	@Override
	public void onTabChanged(final String tabId) {
		updateTab(tabId);
	}
	
	/**
	 * Set by onPreExecute and cleared only in onPostExecute, so after a cancel this flag stays
	 * true.
	 */
	class LoadDataTask extends AsyncTask<Void, Void, Void> {
		public boolean running = false;
		
		@Override
		protected void onPreExecute() {
			running = true;
			if (mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshing(true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If parse throws, neither list is reassigned, so the lists from any earlier load
				// stay in place.
				ArrayList<MatchInfo> list = MatchListParser.parse(mClub);
				mListMatchCurrent = new ArrayList<MatchInfo>();
				mListMatchPast = new ArrayList<MatchInfo>();
				
				final Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				// The cutoff is 24 hours before now, not midnight: a match that started 20 hours
				// ago still counts as current, and one from 30 hours ago goes to past.
				cal.add(Calendar.DAY_OF_YEAR, -1);
				final Date yesterday = cal.getTime();
				
				for (MatchInfo match : list) {
					if (yesterday.before(match.date)) {
						mListMatchCurrent.add(match);
					} else {
						Log.d("past","add");
						mListMatchPast.add(match);
					}
				}
				
				// Reverses the parser's order; if that order is chronological, the latest past
				// match comes first.
				Collections.reverse(mListMatchPast);
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			running = false;
			if (mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshComplete();
			}
			
			refreshGUI();
		}
	}
	
}
