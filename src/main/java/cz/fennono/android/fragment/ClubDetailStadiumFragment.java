/*
 * Shows a club's stadium details, with a picture, name, address, capacity, opening year and a map
 * button, loaded off the main thread. onCreate reads the Club from optional arguments and starts a
 * LoadTask. onCreateView binds the widgets and the map button, and onActivityCreated connects the
 * pull-to-refresh attacher and the right-side menu before calling updateGUI. The task stores the
 * parsed ClubStadiumInfo in mStadium and calls updateGUI again when done. The root view stays
 * hidden while mStadium is null. setRetainInstance keeps the fragment and its task when the
 * activity is recreated.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.ClubStadiumInfo;
import cz.fennono.android.fragment.handler.ClubDetailFragmentRightMenuHandler;
import cz.fennono.android.parser.ClubStadiumInfoParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class ClubDetailStadiumFragment extends BaseFragment {

  protected static final String        ARG_CLUB       = "club";
  protected ImageView                  imgPicture;
  protected TextView                   tvStadiumInfo, tvCapacity, tvOpenYear, tvStadiumAddress;
  protected Button                     btnMap;
  protected ClubDetailFragmentRightMenuHandler mRmHandler;
  protected View                    mRoot;
  /**
   * Null until ClubStadiumInfoParser succeeds; updateGUI and the map button both read it.
   */
  protected ClubStadiumInfo            mStadium;
  protected PullToRefreshAttacher      mPullToRefreshAttacher;
  protected Club                       mClub;
  protected LoadTask                   mTask;

  /**
   * Uses ARG_CLUB as the key, which onCreate reads back.
   */
  public static final ClubDetailStadiumFragment newInstance(Club club) {
    ClubDetailStadiumFragment fragment = new ClubDetailStadiumFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_CLUB, club);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Unlike the roster and social fragments, missing arguments are tolerated here; mClub then
    // stays null, LoadTask fetches nothing and the view stays hidden.
    if (getArguments() != null && getArguments().containsKey(ARG_CLUB)) {
      mClub = getArguments().getParcelable(ARG_CLUB);
    }
    // Loading begins before any view exists; updateGUI's null checks cover an early finish.
    loadData();
    setHasOptionsMenu(true);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent; the widgets are looked up once here and reused by every updateGUI
    // call.
    mRoot = inflater.inflate(R.layout.fragment_stadium_info, null, false);
    imgPicture = (ImageView)mRoot.findViewById(R.id.imgPicture);
    tvStadiumInfo = (TextView)mRoot.findViewById(R.id.tvStadiumInfo);
    tvCapacity = (TextView)mRoot.findViewById(R.id.tvCapacity);
    tvOpenYear = (TextView)mRoot.findViewById(R.id.tvOpenYear);
    tvStadiumAddress = (TextView)mRoot.findViewById(R.id.tvStadiumAddress);
    btnMap = (Button)mRoot.findViewById(R.id.btnMap);
    btnMap.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        try {
          Intent intMap = new Intent(Intent.ACTION_VIEW);
          // Builds a geo URI from the coordinates, e.g. latitude 50.1 and longitude 14.4 give
          // "geo:50.1,14.4".
          intMap.setData(Uri.parse("geo:" + mStadium.gpsLat + "," + mStadium.gpsLon));
          // Any exception, such as mStadium still being null before loading finishes, is caught
          // and the click does nothing.
          startActivity(intMap);
        } catch (Exception e) {
        }
      }

    });
    return mRoot;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity() instanceof RefreshableActivityInterface) {
      RefreshableActivityInterface refreshableActivity = (RefreshableActivityInterface) getActivity();
      mPullToRefreshAttacher = refreshableActivity.getPullToRefreshAttacher();
      // Restores the spinner when a retained task is still running after the activity was
      // recreated.
      if (mTask != null && mTask.running) {
        mPullToRefreshAttacher.setRefreshing(true);
      }
    }
    mRmHandler = new ClubDetailFragmentRightMenuHandler(getActivity(), mClub);
    if (getActivity() instanceof RightMenuActivityInterface) {
      RightMenuActivityInterface rmActivity = (RightMenuActivityInterface) getActivity();
      rmActivity.setRightMenuData(mRmHandler.getMenuItems());
      rmActivity.setRightMenuDataListener(mRmHandler);
    }
    getActivity().setTitle(R.string.club_detail_stadium_headline);
    // Retaining the instance prevents onCreate, and so loadData, from running again after
    // recreation.
    setRetainInstance(true);
    updateGUI();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mTask != null) {
      // A cancelled task gets onCancelled instead of onPostExecute, so updateGUI does not run
      // after destruction.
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
        // Counted as handled even when the host activity has no right menu.
        used = true;
        break;
      default:
        used = super.onOptionsItemSelected(item);
        break;
    }
    return used;
  }

  /**
   * Cancels the previous task and replaces it, so running always refers to the latest load.
   */
  protected void loadData() {
    if (mTask != null) {
      mTask.cancel(true);
    }
    mTask = new LoadTask();
    mTask.execute();
  }

  protected void updateGUI() {
    if (mRoot != null) {
      if (mStadium == null) {
        mRoot.setVisibility(View.GONE);
      } else {
        // With no image URL the ImageView keeps whatever it showed before; otherwise AQuery loads
        // the image into it.
        if (mStadium.imageUrl != null) {
          Log.d("stadium", mStadium.imageUrl + ":::");
          AQuery aqImg = new AQuery(imgPicture);
          aqImg.id(imgPicture).image(mStadium.imageUrl);
        }
        // Label and value are joined with an HTML line break and parsed, so they appear on
        // separate lines; the name is inserted as-is, so any markup in it is rendered as well.
        tvStadiumInfo.setText(Html.fromHtml(getString(R.string.club_detail_stadium_name_addr) + "<br/>" + mStadium.name));
        tvStadiumAddress.setText(Html.fromHtml(getString(R.string.club_detail_stadium_addr) + "<br/>" + mStadium.address));
        // The resource string is used as a format pattern with capacity as its single argument,
        // and the result is rendered as HTML.
        tvCapacity.setText(Html.fromHtml(String.format(getString(R.string.club_detail_stadium_capacity), mStadium.capacity)));
        tvOpenYear.setText(Html.fromHtml(String.format(getString(R.string.club_detail_stadium_open), mStadium.openYear)));
        mRoot.setVisibility(View.VISIBLE);
      }
    }
  }

  class LoadTask extends AsyncTask<Void, Void, Void> {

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
      // Skips the parse if the task was cancelled before the background work began.
      if (!isCancelled() && mClub != null) {
        try {
          // Parse and I/O failures are only printed, leaving mStadium unchanged and the view
          // hidden if nothing loaded earlier.
          mStadium = ClubStadiumInfoParser.parse(mClub.id);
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
      // Runs on the main thread; clears the flag before the spinner is stopped and the views are
      // filled.
      running = false;
      if (mPullToRefreshAttacher != null) {
        mPullToRefreshAttacher.setRefreshComplete();
      }
      updateGUI();
    }

  }

}
