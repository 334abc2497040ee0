/*
 * Shows one club's per-player statistics as a tappable list, with the rows parsed on a background
 * AsyncTask. onCreate reads the club from the arguments and starts LoadData, which writes its
 * result into the shared mList field. updateGUI runs from both onActivityCreated and
 * onPostExecute, so the adapter is bound by whichever of the two runs after both the view and the
 * data exist. The pull-to-refresh indicator and the right-hand menu come from the host activity,
 * and only when it implements the matching interface. Tapping a row opens that player's detail
 * screen.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.PlayerDetailActivity;
import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.adapter.ClubDetailStatsAdapter;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.ClubPlayerStats;
import cz.fennono.android.fragment.handler.ClubDetailFragmentRightMenuHandler;
import cz.fennono.android.parser.ClubPlayerStatsParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class ClubDetailStatsFragment extends BaseListFragment {
	/**
	 * Bundle key used by both newInstance and onCreate; if the two disagreed, onCreate would read
	 * a null club.
	 */
	protected static final String ARG_CLUB 					= "club";
	
	// VIEWS
	protected LinearLayout mRoot;
	
	// OBJECTS
	protected Club mClub;
	protected ArrayList<ClubPlayerStats> mList;
	protected ClubDetailStatsAdapter mAdapter;
	/**
	 * Only the latest task is kept; loadData cancels any earlier one before replacing this
	 * reference.
	 */
	protected LoadData mTask;
	protected PullToRefreshAttacher mPullToRefreshAttacher;
	protected ClubDetailFragmentRightMenuHandler mHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = getArguments();
		// getArguments is null unless arguments were set, so the fragment must be created through
		// newInstance.
		this.mClub = (Club) b.getParcelable(ARG_CLUB);
		
		// MENU
		setHasOptionsMenu(true);
		
		// AsyncTask
		this.loadData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		/* LAYOUT */
		this.mRoot = (LinearLayout) inflater.inflate(R.layout.fragment_club_stats, null, false);
		
		return this.mRoot;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (getActivity() instanceof RefreshableActivityInterface) {
			RefreshableActivityInterface refreshableActivity = (RefreshableActivityInterface) getActivity();
			this.mPullToRefreshAttacher = refreshableActivity.getPullToRefreshAttacher();			
			
			// onPreExecute may have run while the attacher was still null, so the spinner is
			// switched on here if the task has not finished.
			if (this.mTask != null && this.mTask.running == true) {
				this.mPullToRefreshAttacher.setRefreshing(true);
			}
		}
		
		// Right menu
		this.mHandler 		= new ClubDetailFragmentRightMenuHandler(getActivity(), this.mClub);
		
		if (getActivity() instanceof RightMenuActivityInterface)
		{
			RightMenuActivityInterface rmActivity = (RightMenuActivityInterface) getActivity();
			
			rmActivity.setRightMenuData(this.mHandler.getMenuItems());
			rmActivity.setRightMenuDataListener(this.mHandler);
		}
		
		// TITLE
		getActivity().setTitle(String.format(getString(R.string.club_detail_stats_headline), "2018/2019"));
		
		// If the task already finished, this binds the list now; if not, mList is still null, the
		// root is hidden and onPostExecute calls this again.
		this.updateGUI();
		
		// A retained instance keeps mTask and mList across configuration changes, so onCreate does
		// not run again and the download is not restarted.
		setRetainInstance(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask does not deliver onPostExecute, so no view update follows
		// destruction.
		if (this.mTask != null)
			this.mTask.cancel(true);
	}
	
	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.club_detail, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The filter item counts as handled even when the activity has no right menu; any other id
		// is left to the superclass.
		boolean returnValue = true;
		
		switch (item.getItemId()) {
			case R.id.miFilter:
				if (getActivity() instanceof RightMenuActivityInterface) {
					((RightMenuActivityInterface) getActivity()).toggleRightMenu();
				}
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;
		}
		
		return returnValue;
	}
	
	public static final ClubDetailStatsFragment newInstance(Club club)
	{
		ClubDetailStatsFragment f 	= new ClubDetailStatsFragment();
		Bundle bundle 				= new Bundle();
		
		bundle.putParcelable(ARG_CLUB, club);
		f.setArguments(bundle);
		
		return f;
	}
	
	protected void loadData() {
		if (this.mTask != null)
			this.mTask.cancel(true);
		
		this.mTask = new LoadData();
		this.mTask.execute();
	}
	
	class LoadData extends AsyncTask<Void, Void, Void> {
		public boolean running = false;
		
		@Override
		protected void onPreExecute() {
			if (mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshing(true);
			}
			running = true;;
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			// Without a club, or when parsing throws, mList keeps its earlier value (null on the
			// first load), and updateGUI then hides the root.
			if (mClub != null) {
				try {
					mList = ClubPlayerStatsParser.parse(mClub.id);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Cleared before the UI update so that a later onActivityCreated does not turn the
			// spinner back on.
			this.running = false;
			
			if (mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshComplete();
			}
			updateGUI();
		}
	}
	
	protected void updateGUI() {
		// onPostExecute can arrive before onCreateView, so a missing view simply skips the update;
		// onActivityCreated repeats it.
		if (this.mRoot != null) {
			if (this.mList == null) {
				this.mRoot.setVisibility(View.GONE);
			} else  {
				// A new adapter is built over the current list on each call rather than refreshing
				// the old one.
				this.mAdapter = new ClubDetailStatsAdapter(getActivity(), this.mList);
				this.setListAdapter(this.mAdapter);
				this.mRoot.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onListItemClick (ListView l, View v, int position, long id) {
		// The item comes from the list's own adapter, so the position does not need mapping to
		// mList by hand.
		ClubPlayerStats item = (ClubPlayerStats) l.getItemAtPosition(position);
		
		if (item != null) {
			Intent intDetail = new Intent(getActivity(), PlayerDetailActivity.class);
			intDetail.putExtra("player_id", item.id);
			startActivity(intDetail);
		}
	}
}
