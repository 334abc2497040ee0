/*
 * Abstract fragment that loads a list of groups, each an ArrayList of TeamStatsItem, on a
 * background task started in onCreate; the task also builds the TeamStatsSumListAdapter before
 * returning. reloadGUI, called from onPostExecute and onStart, hides the root view until a
 * non-empty list and an adapter both exist. onStop cancels the task and onStart restarts it if it
 * was cancelled before finishing. Tapping a row opens TeamStatsDetailActivity with that group.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.TeamStatsDetailActivity;
import cz.fennono.android.adapter.TeamStatsSumListAdapter;
import cz.fennono.android.entity.TeamStatsItem;
import cz.fennono.android.parser.TeamStatsSummaryParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public abstract class TeamStatsSummaryFragment extends BaseListFragment{

	protected LoadDataTask mTask;
	protected ArrayList<ArrayList<TeamStatsItem>> mList;
	protected TeamStatsSumListAdapter mAdapter;	
	
	View mRoot;
	
	PullToRefreshAttacher mPullToRefreshAttacher;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Started in onCreate, before onActivityCreated supplies the attacher, so onPreExecute
		// runs without one and onActivityCreated turns the indicator on if the task is still
		// running.
		mTask = new LoadDataTask();
		mTask.execute();
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_stats_sumary, null);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null)
			getActivity().setTitle(getPageTitle());
		if (getActivity() instanceof RefreshableActivityInterface) {
			RefreshableActivityInterface refreshableActivity = (RefreshableActivityInterface) getActivity();
			mPullToRefreshAttacher = refreshableActivity.getPullToRefreshAttacher();
			if (mTask != null && mTask.running && mPullToRefreshAttacher!=null){
				mPullToRefreshAttacher.setRefreshing(true);
			}
		}
		setRetainInstance(true);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A cancelled task ends through onCancelled rather than onPostExecute, so running stays
		// true; running together with isCancelled therefore marks a task that onStop stopped
		// before it finished, and only that case is restarted.
		if (mTask!=null && mTask.running && mTask.isCancelled()) {
			mTask = new LoadDataTask();
			mTask.execute();
		}
		reloadGUI();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (mTask!=null)
			mTask.cancel(true);
	}
	
	protected void reloadGUI() {
		if (getActivity() != null && mRoot != null) {
			// For example, an empty parsed list or a first parse that threw (leaving mAdapter
			// null) hides the whole root view.
			if (mList == null || mList.size() == 0 || mAdapter == null) {
				mRoot.setVisibility(View.GONE);
			} else {
				setListAdapter(mAdapter);
				mRoot.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Each row item is a whole group; it goes into the extra "data" through the Serializable
		// overload, since ArrayList implements Serializable.
		ArrayList<TeamStatsItem> list = (ArrayList<TeamStatsItem>) l.getItemAtPosition(position);

		Intent intDetail = new Intent(getActivity(), TeamStatsDetailActivity.class);
		intDetail.putExtra("data",list);			
		startActivity(intDetail);
	}
	
	class LoadDataTask extends AsyncTask<Void, Void, Void>{
		
		/**
		 * Set in onPreExecute and cleared only in onPostExecute; read by onActivityCreated and
		 * onStart.
		 */
		public boolean running=false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if (mPullToRefreshAttacher!=null)
				mPullToRefreshAttacher.setRefreshing(true);
			
			running=true;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {					
					mList = getParsedStats();
					// The adapter is built on the worker thread; if parsing throws, both mList and
					// mAdapter keep their previous values.
					mAdapter = new TeamStatsSumListAdapter(getActivity(), mList);
				} catch (XmlPullParserException | IOException e) {
					e.printStackTrace();
				}				
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			running=false;
			if (mPullToRefreshAttacher!=null)
				mPullToRefreshAttacher.setRefreshComplete();
			// Runs on the main thread after the load and shows or hides the list from whatever
			// mList and mAdapter now hold.
			reloadGUI();
		}
		
	}
	
	protected abstract String getPageTitle();
	
	/**
	 * Called on the worker thread inside doInBackground, so implementations must not touch views.
	 */
	protected abstract ArrayList<ArrayList<TeamStatsItem>> getParsedStats() throws IOException, XmlPullParserException;
	
	/**
	 * The only concrete variant here: the team headline as title and
	 * TeamStatsSummaryParser.parseStats as the source of the groups.
	 */
	public static class TeamStatsFragment extends TeamStatsSummaryFragment { 
		@Override
		protected String getPageTitle() {
			return getString(R.string.stats_team_headline);
		}
		@Override
		protected ArrayList<ArrayList<TeamStatsItem>> getParsedStats()
				throws IOException, XmlPullParserException {
			return TeamStatsSummaryParser.parseStats();
		}
	}
}
