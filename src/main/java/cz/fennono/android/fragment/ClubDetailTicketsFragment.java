/*
 * Shows one club's ticket information as an HTML page inside a WebView, with the HTML fetched on a
 * background AsyncTask. onCreate reads the club from the arguments and starts LoadData, which
 * stores the page text in the shared mHtml field. updateGUI runs from both onActivityCreated and
 * onPostExecute and loads the page once both the view and the HTML exist. The pull-to-refresh
 * indicator and the right-hand menu are taken from the host activity only when it implements the
 * matching interface.
 */
package cz.fennono.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.entity.Club;
import cz.fennono.android.fragment.handler.ClubDetailFragmentRightMenuHandler;
import cz.fennono.android.parser.ClubTicketsParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class ClubDetailTicketsFragment extends BaseFragment {
	protected static final String ARG_CLUB 					= "club";
	
	// VIEWS
	protected View mRoot;
	/**
	 * Found once in onCreateView; updateGUI expects it to be set whenever mRoot is.
	 */
	protected WebView wvContent;
	
	// OBJECTS
	protected Club mClub;
	/**
	 * Set by the background task and read by updateGUI; null means not loaded yet, or the load
	 * failed, and the whole view is then hidden.
	 */
	protected String mHtml;
	protected LoadData mTask;
	protected PullToRefreshAttacher mPullToRefreshAttacher;
	protected ClubDetailFragmentRightMenuHandler mHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = getArguments();
		// Arguments exist only when the fragment came from newInstance, which puts the club under
		// ARG_CLUB.
		this.mClub = (Club) b.getParcelable(ARG_CLUB);
		
		// MENU
		setHasOptionsMenu(true);
		
		// AsyncTask
		this.loadData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		/* LAYOUT */
		this.mRoot = inflater.inflate(R.layout.fragment_club_tickets, null, false);
		
		/* VIEWS */
		this.wvContent = (WebView) this.mRoot.findViewById(R.id.wvContent);
		
		return this.mRoot;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (getActivity() instanceof RefreshableActivityInterface) {
			RefreshableActivityInterface refreshableActivity = (RefreshableActivityInterface) getActivity();
			this.mPullToRefreshAttacher = refreshableActivity.getPullToRefreshAttacher();			
			
			// The task may have started before the attacher was known, so the spinner is shown
			// here if the load is still in flight.
			if (this.mTask != null && this.mTask.running == true) {
				this.mPullToRefreshAttacher.setRefreshing(true);
			}
		}
		
		// Right menu
		this.mHandler 		= new ClubDetailFragmentRightMenuHandler(getActivity(), this.mClub);
		
		if (getActivity() instanceof RightMenuActivityInterface)
		{
			RightMenuActivityInterface rmActivity = (RightMenuActivityInterface) getActivity();
			
			rmActivity.setRightMenuData(this.mHandler.getMenuItems());
			rmActivity.setRightMenuDataListener(this.mHandler);
		}
		
		// TITLE
		getActivity().setTitle(R.string.club_detail_ticket_headline);
		
		// Loads the page now if the HTML already arrived; otherwise onPostExecute will call this
		// again.
		this.updateGUI();
		
		// Keeps mTask and mHtml across configuration changes, so a rotation does not fetch the
		// page again.
		setRetainInstance(true);
	}
	
	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.club_detail, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		
		switch (item.getItemId()) {
			case R.id.miFilter:
				if (getActivity() instanceof RightMenuActivityInterface) {
					((RightMenuActivityInterface) getActivity()).toggleRightMenu();
				}
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;
		}
		
		return returnValue;
	}

	public static final ClubDetailTicketsFragment newInstance(Club club)
	{
		ClubDetailTicketsFragment f 	= new ClubDetailTicketsFragment();
		Bundle bundle 				= new Bundle();
		
		bundle.putParcelable(ARG_CLUB, club);
		f.setArguments(bundle);
		
		return f;
	}
	
	protected void loadData() {
		// Cancelling the old task means its onPostExecute never runs, so only the newest result
		// reaches the view.
		if (this.mTask != null)
			this.mTask.cancel(true);
		
		this.mTask = new LoadData();
		this.mTask.execute();
	}
	
	class LoadData extends AsyncTask<Void, Void, Void> {
		public boolean running = false;
		
		@Override
		protected void onPreExecute() {
			if (mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshing(true);
			}
			running = true;;
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			if (mClub != null) {
				try {
					// On a parser or I/O error mHtml keeps its earlier value, so a failed reload
					// still shows the last page.
					mHtml = ClubTicketsParser.parse(mClub.id);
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
			// Cleared before the UI update so that a later onActivityCreated does not restart the
			// spinner.
			this.running = false;
			
			if (mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshComplete();
			}
			updateGUI();
		}
	}
	
	protected void updateGUI() {
		// onPostExecute can come before onCreateView; in that case nothing is drawn until
		// onActivityCreated calls this.
		if (this.mRoot != null) {
			if (this.mHtml == null) {
				this.mRoot.setVisibility(View.GONE);
			} else  {
				this.wvContent.getSettings().setJavaScriptEnabled(true);
				// Links open inside this WebView instead of another app; returning true tells the
				// WebView the load was handled here.
				this.wvContent.setWebViewClient(new WebViewClient() {
					@Override
				    public boolean shouldOverrideUrlLoading(WebView view, String url){
				        view.loadUrl(url);
				        return true;
				    }
				});
				// Passing a base URL lets relative links and resources in the fetched HTML
				// resolve; the null history URL adds no back-navigation entry of its own.
				this.wvContent.loadDataWithBaseURL("http://www.football-league.example/", this.mHtml, "text/html", "utf-8", null);
				this.mRoot.setVisibility(View.VISIBLE);
			}
		}
	}
}
