/*
 * Lets the user pick one player from each team's list and send one vote per team for the match
 * whose int id is passed as an argument. onCreate starts LoadTask to fetch both player lists
 * through VotePlayersParser.getList. It also restores the chosen player ids and the per-team sent
 * flags from default SharedPreferences, keyed by match id. When loading ends, the radio buttons
 * get the team names and changeList shows the home list. Radio changes swap lists, row clicks
 * store the choice for the team shown, and vote() sends each unsent vote in the background.
 */
package cz.fennono.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import cz.fennono.android.R;
import cz.fennono.android.adapter.VotePlayersAdapter;
import cz.fennono.android.entity.PlayerVoteInfo;
import cz.fennono.android.parser.VotePlayersParser;

public class MatchDetailTabVoteFragment extends SherlockFragment {
    /**
     * Bundle key for the match id given to newInstance.
     */
    protected static final String ARG_MATCH = "match";

    View mRoot;
    View content;
    View vLoading;
    TextView tvInfo;

    RadioButton rbHome;
    RadioButton rbAway;
    ListView mList;
    Button btnVote;
    TextView tvThanks;

    /**
     * True once the vote for that team has been sent; persisted as vote_home_sent_/vote_away_sent_
     * plus the match id.
     */
    boolean votedHome = false;
    boolean votedAway = false;

    /**
     * Id of the chosen player per team, where 0 means none chosen; persisted as
     * vote_home_id_/vote_away_id_ plus the match id.
     */
    int selectedHome = 0;
    int selectedAway = 0;

    /**
     * Records which team's list is showing, so a row click updates the right selection.
     */
    boolean tabHome = true;

    protected int matchId;

    /**
     * Written by LoadTask on its background thread and read on the main thread from onPostExecute
     * onward.
     */
    private PlayerVoteInfo mData;
    private VotePlayersAdapter mAdapter;
    /**
     * Kept so loadData can cancel a still-running load before starting a new one.
     */
    private LoadTask mTask;

