/*
 * Shows a club's player roster as a clickable list, loading it off the main thread. onCreate reads
 * the Club from the arguments and starts a LoadData task before any view exists. onActivityCreated
 * takes the pull-to-refresh attacher and the right-side menu from the host activity, then calls
 * updateGUI, which keeps the root hidden until mList is non-null. The task fills mList in the
 * background and calls updateGUI again when it finishes, so whichever call comes last fills the
 * list. setRetainInstance keeps the fragment and its running task when the activity is recreated.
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

import cz.fennono.android.PlayerDetailActivity;
import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.adapter.ClubDetailRosterAdapter;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.PlayerRosterInfo;
import cz.fennono.android.fragment.handler.ClubDetailFragmentRightMenuHandler;
import cz.fennono.android.parser.ClubRosterParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class ClubDetailRosterFragment extends BaseFragment {

  /**
   * Argument key for the Club; newInstance stores it under the same literal "club" and onCreate
   * reads it back.
   */
  protected static final String        ARG_CLUB          = "club";
  /**
   * Stays null until a background parse succeeds; updateGUI hides the whole root while it is null.
   */
  protected ArrayList<PlayerRosterInfo> mList;
  protected ClubDetailRosterAdapter    mAdapter;
  protected ClubDetailFragmentRightMenuHandler mHandler;
  protected ViewGroup            mRoot;
  protected ListView                   mListView;
  protected PullToRefreshAttacher      mPullToRefreshAttacher;
  protected LoadData                mTask;
  protected Club                       mClub;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assumes the fragment was built through newInstance; without arguments getArguments() returns
    // null and this line throws.
    mClub = getArguments().getParcelable(ARG_CLUB);
    setHasOptionsMenu(true);
    // Loading starts before the view is inflated, so updateGUI's mRoot null check covers a task
    // that finishes before onCreateView.
    loadData();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_club_roster, null, false);
    mListView = (ListView) mRoot.findViewById(R.id.list);
    return mRoot;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (getActivity() instanceof RefreshableActivityInterface) {
      RefreshableActivityInterface refreshableActivity = (RefreshableActivityInterface) getActivity();
      mPullToRefreshAttacher = refreshableActivity.getPullToRefreshAttacher();
      // After the activity is recreated around this retained fragment, onPreExecute has already
      // run against the previous attacher, so the spinner is restored here for a task that is
      // still running.
      if (mTask != null && mTask.running) {
        mPullToRefreshAttacher.setRefreshing(true);
      }
    }
    mHandler = new ClubDetailFragmentRightMenuHandler(getActivity(), mClub);
    if (getActivity() instanceof RightMenuActivityInterface) {
      RightMenuActivityInterface rmActivity = (RightMenuActivityInterface) getActivity();
      rmActivity.setRightMenuData(mHandler.getMenuItems());
      rmActivity.setRightMenuDataListener(mHandler);
    }
    getActivity().setTitle(R.string.club_detail_roster_headline);
    updateGUI();
    // With the instance retained, onCreate is not called again on recreation, so loadData does not
    // repeat.
    setRetainInstance(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so updateGUI is not
    // reached after destruction.
    if (mTask != null) {
      mTask.cancel(true);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.club_detail, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean used;
    switch (item.getItemId()) {
      case R.id.miFilter:
        if (getActivity() instanceof RightMenuActivityInterface) {
          ((RightMenuActivityInterface)getActivity()).toggleRightMenu();
        }
        // The filter item counts as handled even when the host has no right menu to toggle.
        used = true;
        break;
      default:
        used = super.onOptionsItemSelected(item);
        break;
    }
    return used;
  }

  public static final ClubDetailRosterFragment newInstance(Club club) {
    ClubDetailRosterFragment fragment = new ClubDetailRosterFragment();
    Bundle args = new Bundle();
    args.putParcelable("club", club);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Only the newest task is kept in mTask, so the running flag checked in onActivityCreated always
   * refers to it.
   */
  protected void loadData() {
    if (mTask != null) {
      mTask.cancel(true);
    }
    mTask = new LoadData();
    mTask.execute();
  }

  protected void updateGUI() {
    if (mRoot != null) {
      if (mList == null) {
        mRoot.setVisibility(View.GONE);
      } else {
        // A new adapter is built on every call, so each refresh shows the current mList.
        mAdapter = new ClubDetailRosterAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row's PlayerRosterInfo supplies the id passed to PlayerDetailActivity as
            // the "player_id" extra.
            PlayerRosterInfo info = (PlayerRosterInfo)parent.getItemAtPosition(position);
            Intent intDetail = new Intent(getActivity(), PlayerDetailActivity.class);
            intDetail.putExtra("player_id", info.id);
            startActivity(intDetail);
          }

        });
        mRoot.setVisibility(View.VISIBLE);
      }
    }
  }

  class LoadData extends AsyncTask<Void, Void, Void> {

    /**
     * True from onPreExecute until onPostExecute; a cancelled task leaves it true.
     */
    public boolean running = false;

    @Override
    protected void onPreExecute() {
      if (mPullToRefreshAttacher != null) {
        mPullToRefreshAttacher.setRefreshing(true);
      }
      running = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
      // Without a club nothing is fetched, mList stays null and the root stays hidden.
      if (mClub != null) {
        try {
          // Runs on the background thread; a parse or I/O failure is only printed and leaves mList
          // as it was.
          mList = ClubRosterParser.parse(mClub.id);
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
      // Runs on the main thread, so touching the attacher and the views here is allowed.
      running = false;
      if (mPullToRefreshAttacher != null) {
        mPullToRefreshAttacher.setRefreshComplete();
      }
      updateGUI();
    }
  }

}
