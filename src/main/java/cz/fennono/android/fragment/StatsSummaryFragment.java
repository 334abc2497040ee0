/*
 * Abstract list fragment that loads one statistics list on a background AsyncTask as soon as it is
 * created, then shows the rows through a StatsSumListAdapter. Each nested subclass chooses which
 * PlayerStatsSummaryParser method supplies the rows and which string resource titles the activity.
 * loadData cancels any earlier task before starting a new one. The task's running flag and the
 * host's pull-to-refresh indicator are switched on in onPreExecute and off in onPostExecute.
 * setRetainInstance keeps the fragment, and with it the task and list, across activity recreation,
 * and tapping a row opens PlayerStatsDetailActivity for that row.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cz.fennono.android.PlayerStatsDetailActivity;
import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.adapter.StatsSumListAdapter;
import cz.fennono.android.list.PlayerStatsList;
import cz.fennono.android.list.StatsList;
import cz.fennono.android.parser.PlayerStatsSummaryParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public abstract class StatsSummaryFragment extends BaseListFragment {

	protected StatsSumListAdapter mAdapter;
	protected ArrayList<StatsList> mList;
	protected LoadStatsTask mTask;
	protected View mRoot;

	protected PullToRefreshAttacher mPullToRefreshAttacher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loading starts before any view exists; once setRetainInstance(true) has been applied,
		// onCreate is not called again when the activity is recreated, so a retained instance does
		// not reload on rotation.
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no layout params are taken from the container.
		mRoot = inflater.inflate(R.layout.fragment_stats_sumary, null);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Obtain a PullToRefreshAttacher instance
		getActivity().setTitle(getPageTitle());
		// Only hosts implementing RefreshableActivityInterface supply an attacher; otherwise
		// mPullToRefreshAttacher stays null, which is why every use of it is null-checked.
		if (getActivity() instanceof RefreshableActivityInterface) {
			RefreshableActivityInterface activity = (RefreshableActivityInterface) getActivity();
			mPullToRefreshAttacher = activity.getPullToRefreshAttacher();
			// The first task runs onPreExecute inside execute() in onCreate, before the attacher
			// is known, so a still-running task has its indicator switched on here instead.
			if (mTask != null && mTask.running && mPullToRefreshAttacher != null){
				mPullToRefreshAttacher.setRefreshing(true);
			}
		}
		setRetainInstance(true);
	}

	/**
	 * A task cancelled here ends through onCancelled rather than onPostExecute, so it does not set
	 * the adapter.
	 */
	protected void loadData() {
		if (mTask != null) {
			mTask.cancel(true);
		}
		mTask = new LoadStatsTask();
		mTask.execute();
	}

	class LoadStatsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * True from onPreExecute until onPostExecute, and read by onActivityCreated to restore the
		 * indicator.
		 */
		public boolean running;

		@Override
		protected void onPreExecute() {
			running = true;
			if (mPullToRefreshAttacher != null)
				mPullToRefreshAttacher.setRefreshing(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs on the worker thread and writes the shared mList; any exception is only
				// printed, leaving mList at its previous value (null on the first load).
				mList = getParsedStats();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			running = false;
			if (mPullToRefreshAttacher != null)
				mPullToRefreshAttacher.setRefreshComplete();

			// A null list leaves the list without an adapter; an empty list still gets one.
			if (mList != null) {
				mAdapter = new StatsSumListAdapter(getActivity(), mList);
				setListAdapter(mAdapter);
			}
		}
	}

	/**
	 * Called from doInBackground on the worker thread, so implementations must not touch views;
	 * thrown exceptions are caught there.
	 */
	protected abstract ArrayList<StatsList> getParsedStats()
			throws IOException, XmlPullParserException;

	@SuppressWarnings("unused")
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row is sent under the key "stats" through the Parcelable overload of putExtra, so
		// the StatsList instance must implement Parcelable or the cast throws.
		StatsList item = (StatsList) l.getItemAtPosition(position);

		Intent intDetail = new Intent(getActivity(),
				PlayerStatsDetailActivity.class);
		intDetail.putExtra("stats", (Parcelable) item);
		startActivity(intDetail);
	}

	/**
	 * Read in onActivityCreated, when the fragment is attached and getString can resolve
	 * resources.
	 */
	protected abstract String getPageTitle();

	public static class StatsPlayersFragment extends StatsSummaryFragment {

		@Override
		protected ArrayList<StatsList> getParsedStats() throws IOException,
				XmlPullParserException {
			return PlayerStatsSummaryParser.parsePlayerStats();
		}

		@Override
		protected String getPageTitle() {
			return getString(R.string.stats_list_headline);
		}

	}

	public static class StatsCoachesFragment extends StatsSummaryFragment {

		@Override
		protected ArrayList<StatsList> getParsedStats() throws IOException,
				XmlPullParserException {
			return PlayerStatsSummaryParser.parseCoachStats();
		}

		@Override
		protected String getPageTitle() {
			return getString(R.string.stats_list_coaches);
		}

	}

	public static class StatsGoalkeepersFragment extends StatsSummaryFragment {

		@Override
		protected ArrayList<StatsList> getParsedStats() throws IOException,
				XmlPullParserException {
			return PlayerStatsSummaryParser.parseGoalkeeperStats();
		}

		@Override
		protected String getPageTitle() {
			return getString(R.string.stats_list_goalkeepers);
		}

	}

	public static class StatsPlayersRecFragment extends StatsSummaryFragment {

		@Override
		protected ArrayList<StatsList> getParsedStats() throws IOException,
				XmlPullParserException {
			ArrayList<StatsList> stats = PlayerStatsSummaryParser
					.parsePlayerRecStats();
			// Rewrites the type of matching entries in place, for example "penalties" becomes
			// "penalties-goal"; entries that are not PlayerStatsList, or that have any other type,
			// pass through unchanged.
			for (StatsList entry : stats) {
				if (entry instanceof PlayerStatsList
						&& "penalties"
								.equals(((PlayerStatsList) entry).type)) {
					((PlayerStatsList) entry).type = "penalties-goal";
				}
			}
			return stats;
		}

		@Override
		protected String getPageTitle() {
			return getString(R.string.stats_list_rec_players);
		}

	}

	public static class StatsCoachesRecFragment extends StatsSummaryFragment {

		@Override
		protected ArrayList<StatsList> getParsedStats() throws IOException,
				XmlPullParserException {
			return PlayerStatsSummaryParser.parseCoachRecStats();
		}

		@Override
		protected String getPageTitle() {
			return getString(R.string.stats_list_rec_coaches);
		}

	}

	public static class StatsGoalkeepersRecFragment extends
			StatsSummaryFragment {

		@Override
		protected ArrayList<StatsList> getParsedStats() throws IOException,
				XmlPullParserException {
			return PlayerStatsSummaryParser.parseGoalkeeperRecStats();
		}

		@Override
		protected String getPageTitle() {
			return getString(R.string.stats_list_rec_goalkeepers);
		}

	}

	public static class StatsTeamsRecFragment extends StatsSummaryFragment {

		@Override
		protected ArrayList<StatsList> getParsedStats() throws IOException,
				XmlPullParserException {
			return PlayerStatsSummaryParser.parseTeamRecStats();
		}

		@Override
		protected String getPageTitle() {
			return getString(R.string.stats_list_rec_teams);
		}

	}

}
