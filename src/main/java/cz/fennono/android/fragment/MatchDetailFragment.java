/*
 * Shows the details of one match in a set of tabs. onCreate reads the match id and an optional tab
 * tag from the arguments, then starts LoadMatchDataTask. The task runs MatchDetailParser on a
 * background thread and stores the result in mMatch. When the load ends, refreshGUI sets the
 * activity title, builds the tabs once through setupTabs, and calls updateTab. updateTab swaps the
 * chosen tab's child fragment into its container, and TabHost selections are routed to it through
 * onTabChanged. The pull-to-refresh indicator, if the activity provides one, is shown for the
 * length of the load. A menu item opens a calendar event for the match.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.entity.MatchDetail;
import cz.fennono.android.parser.MatchDetailParser;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class MatchDetailFragment extends SherlockFragment implements TabHost.OnTabChangeListener {
    
    protected static final String ARG_MATCH = "match";
    protected static final String ARG_TAB = "tab";
    /**
     * These tags serve as TabSpec tags, as fragment transaction tags and as the values accepted
     * under ARG_TAB. updateTab matches them by equals, so a tag with no branch there loads
     * nothing.
     */
    protected static final String TAB_PREMATCH = "prematch";
    protected static final String TAB_COMMENT = "comment";
    protected static final String TAB_ONLAJNY = "online";
    protected static final String TAB_VOTE = "vote";
    protected static final String TAB_BAROMETER = "barometer";
    protected int id;
    protected MatchDetail mMatch;
    protected LoadMatchDataTask mTask;
    
    private ImageView mImgBanner;
    private View mRoot;
    private PullToRefreshAttacher mPullToRefreshAttacher;
    private int mCurrentTab;
    private TabHost mTabHost;
    /**
     * Tab requested through the arguments. setupTabs loads and selects it once, when the tabs are
     * first built.
     */
    String loadTab;

    public static final MatchDetailFragment newInstance(int id) {
	return newInstance(id, null);
    }

    /**
     * A null tab leaves ARG_TAB out of the bundle, so onCreate sets both lastTab and loadTab to
     * null.
     */
    public static final  MatchDetailFragment newInstance(int id, String tab) {
	MatchDetailFragment fragment = new MatchDetailFragment();

	Bundle args = new Bundle();
	args.putInt(ARG_MATCH, id);
	if (tab != null) {
	    args.putString(ARG_TAB, tab);
	}
	fragment.setArguments(args);

	return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	id = getArguments().getInt(ARG_MATCH);
	String tabName;
	if (getArguments().containsKey(ARG_TAB)) {
		tabName = getArguments().getString(ARG_TAB);
	} else {
		tabName = null;
	}
	// lastTab is the tag that refreshGUI reloads after every data load. loadTab is only the tag
	// that setupTabs selects first.
	lastTab = tabName;
	loadTab = tabName;
	mCurrentTab = R.id.tab_comment;
	// load match data
	loadData();
	// indicate option menu
	setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_match_detail, container, false);
		mTabHost = (TabHost) mRoot.findViewById(android.R.id.tabhost);
		// A new view brings a new TabHost that has no tabs, so setupTabs must build them again
		// even on a retained instance.
		tabSetup = false;
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	
	if (getActivity() instanceof RefreshableActivityInterface) {			
		mPullToRefreshAttacher = ((RefreshableActivityInterface) getActivity()).getPullToRefreshAttacher();
		
		if (mTask != null && mTask.running) {
		}
	}
	mTabHost.setOnTabChangedListener(this);
	
	refreshGUI();
	// A retained instance keeps mMatch and mTask across configuration changes, so onCreate, and
	// with it loadData, does not run again.
	setRetainInstance(true);
    }


    protected boolean tabSetup = false;
    
    protected void setupTabs() {
    if (tabSetup)
    	return;
    // Both are needed: the choice of tabs reads fields of mMatch, and newTab inflates indicators
    // with the activity.
    if (mMatch == null || getActivity() == null) return;
    tabSetup = true;
    
	// setup() must be called before addTab on a TabHost that was found by id.
	mTabHost.setup();
	
	// Prematch info
	if(mMatch != null && (mMatch.date != null) && (mMatch.date.after(new Date()))){		
		mTabHost.addTab(newTab(TAB_PREMATCH, R.string.match_detail_tab_prematch, R.id.tab_prematch));
	} else {
		View prematchView = mRoot.findViewById(R.id.tab_prematch);
		prematchView.setVisibility(View.GONE);
	}
	
	// Comment
	if(mMatch != null && mMatch.comment != null && (!mMatch.comment.equals(""))){		
		mTabHost.addTab(newTab(TAB_COMMENT, R.string.match_detail_tab_comment, R.id.tab_comment));
	} else {
		View commentView = mRoot.findViewById(R.id.tab_comment);
		commentView.setVisibility(View.GONE);
	}
	
	// Online match
	if (mMatch != null) {
	    mTabHost.addTab(newTab(TAB_ONLAJNY, R.string.match_detail_tab_online, R.id.tab_online));
	}	
	
	
	// Vote - after match
	if (mMatch != null && mMatch.onlajnyId > 0 && mMatch.date != null && mMatch.date.before(new Date())) {
	    mTabHost.addTab(newTab(TAB_VOTE, R.string.match_detail_tab_vote, R.id.tab_vote));
	}
	
	Log.d("lastTab", String.valueOf(this.lastTab));
	// The requested tag may not be among the tabs added, for example vote before the match. Any
	// exception from loading or selecting it falls back to the first tab.
	if (loadTab != null) {
		try {
			updateTab(loadTab);
			mTabHost.setCurrentTabByTag(loadTab);
		} catch (Exception e) {
			mTabHost.setCurrentTab(0);
		}
	} else {
		mTabHost.setCurrentTab(0);
	}
    }

    /**
     * Tag last passed to updateTab. onCreate overwrites it with the argument value, which may be
     * null; in that case updateTab loads nothing.
     */
    String lastTab = TAB_COMMENT;

    /**
     * A cancelled AsyncTask does not get onPostExecute, so only the newest task refreshes the UI.
     */
    protected void loadData() {
		if (mTask != null) {
		    mTask.cancel(true);
		}
		mTask = new LoadMatchDataTask();
		mTask.execute();
    }
    
    class LoadMatchDataTask extends AsyncTask<Void, Void, Void> {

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
		    	// On a parse or IO failure mMatch keeps its previous value, which is null on the
		    	// first load, and refreshGUI then hides the root.
		    	mMatch = MatchDetailParser.parse(id);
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
	
		    // getActivity() is null once the fragment is detached, so there is no UI to refresh.
		    if (getActivity() != null) {
		    	refreshGUI();
		    }
		}
    }

    protected void initGUI() {
    	refreshGUI();
    }
    
    protected void refreshGUI() {    
		if (mMatch == null) {
		    mRoot.setVisibility(View.GONE);
		} else {
			// navbar title
			if (mMatch.teamHome != null && mMatch.teamAway != null) {
				// The score is appended after a space when present, for example "HOM – AWY"
				// followed by the score.
				String mTitle = mMatch.teamHome.abbr + " – " + mMatch.teamAway.abbr;
				if (mMatch.score != null) {
					mTitle += " " + mMatch.score;
				}
				if (getActivity() != null) getActivity().setTitle(mTitle);
			}
	
			setupTabs();
			// Child fragments receive mMatch only when they are created, so the current tab is
			// replaced to show the reloaded data.
			updateTab(lastTab);
			mRoot.setVisibility(View.VISIBLE);
		}
    }
    
    protected TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
		// Inflated against the tab widget only for its layout params. It is not attached here,
		// because TabHost attaches it.
		View indicator = LayoutInflater.from(getActivity()).inflate(
			R.layout.tab,
			(ViewGroup) mRoot.findViewById(android.R.id.tabs),
			false);
		((TextView) indicator.findViewById(R.id.text)).setText(labelId);
	
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(indicator);
		// The content is an existing container in the layout; updateTab fills it with a fragment.
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}
    
    protected void updateTab(String tab) {
		// Each branch replaces its container's fragment under the tab tag. A tag with no branch,
		// such as null, changes nothing but is still kept as lastTab.
		FragmentManager fm = getFragmentManager();
		if (TAB_PREMATCH.equals(tab)) {
		    fm.beginTransaction().replace(R.id.tab_prematch, MatchDetailTabPreMatch.newInstance(mMatch), tab).commit();
		} else if (TAB_COMMENT.equals(tab)) {
		    fm.beginTransaction().replace(R.id.tab_comment, MatchDetailTabCommentFragment.newInstance(mMatch), tab).commit();
		} else if (TAB_ONLAJNY.equals(tab)) {
		    fm.beginTransaction().replace(R.id.tab_online, MatchDetailTabOnlajnyFragment.newInstance(mMatch), tab).commit();
	    } else if (TAB_VOTE.equals(tab)) {
		    fm.beginTransaction().replace(R.id.tab_vote, MatchDetailTabVoteFragment.newInstance(mMatch.onlajnyId), tab).commit();
	    }
		lastTab = tab;
    }

   
	@Override
	public void onTabChanged(String tabId) {
		// TabHost passes the tag of the selected TabSpec.
		updateTab(tabId);
	}

	
	// CALENDAR MENU
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
   	 super.onCreateOptionsMenu(menu, inflater);
   	 inflater.inflate(R.menu.match_detail, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handled = false;
        // For other item ids handled stays false, so the superclass gets them.
        switch (item.getItemId()) {
        case R.id.add_calendar:
            this.addToCalendar();
        	handled = true;
        default:
        }
        if (!handled) {
        	handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    
    
    /**
     * Any exception, such as one from a missing date or from having no app that can handle the
     * intent, is printed and ignored.
     */
    public void addToCalendar(){
    	try {
    		String title = "Zápas";
	    	if (mMatch.teamHome!=null && mMatch.teamAway!=null) {
	    		title += " " + mMatch.teamHome.abbr + " - " + mMatch.teamAway.abbr;
	    	}
	    	Intent cal = new Intent(Intent.ACTION_EDIT);
	    	cal.setType("vnd.android.cursor.item/event");
	    	cal.putExtra("beginTime", mMatch.date.getTime());
	    	cal.putExtra("allDay", false);
	    	// 5400 * 1000 ms = 5,400,000 ms, so the event ends 90 minutes after it starts.
	    	cal.putExtra("endTime", mMatch.date.getTime()+5400*1000);
	    	cal.putExtra("title", title);
	    	startActivity(cal);
		} catch (Exception e) {
	        e.printStackTrace();
		}
    }
}
