/*
 * Shows one player in PlayerDetailFragment, which sets the title itself. The player comes as the
 * int extra "player_id". The activity supplies the pull-to-refresh attacher to the fragment.
 */
package cz.fennono.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cz.fennono.android.fragment.PlayerDetailFragment;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class PlayerDetailActivity extends DetailActivity implements RefreshableActivityInterface {

	PullToRefreshAttacher mPullToRefreshAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment asks for the attacher once the transaction runs, after onCreate.
		mPullToRefreshAttacher = PullToRefreshAttacher.get(this);
	}

	@Override
	protected Fragment newContent() {
		return PlayerDetailFragment.newInstance(getIntent().getIntExtra("player_id", 0));
	}

	@Override
	public PullToRefreshAttacher getPullToRefreshAttacher() {
		return mPullToRefreshAttacher;
	}
}
