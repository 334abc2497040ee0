/*
 * Shows one club's detail screen. It reads a Club parcel from the launching intent and hosts
 * ClubDetailFragment in R.id.content. It also has a right-side drawer menu whose items and click
 * listener are supplied through setRightMenuData and setRightMenuDataListener. It owns the
 * pull-to-refresh attacher handed to its fragments, and the home button acts as back.
 * changeFragmentData swaps the content fragment without touching the back stack.
 */
package cz.fennono.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.RightMenuItem;
import cz.fennono.android.fragment.ClubDetailFragment;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class ClubDetailActivity extends BaseActivity implements RightMenuActivityInterface, RefreshableActivityInterface, ChangableRootFragmentActivity{
		
	/**
	 * Intent extra key under which callers must put the Club parcel.
	 */
	public static final String EXTRA_CLUB = "club";

	private Club mClub;
	protected ArrayAdapter<RightMenuItem> mRightMenuAdapter;
	protected ArrayList<RightMenuItem> mRightMenuItems;
	protected ListView mRightMenuList;
	/**
	 * This field is separate from BaseActivity's field of the same name; only this copy is
	 * assigned, in onCreate, because initGUI is not called here.
	 */
	protected DrawerLayout mDrawerLayout;
	private PullToRefreshAttacher mPullToRefreshAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_club_detail);
		
		mPullToRefreshAttacher = PullToRefreshAttacher.get(this);
		
		// Without a club extra, the activity reports RESULT_CANCELED to its caller and closes.
		if (!getIntent().hasExtra(EXTRA_CLUB)){
			setResult(RESULT_CANCELED);
			finish();
		}
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mRightMenuList = (ListView) findViewById(R.id.right_drawer);
	
		mClub = getIntent().getParcelableExtra(EXTRA_CLUB);
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// This runs on every creation, including after a configuration change, so replace discards
		// any fragment restored into R.id.content.
		Fragment f = ClubDetailFragment.newInstance(mClub);
		
		FragmentManager fm = getSupportFragmentManager(); 
		fm.beginTransaction().replace(R.id.content, f).commit();		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = false; 
		int mid = item.getItemId();
		// Home goes back instead of reaching BaseActivity's drawer or settings handling.
		switch (mid) {
		case android.R.id.home:
			onBackPressed();
			retval = true;
			break;

		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}		

		return retval;
	}

	@Override
	public void setRightMenuData(ArrayList<RightMenuItem> data) {
		// Null clears the list, closes the drawer if open and locks every drawer of the layout
		// closed, because no gravity is passed. A non-null list unlocks them all again.
		if (data == null) { //set null -> set empty
			mRightMenuItems = null;
			mRightMenuAdapter = null;
			mRightMenuList.setAdapter(null);
			if (mDrawerLayout.isDrawerOpen(mRightMenuList)) 
				mDrawerLayout.closeDrawer(mRightMenuList);				 
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			mRightMenuItems = data;
			// The adapter wraps the caller's list directly and shows each item's toString() in
			// R.layout.item_menu.
			mRightMenuAdapter = new ArrayAdapter<RightMenuItem>(this, R.layout.item_menu, mRightMenuItems);
			mRightMenuList.setAdapter(mRightMenuAdapter);	
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}		
	}
	

	/* (non-Javadoc)
	 * @see cz.fennono.android.RightMenuActivityInterface#setRightMenuDataListener(android.widget.AdapterView.OnItemClickListener)
	 */
	@Override
	public void setRightMenuDataListener(AdapterView.OnItemClickListener listener) {
		mRightMenuList.setOnItemClickListener(listener);
	}

	/* (non-Javadoc)
	 * @see cz.fennono.android.RightMenuActivityInterface#toggleRightMenu()
	 */
	@Override
	public boolean toggleRightMenu() {
		// Returns true only when this call opened the drawer; it returns false when it closed the
		// drawer or there is no list.
		boolean opened = false;
		if (mRightMenuList != null) {
			if (mDrawerLayout.isDrawerOpen(mRightMenuList)) 
				mDrawerLayout.closeDrawer(mRightMenuList);				 
			else {
				mDrawerLayout.openDrawer(mRightMenuList);
				opened = true;
			}
		}	
		return opened;
	}
	
	/* (non-Javadoc)
	 * @see cz.fennono.android.RightMenuActivityInterface#toggleRightMenu(boolean)
	 */
	@Override
	public void toggleRightMenu(boolean open) {
		// Forces the requested state instead of flipping it.
		if (mRightMenuList != null) {
				if (open)
					mDrawerLayout.openDrawer(mRightMenuList);
				else				 
					mDrawerLayout.closeDrawer(mRightMenuList);				 
		}	
	}

	@Override
	public PullToRefreshAttacher getPullToRefreshAttacher() {
		return mPullToRefreshAttacher;
	}

	@Override
	public void changeFragmentData(Fragment f) {
		// Unlike HomescreenActivity, this keeps the back stack as it is.
		FragmentManager m = getSupportFragmentManager();
		m.beginTransaction().replace(R.id.content, f).commit();
	}
}
