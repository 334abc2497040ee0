/*
 * Shows a list of player transfers, either for all clubs or for one club picked from a side menu
 * that the hosting activity supplies. TransferLoadTask does the loading: onCreate starts it, and a
 * pull-to-refresh gesture or a club pick restarts it. Each run fills mData and mAdapter off the
 * main thread, then calls updateGUI. mClub is the shared filter that feeds both the parser call
 * and the title. The root view stays hidden until a load has produced data, and tapping a transfer
 * opens the player detail screen.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.MyApp;
import cz.fennono.android.PlayerDetailActivity;
import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.adapter.TransferListAdapter;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.RightMenuItem;
import cz.fennono.android.entity.Transfer;
import cz.fennono.android.parser.TransferListParser;
import cz.fennono.android.ui.LoadMoreListView;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class TransfersFragment extends BaseListFragment implements AdapterView.OnItemClickListener,
        PullToRefreshAttacher.OnRefreshListener {

    protected LoadMoreListView mListView;
    protected TransferLoadTask mTask;
    /**
     * Null until a load succeeds, and updateGUI hides the root view while it is null. Each load
     * replaces the whole list rather than appending to it.
     */
    protected ArrayList<Transfer> mData;
    protected cz.fennono.android.adapter.TransferListAdapter mAdapter;

    protected uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher mPullToRefreshAttacher;
    View mRoot;
    /**
     * Club filter. Null means all clubs, which matches the first right-menu entry, whose data is
     * null.
     */
    private Club mClub = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu is called and the filter item appears.
        setHasOptionsMenu(true);

        // start loading transfers
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This list is the view later registered for pull-to-refresh. Because the parent passed is
        // null, layout params from the container are not applied to the root.
        mRoot = inflater.inflate(R.layout.fragment_transfer_list, null);

        mListView = (LoadMoreListView) mRoot.findViewById(android.R.id.list);

        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title depends on mClub, which survives recreation because the instance is retained.
        getActivity().setTitle(getTitle());

        // mPullToRefreshAttacher is set only when the host provides one. Otherwise it stays null,
        // and the task skips its spinner calls.
        if (getActivity() instanceof RefreshableActivityInterface) {
            mPullToRefreshAttacher = ((RefreshableActivityInterface) getActivity()).getPullToRefreshAttacher();
            mPullToRefreshAttacher.addRefreshableView(mListView, this);
        }

        // Gives the host the "all" entry plus one entry per club, and makes this fragment the
        // click listener, so picks arrive in onItemClick.
        if (getActivity() instanceof RightMenuActivityInterface) {
            ((RightMenuActivityInterface) getActivity()).setRightMenuData(getRightMenuItems());
            ((RightMenuActivityInterface) getActivity()).setRightMenuDataListener(this);
        }

        // If a load finished before the views existed, this shows its data; if not, the root stays
        // hidden.
        updateGUI();

        // With the instance retained, onCreate and therefore loadData do not run again on
        // configuration changes, and mData and mClub are kept.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the menu data and listener so the host holds no reference to this destroyed
        // fragment.
        if (getActivity() instanceof RightMenuActivityInterface) {
            ((RightMenuActivityInterface) getActivity()).setRightMenuData(null);
            ((RightMenuActivityInterface) getActivity()).setRightMenuDataListener(null);
        }

        // A load still running would reach updateGUI without an activity, and its spinner
        // would stay.
        if (mTask != null)
            mTask.cancel(true);
        if (mPullToRefreshAttacher != null)
            mPullToRefreshAttacher.setRefreshComplete();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.transfers_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;

        switch (item.getItemId()) {
            // The filter item toggles the host's right menu. Without that interface, the item goes
            // to default handling, whose result is returned.
            case R.id.miFilter:

                if (getActivity() instanceof RightMenuActivityInterface) {
                    ((RightMenuActivityInterface) getActivity()).toggleRightMenu();
                } else {
                    res = super.onOptionsItemSelected(item);
                }

                break;
            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    /**
     * The first entry carries null, so picking it resets the filter. The clubs follow
     * MyApp.CLUB_LIST order, offset by one position.
     */
    private ArrayList<RightMenuItem> getRightMenuItems() {
        ArrayList<RightMenuItem> data = new ArrayList<RightMenuItem>();

        data.add(new RightMenuItem(getString(R.string.transfers_headline_all), null));

        for(Club club : MyApp.CLUB_LIST) {
            data.add(new RightMenuItem(club.toString(), club));
        }

        return data;
    }
    
    /**
     * For example, with mClub null the result is the "all" headline; otherwise the club's
     * toString() fills the team headline format.
     */
    private String getTitle() {
        return mClub == null ? getString(R.string.transfers_headline_all) 
            : String.format(getString(R.string.transfers_headline_team), mClub.toString()); 
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picks are ignored unless the host has the right menu. When it does, the menu closes
        // before the reload starts.
        if (getActivity() instanceof RightMenuActivityInterface) {
            ((RightMenuActivityInterface) getActivity()).toggleRightMenu(false);

            // The first entry yields null here, which means all clubs. The list loaded for the
            // previous club is dropped.
            mClub = (Club) ((RightMenuItem) parent.getItemAtPosition(position)).getData();
            mData = null;

            loadData();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Assumes every adapter item is a Transfer, as TransferListAdapter is built from mData.
        Transfer trans = (Transfer) l.getItemAtPosition(position);

        Intent intPlayerDetail = new Intent(getActivity(), PlayerDetailActivity.class);

        // Passes only the player's id, under the extra key "player_id".
        intPlayerDetail.putExtra("player_id", trans.player.id);

        startActivity(intPlayerDetail);
    }

    /**
     * Loads data.
     */
    protected void loadData() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the earlier run
        // never calls updateGUI.
        if (mTask != null)
            mTask.cancel(true);

        mTask = new TransferLoadTask();
        mTask.execute();
    }

    /**
     * Update GUI with loaded data if exist.
     */
    protected void updateGUI() {

        // Refreshed on every update because a club pick changes mClub before the data arrives.
        getActivity().setTitle(getTitle());
        
        // mRoot is null before onCreateView. In that case only the title changes.
        if (mRoot != null) {
            if (mData == null) {
                mRoot.setVisibility(View.GONE);
            } else {
                // mAdapter is built in the background together with mData, so a successful load
                // sets both.
                if (mAdapter != null) {

                    mListView.setAdapter(mAdapter);
                }

                mRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        loadData();
    }

    /**
     * Asynchronous task for downloading data from server. Used for refresh data
     * after opening fragment or after pull to refresh.
     *
     */
    public class TransferLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Shows the new club's title right away. The previous list stays visible until the run
            // completes, unless a club pick dropped it.
            updateGUI();

            if (mPullToRefreshAttacher != null)
                mPullToRefreshAttacher.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Always requests page 0 for the current filter. If anything throws, the exception
                // is only printed, and mData and mAdapter keep their previous values.
                mData = TransferListParser.parse(mClub, 0);
                mAdapter = new TransferListAdapter(getActivity(), mData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Stops the spinner, then shows whatever mData now holds.
            if (mPullToRefreshAttacher != null)
                mPullToRefreshAttacher.setRefreshComplete();

            updateGUI();
        }
    }
}
