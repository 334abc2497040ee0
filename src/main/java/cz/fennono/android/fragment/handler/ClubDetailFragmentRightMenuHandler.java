/*
 * Builds the right-hand menu for a club's detail screens and turns a tap on an entry into a new
 * fragment for the current club. The constructor hands the entries and this listener to the
 * hosting activity when it supports a right menu, and onDettach withdraws both. Each entry carries
 * an RMenu key that onItemClick reads back to build the matching fragment from mClub, close the
 * menu and ask the activity to swap fragments.
 */
package cz.fennono.android.fragment.handler;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import cz.fennono.android.ChangableRootFragmentActivity;
import cz.fennono.android.R;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.RightMenuItem;
import cz.fennono.android.fragment.ArticleListFragment;
import cz.fennono.android.fragment.ClubDetailContactsFragment;
import cz.fennono.android.fragment.ClubDetailFragment;
import cz.fennono.android.fragment.ClubDetailRosterFragment;
import cz.fennono.android.fragment.ClubDetailSocialFragment;
import cz.fennono.android.fragment.ClubDetailStadiumFragment;
import cz.fennono.android.fragment.ClubDetailStatsFragment;
import cz.fennono.android.fragment.ClubDetailTicketsFragment;
import cz.fennono.android.fragment.MatchListClubFragment;

import java.util.ArrayList;

public class ClubDetailFragmentRightMenuHandler implements AdapterView.OnItemClickListener {

	Activity mActivity;
	Club mClub;
	/**
	 * Stays null when the activity lacks the right-menu interface, so onDettach then has nothing
	 * to clear.
	 */
	RightMenuActivityInterface mRmActivity;
	
	protected String getString(int resid){
		return mActivity.getString(resid);
	}
	
	/**
	 * mActivity must be assigned before getMenuItems runs here, because getString resolves each
	 * label through it.
	 */
	public ClubDetailFragmentRightMenuHandler(Activity a, Club c) {
		mClub = c;
		mActivity = a;
		if(a instanceof RightMenuActivityInterface){
			mRmActivity = (RightMenuActivityInterface) a;
			mRmActivity.setRightMenuData(getMenuItems());
			mRmActivity.setRightMenuDataListener(this);
		}
	}

	/**
	 * Affects only later taps: fragments are built from mClub at click time.
	 */
	public void setClub(Club c){
		mClub = c;
	}
	
	public void onDettach(){
		if(mRmActivity != null){
			mRmActivity.setRightMenuData(null);
			mRmActivity.setRightMenuDataListener(null);
		}
	}
	
	/**
	 * Stored as each menu entry's data and switched on in onItemClick to pick the fragment.
	 */
	protected enum RMenu {
		HOME, ARTICLES, MATCHES, ROSTER, STATS, TICKETS, STADIUM, SOCIAL, CONTACTS
	};
	
	public ArrayList<RightMenuItem> getMenuItems() {
		ArrayList<RightMenuItem> data = new ArrayList<RightMenuItem>();
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_home), RMenu.HOME));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_articles), RMenu.ARTICLES));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_matches), RMenu.MATCHES));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_roster), RMenu.ROSTER));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_stats), RMenu.STATS));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_stadium), RMenu.STADIUM));
		data.add(new RightMenuItem(getString(R.string.club_detail_menu_social), RMenu.SOCIAL));
		return data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The adapter items are the RightMenuItem objects from getMenuItems, which is what makes
		// this cast and the RMenu cast below hold.
		RightMenuItem item = (RightMenuItem) parent.getItemAtPosition(position);
		Fragment f = null;
		RMenu key = (RMenu) item.getData();
		switch (key) {
		case HOME:
			f = ClubDetailFragment.newInstance(mClub);
			break;
		case ARTICLES:
			f = ArticleListFragment.newInstance(mClub);
			break;
		case MATCHES:
			f = MatchListClubFragment.newInstance(mClub, true);
			break;
		case CONTACTS:
			f = ClubDetailContactsFragment.newInstance(mClub);
			break;
		case ROSTER:
			f = ClubDetailRosterFragment.newInstance(mClub);
			break;
		case STATS:
			f = ClubDetailStatsFragment.newInstance(mClub);
			break;
		case STADIUM:
			f = ClubDetailStadiumFragment.newInstance(mClub);
			break;
		case TICKETS:
			f = ClubDetailTicketsFragment.newInstance(mClub);
			break;
		case SOCIAL:
			f = ClubDetailSocialFragment.newInstance(mClub);
			break;

		default:
			break;
		}
		// The menu closes on every tap, before any fragment change.
		if(mActivity instanceof RightMenuActivityInterface){
			((RightMenuActivityInterface)mActivity).toggleRightMenu(false);;
		}
		// The fragment is swapped only when the activity can change its root fragment and one was
		// built; otherwise the tap just closes the menu.
		if(mActivity instanceof ChangableRootFragmentActivity && f != null){
			((ChangableRootFragmentActivity)mActivity).changeFragmentData(f);
		}
	}
}
