/*
 * Shows the contact details of one club. onCreate takes the club from the fragment arguments and
 * starts a background task that parses its contact record. updateGUI then fills the address,
 * phone, fax, email, web and coach views from it. updateGUI runs both in onActivityCreated and
 * when the task finishes, because either can come first. The retained instance keeps the club, the
 * contact and the task across activity recreation, and the task's running flag decides whether the
 * pull-to-refresh indicator is shown.
 */
package cz.fennono.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.ClubContact;
import cz.fennono.android.fragment.handler.ClubDetailFragmentRightMenuHandler;
import cz.fennono.android.parser.ClubContactParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class ClubDetailContactsFragment extends BaseFragment {
	
	/**
	 * Argument key for the {@link Club}
	 */
	protected static final String ARG_CLUB = "club";
	
	/**
	 * Read from the arguments in onCreate; only its id is used, as the key for parsing.
	 */
	protected Club mClub;
	
	/**
	 * Written on the background thread and read by updateGUI on the UI thread; stays null until a
	 * parse succeeds.
	 */
	protected ClubContact mContact; 

	/**
	 * Kept so loadData can cancel an earlier run and onActivityCreated can check whether loading
	 * is still in progress.
	 */
	protected LoadData mTask;
	
	protected PullToRefreshAttacher mPullToRefreshAttacher;
	
	protected LinearLayout mRoot;
	protected TextView tvAddress;
	protected LinearLayout layPhone;
	protected TextView tvPhone;
	protected LinearLayout layFax;
	protected TextView tvFax;
	protected TextView tvEmail;
	protected TextView tvWeb;
	protected TextView tvCoach;
	
	protected ClubDetailFragmentRightMenuHandler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Expects arguments built by newInstance; getArguments() is null for a fragment made any
		// other way.
		mClub = getArguments().getParcelable(ARG_CLUB);
		setHasOptionsMenu(true);
		
		// Loading starts before any view exists; if it ends first, updateGUI does nothing because
		// mRoot is null.
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mRoot = (LinearLayout)inflater.inflate(R.layout.fragment_club_contact, null, false);
		
		tvAddress = (TextView)mRoot.findViewById(R.id.tvAddress);
		layPhone = (LinearLayout)mRoot.findViewById(R.id.layPhone);
		layFax = (LinearLayout)mRoot.findViewById(R.id.layFax);
		tvPhone = (TextView)mRoot.findViewById(R.id.tvPhone);
		tvFax = (TextView)mRoot.findViewById(R.id.tvFax);
		tvEmail = (TextView)mRoot.findViewById(R.id.tvEmail);
		tvWeb = (TextView)mRoot.findViewById(R.id.tvWeb);
		tvCoach = (TextView)mRoot.findViewById(R.id.tvCoach);
		
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (getActivity() instanceof RefreshableActivityInterface) {
			RefreshableActivityInterface refreshableActivity = (RefreshableActivityInterface)getActivity();
			mPullToRefreshAttacher = refreshableActivity.getPullToRefreshAttacher();
			// After recreation the new attacher has not seen onPreExecute, so a still-running
			// task's progress is shown here.
			if ((mTask != null) && (mTask.running)) {
				mPullToRefreshAttacher.setRefreshing(true);
			}
		}

		mHandler = new ClubDetailFragmentRightMenuHandler(getActivity(), mClub);
		if (getActivity() instanceof RightMenuActivityInterface) {
			RightMenuActivityInterface rmActivity = (RightMenuActivityInterface)getActivity();
			rmActivity.setRightMenuData(mHandler.getMenuItems());
			rmActivity.setRightMenuDataListener(mHandler);
		}
		
		getActivity().setTitle(R.string.club_detail_contact_headline);
		updateGUI();

		// With the instance retained, onCreate and its load are not repeated when the activity is
		// recreated.
		setRetainInstance(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.club_detail, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
			// action - filter
			case R.id.miFilter:
				if (getActivity() instanceof RightMenuActivityInterface) {
					((RightMenuActivityInterface)getActivity()).toggleRightMenu();
				}
				// The item counts as handled even when the activity has no right menu to toggle.
				result = true;
				break;
				
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}

	public final static ClubDetailContactsFragment newInstance(Club club) {
		ClubDetailContactsFragment fragment = new ClubDetailContactsFragment();
		
		Bundle args = new Bundle();
		args.putParcelable(ARG_CLUB, club);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	protected void loadData() {
		// An AsyncTask can execute only once, so each load needs a new instance; cancelling keeps
		// the old task's onPostExecute from being delivered.
		if (mTask != null) mTask.cancel(true);
		mTask = new LoadData();
		mTask.execute();
	}
	
	protected void updateGUI() {
		if (mRoot != null) {
			// A missing contact, whether not yet loaded or failed to parse, hides the whole
			// layout.
			if (mContact == null) {
				mRoot.setVisibility(View.GONE);
			} else {
				tvAddress.setText(mContact.address);
				
				if (mContact.phone != null) {
					tvPhone.setText(mContact.phone);
				} else {
					layPhone.setVisibility(View.GONE);
				}
				
				if (mContact.fax != null) {
					tvFax.setText(mContact.fax);
				} else {
					layFax.setVisibility(View.GONE);
				}
				
				// For entries x and y this builds two mailto anchors separated by <br/>;
				// LinkMovementMethod makes them tappable.
				if (mContact.emails.size() > 0) {
					String emails = "";
					int i = 0;
					for (String email : mContact.emails) {
						if (i > 0) emails += "<br/>";
						emails += "<a href=\"mailto:"+email+"\">"+email+"</a>";
						i++;
					};
					tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
					tvEmail.setText(Html.fromHtml(emails));
				}

				if (mContact.links.size() > 0) {
					String links = "";
					int i = 0;
					for (String link : mContact.links) {
						if (i > 0) links += "<br/>";
						links += "<a href=\""+link+"\">"+link.replace("http://", "")+"</a>";
						i++;
					};
					tvWeb.setMovementMethod(LinkMovementMethod.getInstance());
					tvWeb.setText(Html.fromHtml(links));
				}

				// Names are joined with ", "; an empty list sets empty text.
				String coaches = "";
				if (mContact.coaches.size() > 0) {
					int i = 0;
					for (String coach : mContact.coaches) {
						if (i > 0) coaches += ", ";
						coaches += coach;
						i++;
					}
				}
				tvCoach.setText(coaches);
				
				mRoot.setVisibility(View.VISIBLE);
			}
		}
	}

	class LoadData extends AsyncTask<Void, Void, Void> {
			
		/**
		 * True from onPreExecute until onPostExecute.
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
			
			if (mClub != null) {
				try {
					// Parse errors are only printed, so mContact keeps its earlier value and stays
					// null on a first failed load.
					mContact = ClubContactParser.parse(mClub.id);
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
			running = false;
			if (mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshComplete();
			}
			// Renders only if the view has been created; otherwise onActivityCreated does it
			// later.
			updateGUI();
	 	}
		
	}
}
