/*
 * Shows a club's social network links as one button per link, each opening its URL in a viewer
 * app. onCreate reads the Club from the arguments and starts a LoadData task at once.
 * onActivityCreated connects the pull-to-refresh attacher and the right-side menu from the host
 * activity, then calls updateGUI. The task fills mList in the background and calls updateGUI again
 * when it finishes. The root LinearLayout stays hidden until mList is non-null. setRetainInstance
 * keeps the fragment and its task when the activity is recreated.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.SocialNetUrl;
import cz.fennono.android.fragment.handler.ClubDetailFragmentRightMenuHandler;
import cz.fennono.android.parser.ClubSocialParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class ClubDetailSocialFragment extends BaseFragment {

  protected static final String        ARG_CLUB = "club";
  /**
   * Null until ClubSocialParser succeeds; updateGUI treats null as nothing to show and hides the
   * root.
   */
  protected ArrayList<SocialNetUrl>    mList;
  protected ClubDetailFragmentRightMenuHandler mHandler;
  protected LinearLayout            mRoot;
  protected PullToRefreshAttacher      mPullToRefreshAttacher;
  protected LoadData                   mTask;
  protected Club                       mClub;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() is null unless newInstance set it, in which case this line throws.
    mClub = getArguments().getParcelable(ARG_CLUB);
    setHasOptionsMenu(true);
    // Starts before onCreateView; updateGUI does nothing until mRoot exists.
    loadData();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent; mRoot is the container that updateGUI fills with buttons.
    mRoot = (LinearLayout)inflater.inflate(R.layout.fragment_club_social, null, false);
    return mRoot;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    if (getActivity() instanceof RefreshableActivityInterface) {
      RefreshableActivityInterface refreshableActivity = (RefreshableActivityInterface) getActivity();
      mPullToRefreshAttacher = refreshableActivity.getPullToRefreshAttacher();
      // Restores the spinner for a task that was started under a previous activity instance.
      if (mTask != null && mTask.running) {
        mPullToRefreshAttacher.setRefreshing(true);
      }
    }
    // The handler is bound to this club and acts as both the source of the right menu items and
    // their listener.
    mHandler = new ClubDetailFragmentRightMenuHandler(getActivity(), mClub);
    if (getActivity() instanceof RightMenuActivityInterface) {
      RightMenuActivityInterface rmActivity = (RightMenuActivityInterface) getActivity();
      rmActivity.setRightMenuData(mHandler.getMenuItems());
      rmActivity.setRightMenuDataListener(mHandler);
    }
    getActivity().setTitle(R.string.club_detail_social_headline);
    updateGUI();
    // Retaining the instance stops onCreate, and therefore loadData, from running again on
    // recreation.
    setRetainInstance(true);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mTask != null) {
      // Cancelling prevents onPostExecute, so no buttons are added to a destroyed fragment.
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
        // Reported as handled even if the host activity cannot toggle a right menu.
        used = true;
        break;
      default:
        used = super.onOptionsItemSelected(item);
        break;
    }
    return used;
  }
  
  public static final ClubDetailSocialFragment newInstance(Club club) {
    ClubDetailSocialFragment fragment = new ClubDetailSocialFragment();
    Bundle args = new Bundle();
    args.putParcelable("club", club);
    fragment.setArguments(args);
    return fragment;
  }
  
  /**
   * Replaces any earlier task so mTask and its running flag always describe the latest load.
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
        // Clears earlier buttons so that calling updateGUI twice, from onActivityCreated and
        // onPostExecute, does not duplicate them.
        mRoot.removeAllViews();
        for (final SocialNetUrl url : mList) {
          // Entries that are null or have no type are skipped, because the type supplies both the
          // label and the icon.
          if (url != null && url.type != null) {
            Button btn = new Button(getActivity());
            // An icon id of 0 or less means no icon, so the button is left without a drawable.
            if (url.type.getIcon() > 0) {
              btn.setCompoundDrawablesWithIntrinsicBounds(url.type.getIcon(), 0, 0, 0);
            }
            btn.setText(url.type.toString());
            btn.setOnClickListener(new View.OnClickListener() {
              
              @Override
              public void onClick(View v) {
                Intent intShow = new Intent(Intent.ACTION_VIEW);
                // Each listener captures its own final url, so a button opens the URL it was built
                // for.
                intShow.setData(Uri.parse(url.url));
                startActivity(intShow);
              }
            });
            mRoot.addView(btn);
          }
        }
        mRoot.setVisibility(View.VISIBLE);
      }
    }
  }
  
  class LoadData extends AsyncTask<Void, Void, Void> {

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
      // With no club, nothing is loaded and the buttons never appear.
      if (mClub != null) {
        try {
          // Parse and I/O failures are only printed and leave mList unchanged.
          mList = ClubSocialParser.parse(mClub.id);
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
      // Called on the main thread after doInBackground; resets the flag before the UI is rebuilt.
      running = false;
      if (mPullToRefreshAttacher != null) {
        mPullToRefreshAttacher.setRefreshComplete();
      }
      updateGUI();
    }
  }
  
  
}
