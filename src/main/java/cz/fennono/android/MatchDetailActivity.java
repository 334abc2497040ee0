/*
 * Shows one match in MatchDetailFragment. The match is identified either by a full MatchInfo
 * parcel, which also sets the title to "home - away", or by a bare match id. An optional tab extra
 * is passed through to the fragment. The activity supplies the pull-to-refresh attacher to
 * fragments and treats the home button as back.
 */
package cz.fennono.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.entity.MatchInfo;
import cz.fennono.android.fragment.MatchDetailFragment;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class MatchDetailActivity extends SherlockFragmentActivity implements RefreshableActivityInterface {
		
	public static final String EXTRA_MATCH_INFO = "match_info";
	public static final String EXTRA_MATCH_ID = "match_id";
	public static final String EXTRA_TAB = "tab";

	int id;
	MatchInfo info;
	String tab;
	PullToRefreshAttacher mPullToRefreshAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_match_detail);
		
		mPullToRefreshAttacher = PullToRefreshAttacher.get(this);
		
		// When neither extra is present, the caller gets RESULT_CANCELED and the activity closes.
		if (!this.getIntent().hasExtra(EXTRA_MATCH_INFO) 
		        && !getIntent().hasExtra(EXTRA_MATCH_ID)
	                ){
			setResult(RESULT_CANCELED);
			finish();
		}
		// MatchInfo takes precedence: with both extras, the id comes from info.id. With only an
		// id, a missing int falls back to 0.
		if (getIntent().hasExtra(EXTRA_MATCH_INFO)){
		    info = this.getIntent().getParcelableExtra(EXTRA_MATCH_INFO);
		    id = info.id;
		    setTitle(String.format("%s - %s", info.teamHome.toString(), info.teamAway.toString()));
		}else{
	            id = getIntent().getIntExtra(EXTRA_MATCH_ID, 0);
		}
		// tab stays null when the extra is absent, and it is passed to the fragment as is.
		if (getIntent().hasExtra(EXTRA_TAB)){
		    tab = getIntent().getStringExtra(EXTRA_TAB);
		}
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		MatchDetailFragment f = (MatchDetailFragment) getSupportFragmentManager().findFragmentByTag("content");
		if (f == null) {
		    // A new fragment is built only when none was restored, and it goes into R.id.content
		    // under the tag "content".
		    Fragment c = MatchDetailFragment.newInstance(id, tab);
			FragmentManager fm = getSupportFragmentManager(); 
			fm.beginTransaction().replace(R.id.content, c, "content").commit();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = false; 

		// Home just goes back; every other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			retval = true;
		} else 
			retval = super.onOptionsItemSelected(item);

		return retval;
	}

	@Override
	public PullToRefreshAttacher getPullToRefreshAttacher() {
		return mPullToRefreshAttacher;
	}
	
	
}
