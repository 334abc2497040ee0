/*
 * Shows the full ranking of one team statistic in TeamStatsDetailFragment, which sets the title.
 * The items come as the serializable list "data"; the home button acts as back.
 */
package cz.fennono.android;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.entity.TeamStatsItem;
import cz.fennono.android.fragment.TeamStatsDetailFragment;

import java.util.ArrayList;

public class TeamStatsDetailActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_match_detail);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// After recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			ArrayList<TeamStatsItem> list = (ArrayList<TeamStatsItem>) getIntent().getSerializableExtra("data");
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, TeamStatsDetailFragment.newInstance(list)).commit();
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
