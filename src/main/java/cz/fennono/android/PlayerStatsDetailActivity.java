/*
 * Shows the full ranking of one player statistics list in PlayerStatsDetailFragment. The list
 * comes as the "stats" parcel and its name is the title.
 */
package cz.fennono.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cz.fennono.android.fragment.PlayerStatsDetailFragment;
import cz.fennono.android.list.PlayerStatsList;

public class PlayerStatsDetailActivity extends DetailActivity {

	@Override
	protected Fragment newContent() {
		PlayerStatsList list = getIntent().getParcelableExtra("stats");
		return PlayerStatsDetailFragment.newInstance(list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment sets no title, so the list's name is used.
		setTitle(getIntent().getParcelableExtra("stats").toString());
	}
}
