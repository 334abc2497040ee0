/*
 * Shows one player's card. The player id comes in through the fragment arguments, and each start
 * runs a background task that parses the card. The result fills the header views, the activity
 * title, the action-bar subtitle and the share menu. Until a card is held, the whole root view
 * stays hidden. The two tabs host child list fragments that are built only from a loaded card, so
 * switching tabs before loading changes nothing. Pull-to-refresh progress appears only when the
 * hosting activity supplies an attacher.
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

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.androidquery.AQuery;

import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.entity.PlayerCard;
import cz.fennono.android.parser.PlayerDetailParser;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.xmlpull.v1.XmlPullParserException;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class PlayerDetailFragment extends BaseFragment implements TabHost.OnTabChangeListener {

	private static final String ARG_PLAYER_ID = "player_id";
	private static final String TAB_STATS = "stats";
	private static final String TAB_MATCHES = "matches";

	ImageView imgPicture;
	TextView tvBorn;
	TextView tvHeight;
	TextView tvWeight;
	TextView tvPosition;
	TextView tvNationality;
	View mRoot;

	private int mCurrentTab;

	private TabHost mTabHost;
	private int playerId;

	/**
	 * Formats the birth date as day, month and full year with dots and spaces, e.g. a birth on 5
	 * March 1990 shows as "5. 3. 1990".
	 */
	private SimpleDateFormat bornDate = new SimpleDateFormat("d. M. yyyy");

	/**
	 * Holds the most recently started load task, so that onStop can cancel it.
	 */
	private PlayerDetailLoadTask mLoadTask;
	private PullToRefreshAttacher mPullToRefreshAttacher;
	/**
	 * Stays null until a parse succeeds, and every GUI and menu method checks it before reading
	 * the card.
	 */
	private PlayerCard mPlayerCard = null;

	/**
	 * Keeps the id in the arguments bundle so onCreate can read it back, including after the
	 * system recreates the fragment.
	 */
	public static PlayerDetailFragment newInstance(int playerId) {
		PlayerDetailFragment mFragment = new PlayerDetailFragment();
		Bundle args = new Bundle();

		args.putInt(ARG_PLAYER_ID, playerId);
		mFragment.setArguments(args);

		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Reads the id stored by newInstance, so the fragment depends on being created through
		// that factory.
		playerId = getArguments().getInt(ARG_PLAYER_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_player_detail, null);

		// initGUI must run before setupTabs, because setupTabs uses the mTabHost that initGUI
		// looks up.
		initGUI();
		setupTabs();

		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set up Pull-to-Refresh if parent activity implements this interface
		if (getActivity() instanceof RefreshableActivityInterface) {
			// Only activities that implement the interface provide an attacher. Otherwise the
			// field stays null and the load task skips its progress calls.
			mPullToRefreshAttacher = ((RefreshableActivityInterface) getActivity()).getPullToRefreshAttacher();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// updateGUI first shows whatever card is already held (none on the first start, so the
		// root is hidden), and then a fresh load starts every time the fragment starts.
		updateGUI();
		loadData();
	}

	@Override
	public void onStop() {
		super.onStop();

		if (mLoadTask != null) {
			// cancel(true) interrupts a running parse, and a cancelled AsyncTask skips
			// onPostExecute, so a stopped fragment does not update its GUI.
			mLoadTask.cancel(true);
		}
	}

	protected void initGUI() {

		imgPicture = (ImageView) mRoot.findViewById(R.id.imgPicture);
		tvBorn = (TextView) mRoot.findViewById(R.id.tvBorn);
		tvHeight = (TextView) mRoot.findViewById(R.id.tvHeight);
		tvWeight = (TextView) mRoot.findViewById(R.id.tvWeight);
		tvPosition = (TextView) mRoot.findViewById(R.id.tvPosition);
		tvNationality = (TextView) mRoot.findViewById(R.id.tvNationality);
		mTabHost = (TabHost) mRoot.findViewById(android.R.id.tabhost);
		// Tab switches come back to this fragment, which routes them to updateTab.
		mTabHost.setOnTabChangedListener(this);
	}

	protected void loadData() {
		mLoadTask = new PlayerDetailLoadTask();
		mLoadTask.execute();
	}

	protected void setupTabs() {
		// setup() must come before addTab when the TabHost is looked up by id rather than hosted
		// by a TabActivity.
		mTabHost.setup();
		mTabHost.addTab(newTab(TAB_STATS, R.string.player_detail_stats, R.id.tab_stats));
		mTabHost.addTab(newTab(TAB_MATCHES, R.string.player_detail_matches, R.id.tab_matches));
	}

	/**
	 * Builds a tab whose indicator is the custom tab layout showing the label, and whose content
	 * is the view with tabContentId inside the tab host.
	 */
	protected TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
		// Inflated against the tab widget so it gets matching layout params, but not attached; the
		// TabHost attaches it when the tab is added.
		View indicator = LayoutInflater.from(getActivity())
				.inflate(R.layout.tab, (ViewGroup) mRoot.findViewById(android.R.id.tabs),
						false);

		((TextView) indicator.findViewById(R.id.text)).setText(labelId);

		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(indicator);
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}

	/**
	 * Replaces the tab's container with a new child fragment built from the card's list and tagged
	 * with the tab tag. A missing card or an unknown tag leaves the tab unchanged.
	 */
	protected void updateTab(String tag) {
		if (mPlayerCard != null) {
			FragmentManager fm = getFragmentManager();

			if (TAB_STATS.equals(tag)) {
				fm.beginTransaction().replace(R.id.tab_stats, PlayerDetailTabStatsPlayer.newInstance(mPlayerCard.statsList), tag).commit();
			} else if (TAB_MATCHES.equals(tag)) {
				fm.beginTransaction().replace(R.id.tab_matches, PlayerDetailTabMatchPlayer.newInstance(mPlayerCard.matchList), tag).commit();
			}
		}
	}

	protected void updateGUI() {

		if (getActivity() != null) {

			// No card yet, either on the first start or after a failed parse: the code shows the
			// generic title, clears the subtitle and hides the content.
			if (mPlayerCard == null) {
				getActivity().setTitle(R.string.player_detail_headline);
				((SherlockFragmentActivity) getActivity()).getSupportActionBar().setSubtitle(null);
				mRoot.setVisibility(View.GONE);
			} else {
				getActivity().setTitle(mPlayerCard.name + " " + mPlayerCard.surname);

				// The icon and subtitle change only when the card has a club; otherwise the
				// subtitle keeps whatever the action bar already shows.
				if (mPlayerCard.club != null) {
					Log.d("has", "club");
					((SherlockFragmentActivity) getActivity()).getSupportActionBar().setIcon(android.R.color.transparent);
					((SherlockFragmentActivity) getActivity()).getSupportActionBar().setSubtitle(mPlayerCard.club.toString());
				}

				AQuery aqImage = new AQuery(imgPicture);

				// The image is requested only for a non-empty URL; otherwise the view keeps the
				// picture from the layout.
				if (mPlayerCard.photoUrl != null && !mPlayerCard.photoUrl.equals("")) {
					aqImage.id(imgPicture).image(mPlayerCard.photoUrl);
				}

				tvBorn.setText(bornDate.format(mPlayerCard.birthDate));
				tvHeight.setText(String.valueOf(mPlayerCard.height) + " cm");
				tvWeight.setText(String.valueOf(mPlayerCard.weight) + " kg");
				tvPosition.setText(mPlayerCard.pos);
				tvNationality.setText(mPlayerCard.nationality);

				// Only the stats tab is filled here. The matches tab gets its content when the
				// user switches to it through onTabChanged.
				updateTab(TAB_STATS);

				mRoot.setVisibility(View.VISIBLE);
				// Rebuilds the options menu, so that onCreateOptionsMenu can add the share item
				// now that a card exists.
				getActivity().supportInvalidateOptionsMenu();
			}

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The player's page can be shared once the card has loaded; updateGUI rebuilds the menu.
		if (mPlayerCard != null && !mPlayerCard.shareUrl.equals("")) {
			inflater.inflate(R.menu.article_detail, menu);
			// Shares the card's URL as plain text, with the card's toString as the subject.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, mPlayerCard.shareUrl);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, mPlayerCard.toString());
			((ShareActionProvider) menu.findItem(R.id.share).getActionProvider()).setShareIntent(shareIntent);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		updateTab(tabId);
	}

	/**
	 * Parses the card off the UI thread, showing pull-to-refresh progress before the parse and
	 * ending it afterwards on the UI thread.
	 */
	class PlayerDetailLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshing(true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// On either exception the card keeps its previous value (null on the first load),
				// and onPostExecute shows that state.
				mPlayerCard = PlayerDetailParser.parse(playerId);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshComplete();
			}
			updateGUI();
		}
	}

}
