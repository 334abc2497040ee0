/*
 * Shows one player in PlayerDetailFragment, which sets the title itself. The player comes as the
 * int extra "player_id". The activity supplies the pull-to-refresh attacher to the fragment and
 * treats the home button as back.
 */
package cz.fennono.android;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.fragment.PlayerDetailFragment;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class PlayerDetailActivity extends SherlockFragmentActivity implements RefreshableActivityInterface {

	PullToRefreshAttacher mPullToRefreshAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_match_detail);

		mPullToRefreshAttacher = PullToRefreshAttacher.get(this);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// After recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			int id = getIntent().getIntExtra("player_id", 0);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, PlayerDetailFragment.newInstance(id)).commit();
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