    public static MatchDetailTabVoteFragment newInstance(int id) {
        MatchDetailTabVoteFragment f = new MatchDetailTabVoteFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MATCH, id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matchId = getArguments().getInt(ARG_MATCH);
        if (mData == null)
            loadData();
        // AsyncTask delivers onPostExecute on the main thread after this method returns, so the
        // flags and ids read here are set before changeList first runs.
        if (getActivity() != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            selectedHome = prefs.getInt("vote_home_id_" + matchId, 0);
            selectedAway = prefs.getInt("vote_away_id_" + matchId, 0);
            votedHome = prefs.getBoolean("vote_home_sent_" + matchId, false);
            votedAway = prefs.getBoolean("vote_away_sent_" + matchId, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_match_detail_tab_vote, container, false);

        content = mRoot.findViewById(R.id.content);
        vLoading = mRoot.findViewById(R.id.loading);
        tvInfo = (TextView) mRoot.findViewById(R.id.tvInfo);

        rbHome = (RadioButton) mRoot.findViewById(R.id.rbHome);
        rbAway = (RadioButton) mRoot.findViewById(R.id.rbAway);

        // Acts only on the button becoming checked; unchecking the other radio also fires a
        // callback, with false.
        rbHome.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    changeList(true);
                }
            }
        });

        rbAway.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    changeList(false);
                }
            }
        });

        mList = (ListView) mRoot.findViewById(android.R.id.list);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from VotePlayersAdapter and are cast to PlayerVoteInfo.Player.
                PlayerVoteInfo.Player item = (PlayerVoteInfo.Player) parent.getItemAtPosition(position);

                Log.d("item id", "" + item.id);

                // The choice is committed to preferences at once, so it survives the fragment
                // being recreated before the vote is sent.
                if (tabHome) {
                    selectedHome = item.id;

                    if (getActivity() != null) {
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("vote_home_id_" + matchId,
                                selectedHome).commit();
                    }
                } else {
                    selectedAway = item.id;
                    if (getActivity() != null) {
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("vote_away_id_" + matchId,
                                selectedAway).commit();
                    }
                }

                // btnVote is assigned further down, but this listener only runs on a click, after
                // onCreateView has returned.
                btnVote.setEnabled(true);
            }
        });

        btnVote = (Button) mRoot.findViewById(R.id.btnVote);
        btnVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote();
            }
        });

        tvThanks = (TextView) mRoot.findViewById(R.id.tvThanks);

        return mRoot;
    }

    /**
     * cancel(true) may interrupt the earlier task's thread; its result is then not delivered
     * through onPostExecute.
     */
    protected void loadData() {
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = new LoadTask();
        mTask.execute();
    }

    /**
     * Does nothing until valid data has loaded or while detached. Each switch builds a new adapter
     * over that team's list and disables the list once that team's vote is sent. It re-checks the
     * stored player by matching ids; if the id is not in the list, no row is checked.
     */
    private void changeList(boolean home) {
        if (mData == null || !mData.isOK() || getActivity() == null)
            return;

        tabHome = home;

        if (home) {
            mAdapter = new VotePlayersAdapter(getActivity(), mData.listHome);
            mList.setAdapter(mAdapter);
            mList.setEnabled(!votedHome);

            if (selectedHome == 0) {
                mList.clearChoices();
            } else {
                for (int i = 0; i < mData.listHome.size(); i++) {
                    if (selectedHome == mData.listHome.get(i).id) {
                        // setSelection scrolls the row into view, and setItemChecked marks it as
                        // the chosen row.
                        mList.setSelection(i);
                        mList.setItemChecked(i, true);
                    }
                }

            }

            // After a vote, the thanks text replaces the vote button for that team.
            if (votedHome) {
                btnVote.setVisibility(View.GONE);
                tvThanks.setVisibility(View.VISIBLE);
            } else {
                btnVote.setVisibility(View.VISIBLE);
                tvThanks.setVisibility(View.GONE);
            }

        } else {
            mAdapter = new VotePlayersAdapter(getActivity(), mData.listAway);
            mList.setAdapter(mAdapter);
            mList.setEnabled(!votedAway);

            if (selectedAway == 0) {
                mList.clearChoices();
            } else {
                for (int i = 0; i < mData.listAway.size(); i++) {
                    if (selectedAway == mData.listAway.get(i).id) {
                        mList.setSelection(i);
                        mList.setItemChecked(i, true);
                    }
                }

            }

            if (votedAway) {
                btnVote.setVisibility(View.GONE);
                tvThanks.setVisibility(View.VISIBLE);
            } else {
                btnVote.setVisibility(View.VISIBLE);
                tvThanks.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the activity once here, so each task's background call and toast use the same context.
     */
    private void vote() {
        final Context context = getActivity();
        class VoteTask extends AsyncTask<Void, Void, Void> {

            private int playerId;
            private boolean home;

            public VoteTask(int playerId, boolean home) {
                this.playerId = playerId;
                this.home = home;
            }

            @Override
            protected Void doInBackground(Void... params) {
                VotePlayersParser.vote(context, matchId, playerId, home);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Uses the application context, so the toast does not depend on the activity.
                Toast.makeText(context.getApplicationContext(), R.string.match_detail_tab_vote_thanks, Toast.LENGTH_SHORT).show();
            }
        }

        // Tests the stored flag and requires a chosen player; the flag is committed and the list
        // disabled before the request starts, so a second tap cannot resend. One tap can send both
        // teams' votes, starting one VoteTask each.
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("vote_home_sent_" + matchId, false) && selectedHome != 0) {
            votedHome = true;

            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("vote_home_sent_" + matchId, true).commit();
            changeList(true);

            new VoteTask(selectedHome, true).execute();
        }

        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("vote_away_sent_" + matchId, false) && selectedAway != 0) {
            votedAway = true;

            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("vote_away_sent_" + matchId, true).commit();
            changeList(false);

            new VoteTask(selectedAway, false).execute();
        }
    }

    class LoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Assigns the field directly from the background thread; a null result leaves every
            // panel hidden in onPostExecute.
            mData = VotePlayersParser.getList(matchId);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hides the spinner, error text and content before showing exactly one of the last
            // two, or none when mData is null.
            vLoading.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            content.setVisibility(View.GONE);

            if (mData != null) {
                if (mData.isOK()) {
                    rbHome.setText(mData.teamHomeName);
                    rbAway.setText(mData.teamAwayName);
                    content.setVisibility(View.VISIBLE);
                    // Starts on the home list, matching tabHome's initial value.
                    changeList(true);
                } else {
                    tvInfo.setText(mData.getErrText());
                    tvInfo.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
