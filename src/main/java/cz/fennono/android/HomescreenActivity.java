/*
 * Main screen. A left drawer lists menu entries, each mapped to a Fragment or Activity class.
 * Picking an entry either replaces content_frame after clearing the back stack or starts that
 * activity. The right drawer stays locked closed until a fragment supplies items through
 * setRightMenuData. On a fresh start it shows HomeFragment, can jump to the menu position given in
 * the "page" extra, starts BgDataService and sends the user to TeamPickerActivity when no club_id
 * is stored. Results from settings or club picking rebuild the menu; if MyClubFragment was
 * showing, replaceFragment marks it so onResume swaps in a fresh instance.
 */
package cz.fennono.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cz.fennono.android.adapter.MenuAdapter;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.MenuItem;
import cz.fennono.android.entity.RightMenuItem;
import cz.fennono.android.fragment.ArticleListFragment;
import cz.fennono.android.fragment.ClubListFragment;
import cz.fennono.android.fragment.HomeFragment;
import cz.fennono.android.fragment.MatchListFragment;
import cz.fennono.android.fragment.MyClubFragment;
import cz.fennono.android.fragment.PartnersFragment;
import cz.fennono.android.fragment.SocialFragment;
import cz.fennono.android.fragment.StatsAndRecordsFragment;
import cz.fennono.android.fragment.StatsSummaryFragment;
import cz.fennono.android.fragment.TableListFragmentTotal;
import cz.fennono.android.fragment.TeamStatsSummaryFragment;
import cz.fennono.android.fragment.TransfersFragment;
import cz.fennono.android.fragment.VideoListFragment;
import cz.fennono.android.fragment.VoteFragment;
import cz.fennono.android.service.BgDataService;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class HomescreenActivity extends BaseActivity implements RightMenuActivityInterface,
		RefreshableActivityInterface, ChangableRootFragmentActivity {
	/** BaseActivity and the menu listener both start their activities with this code. */
	public static final int REQUEST_SETTINGS = 1;
	public static final int REQUEST_CLUB_PICK = 2;

	protected MenuAdapter mLeftMenuAdapter;
	protected ArrayList<MenuItem> mLeftMenuItems;
	protected ListView mLeftMenuList;
	protected ArrayAdapter<RightMenuItem> mRightMenuAdapter;
	protected ArrayList<RightMenuItem> mRightMenuItems;
	protected ListView mRightMenuList;
	protected PullToRefreshAttacher mPullToRefreshAttacher;
	/**
	 * Holds the class of the last fragment passed to changeFragmentData and is updated only there.
	 */
	Class mCurrentMenuCls = null;
	/**
	 * Only whether this is non-null matters: onResume builds its own new MyClubFragment and then
	 * clears the field.
	 */
	Fragment replaceFragment = null;
	/**
	 * Set when the menu has started the club picker, so onCreate does not start a second one.
	 */
	boolean mClubPickStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views pick it up.
		setTheme(R.style.AppTheme);
		setContentView(R.layout.activity_homescreen);

		// initGUI must run first, because initMenu uses mLeftMenuList, mDrawerLayout and
		// mDrawerRight.
		initGUI();
		initMenu();

		// This runs only on a fresh start; after recreation the fragment manager restores the
		// content itself.
		if (savedInstanceState == null) {
			initData();
		}

		// Only on a fresh start: after recreation the restored fragment stays.
		Intent i = getIntent();
		if (i != null && savedInstanceState == null) {
			// "page" is a left-menu position, and 0 or a missing extra keeps the home screen. For
			// example, page=3 clicks index 3, which is Matches (0 Home, 1 My club, 2 News).
			int defaultPageIndex = i.getIntExtra("page", 0);
			if (defaultPageIndex > 0) {
				mLeftMenuList.performItemClick(mDrawerLeft, defaultPageIndex,
						0);
			}
		}

		mPullToRefreshAttacher = PullToRefreshAttacher.get(this);

		// Start the background service
		startService(new Intent(this, BgDataService.class));
		MyApp.updatePushSettings(this);
        // A stored value of -1 means no club has been chosen yet, so the picker opens with
        // REQUEST_CLUB_PICK, unless the page click above (My club) has opened it already.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("club_id", -1) == -1
                && !mClubPickStarted){
            startActivityForResult(new Intent(this, TeamPickerActivity.class), REQUEST_CLUB_PICK);
        }
	}
	/**
	 * Reads gcm_id from the application's default preferences and returns null if it is absent;
	 * the con argument is not used.
	 */
	private String getGcmRegistrationId(Context con) {

		return PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("gcm_id", null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Set in onActivityResult, which Android calls before onResume, so the swap happens as the
		// screen returns.
		if (replaceFragment != null) {
			changeFragmentData(new MyClubFragment());
			replaceFragment = null;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initGUI() {
		super.initGUI();
		// These are the same views BaseActivity stored as mDrawerLeft and mDrawerRight, cast here
		// to ListView.
		mLeftMenuList = (ListView) findViewById(R.id.left_drawer);
		mRightMenuList = (ListView) findViewById(R.id.right_drawer);
	}

	protected void initData() {
		// if is first run (or object was destroyed before) show first view
		// else cached view
		activeFragment = getSupportFragmentManager().findFragmentById(
				R.id.content_frame);
		// A null result means nothing is in content_frame yet, so the home fragment becomes the
		// first screen.
		if (activeFragment == null) {
			changeFragmentData(new HomeFragment());
		}
	}

	public PullToRefreshAttacher getPullToRefreshAttacher() {
		return mPullToRefreshAttacher;
	}

	/**
	 * Rebuilds the whole list on each call so the My club entry reflects the current club. The
	 * order of the entries defines the positions the "page" extra refers to.
	 */
	private void initMenu() {
		Club myClub = MyApp.getMyClub(getApplicationContext());
		mLeftMenuItems = new ArrayList<MenuItem>();

		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_homepage),
				HomeFragment.class));
		if (myClub == null) {
			mLeftMenuItems.add(new MenuItem(
					getString(R.string.menu_my_club), MyClubFragment.class));
		} else {
			// With a stored club, the My club entry also carries the club's mini logo resource in
			// the third slot of the array.
			mLeftMenuItems.add(new MenuItem(
					getString(R.string.menu_my_club), MyClubFragment.class,
					new int[] { 0, 0, myClub.miniLogoResourceId, 0 }));
		}
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_news),
				ArticleListFragment.class));

		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_matches),
				MatchListFragment.class));
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_tables),
				TableListFragmentTotal.class));
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_player_of_match),
				VoteFragment.class));
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_video),
				VideoListFragment.class));

		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_clubs),
				ClubListFragment.class));
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_stats),
				StatsSummaryFragment.StatsPlayersFragment.class));
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_stats_goalkeeper),
				StatsSummaryFragment.StatsGoalkeepersFragment.class));
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_stats_coach),
				StatsSummaryFragment.StatsCoachesFragment.class));
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_stats_teams),
				TeamStatsSummaryFragment.TeamStatsFragment.class));

		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_rec),
				StatsAndRecordsFragment.class));
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_transfers),
				TransfersFragment.class));
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_social),
				SocialFragment.class));
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_partners),
				PartnersFragment.class));
		// This is an Activity class, so the listener starts it instead of swapping a fragment.
		mLeftMenuItems.add(new MenuItem(getString(R.string.menu_settings),
				PreferencesActivity.class));

		mLeftMenuAdapter = new MenuAdapter(this, mLeftMenuItems);
		mLeftMenuList.setAdapter(mLeftMenuAdapter);

		mLeftMenuList.setOnItemClickListener(leftMenuListener);

		// The right drawer starts closed and locked; only setRightMenuData with data unlocks it.
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mDrawerRight);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mDrawerRight);
		}
	}

	protected AdapterView.OnItemClickListener leftMenuListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The class is instantiated once just to test its type. If that fails, o stays null
			// and the click does nothing.
			final MenuItem item = (MenuItem) parent
					.getItemAtPosition(position);
			Object o = null;
			try {
				o = item.fragmentCls.newInstance();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
			try {
				if (o instanceof Fragment) {
					// A second, new instance is used so each selection starts from a fresh
					// fragment.
					Fragment f = (Fragment) item.fragmentCls.newInstance();
					// is new class instance to have always fresh start

					if (f instanceof MyClubFragment
							&& PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext())
									.getInt("club_id", -1) == -1) {
						// My club with no stored club opens the picker instead; its result comes
						// back through the REQUEST_CLUB_PICK branch.
						mClubPickStarted = true;
						startActivityForResult(new Intent(
								HomescreenActivity.this,
								TeamPickerActivity.class), REQUEST_CLUB_PICK);
					} else {
						changeFragmentData(f);
					}
				} else if (o instanceof Activity) {

					// Drawers are closed here by hand, because starting an activity does not go
					// through changeFragmentData.
					if (mDrawerLayout != null) {
						if (mDrawerLayout.isDrawerOpen(mDrawerLeft))
							mDrawerLayout.closeDrawer(mDrawerLeft);
						if (mDrawerLayout.isDrawerOpen(mDrawerRight))
							mDrawerLayout.closeDrawer(mDrawerRight);
					}
					// go to specific activity

					Intent intActivity = new Intent(HomescreenActivity.this,
							item.fragmentCls);
					// Returning from any menu activity rebuilds the menu.
					startActivityForResult(intActivity, REQUEST_SETTINGS);

				}

			} catch (Exception e) {
				// Failures are only printed, and the current screen stays unchanged.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void changeFragmentData(Fragment f) {
		try {
			FragmentManager m = getSupportFragmentManager();
			// Clearing the whole back stack makes the chosen screen the root, so back leaves the
			// activity rather than returning to an earlier menu choice.
			m.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			m.beginTransaction().replace(R.id.content_frame, f).commit();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// These are updated only when the transaction was committed, so activeFragment names the
		// fragment shown.
		activeFragment = f;
		mCurrentMenuCls = f.getClass();
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mDrawerLeft))
			mDrawerLayout.closeDrawer(mDrawerLeft);
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mDrawerRight))
			mDrawerLayout.closeDrawer(mDrawerRight);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cz.fennono.android.RightMenuActivityInterface#toggleRightMenu()
	 */
	@Override
	public boolean toggleRightMenu() {
		// This checks mDrawerRight but toggles mRightMenuList, which initGUI sets from the same
		// view. It returns true only when this call opened the drawer.
		boolean opened = false;
		if (mDrawerRight != null) {
			if (mDrawerLayout.isDrawerOpen(mRightMenuList)) 
				mDrawerLayout.closeDrawer(mRightMenuList);				 
			else {
				mDrawerLayout.openDrawer(mRightMenuList);
				opened = true;
			}
			
		}
		return opened;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cz.fennono.android.RightMenuActivityInterface#toggleRightMenu(boolean
	 * )
	 */
	@Override
	public void toggleRightMenu(boolean open) {
		// Forces the requested state on the right drawer.
		if (mDrawerRight != null) {
			if (open)
				mDrawerLayout.openDrawer(mDrawerRight);
			else
				mDrawerLayout.closeDrawer(mDrawerRight);
		}
	}

	@Override
	public void setRightMenuData(ArrayList<RightMenuItem> data) {
		// Unlike ClubDetailActivity, the lock mode here applies only to the right drawer, so the
		// left navigation drawer stays usable.
		if (data == null) { // set null -> set empty
			mRightMenuItems = null;
			mRightMenuAdapter = null;
			if (mRightMenuList != null) {
				mRightMenuList.setAdapter(null);
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mDrawerRight);				 
			}
		} else {
			mRightMenuItems = data;
			// The adapter wraps the caller's list directly and renders each item's toString().
			mRightMenuAdapter = new ArrayAdapter<RightMenuItem>(this,
					R.layout.item_menu, mRightMenuItems);
			if (mRightMenuList != null) {
				mRightMenuList.setAdapter(mRightMenuAdapter);
				if (mDrawerLayout != null)
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mDrawerRight);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cz.fennono.android.RightMenuActivityInterface#setRightMenuDataListener
	 * (android.widget.AdapterView.OnItemClickListener)
	 */
	@Override
	public void setRightMenuDataListener(AdapterView.OnItemClickListener listener) {
		// Does nothing when the layout has no right list.
		if (mRightMenuList != null) {
			mRightMenuList.setOnItemClickListener(listener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes are treated alike, and resultCode is not checked, so even a cancelled picker
		// rebuilds the menu and updates push settings. Example: returning from settings while
		// MyClubFragment is active sets replaceFragment, and onResume then replaces it.
		switch (requestCode) {
		case REQUEST_SETTINGS:
		case REQUEST_CLUB_PICK:
			if (activeFragment instanceof MyClubFragment) {
				replaceFragment = MyClubFragment.newInstance();
			}
			initMenu();
			MyApp.updatePushSettings(this);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
