/*
 * Lists today's matches for voting and picks one of three displays based on how long ago each
 * match started. MatchListLoadTask fetches today's matches in the background and splits them by
 * start time into a playing list and an upcoming list. updateGUI then shows the playing list if it
 * is non-empty, otherwise the upcoming list, otherwise a full-screen message. Tapping a row opens
 * a deep-link URI built from the row id, with a vote anchor only for the playing list. The task
 * starts in onCreate and is cancelled in onStop, onStart starts it again when it was cancelled
 * before it finished, and the retained instance keeps the loaded lists across recreation.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.adapter.MatchListAdapter;
import cz.fennono.android.entity.MatchInfo;
import cz.fennono.android.entity.MatchRound;
import cz.fennono.android.parser.MatchRoundListParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

/**
 * Voting fragment - matches with open voting.
 */
public class VoteFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    // view with GUI
    protected View root;

    // ListView for matches
    protected MatchListAdapter mAdapter;
    /**
     * Shows whichever filtered list updateGUI selects.
     */
    protected ListView lvMatches;

    /**
     * Null until a parse succeeds, and updateGUI hides the root while it is null.
     */
    protected ArrayList<MatchInfo> mListMatches;
    protected ArrayAdapter<MatchRound> mAdapterRounds;
    protected ArrayList<MatchRound> mListRounds;

    /**
     * Both lists are created before the parsed list is set to mListMatches, so they are non-null
     * whenever mListMatches is.
     */
    protected ArrayList<MatchInfo> mListMatchesFiltredPlaying;
    protected ArrayList<MatchInfo> mListMatchesFiltredBefore;

    protected TextView tvInfo;
    protected TextView tvInfoFS;

    /**
     * Kept so onStop can cancel it and onActivityCreated and onStart can read its running flag.
     */
    protected MatchListLoadTask mTask;

    protected PullToRefreshAttacher mPullToRefreshAttacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load content of fragment
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initGUI must run here, because updateGUI reads root, lvMatches and both text views.
        View view = inflater.inflate(R.layout.fragment_vote, null);

        initGUI(view);

        return view;
    }

    public static VoteFragment newInstance() {
        VoteFragment mFragment = new VoteFragment();

        return mFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            if (getActivity() instanceof RefreshableActivityInterface) {
                mPullToRefreshAttacher = ((RefreshableActivityInterface) getActivity()).getPullToRefreshAttacher();

                // Restores the spinner when views are recreated while a load is still in progress.
                if (mTask != null && mTask.running && mPullToRefreshAttacher != null) {
                    mPullToRefreshAttacher.setRefreshing(true);
                }
            }
        }

        // Before any data arrives, mListMatches is null, so this hides the root.
        updateGUI();

        // Keeps the fragment and its lists across configuration changes, so onCreate does not load
        // again.
        setRetainInstance(true);
        
        getActivity().setTitle(R.string.vote_headline);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Loads again when onStop cancelled the last load before it finished.
        if (mTask != null && mTask.running && mTask.isCancelled())
            loadData();
    }

    @Override
    public void onStop() {
        super.onStop();

        // A cancelled task skips onPostExecute, so this run causes no GUI update.
        if (mTask != null)
            mTask.cancel(true);
    }

    /**
     * Initialize fragment's GUI components.
     *
     * @param root Root view.
     */
    protected void initGUI(View root) {
        // Stored for updateGUI, which toggles its visibility.
        this.root = root;

        lvMatches = (ListView) root.findViewById(android.R.id.list);

        tvInfo = (TextView) root.findViewById(R.id.tvInfo);
        tvInfoFS = (TextView) root.findViewById(R.id.tvInfoFS);
    }

    /**
     * Update GUI with loaded data if exist.
     */
    protected void updateGUI() {
        if (mListMatches == null) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);

            // Matches in the voting window take precedence. Upcoming matches show only when none
            // are in that window.
            if (mListMatchesFiltredPlaying.size() > 0) {
                mAdapter = new MatchListAdapter(getActivity(), mListMatchesFiltredPlaying);
                tvInfo.setText(R.string.vote_voting);
                lvMatches.setAdapter(mAdapter);
                lvMatches.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter's row id becomes the match identifier in the deep link,
                        // ending with a vote anchor.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sldata://www.league.example/zapas/" + id + "/#vote")));
                    }

                });
                tvInfo.setVisibility(View.VISIBLE);

                tvInfoFS.setVisibility(View.GONE);
            } else if (mListMatchesFiltredBefore.size() > 0) {
                mAdapter = new MatchListAdapter(getActivity(), mListMatchesFiltredBefore);
                lvMatches.setAdapter(mAdapter);
                lvMatches.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same link as the playing branch but without the vote anchor.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sldata://www.league.example/zapas/" + id + "/")));
                    }

                });
                tvInfo.setText(R.string.vote_pre_match);
                tvInfo.setVisibility(View.VISIBLE);

                tvInfoFS.setVisibility(View.GONE);
            } else {
                // Both lists are empty, so the list stays as it was and only the full-screen
                // message is shown.
                tvInfoFS.setText(R.string.vote_results);
                tvInfo.setVisibility(View.GONE);

                tvInfoFS.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads today's matches.
     */
    protected void loadData() {
        // Called from onCreate, and from onStart after onStop cancelled a load, so normally at
        // most one task runs.
        mTask = new MatchListLoadTask();
        mTask.execute();
    }

    /**
     * Async task for downloading today's matches
     */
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

                // If this throws, mListMatches keeps its previous value, and onPostExecute skips
                // updateGUI when that value is null.
                ArrayList<MatchInfo> list = MatchRoundListParser.parseOnlyToday();

                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());

                // The offsets add up: latestStart is 88 minutes before now, and earliestStart is a
                // further 108, so 196 minutes before now. For example, at 20:00 latestStart is 18:32
                // and earliestStart is 16:44.
                cal.add(Calendar.MINUTE, -88);
                Date latestStart = cal.getTime();

                cal.add(Calendar.MINUTE, -108);
                Date earliestStart = cal.getTime();

                mListMatchesFiltredPlaying = new ArrayList<MatchInfo>();
                mListMatchesFiltredBefore = new ArrayList<MatchInfo>();

                for (MatchInfo info : list) {

                    // Both bounds are strict. With latestStart at 18:32 and earliestStart at 16:44, a
                    // 17:00 start is playing, a 19:00 start is upcoming, and a 15:00 start is dropped.
                    // A start exactly at 18:32 lands in neither list.
                    if (info.date.before(latestStart) && info.date.after(earliestStart)) { // match started within the voting window

                        mListMatchesFiltredPlaying.add(info);
                    } else if (info.date.after(latestStart)) {
                        mListMatchesFiltredBefore.add(info);
                    }
                }
                mListMatches = list;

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

            // Skips the update when the fragment is detached or the parse failed.
            if (getActivity() != null) {
                if (mListMatches != null) {
                    updateGUI();
                }
            }
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
