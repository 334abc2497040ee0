/*
 * Shows the full ranking of one player statistics list in PlayerStatsDetailFragment. The list
 * comes as the "stats" parcel and its name is the title; the home button acts as back.
 */
package cz.fennono.android;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.fragment.PlayerStatsDetailFragment;
import cz.fennono.android.list.PlayerStatsList;

public class PlayerStatsDetailActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_match_detail);

		PlayerStatsList list = getIntent().getParcelableExtra("stats");
		// The fragment sets no title, so the list's name is used.
		setTitle(list.toString());

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// After recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, PlayerStatsDetailFragment.newInstance(list)).commit();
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
}
