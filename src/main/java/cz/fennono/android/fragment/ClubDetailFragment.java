/*
 * Shows one sports club's detail screen: league-table form, the latest form results, an article
 * pager, season statistics and cards for the previous and next match. onCreate reads the Club from
 * the arguments and starts ClubDetailLoaderTask, which parses the detail off the main thread into
 * mClubDetail. Its onPostExecute, and also onStart, call updateGUI, which keeps the root view
 * hidden until a detail exists and then fills the views that the init*GUI methods looked up in
 * onCreateView. onActivityCreated connects the host activity's pull-to-refresh attacher and right
 * menu, and onDestroy disconnects the right menu.
 */
package cz.fennono.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.CirclePageIndicator;

import cz.fennono.android.MatchDetailActivity;
import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.adapter.ArticlePagerAdapter;
import cz.fennono.android.entity.Article;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.ClubDetail;
import cz.fennono.android.entity.FormMatch;
import cz.fennono.android.entity.RightMenuItem;
import cz.fennono.android.fragment.handler.ClubDetailFragmentRightMenuHandler;
import cz.fennono.android.parser.ClubDetailParser;

import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class ClubDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	/**
	 * View references below are set by the init*GUI methods in onCreateView and read by updateGUI
	 * without null checks, so updateGUI must not run before the view exists.
	 */
	HListView hlvMatches;
	RelativeLayout layMatchNextInner;
	/**
	 * Inflated layout, kept so updateGUI can hide it while mClubDetail is null and show it once
	 * every view is filled.
	 */
	View root;
	LinearLayout layMatchPrev;
	View layMatchNext, layBetMatchNext;
	ImageView imgTeamHomeMatchPrev, imgTeamAwayMatchPrev,
		imgTeamHomeMatchNext, imgTeamAwayMatchNext; 
	RelativeLayout layMatchPrevInner;
	TextView tvDateMatchPrev, tvTeamsMatchPrev, tvScoreMatchPrev, 
		tvDateMatchNext, tvTeamsMatchNext, tvScoreMatchNext;
	TextView statsMatchesNumber, tvStatsMatchesLabel,
		statsGoalsNumber, tvStatsGoalsLabel,
		statsWinsNumber, tvStatsWinsLabel, 
		statsPointsNumber, tvStatsPointsLabel,
		statsYellowCardsNumber,tvStatsYellowCardsLabel,	
		statsRedCardsNumber, tvStatsRedCardsLabel;
	TextView statsSpectatorsTotal, tvStatsSpectatorsTotalLabel,
		statsSpecatorsAvg, tvStatsSpectatorsAvgLabel;
	TextView tvCourse1MatchNext, tvCourseXMatchNext, tvCourse2MatchNext;
	
	/**
	 * Key under which newInstance stores the Club and onCreate reads it back.
	 */
	protected static final String BUNDLE_CLUB = "club";
	protected Club mClub;
	/**
	 * Written by the loader task on its background thread and read on the main thread by updateGUI
	 * and the click listeners; null until a parse succeeds.
	 */
	protected ClubDetail mClubDetail;
	protected PullToRefreshAttacher mPullToRefreshAttacher;
	protected ViewPager mArticlePager;
	protected TextView tvFormPos, tvFormMatches, tvFormWins, tvFormDraws, tvFormLoses, tvFormScore, tvFormPoints;
	/**
	 * updateGUI writes these in order from the non-null entries of mClubDetail.matches, so that
	 * list may hold at most five non-null entries.
	 */
	protected TextView[] tvForms = new TextView[5];
	protected ClubDetailFragmentRightMenuHandler mRightMenuHandler;
	protected ArrayList<Article> mArticleList;
	protected CirclePageIndicator mIndicator;
	/**
	 * Article at the pager's current scroll position, kept up to date by onPageScrolled.
	 */
	Article mSelectedArticle = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without this the framework would not call onCreateOptionsMenu and onOptionsItemSelected
		// for this fragment.
		setHasOptionsMenu(true);
		// The null check keeps a club already held by this instance instead of reading it from the
		// arguments again.
		if(mClub == null && getArguments() != null && getArguments().containsKey(BUNDLE_CLUB))
		{
			mClub = getArguments().getParcelable(BUNDLE_CLUB);
		}
		// Starts the background parse at once; the result reaches the screen through onPostExecute
		// and updateGUI.
		loadData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Everything below needs a club; without one the host's title, action bar and right menu
		// are left as they are.
		if(mClub != null)
		{
			//setup views
			getActivity().setTitle(mClub.toString());
			if(this.getActivity() instanceof SherlockFragmentActivity)
			{
				SherlockFragmentActivity activity = (SherlockFragmentActivity) this.getActivity();
				activity.getSupportActionBar().setIcon(android.R.color.transparent);
			}
			
			// The host's attacher is reused so the loader task can show and stop the
			// pull-to-refresh progress.
			if(this.getActivity() instanceof RefreshableActivityInterface)
				mPullToRefreshAttacher = ((RefreshableActivityInterface) this.getActivity()).getPullToRefreshAttacher();
			
			if(mClub != null)
			{
				mRightMenuHandler = new ClubDetailFragmentRightMenuHandler(getActivity(), mClub);
				Log.d("creating", "handler");
			}
			
			// The handler supplies the menu entries and also receives the selections, so
			// right-menu choices are handled for this club.
			if(this.getActivity() instanceof RightMenuActivityInterface)
			{
				RightMenuActivityInterface activity = (RightMenuActivityInterface) this.getActivity();
				activity.setRightMenuData(mRightMenuHandler.getMenuItems());
				activity.setRightMenuDataListener(mRightMenuHandler);
			}
			
			// Keeps this instance, with mClub and mClubDetail, across activity re-creation, so
			// onCreate and loadData do not run again for a configuration change.
			setRetainInstance(true);
		}
		
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Redraws from whatever detail is already loaded, for example when a retained instance
        // gets a new view; with no detail yet it only hides root.
        updateGUI();
    }
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		//clear right menu
		
		if(this.getActivity() instanceof RightMenuActivityInterface)
		{
			// Unbinds the handler so the host keeps neither menu data nor a listener tied to this
			// destroyed fragment.
			RightMenuActivityInterface rmActivity = ((RightMenuActivityInterface) this.getActivity());
			rmActivity.setRightMenuData(null);
			rmActivity.setRightMenuDataListener(null);
		}
		
		
	}
	/**
	 * The club travels in the arguments Bundle, which the framework restores when it re-creates
	 * the fragment; onCreate reads it back.
	 */
	public static ClubDetailFragment newInstance(Club club)
	{
		ClubDetailFragment fragment = new ClubDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_CLUB, club);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_club_detail, null);
		root = view;
		
		// These lookups must finish before updateGUI runs, because updateGUI writes to every view
		// they store.
		initMatchesGUI(view);
		initArticlePagerGUI(view);
 		initTableGUI(view);
 		
 		return view;
	}
	
	/**
	 * Builds seven right-menu entries, each a localized label paired with a fixed key string.
	 */
	protected ArrayList<RightMenuItem> getRightMenuItems()
	{
		ArrayList<RightMenuItem> data = new ArrayList<RightMenuItem>();
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_articles), "articles"));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_matches), "matches"));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_roster), "roster"));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_stats), "stats"));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_tickets), "tickets"));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_stadium), "staidum"));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_social), "social"));
		return data;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
	{
		// Any item click only closes the host's right menu; the position and id are ignored.
		if(getActivity() instanceof RightMenuActivityInterface)
		{
			((RightMenuActivityInterface) getActivity()).toggleRightMenu(false);
		}
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The inflated menu holds miFilter, which onOptionsItemSelected handles.
		inflater.inflate(R.menu.club_detail, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		switch (item.getItemId())
		{
		case R.id.miFilter:
			if(getActivity() instanceof RightMenuActivityInterface)
			{
				((RightMenuActivityInterface) getActivity()).toggleRightMenu();
			}
			
			// The item counts as handled even when the host lacks the right-menu interface, so it
			// is not passed on.
			handled = true;
			break;
		default:
			// All other items go to the superclass handling.
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}


	private void initTableGUI(View mRoot)
	{
		tvFormPos = (TextView) mRoot.findViewById(R.id.tvFormPos);
		tvFormMatches = (TextView) mRoot.findViewById(R.id.tvFormMatches);
		tvFormWins = (TextView) mRoot.findViewById(R.id.tvFormWins);
		tvFormDraws = (TextView) mRoot.findViewById(R.id.tvFormDraws);
		tvFormLoses = (TextView) mRoot.findViewById(R.id.tvFormLoses);
		tvFormScore = (TextView) mRoot.findViewById(R.id.tvFormScore);
		tvFormPoints = (TextView) mRoot.findViewById(R.id.tvFormPoints);
		// tvM1 to tvM5 fill slots 0 to 4, so slot 0 shows the first form match in the list.
		tvForms[0] = (TextView) mRoot.findViewById(R.id.tvM1);
		tvForms[1] = (TextView) mRoot.findViewById(R.id.tvM2);
		tvForms[2] = (TextView) mRoot.findViewById(R.id.tvM3);
		tvForms[3] = (TextView) mRoot.findViewById(R.id.tvM4);
		tvForms[4] = (TextView) mRoot.findViewById(R.id.tvM5);
	}
	
	private void initMatchesGUI(View root)
	{
		//match prev
		layMatchPrev = (LinearLayout) root.findViewById(R.id.layMatchPrev);
		layMatchPrev.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// Taps do nothing until a detail with a previous match is loaded; otherwise the
				// match goes to MatchDetailActivity under "match_info".
				if(mClubDetail != null && mClubDetail.prevMatch != null)
				{
					Intent intMatchDetail = new Intent(getActivity(), MatchDetailActivity.class);
					intMatchDetail.putExtra("match_info", mClubDetail.prevMatch);
					startActivity(intMatchDetail);
				}
			}
		});
		layMatchPrevInner = (RelativeLayout) root.findViewById(R.id.layMatchPrevInner);
		tvDateMatchPrev = (TextView) root.findViewById(R.id.tvDateMatchPrev);
		tvTeamsMatchPrev = (TextView) root.findViewById(R.id.tvTeamsMatchPrev);
		imgTeamHomeMatchPrev = (ImageView) root.findViewById(R.id.imgTeamHomeMatchPrev);
		imgTeamAwayMatchPrev = (ImageView) root.findViewById(R.id. imgTeamAwayMatchPrev);
		tvScoreMatchPrev = (TextView) root.findViewById(R.id.tvScoreMatchPrev);
		
		//match next
		layMatchNext = root.findViewById(R.id.layMatchNext);
		layMatchNext.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// The next match opens only when its date is not after the current time; a match
				// dated one hour ahead makes after() true, so the tap is ignored.
				if(mClubDetail != null && mClubDetail.nextMatch != null && !mClubDetail.nextMatch.date.after(new Date()))
				{
					Intent intMatchDetail = new Intent(getActivity(), MatchDetailActivity.class);
					intMatchDetail.putExtra("match_info", mClubDetail.nextMatch);
					startActivity(intMatchDetail);
				}
			}
		});
		layMatchNextInner = (RelativeLayout) root.findViewById(R.id.layMatchNextInner);
		tvDateMatchNext = (TextView) root.findViewById(R.id.tvDateMatchNext);
		tvTeamsMatchNext = (TextView) root.findViewById(R.id.tvTeamsMatchNext);
		imgTeamHomeMatchNext = (ImageView) root.findViewById(R.id.imgTeamHomeMatchNext);
		imgTeamAwayMatchNext = (ImageView) root.findViewById(R.id. imgTeamAwayMatchNext);
		tvScoreMatchNext = (TextView) root.findViewById(R.id.tvScoreMatchNext);
		
		statsMatchesNumber = (TextView) root.findViewById(R.id.statsMatchesNumber);
		tvStatsMatchesLabel = (TextView) root.findViewById(R.id.tvStatsMatchesLabel);
		statsGoalsNumber = (TextView) root.findViewById(R.id.statsGoalsNumber);
		tvStatsGoalsLabel = (TextView) root.findViewById(R.id.tvStatsGoalsLabel);
		statsWinsNumber = (TextView) root.findViewById(R.id.statsWinsNumber);
		tvStatsWinsLabel = (TextView) root.findViewById(R.id.tvStatsWinsLabel);
		statsPointsNumber = (TextView) root.findViewById(R.id.statsPointsNumber);
		tvStatsPointsLabel = (TextView) root.findViewById(R.id.tvStatsPointsLabel);
		statsYellowCardsNumber = (TextView) root.findViewById(R.id.statsYellowCardsNumber);
		tvStatsYellowCardsLabel = (TextView) root.findViewById(R.id.tvStatsYellowCardsLabel);
		statsRedCardsNumber = (TextView) root.findViewById(R.id.statsRedCardsNumber);
		tvStatsRedCardsLabel = (TextView) root.findViewById(R.id.tvStatsRedCardsLabel);
		statsSpectatorsTotal = (TextView) root.findViewById(R.id.statsAttendanceTotalNumber);
		tvStatsSpectatorsTotalLabel = (TextView) root.findViewById(R.id.tvStatsSpectatorsTotalLabel);
		statsSpecatorsAvg = (TextView) root.findViewById(R.id.statsAttendanceAvgNumber);
		tvStatsSpectatorsAvgLabel = (TextView) root.findViewById(R.id.tvStatsSpectatorsAvgLabel);
		
		tvCourse1MatchNext = (TextView) root.findViewById(R.id.tvCourse1MatchNext);
		tvCourseXMatchNext = (TextView) root.findViewById(R.id.tvCourseXMatchNext);
		tvCourse2MatchNext = (TextView) root.findViewById(R.id.tvCourse2MatchNext);
		layBetMatchNext = root.findViewById(R.id.layBetMatchNext);
	}

	private void initArticlePagerGUI(View root)
	{
		mArticlePager = (ViewPager) root.findViewById(R.id.pager);
		mArticlePager.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				Log.d("clicked", "here");
				if(mSelectedArticle != null)
				{
				}
			}
		});
		
		mArticlePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{	
			@Override
			public void onPageSelected(int position)
			{
			}
			
			// The position is the index of the first visible page during a scroll, so
			// mSelectedArticle follows that page; the size check skips positions past the end of
			// the list.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				Log.d("page selected", position+".");
				if(mClubDetail != null && mClubDetail.articleList != null &&  mClubDetail.articleList.size() > position)
				{
					mSelectedArticle = mClubDetail.articleList.get(position);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		
		mIndicator = (CirclePageIndicator)root.findViewById(R.id.indicator);
	}
	
	/**
	 * A new adapter is set on every updateGUI call, and setCurrentItem(0) returns the pager to the
	 * first article each time.
	 */
	private void initArticlePagerData()
	{
		if(mClubDetail != null && mClubDetail.articleList != null)
		{
			ArticlePagerAdapter mArticlePagerAdapter = new ArticlePagerAdapter(this.getActivity(), mClubDetail.articleList);
			mArticlePager.setAdapter(mArticlePagerAdapter);
			// A limit equal to the list size keeps every page alive; with 4 articles the limit is
			// 4, so no page is destroyed while swiping.
			mArticlePager.setOffscreenPageLimit(mClubDetail.articleList.size());
			mArticlePager.setCurrentItem(0);
			// Bound after setAdapter because the indicator reads its page count from the pager's
			// adapter.
			mIndicator.setViewPager(mArticlePager);
			Log.d("pager", "here");
		}
	}
	
	/**
	 * Inner class: it holds the enclosing fragment and writes mClubDetail directly from its
	 * background thread.
	 */
	class ClubDetailLoaderTask extends AsyncTask<Void, Void, Void>
	{
		
		@Override
		protected void onPreExecute()
		{
			// execute() runs this at once on the calling thread, so on the first load from
			// onCreate the attacher, set later in onActivityCreated, is still null and no progress
			// is shown.
			if(mPullToRefreshAttacher != null)
				mPullToRefreshAttacher.setRefreshing(true);
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{	
			if(!isCancelled())
			{
				try
				{
					// On a parse or I/O error the trace is printed and mClubDetail keeps its
					// earlier value, null on the first load, so updateGUI keeps the screen hidden.
					mClubDetail = ClubDetailParser.parse(mClub);
				}
				catch (XmlPullParserException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			return null;
		}
		
		/**
		 * Runs on the main thread, so it can stop the progress indicator and redraw the views.
		 */
		protected void onPostExecute(Void result)
		{
			if(mPullToRefreshAttacher != null)
				mPullToRefreshAttacher.setRefreshComplete();
			
			updateGUI();
		};
	}
	
	protected void loadData()
	{
		ClubDetailLoaderTask task = new ClubDetailLoaderTask();
		task.execute();
	}
	
	public void updateGUI()
	{
		// No detail yet: the whole layout stays hidden instead of showing empty values.
		if(mClubDetail == null)
		{
			root.setVisibility(View.GONE);
			return;
		}
		
		//are we alive?
		Activity activity = getActivity();
		// getActivity() returns null once the fragment is detached, and the resources below need
		// the activity.
		if(activity == null) return;
		
		Resources res = getActivity().getResources();
		
		tvFormPos.setText(String.valueOf(mClubDetail.pos));
		tvFormMatches.setText(String.valueOf(mClubDetail.stats_games));
		tvFormWins.setText(String.valueOf(mClubDetail.stats_wins));
		tvFormDraws.setText(String.valueOf(mClubDetail.stats_draws));
		tvFormLoses.setText(String.valueOf(mClubDetail.stats_loses));
		tvFormScore.setText(String.valueOf(mClubDetail.score));
		tvFormPoints.setText(String.valueOf(mClubDetail.stats_points));
		
		// i counts filled slots and grows only for non-null matches, so [W, null, L] fills slots 0
		// and 1; any slot not written keeps its earlier text.
		int i = 0;
		if(mClubDetail.matches != null) 
		{
			for(FormMatch m : mClubDetail.matches)
			{
				if(m != null) {
					tvForms[i].setText(m.toString());
					// getTextColor yields a color resource id, which res.getColor turns into the
					// actual color.
					tvForms[i].setTextColor(res.getColor(m.getTextColor()));
					tvForms[i].setBackgroundResource(m.getBgResourceId());
					i++;
				}
			}
		}
		
		initArticlePagerData();
		
		statsMatchesNumber.setText(String.valueOf(mClubDetail.stats_games));
		// getQuantityString picks the plural label for the count under the locale's rules, so 1
		// and 5 matches can get different word forms.
		tvStatsMatchesLabel.setText(res.getQuantityString(R.plurals.club_stats_matches, mClubDetail.stats_games));
		statsGoalsNumber.setText(String.valueOf(mClubDetail.stats_goals));
		tvStatsGoalsLabel.setText(res.getQuantityString(R.plurals.club_stats_goals, mClubDetail.stats_goals));
		statsWinsNumber.setText(String.valueOf(mClubDetail.stats_wins));
		tvStatsWinsLabel.setText(res.getQuantityString(R.plurals.club_stats_wins, mClubDetail.stats_wins));
		statsPointsNumber.setText(String.valueOf(mClubDetail.stats_points));
		tvStatsPointsLabel.setText(res.getQuantityString(R.plurals.club_stats_points, mClubDetail.stats_points));
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
		// getDecimalFormatSymbols returns a copy, so the changed symbols only take effect through
		// setDecimalFormatSymbols below.
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		// With a space as the grouping separator, an attendance sum of 12345 is shown as "12 345";
		// only the sum uses this formatter, and the average is printed plain.
		symbols.setGroupingSeparator(' ');
		formatter.setDecimalFormatSymbols(symbols);
		statsYellowCardsNumber.setText(String.valueOf(mClubDetail.stats_yellow_cards));
		tvStatsYellowCardsLabel.setText(res.getQuantityString(R.plurals.club_stats_yellow_cards, mClubDetail.stats_yellow_cards));
		statsRedCardsNumber.setText(String.valueOf(mClubDetail.stats_red_cards));
		tvStatsRedCardsLabel.setText(res.getQuantityString(R.plurals.club_stats_red_cards, mClubDetail.stats_red_cards));
		statsSpectatorsTotal.setText(formatter.format(mClubDetail.stats_attendance_sum));
		statsSpecatorsAvg.setText(String.valueOf(mClubDetail.stats_attendance_avg));
		
		Log.d("PREV IS", mClubDetail.prevMatch+"...");
		if(mClubDetail.prevMatch != null)
		{
			tvDateMatchPrev.setText(mClubDetail.prevMatch.getGameDateText());
			// The date is always set, but teams, logos and score only when both teams are present;
			// a null score leaves the previous text unchanged.
			if(mClubDetail.prevMatch.teamHome != null && mClubDetail.prevMatch.teamAway != null)
			{
			tvTeamsMatchPrev.setText(mClubDetail.prevMatch.teamHome.abbr + " - " + mClubDetail.prevMatch.teamAway.abbr);
			imgTeamHomeMatchPrev.setImageResource(mClubDetail.prevMatch.teamHome.bigLogoResourceId);
			imgTeamAwayMatchPrev.setImageResource(mClubDetail.prevMatch.teamAway.bigLogoResourceId);
			if(mClubDetail.prevMatch.score != null)
			{
				tvScoreMatchPrev.setText(mClubDetail.prevMatch.score);
			}
			}
			layMatchPrevInner.setVisibility(View.VISIBLE);
		}
		else
		{
			layMatchPrevInner.setVisibility(View.GONE);
		}
		
		if(mClubDetail.nextMatch != null)
		{
			tvDateMatchNext.setText(mClubDetail.nextMatch.getGameDateText());
			if(mClubDetail.nextMatch.teamHome != null && mClubDetail.nextMatch.teamAway != null)
			{
			tvTeamsMatchNext.setText(mClubDetail.nextMatch.teamHome.abbr + " - " + mClubDetail.nextMatch.teamAway.abbr);
			imgTeamHomeMatchNext.setImageResource(mClubDetail.nextMatch.teamHome.bigLogoResourceId);
			imgTeamAwayMatchNext.setImageResource(mClubDetail.nextMatch.teamAway.bigLogoResourceId);
			}
			
			// INVISIBLE hides the betting row but keeps its space, whereas GONE would collapse it.
			layBetMatchNext.setVisibility(View.INVISIBLE);
			layMatchNextInner.setVisibility(View.VISIBLE);
			
		}
		else
		{
			layMatchNextInner.setVisibility(View.GONE);
		}
		
		// Shown only after all views are filled, so no partly updated screen is visible.
		root.setVisibility(View.VISIBLE);
	}
	
}
