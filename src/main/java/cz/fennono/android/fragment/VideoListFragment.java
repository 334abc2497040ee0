/*
 * Shows a video list that can be reloaded from the start, or extended when the list reaches its
 * end. VideoReloadTask replaces mData, and updateGUI then builds a fresh VideoAdapter and scrolls
 * to the top. VideoLoadMoreTask instead appends parsed videos into the existing adapter and tells
 * the LoadMoreListView the load is done. Both tasks drive the shared pull-to-refresh indicator
 * when the host provides one. Picking a club from the right menu sets mClub, which changes the
 * title and triggers a reload, and tapping a row hands the video's URL to a view intent.
 */
package cz.fennono.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.adapter.VideoAdapter;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.RightMenuItem;
import cz.fennono.android.entity.Video;
import cz.fennono.android.parser.YoutubeListParser;
import cz.fennono.android.ui.LoadMoreListView;

import java.util.ArrayList;

import org.json.JSONException;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class VideoListFragment extends BaseListFragment implements AdapterView.OnItemClickListener,
        PullToRefreshAttacher.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Bundle key under which getInstance stores the club.
     */
    public static final String ARG_CLUB = "club";

    View mRoot;
    ArrayList<Video> mData;
    VideoAdapter mAdapter;
    LoadMoreListView mListView;
    private Club mClub = null;
    /**
     * When true, onCreateOptionsMenu hides the filter item.
     */
    boolean leftDrawerShown = false;

    protected VideoLoadMoreTask mMoreTask;

    protected VideoReloadTask mTask;

    /**
     * The club may be null, meaning all. putParcelable requires Club to be Parcelable.
     */
    public static VideoListFragment getInstance(Club club) {
        VideoListFragment mFragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CLUB, club);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are set after construction, so they are read here.
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey(ARG_CLUB)) {
                mClub = (Club) args.getParcelable(ARG_CLUB);
            }
        }

        // Loading starts before any view exists. updateGUI guards on mRoot and the activity, so an
        // early result does not touch missing views.
        reloadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.fragment_video_list, null);

        mListView = (LoadMoreListView) mRoot.findViewById(android.R.id.list);
        // The list calls onLoadMore on this fragment when it reaches its end.
        mListView.setOnLoadMoreListener(this);

        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(getTitle());

        if (getActivity() instanceof RefreshableActivityInterface) {
            mPullToRefreshAttacher = ((RefreshableActivityInterface) getActivity()).getPullToRefreshAttacher();
            // Registers the list found through the activity by android.R.id.list, not through
            // mListView.
            mPullToRefreshAttacher.addRefreshableView(getActivity().findViewById(android.R.id.list), this);

            if (mTask != null)
                mPullToRefreshAttacher.setRefreshing(true);
        }
    }

    private String getTitle() {
        return mClub == null ? getText(R.string.video_list_headline_all).toString()
                : String.format(getString(R.string.video_list_headline_team), mClub.toString());
    }

    protected ArrayList<RightMenuItem> getRightMenuItems() {
        ArrayList<RightMenuItem> data = new ArrayList<RightMenuItem>();

        data.add(new RightMenuItem(getString(R.string.video_list_headline_all), null));

        for (Club club : MyApp.CLUB_LIST) {
            data.add(new RightMenuItem(club.toString(), club));
        }

        return data;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.video_list, menu);

        // Visibility is set on every menu creation, so it follows leftDrawerShown each time the
        // menu is rebuilt.
        menu.findItem(R.id.miFilter).setVisible(!leftDrawerShown);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.miFilter:
                // Returns true even when the host has no right menu, so the item is consumed with
                // no action.
                if (getActivity() instanceof RightMenuActivityInterface)
                    ((RightMenuActivityInterface) getActivity()).toggleRightMenu();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RightMenuItem item = (RightMenuItem) parent.getItemAtPosition(position);

        // The first menu entry carries null data, which resets the filter to all.
        mClub = (Club) item.getData();
        // Set immediately, so the title changes before the reload finishes.
        getActivity().setTitle(getTitle());

        reloadData();

        if (getActivity() instanceof RightMenuActivityInterface)
            ((RightMenuActivityInterface) getActivity()).toggleRightMenu(false);
    }

    /**
     * Every call starts a new task, and earlier ones keep running. Whichever finishes last sets
     * mData and the adapter.
     */
    protected void reloadData() {
        mTask = new VideoReloadTask();
        mTask.execute();
    }

    /**
     * Update GUI with loaded data if exist.
     */
    protected void updateGUI() {
        // The activity can be null when a background load completes after the fragment has
        // detached.
        Activity activity = getActivity();

        if (mRoot != null && activity != null) {
            if (mData == null) {
                mRoot.setVisibility(View.GONE);
            } else {
                // A new adapter is built on every reload, so videos appended by earlier load-more
                // runs are dropped.
                mAdapter = new VideoAdapter(activity, R.layout.item_video_list, mData);
                mListView.setAdapter(mAdapter);

                // Scrolls back to the top only when there is at least one row.
                if (getListView().getCount() > 0)
                    getListView().smoothScrollToPosition(0);

                mRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        reloadData();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Assumes adapter items are Video objects. Their videoUrl is parsed and resolved by
        // whichever app handles ACTION_VIEW.
        Video mVideo = (Video) l.getItemAtPosition(position);

        Intent intViewVideo = new Intent(Intent.ACTION_VIEW);
        intViewVideo.setData(Uri.parse(mVideo.videoUrl));

        startActivity(intViewVideo);
    }

    @Override
    public void onLoadMore() {
        // Starts a new append task for each callback.
        new VideoLoadMoreTask().execute();
    }

    class VideoLoadMoreTask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null when the task is cancelled before parsing or when parsing throws, and in
         * either case nothing is appended.
         */
        ArrayList<Video> addedData;
        int count = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mPullToRefreshAttacher != null) {
                mPullToRefreshAttacher.setRefreshing(true);
            }

            count = mListView.getCount();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Skips the request when cancellation arrived before this thread started work.
            if (! isCancelled()) {
                try {
                    // Asks for 10 items with the flag set to true, while VideoReloadTask passes
                    // false.
                    addedData = YoutubeListParser.parse(10, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Adding through the adapter updates the list in place without rebuilding it.
            if (addedData != null) {
                for (Video mVideo : addedData) {
                    mAdapter.add(mVideo);
                }
            }

            mListView.onLoadMoreComplete();

            if (mPullToRefreshAttacher != null) {
                mPullToRefreshAttacher.setRefreshComplete();
            }
        }

        @Override
        protected void onCancelled() {
            // onCancelled runs instead of onPostExecute, so it has to reset both the spinner and
            // the load-more state itself.
            mPullToRefreshAttacher.setRefreshComplete();
            mListView.onLoadMoreComplete();
        }
    }

    class VideoReloadTask extends AsyncTask<Void, Void, Void> {

        /**
         * True from onPreExecute until onPostExecute.
         */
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
                // On JSONException, mData keeps its previous value, so updateGUI rebuilds the old
                // list.
                mData = YoutubeListParser.parse(10, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            running = false;

            // Shows the data before stopping the spinner.
            updateGUI();

            if (mPullToRefreshAttacher != null) {
                mPullToRefreshAttacher.setRefreshComplete();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs in place of onPostExecute when cancelled, so only the spinner is reset and the
            // GUI is left as it was.
            mPullToRefreshAttacher.setRefreshComplete();
        }
    }
}
