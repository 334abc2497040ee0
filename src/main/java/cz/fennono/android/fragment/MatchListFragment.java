/*
 * Shows league matches round by round. onCreate starts MatchListLoadTask to parse every round in
 * the background. updateGUI then gives one RoundSelAdapter to both the spinner and the horizontal
 * picker, picks the round whose start has passed, and selects it. Choosing a round in either
 * control swaps the match ListView to that round's matches. roundId holds the picker position,
 * which onStart reselects; onStop cancels the task, and onStart reloads when a running task was
 * cancelled.
 */
package cz.fennono.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.adapter.MatchListAdapter;
import cz.fennono.android.adapter.RoundSelAdapter;
import cz.fennono.android.entity.MatchRound;
import cz.fennono.android.parser.MatchRoundListParser;
import cz.fennono.android.ui.HorizontalPicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class MatchListFragment extends MatchListBaseFragment implements AdapterView.OnItemSelectedListener {
	public static final String BUNDLE_CLUB = "club";
	
	protected ArrayAdapter<MatchRound> mAdapterRounds;
	protected HorizontalPicker hpRounds;
	protected ListView lvMatches;
	protected View root;
	protected Spinner spRounds;
	
	protected PullToRefreshAttacher mPullToRefreshAttacher;
	
	protected ArrayList<MatchRound> mListRounds;
	protected MatchListLoadTask mTask;
	
	/**
	 * Zero-based position in the round adapter; the picker click listener and updateGUI's date
	 * scan both write it.
	 */
	int roundId = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_match_list, null);
		initGUI(view);
		return view;
	}
	
	public static MatchListFragment newInstance() {
		MatchListFragment mFragment = new MatchListFragment();
		return mFragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (getActivity() != null && getActivity() instanceof RefreshableActivityInterface) {
			mPullToRefreshAttacher = ((RefreshableActivityInterface)getActivity()).getPullToRefreshAttacher();
		
			if (mTask != null && mTask.running && mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshing(true);
			}
		}
		
		// Hides the root while no rounds have been parsed yet; onPostExecute calls updateGUI again
		// once they have.
		updateGUI();
		
		setRetainInstance(true);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    
	    // A cancelled task never reaches onPostExecute, so running stays true; this pair of checks
	    // finds a load cut short by onStop and starts a new one.
	    if (mTask != null && mTask.running && mTask.isCancelled()) {
	        loadData();
	    }
	    // Assumes onCreateView has already set hpRounds, which the lifecycle guarantees before
	    // onStart.
	    hpRounds.selectItem(roundId);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		if (mTask != null) {
			mTask.cancel(true);
		}
	}
	
	protected void initGUI(View root) {
		this.root = root;
		spRounds = (Spinner) root.findViewById(R.id.spRounds);
		spRounds.setOnItemSelectedListener(MatchListFragment.this);
		
		hpRounds = (HorizontalPicker) root.findViewById(R.id.hpRounds);
		lvMatches = (ListView) root.findViewById(android.R.id.list);
		lvMatches.setOnItemClickListener(mMatchDetailListener);
	}
	
	protected void updateGUI() {
		if (mListRounds == null) {
			root.setVisibility(View.GONE);
			return;
		}
		
		// One adapter instance feeds both round controls, so they list the same rounds in the same
		// order.
		mAdapterRounds = new RoundSelAdapter(getActivity(), mListRounds);
		spRounds.setAdapter(mAdapterRounds); 
		
		hpRounds.setAdapter(mAdapterRounds);
		hpRounds.setOnItemClickListener(new HorizontalPicker.OnItemClickListener() {
			@Override
			public void onItemClick(int position, Object item) {
				// change matches
				MatchRound round = (MatchRound)item;
				lvMatches.setAdapter(new MatchListAdapter(getActivity(), round.matches));
				roundId = position;
			}
		});
		
		// get current round of gambrinus league
		Date now = new Date();
		// The last round in list order whose start is before now wins, and its 1-based number
		// becomes a 0-based position. Example: if rounds 1 to 12 have begun, roundId ends as 11,
		// which is round 12. If no round has begun, roundId keeps its previous value. Each call
		// redoes this and overwrites a position the user picked.
		for (MatchRound round : mListRounds) {
			Date begin = round.getBegin();
			if (begin != null) {
				if (now.after(begin)) {
					roundId = round.number - 1;
				}
			}
		}
		
		Log.d("roundId",roundId+"...");
		
		root.setVisibility(View.VISIBLE);
		hpRounds.selectItem(roundId);
		hpRounds.invalidate();
	}
	
	protected void loadData() {
		mTask = new MatchListLoadTask();
		mTask.execute();
	}
	
	class MatchListLoadTask extends AsyncTask<Void, Void, Void> {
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
				// On a parse failure, mListRounds keeps its old value, which on the first load is
				// null.
				mListRounds = MatchRoundListParser.parse();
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
			
			// The fragment may be detached when the task ends; without an activity, the adapters
			// could not be built.
			if (getActivity() != null) {
				if (mListRounds != null) {
					updateGUI();
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Unlike the picker listener, this spinner path does not update roundId.
		MatchRound round = (MatchRound)parent.getItemAtPosition(position);
		// change matches
		lvMatches.setAdapter(new MatchListAdapter(getActivity(), round.matches));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
